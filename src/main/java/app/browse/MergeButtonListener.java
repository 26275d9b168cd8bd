/*
 * Handles taps on the merge screen's buttons, with the type code passed in choosing the branch.
 * Type 0 clears the four selection lists held on the MergePDF activity and opens a multi-select
 * PDF picker, whose result returns to that activity under request code 242. Type 1 acts only when
 * sorting is enabled: it clears the selected lists and leaves the sort check box checked or
 * unchecked as it was. Any other type rebuilds the selection from the activity's fileUris and
 * fileNames lists and opens an output file in the external storage merge folder. It then shows a
 * progress dialog and any loaded interstitial ad, and hands the merge to a MergeTask on a new
 * thread.
 */
package app.browse;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lorsalix.pdfviewerplus.MergePDF;

import tasks.MergeTask;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Click handler for the buttons of the merge screen.
 */

public final class MergeButtonListener implements View.OnClickListener {

    /**
     * Chooses the branch of onClick: 0 picks files, 1 handles the sort check box, and any other
     * value runs the merge.
     */
    public final int type;
    /**
     * Activity whose lists, views, dialog and ad every branch reads or changes; the listener keeps
     * no other state.
     */
    public final MergePDF pdf;

    public MergeButtonListener(MergePDF pdf, int type) {
        this.type = type;
        this.pdf = pdf;
    }

    @Override
    public void onClick(View view) {
        switch (this.type) {
            case 0 -> {
                // All four lists are emptied before the picker opens, so entries from an earlier
                // pick are gone when the result comes back.
                this.pdf.fileUris.clear();
                this.pdf.fileNames.clear();
                this.pdf.selectedItems.clear();
                this.pdf.selectedFilePaths.clear();

                // We create an intent to get files.
                var intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("application/pdf");
                // EXTRA_ALLOW_MULTIPLE lets the user return several PDFs in one pick, which a
                // merge needs.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                var chooser = Intent.createChooser(intent, "Select Pdf");
                // Start the activity for our result.
                this.pdf.startActivityForResult(chooser, 242);
            }
            case 1 -> {
                // This branch does nothing unless sorting is enabled. Both selected lists are
                // emptied here, so the merge branch rebuilds them from the source lists.
                if (this.pdf.sortEnabled) {
                    this.pdf.selectedFilePaths.clear();
                    this.pdf.selectedItems.clear();
                    if (this.pdf.sortCheckBox.isChecked()) {
                        if (this.pdf.selectedFilePaths != null) {
                            System.out.println("\n some pdf files selected\n");
                            this.pdf.sortCheckBox.setChecked(true);
                        } else {
                            this.pdf.sortCheckBox.setChecked(false);
                            System.out.println("\n no pdf files selected\n");
                        }
                    } else {
                        this.pdf.sortCheckBox.setChecked(false);
                        System.out.println("\n unchecked to allow selection of files\n");
                    }
                }
            }
            default -> {
                // The merge runs only while the sort check box is ticked; otherwise the user is
                // asked to confirm the order first.
                if (this.pdf.sortCheckBox.isChecked()) {
                    // Entries are taken afresh in list order, so a repeated tap merges each file once.
                    this.pdf.selectedFilePaths.clear();
                    this.pdf.selectedItems.clear();
                    // selectedFilePaths gets the path of each fileUris entry and selectedItems
                    // gets the uri of each fileNames entry, both in list order.
                    for (var i = 0; i < this.pdf.fileUris.size(); i++)
                        this.pdf.selectedFilePaths.add(Uri.parse(this.pdf.fileUris.get(i).path));
                    for (var j = 0; j < this.pdf.fileNames.size(); j++)
                        this.pdf.selectedItems.add(this.pdf.fileNames.get(j).uri);

                    // The timestamp
                    @SuppressLint("SimpleDateFormat") var timeStamp = new SimpleDateFormat("yyyyMMdd'_'HHmmss").format(new Date());
                    // The stamp has one-second resolution, so two merges in the same second get
                    // the same name. The later FileOutputStream then overwrites the earlier file.
                    var fileName = "PDFViewer_" + "Merged_" + timeStamp + ".pdf";
                    var dir = "/PDF Viewer Plus/Merged PDF/";

                    try {
                        // selectedItems is built from fileNames, so an empty name list stops here
                        // before any output file is created.
                        if (this.pdf.selectedItems.isEmpty()) {
                            // The toast lives in a static field on MergePDF. When one already
                            // exists it is cancelled, and no new toast is shown on this tap.
                            if (MergePDF.toast != null)
                                MergePDF.toast.cancel();
                            else {
                                MergePDF.toast = Toast.makeText(this.pdf.getApplicationContext(), "Please pick some files", Toast.LENGTH_LONG);
                                MergePDF.toast.show();
                            }
                        } else {
                            // Merge here.
                            var output = new FileOutputStream(Environment.getExternalStorageDirectory() + dir + fileName);

                            // The dialog cannot be dismissed by an outside touch or by back, so it
                            // stays up until code dismisses it.
                            this.pdf.progressDialog.setMessage("Merging PDFs");
                            this.pdf.progressDialog.setCanceledOnTouchOutside(false);
                            this.pdf.progressDialog.setCancelable(false);
                            this.pdf.progressDialog.show();
                            // The interstitial is shown only if it has loaded, and its full-screen
                            // callback is built with code 3 for this activity.
                            if (this.pdf.interstitialAd != null) {
                                this.pdf.interstitialAd.setFullScreenContentCallback(new FullScreenAdCallback(this.pdf, 3));
                                this.pdf.interstitialAd.show(this.pdf.activity);
                            } else {
                                Log.d("TAG", "The interstitial ad wasn't ready yet.");
                            }
                            // MergeTask gets this listener, the open stream and the file name. The
                            // stream is opened before the dialog, so a bad path skips both the
                            // dialog and the thread.
                            new Thread(new MergeTask(this, output, fileName, 11)).start();
                        }
                    } catch (Exception e) {
                        // Any exception ends here, including a FileNotFoundException when the
                        // merge folder does not exist. A ModeTask with code 30 is then posted to
                        // the UI thread.
                        e.printStackTrace();
                        this.pdf.runOnUiThread(new app.browse.ModeTask(this.pdf, 30));
                    }
                } else {
                    // The files are not confirmed.
                    Toast.makeText(this.pdf, "Confirm that the files are in order before merging", Toast.LENGTH_LONG).show();
                }
            }
        }

    }
}
