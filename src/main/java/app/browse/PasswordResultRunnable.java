/*
 * Reports a ConversionTask result back to the Viewer that is the task's target. Action 0 loads the
 * document. Any other action shows an invalid-password toast and closes the viewer.
 */
package app.browse;

import android.widget.Toast;

import com.lorsalix.pdfviewerplus.Viewer;

import tasks.ConversionTask;

public final class PasswordResultRunnable implements Runnable {
    public final ConversionTask task;
    public final int action;

    public PasswordResultRunnable(ConversionTask conversionTask, int action) {
        this.action = action;
        this.task = conversionTask;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                ((Viewer) task.target).loadDocument();
                return;
            default:
                // The cast assumes the task's target is a Viewer, which serves as the toast's
                // context just before finish.
                Toast.makeText((Viewer) task.target, "Invalid Password", Toast.LENGTH_LONG).show();
                ((Viewer) task.target).finish();
                return;
        }
    }
}
