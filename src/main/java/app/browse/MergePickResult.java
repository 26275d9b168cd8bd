/*
 * Appends the user's PDF picks to MergePDF's two parallel lists, then refreshes the visible list
 * adapter so the new rows appear.
 */
package app.browse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.lorsalix.pdfviewerplus.MergePDF;

/**
 * MergePDF's picker result, run on the UI thread: for request 242 with RESULT_OK each picked PDF
 * (clip data, or the single data uri) is added to fileUris as its uri string and to fileNames as
 * its Uri, and the list is refreshed. Anything else is ignored.
 */
public final class MergePickResult implements Runnable {

    public final MergePDF activity;
    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    public MergePickResult(MergePDF activity, int requestCode, int resultCode, Intent data) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final void run() {
        if (this.requestCode != 242 || this.resultCode != Activity.RESULT_OK) {
            return;
        }
        ClipData clipData = this.data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                // Each uri goes into both lists in the same step, keeping index i of fileUris and
                // fileNames on the same picked file.
                this.activity.fileUris.add(new PathHolder(uri.toString()));
                this.activity.fileNames.add(new UriHolder(uri));
            }
        } else {
            // Without clip data exactly one entry is added, taken from getData().
            this.activity.fileUris.add(new PathHolder(this.data.getData().toString()));
            this.activity.fileNames.add(new UriHolder(this.data.getData()));
        }
        // Called once after all additions, so a multi-select pick refreshes the list a single
        // time.
        this.activity.fileListAdapter.notifyDataSetChanged();
    }
}
