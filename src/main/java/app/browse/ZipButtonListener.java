/*
 * Button handler for the Zip activity. Type 0 opens a picker for zip files, with the result
 * returned under the activity's own requestCode. Any other type takes the picked Uri and derives a
 * folder name from the file name. It checks that this folder resolves inside UnCompressed Files on
 * external storage, then passes a stream of the zip to the activity's unzip method. Any failure
 * sets the status text to unsuccessful.
 */
package app.browse;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.lorsalix.pdfviewerplus.Zip;

import java.io.File;

public final class ZipButtonListener implements View.OnClickListener {

  public final int type;
  public final Zip zip;

  public ZipButtonListener(Zip zip, int type) {
    this.type = type;
    this.zip = zip;
  }

  @Override
  public void onClick(View v) {
    switch (this.type) {
      case 0 -> {
        try {
          // We create an intent to get files.
          var intent = new Intent();
          intent.setAction(Intent.ACTION_GET_CONTENT);
          intent.setType("application/zip");
          var chooser = Intent.createChooser(intent, "Select a Zip File");
          // Start the activity for our result
          this.zip.startActivityForResult(chooser, this.zip.requestCode);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      default -> {
        // Without a picked Uri nothing is read, and the user is asked to pick a file.
        if (this.zip.selectedUri != null) {
          // Get the zip file name.
          this.zip.fileName = this.zip.getFileName(this.zip.selectedUri).endsWith(".zip") ? this.zip.getFileName(this.zip.selectedUri).replace(".zip", "") : this.zip.getFileName(this.zip.selectedUri);

          // Example: a picked notes.zip gives fileName notes and the folder UnCompressed
          // Files/notes. replace removes every .zip in the name, so a.zip.b.zip becomes a.b.
          this.zip.outputFile = new File(Environment.getExternalStorageDirectory() + "/PDF Viewer Plus/UnCompressed Files/" + this.zip.fileName);

          try {
            // The output folder has to stay inside the uncompressed files folder.
            var baseDir = new File(Environment.getExternalStorageDirectory() + "/PDF Viewer Plus/UnCompressed Files").getCanonicalFile();
            var outputPath = this.zip.outputFile.getCanonicalPath();
            // Canonical paths resolve .. parts, so a name like ../x ends up outside the base,
            // fails both tests and stops before anything is read. The separator suffix keeps a
            // sibling such as UnCompressed Files2 from passing.
            if (!outputPath.equals(baseDir.getPath()) && !outputPath.startsWith(baseDir.getPath() + File.separator)) {
              this.zip.statusText.setText("unsuccessful");
              return;
            }
            // Get the input stream.
            var input = this.zip.getContentResolver().openInputStream(this.zip.selectedUri);
            // The input stream is opened only after the path check has passed.
            this.zip.unzip(this.zip.outputFile, input);
          } catch (Exception e) {
            System.out.println(e);
            this.zip.statusText.setText("unsuccessful");
          }
        } else this.zip.statusText.setText("Pick a zip file");
      }
    }
  }
}
