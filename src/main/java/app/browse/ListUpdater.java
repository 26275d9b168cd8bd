/*
 * Updates the browse screen on behalf of a ModeTask. Kind 0 shows the loading state. Any other
 * kind builds a FolderAdapter from browseItems and posts a LoadTask with it to the UI thread, or
 * posts a ModeTask with mode 13 when browseItems is empty.
 */
package app.browse;

import android.view.View;

public final class ListUpdater implements Runnable {
    public final ModeTask owner;
    public final int kind;


    public ListUpdater(ModeTask owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: // Show the loading state
                // Touches views directly, so kind 0 must run on the UI thread, after onCreateView
                // has stored the static views.
                BrowseFragment.browseListView.setVisibility(View.INVISIBLE);
                BrowseFragment.loadingView.setVisibility(View.VISIBLE);
                ((BrowseFragment) owner.j).emptyText.setVisibility(View.INVISIBLE);
                break;

            default: // Hand the result over to the UI thread
                try {
                    if (!BrowseFragment.browseItems.isEmpty()) {
                        FolderAdapter folderAdapter = new FolderAdapter(((BrowseFragment) owner.j).getContext(), BrowseFragment.browseItems);
                        ((BrowseFragment) owner.j).getActivity().runOnUiThread(new LoadTask(13,this,folderAdapter));
                    } else {
                        ((BrowseFragment) owner.j).getActivity().runOnUiThread(new ModeTask(this,13));
                    }
                } catch (Exception e) {
                    // Catches failures such as a detached fragment, whose getActivity returns
                    // null; nothing is posted then.
                    e.printStackTrace();
                }
                break;
        }
    }
}
