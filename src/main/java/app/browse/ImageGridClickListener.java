/*
 * Each tap keeps three pieces of IMGtoPDF state in step: the adapter's selectedPositions, the
 * selectedImages list and the pendingCount counter. The cell's done mark is switched to match, so
 * the grid's look always follows the selection sets.
 */
package app.browse;

import android.view.View;
import android.widget.AdapterView;

import com.lorsalix.pdfviewerplus.IMGtoPDF;

/**
 * Grid item click listener, chosen by mode: 2 toggles the selection of a thumbnail in IMGtoPDF's
 * grid. The position is kept as an Integer in the adapter's selectedPositions and the path in
 * selectedImages, with the done mark shown while selected.
 */
public final class ImageGridClickListener implements AdapterView.OnItemClickListener {

    public final int mode;
    public final Object owner;

    public ImageGridClickListener(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Modes other than 2 do nothing.
        switch (this.mode) {
            case 2: {
                IMGtoPDF activity = (IMGtoPDF) this.owner;
                // The boxed Integer is used for contains, remove and add, so if selectedPositions
                // is a List, remove matches the value rather than an index.
                Integer pos = Integer.valueOf(position);
                // The path is looked up by grid position, so imagePaths must stay in the same
                // order as the grid cells.
                Object path = activity.imagePaths.get(position);
                if (activity.imageAdapter.selectedPositions.contains(pos)) {
                    activity.imageAdapter.selectedPositions.remove(pos);
                    activity.selectedImages.remove(path);
                    // pendingCount moves by exactly one on each toggle, falling on deselect and
                    // rising on select.
                    activity.pendingCount--;
                    ((GridItemView) view).doneImage.setVisibility(View.INVISIBLE);
                } else {
                    activity.imageAdapter.selectedPositions.add(pos);
                    activity.selectedImages.add(path);
                    activity.pendingCount++;
                    ((GridItemView) view).doneImage.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
    }
}
