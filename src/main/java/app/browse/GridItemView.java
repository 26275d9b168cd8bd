/*
 * A grid cell that inflates item_grid into itself and keeps references to its preview image and
 * its done marker image.
 */
package app.browse;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorsalix.pdfviewerplus.R;

public final class GridItemView extends FrameLayout
{

	public ImageView previewImage = (ImageView) getRootView().findViewById(R.id.imageView);
	public ImageView doneImage = (ImageView) getRootView().findViewById(R.id.done);

    public GridItemView(final Activity activity)
    {
        super(activity);

        LayoutInflater.from(activity).inflate(R.layout.item_grid,this);

		// These are looked up again after inflation, since only then do the child views exist
		// inside this frame.
		doneImage = findViewById(R.id.done);
        previewImage = findViewById(R.id.imageView);

}

}
