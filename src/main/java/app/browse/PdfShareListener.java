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

/**
 * Action 0 opens the generated PDF in Viewer; any other action offers it to other apps through a
 * share chooser.
 */
public final class PdfShareListener implements DialogInterface.OnClickListener {
    public final String fileName;
    public final int action;
    public final IMGtoPDF pdfActivity;

    public PdfShareListener(IMGtoPDF iMGtoPDF, String fileName, int action) {
        this.action = action;
        this.pdfActivity = iMGtoPDF;
        this.fileName = fileName;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.action;
        String str = this.fileName;
        IMGtoPDF iMGtoPDF = this.pdfActivity;
        switch (i2) {
            case 0:
                // Both branches build the same path under external storage, so the folder name
                // must be kept the same in both places.
                File file = new File(Environment.getExternalStorageDirectory() + "/PDF Viewer Plus/Image to PDF/" + str);
                Intent intent = new Intent(iMGtoPDF.getApplicationContext(), Viewer.class);
                intent.putExtra("Uri", Uri.fromFile(file).toString());
                intent.putExtra("FileName", file.getName());
                iMGtoPDF.startActivity(intent);
                return;
            default:
                Intent intent2 = new Intent("android.intent.action.SEND");
                Uri fromFile = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/PDF Viewer Plus/Image to PDF/" + str));
                // Wrap file:// URIs in a content URI from the app's provider so other apps can read them
                if (fromFile.toString().startsWith("file")) {
                    try {
                        // The authority is the package name plus ".provider" and must match the
                        // provider declared for the app. On a malformed URI the file URI is shared
                        // as it is.
                        fromFile = FileProvider.getUriForFile(iMGtoPDF.getApplicationContext(), iMGtoPDF.getApplicationContext().getPackageName() + ".provider", new File(new URI(fromFile.toString())));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
                intent2.setType("application/pdf");
                intent2.putExtra("android.intent.extra.STREAM", fromFile);
                iMGtoPDF.startActivity(Intent.createChooser(intent2, "Share PDF File"));
                return;
        }
    }
}
