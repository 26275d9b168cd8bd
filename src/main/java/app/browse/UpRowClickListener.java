/*
 * Takes a FileListAdapter as its owner and, on a click, passes that adapter's context to the
 * static BrowseFragment.updateListView to rebuild the list.
 */
package app.browse;

import android.view.View;

/**
 * Click listener chosen by mode: 3 the "up" row of a folder's file list, which goes back to the
 * folder list.
 */
public final class UpRowClickListener implements View.OnClickListener {

    public final Object owner;
    public final int mode;

    public UpRowClickListener(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            // The mode is stored but every value lands here, so the owner must always be a
            // FileListAdapter.
            default:
                BrowseFragment.updateListView(((FileListAdapter) this.owner).context);
                return;
        }
    }
}
