package c2;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import app.browse.PathHolder;
import app.browse.UriHolder;

import com.lorsalix.pdfviewerplus.MergePDF;

/**
 * MergePDF's picker result, run on the UI thread: for request 242 with RESULT_OK each picked PDF
 * (clip data, or the single data uri) is added to fileUris as its uri string and to fileNames as
 * its Uri, and the list is refreshed. Anything else is ignored.
 */
public final class d_2 implements Runnable {

    public final MergePDF a;
    public final int b;
    public final int c;
    public final Intent d;

    public d_2(MergePDF a, int b, int c, Intent d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @Override
    public final void run() {
        if (this.b != 242 || this.c != Activity.RESULT_OK) {
            return;
        }
        ClipData clipData = this.d.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                this.a.fileUris.add(new PathHolder(uri.toString()));
                this.a.fileNames.add(new UriHolder(uri));
            }
        } else {
            this.a.fileUris.add(new PathHolder(this.d.getData().toString()));
            this.a.fileNames.add(new UriHolder(this.d.getData()));
        }
        this.a.fileListAdapter.notifyDataSetChanged();
    }
}
