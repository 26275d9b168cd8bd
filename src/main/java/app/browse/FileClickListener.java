/*
 * Opens the Viewer activity for a tapped PDF row, passing the row's URI as a string under Uri and
 * its display name under FileName.
 */
package app.browse;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorsalix.pdfviewerplus.Viewer;

public final class FileClickListener implements View.OnClickListener {
    public final FileListAdapter adapter;
    public final Uri uri;
    public final String fileName;

    public FileClickListener(FileListAdapter adapter, Uri uri, String fileName) {
        this.adapter = adapter;
        this.uri = uri;
        this.fileName = fileName;
    }

    @Override
    public final void onClick(View v) {

        try {
            Context context = adapter.context;
            Intent viewIntent = new Intent(context, Viewer.class);
            // A null uri throws here, the catch prints it, and nothing opens.
            viewIntent.putExtra("Uri", uri.toString());
            viewIntent.putExtra("FileName", fileName);
            // The adapter's context need not be an Activity, and starting an activity from any
            // other context requires FLAG_ACTIVITY_NEW_TASK.
            viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(viewIntent);
        } catch (Exception e) {
           e.printStackTrace();

        }
    }
}
