package browse;

import androidx.activity.h_2;

import app.browse.ActionClickListener;

/**
 * Posted to the UI thread once IMGtoPDF has written its PDF (h_2 case 22): shows the success
 * dialog for fileName. mode 0 follows a PDF of several images, 1 one of a single image; both show
 * the same dialog.
 */
public final class PdfSavedRunnable implements Runnable {

    public final h_2 task;
    public final String fileName;
    public final int mode;

    public PdfSavedRunnable(h_2 task, String fileName, int mode) {
        this.task = task;
        this.fileName = fileName;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
            case 1:
                ((ActionClickListener) this.task.j).pdf.showSuccessDialog(this.fileName);
                return;
        }
    }
}
