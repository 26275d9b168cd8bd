package app.browse;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.lorsalix.pdfviewerplus.PDFtoIMG;

import java.io.File;

/**
 * Mode 0 opens a PDF picker. Any other mode converts the PDF already picked.
 */
public final class PickFileClickListener implements View.OnClickListener {
    public final int mode;
    public final PDFtoIMG activity;

    public PickFileClickListener(PDFtoIMG activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    // mode 0 picks a pdf, any other mode converts the picked pdf to images
    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");
                    // The result comes back to the host under pickRequestCode, and that is where
                    // selectedUri gets set.
                    activity.startActivityForResult(Intent.createChooser(intent, "Select Pdf"), activity.pickRequestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default: {
                if (activity.selectedUri != null) {
                    // The suffix check is case-sensitive, so "A.PDF" keeps its full name. Only the
                    // last ".pdf" goes. For example, "report.pdf" becomes "report", and
                    // "my.pdf.notes.pdf" becomes "my.pdf.notes".
                    activity.outputFolderName = activity.getDisplayName(activity.selectedUri).endsWith(".pdf") ? activity.getDisplayName(activity.selectedUri).substring(0, activity.getDisplayName(activity.selectedUri).length() - 4) : activity.getDisplayName(activity.selectedUri);

                    File imagesRoot;

                    // Images go to a folder named after the stripped label under the image output
                    // folder on external storage, made by the conversion.
                    imagesRoot = new File(Environment.getExternalStorageDirectory() + "/PDF Viewer Plus/PDF to Image/" + activity.outputFolderName);
                    try {
                        activity.convertPdfToImages(activity.selectedUri, imagesRoot);

                    } catch (Exception e) {
                        System.out.println(e);

                        activity.statusText.setText("unsuccessful");
                        // "Permission denied" in the exception text, in any case, adds the storage
                        // hint.
                        if (e.toString().toLowerCase().contains("permission denied")) {
                            activity.statusText.append(" storage is inaccessible");

                        }
                        System.out.println("dpi is after" + activity.dpi + activity.imageFormat + activity.imageExtension);
                    }

                } else {
                    // With nothing picked yet, the status asks for a file and no conversion runs.
                    activity.statusText.setText("pick a pdf file");
                }
            }
            break;
        }
    }
}
