/*
 * Dialog listener for a PDF saved in the image-to-PDF folder on external storage. Action 0 opens
 * the file in the Viewer activity. Any other action offers it to other apps through a share
 * chooser. Both branches rebuild the same path from the stored file name.
 */
package app.browse;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.lorsalix.pdfviewerplus.IMGtoPDF;
import com.lorsalix.pdfviewerplus.Viewer;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

public final class PdfShareListener implements DialogInterface.OnClickListener {
    public final String fileName;
    public final int action;
    public final IMGtoPDF activity;

    public PdfShareListener(IMGtoPDF activity, String fileName, int action) {
        this.action = action;
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                // The path is the external storage root, then the fixed folder, then fileName. For
                // example, fileName out.pdf gives <root>/<folder>/out.pdf.
                File file = new File(Environment.getExternalStorageDirectory() + "/PDF Viewer Plus/Image to PDF/" + fileName);
                Intent intent = new Intent(activity.getApplicationContext(), Viewer.class);
                intent.putExtra("Uri", Uri.fromFile(file).toString());
                intent.putExtra("FileName", file.getName());
                activity.startActivity(intent);
                return;
            default:
                Intent shareIntent = new Intent("android.intent.action.SEND");
                Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/PDF Viewer Plus/Image to PDF/" + fileName));
                // Wrap file:// URIs in a content URI from the app's provider so other apps can read them
                if (uri.toString().startsWith("file")) {
                    try {
                        uri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getApplicationContext().getPackageName() + ".provider", new File(new URI(uri.toString())));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
                shareIntent.setType("application/pdf");
                // The stream extra carries whichever URI survived, content or file, typed as a PDF
                // for the chooser.
                shareIntent.putExtra("android.intent.extra.STREAM", uri);
                activity.startActivity(Intent.createChooser(shareIntent, "Share PDF File"));
                return;
        }
    }
}
