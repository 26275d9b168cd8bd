package f;

import android.view.View;

import app.browse.BrowseFragment;
import app.browse.FileListAdapter;

/**
 * Click listener chosen by mode: 3 the "up" row of a folder's file list, which goes back to the
 * folder list.
 */
public final class c_2 implements View.OnClickListener {

    public final Object a;
    public final int mode;

    public c_2(Object a, int mode) {
        this.a = a;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            default:
                BrowseFragment.updateListView(((FileListAdapter) this.a).context);
                return;
        }
    }
}
