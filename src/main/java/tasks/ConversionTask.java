/*
 * Does work picked by mode on a worker thread, using an untyped target and argument. It reports
 * back by posting a PasswordResultRunnable to the viewer's UI thread, with 0 for an accepted
 * password and 1 for any failure.
 */
package tasks;

import com.lorsalix.pdfviewerplus.Viewer;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.InputStream;

import app.browse.PasswordResultRunnable;

/**
 * Background work chosen by mode: 15 tries the password typed into Viewer's password dialog on the
 * open document and posts the result to the UI thread.
 */
public final class ConversionTask implements Runnable {

    public final int mode;
    public final Object target;
    public final Object arg;

    public ConversionTask(int mode, Object target, Object arg) {
        this.mode = mode;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        // Modes other than 15 do nothing.
        switch (this.mode) {
            case 15:
                Viewer viewer = (Viewer) this.target;
                String password = (String) this.arg;
                // The document is reopened from documentUri on every attempt, and
                // try-with-resources closes the stream whether load succeeds or throws.
                try (InputStream in = viewer.getContentResolver().openInputStream(viewer.documentUri)) {
                    // A wrong password makes load throw, so reaching close means it is right.
                    PDDocument.load(in, password).close();
                    // The accepted password goes into the static field before the success runnable
                    // is posted, so that runnable can already read it.
                    Viewer.protectionStatus = password;
                    viewer.runOnUiThread(new PasswordResultRunnable(this, 0));
                } catch (Exception e) {
                    e.printStackTrace();
                    viewer.runOnUiThread(new PasswordResultRunnable(this, 1));
                }
                return;
        }
    }
}
