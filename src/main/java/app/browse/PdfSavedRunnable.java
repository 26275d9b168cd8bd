/*
 * Carries a task, a file name and a mode from the code that writes the PDF to the UI thread.
 * There, run casts the task's j field to ActionClickListener and asks its pdf to show the success
 * dialog.
 */
package app.browse;

/**
 * Posted to the UI thread once IMGtoPDF has written its PDF (ModeTask case 22): shows the success
 * dialog for fileName. mode 0 follows a PDF of several images, 1 one of a single image; both show
 * the same dialog.
 */
public final class PdfSavedRunnable implements Runnable {

    public final ModeTask task;
    public final String fileName;
    public final int mode;

    public PdfSavedRunnable(ModeTask task, String fileName, int mode) {
        this.task = task;
        this.fileName = fileName;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Any mode other than 0 or 1 matches no case, and run then does nothing.
        switch (this.mode) {
            case 0:
            case 1:
                ((ActionClickListener) this.task.j).pdf.showSuccessDialog(this.fileName);
                return;
        }
    }
}
