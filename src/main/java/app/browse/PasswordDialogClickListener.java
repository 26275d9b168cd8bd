/*
 * Handles the two buttons of the password dialog that ViewerRunnable builds. Action 0 closes the
 * dialog and finishes the viewer. Any other action reads the typed password and starts a
 * background ConversionTask with it. The owning runnable supplies the viewer at click time.
 */
package app.browse;

import android.app.Dialog;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.lorsalix.pdfviewerplus.R;
import com.lorsalix.pdfviewerplus.Viewer;

import tasks.ConversionTask;

public final class PasswordDialogClickListener implements View.OnClickListener {
    public final ViewerRunnable owner;
    public final int action;
    public final Dialog dialog;

    public PasswordDialogClickListener(ViewerRunnable viewerRunnable, Dialog dialog, int action) {
        this.action = action;
        this.owner = viewerRunnable;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Viewer viewer = this.owner.viewer;
        switch (action) {
            case 0:
                dialog.dismiss();
                viewer.finish();
                return;
            default:
                // Reads the field from the dialog itself, so the dialog must still hold the
                // enter_password layout when the button is tapped.
                String password = ((TextInputEditText) dialog.findViewById(R.id.enterPasswordField)).getText().toString();
                try {
                    // Runs the task on a new thread so the click returns at once; a failure to
                    // start it is only printed.
                    new Thread(new ConversionTask(15, viewer, password)).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
                return;
        }
    }
}
