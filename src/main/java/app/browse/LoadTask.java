/*
 * Finishes loading a screen after its data is ready. Mode 13 installs a prepared folder adapter on
 * BrowseFragment's shared static views and swaps the loading view for the list. Any other mode
 * reads picked images from the Intent in extra, saves a thumbnail for each, then posts ModeTask
 * mode 23 to refresh IMGtoPDF's grid.
 */
package app.browse;

/**
 * One Runnable serves several screens, chosen by mode: 13 the browse list takes its folder
 * adapter, 14 IMGtoPDF's pick result.
 */
public final class LoadTask implements Runnable {

    public final int mode;
    public final Object owner;
    public final Object extra;

    public LoadTask(int mode, Object owner, Object extra) {
        this.mode = mode;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // Every mode except 13 falls to the picker branch, so extra must then be an Intent and
        // owner an IMGtoPDF.
        switch (this.mode) {
            case 13:
                app.browse.BrowseFragment.browseListView.setAdapter((app.browse.FolderAdapter) this.extra);
                app.browse.BrowseFragment.loadingView.setVisibility(android.view.View.INVISIBLE);
                app.browse.BrowseFragment.browseListView.setVisibility(android.view.View.VISIBLE);
                return;
            default: {
                // Runs off the UI thread: a thumbnail for each picked image (one uri, or several
                // in the clip data), kept in imagePaths beside its uri in pendingUris.
                com.lorsalix.pdfviewerplus.IMGtoPDF activity = (com.lorsalix.pdfviewerplus.IMGtoPDF) this.owner;
                android.content.Intent data = (android.content.Intent) this.extra;
                java.util.ArrayList<android.net.Uri> uris = new java.util.ArrayList<>();
                // Clip data takes precedence over getData(); with neither, uris stays empty and
                // only the final refresh is posted.
                if (data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        uris.add(data.getClipData().getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
                for (int i = 0; i < uris.size(); i++) {
                    // Each name joins the current millis and the loop index, e.g. t_0.png,
                    // t_1.png, so names within one batch differ even when the clock has not moved.
                    String path = activity.thumbnailDir + "/" + System.currentTimeMillis() + "_" + i + ".png";
                    activity.saveThumbnail(uris.get(i), path);
                    // imagePaths and pendingUris grow together, so the same index in both refers
                    // to one picked image.
                    activity.imagePaths.add(path);
                    activity.pendingUris.add(uris.get(i));
                }
                // Passing this lets mode 23 reach the activity through this task's owner field.
                activity.runOnUiThread(new app.browse.ModeTask(this, 23));
                return;
            }
        }
    }
}
