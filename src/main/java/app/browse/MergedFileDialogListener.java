package app.browse;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.lorsalix.pdfviewerplus.MergePDF;
import com.lorsalix.pdfviewerplus.Viewer;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Dialog actions for a merged PDF: open it in the viewer or share it.
 */

public final class MergedFileDialogListener implements DialogInterface.OnClickListener {


  /**
   * 0 opens the merged file in Viewer. Any other value shares it.
   */
  public final int type;
  public final MergePDF activity;
  public final String fileName;

  public MergedFileDialogListener(MergePDF activity, String fileName, int type) {
    this.type = type;
    this.activity = activity;
    this.fileName = fileName;
  }

  /**
   * Handles the click event
   * @param dialog The dialog that was clicked
   * @param which The button that was clicked
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {

    switch (this.type) {
      case 0 -> {
        // The path is rebuilt from fileName under the merged folder on external storage, so it has
        // to match where the merge wrote the file.
        var file = new File(Environment.getExternalStorageDirectory() + "/PDF Viewer Plus/Merged PDF/" + fileName);
        // Now we can view our file without an issue.
        var pdfViewerIntent = new Intent(activity.getApplicationContext(), Viewer.class);

        // We create a Uri of our path.
        var uri = Uri.fromFile(file);

        // Pass the Uri and the file name to the viewer.
        pdfViewerIntent.putExtra("Uri", uri.toString());
        // The viewer receives the Uri as a string under the key Uri and the bare file name under
        // FileName.
        pdfViewerIntent.putExtra("FileName", file.getName());

        // Then we make a transition to the next screen
        activity.startActivity(pdfViewerIntent);
      }
      default -> {
        // We share our merged file to other applications.
        // first of we make an intent.
        var shareIntent = new Intent(Intent.ACTION_SEND);

        // Next we get the file path of our merged pdf.
        var uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/PDF Viewer Plus/Merged PDF/" + fileName));

        // Only file-scheme URIs go through the provider call. If the URI cannot be parsed back,
        // the stack trace is printed and the file URI is shared unchanged.
        if (uri.toString().startsWith("file")) {
          try {
            var appContext = activity.getApplicationContext();
            var authority = activity.getApplicationContext().getPackageName() + ".provider";
            var file = new File(new URI(uri.toString()));
            uri = FileProvider.getUriForFile(appContext, authority, file);
          } catch (URISyntaxException e) {
            e.printStackTrace();
          }
        }

        // The shared file is a PDF.
        shareIntent.setType("application/pdf");

        // Then we finally set the values.
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        // Let the user pick the app to share with.
        activity.startActivity(Intent.createChooser(shareIntent, "Share PDF File"));
      }
    }
  }
}
