/*
 * Supplies a grid with one GridItemView per file path, showing the image from that path and a done
 * mark when its position is selected. The paths list and selectedPositions are shared with the
 * code that fills and changes them, which must call notifyDataSetChanged to refresh the grid.
 */
package app.browse;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.io.File;
import java.util.ArrayList;

public final class ImageGridAdapter extends BaseAdapter {
    public final Activity activity;
    public final ArrayList<String> filePaths;
    /**
     * Holds Integer positions, not paths; getView looks them up with Integer.valueOf, so a mark
     * follows a position, not a particular image.
     */
    public final ArrayList selectedPositions = new ArrayList();

    @Override
    public final int getCount() {
        return this.filePaths.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.filePaths.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the position, so ids change when items before it are removed.
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GridItemView view;
        if (convertView == null) {
            view = new GridItemView(this.activity);
        } else {
            view = (GridItemView) convertView;
        }
        String imagePath = (String) this.filePaths.get(position);
        boolean isSelected = this.selectedPositions.contains(Integer.valueOf(position));
        // A recycled view may still show the previous item's mark, so it is hidden before the
        // image loads and then set from isSelected.
        view.doneImage.setVisibility(View.INVISIBLE);
        view.previewImage.setImageURI(Uri.fromFile(new File(imagePath)));
        int visibility;
        if (isSelected) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.INVISIBLE;
        }
        view.doneImage.setVisibility(visibility);
        return view;
    }

    public ImageGridAdapter(ArrayList<String> filePaths, Activity activity) {
        this.filePaths = filePaths;
        this.activity = activity;
    }
}
