package app.browse;

import android.widget.Toast;

import com.lorsalix.pdfviewerplus.Viewer;

import tasks.ConversionTask;

/**
 * Result of a password attempt: action 0 loads the document, any other action shows an error toast
 * and closes the viewer.
 */
public final class PasswordResultRunnable implements Runnable {
    public final ConversionTask result;
    public final int action;

    public PasswordResultRunnable(ConversionTask conversionTask, int action) {
        this.action = action;
        this.result = conversionTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        ConversionTask conversionTask = this.result;
        switch (i) {
            case 0:
                ((Viewer) conversionTask.target).loadDocument();
                return;
            default:
                // 1 is Toast.LENGTH_LONG.
                Toast.makeText((Viewer) conversionTask.target, "Invalid Password", 1).show();
                ((Viewer) conversionTask.target).finish();
                return;
        }
    }
}
