/*
 * Runs on a worker thread and relies on the listener's pdf screen for the selected files, the
 * merge itself and the progress dialog. The mode it is given passes unchanged into the ResultTask
 * it posts.
 */
package tasks;

import app.browse.ModeTask;

import app.browse.MergeButtonListener;
import app.browse.ResultTask;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The merge, off the UI thread: the picked files are merged in list order into output, which is
 * then closed, the progress goes, and the "Merged Successfully" dialog (ModeTask case 24) is posted, or
 * on a failed merge the error (ModeTask case 30).
 */
public final class MergeTask implements Runnable {

    public final MergeButtonListener listener;
    public final FileOutputStream output;
    public final String fileName;
    public final int mode;

    public MergeTask(MergeButtonListener listener, FileOutputStream output, String fileName, int mode) {
        this.listener = listener;
        this.output = output;
        this.fileName = fileName;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Success is read from the returned boolean; the merge writes into output, which this task
        // must close.
        boolean merged = this.listener.pdf.mergePdfFiles(this.listener.pdf.selectedItems, this.output);
        try {
            // The stream is closed before either dialog is posted, on success and failure alike,
            // so the file is complete when the success dialog names it. A failed close is only
            // printed, and the result of the merge still decides which dialog follows.
            this.output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.listener.pdf.progressDialog.dismiss();
        if (!merged) {
            this.listener.pdf.runOnUiThread(new ModeTask(this.listener.pdf, 30));
            return;
        }
        // ModeTask case 24 reads the file name from value and the listener from extra.
        this.listener.pdf.runOnUiThread(new ModeTask(new ResultTask(this.output, this.fileName, this.listener, this.mode), 24));
    }
}
