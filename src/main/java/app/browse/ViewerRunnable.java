/*
 * Performs one viewer step chosen by its action code, so callers can post it to a handler or
 * thread. Action 1 shows the password dialog and 2 checks protection. Action 3 loads the banner
 * ad. Action 4 closes the loading dialog and brings up the password prompt a second later. Action
 * 5 loads the document, and any other code reports a damaged file.
 */
package app.browse;

import android.app.Dialog;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorsalix.pdfviewerplus.R;
import com.lorsalix.pdfviewerplus.Viewer;

public final class ViewerRunnable implements Runnable {
    public final int action;
    public final Viewer viewer;

    public ViewerRunnable(Viewer viewer, int action) {
        this.action = action;
        this.viewer = viewer;
    }

    @Override
    public final void run() {
        switch (action) {
            case 1:
                // The dialog is built on viewer.viewer, and each button listener gets this
                // runnable as owner so it can reach the viewer.
                Dialog dialog = new Dialog(viewer.viewer);
                dialog.setContentView(R.layout.enter_password);
                // Width and height wrap the content, so the window sizes to the dialog layout.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                Button exitButton = dialog.findViewById(R.id.exit);
                exitButton.setOnClickListener(new PasswordDialogClickListener(this, dialog, 0));
                Button okButton = dialog.findViewById(R.id.ok);
                okButton.setOnClickListener(new PasswordDialogClickListener(this, dialog, 1));
                dialog.show();
                return;
            case 2:
                try {
                    viewer.checkProtection();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 3:
                viewer.adView.loadAd(viewer.adRequest);
                return;
            case 4:
                viewer.loadingDialog.dismiss();
                // Re-posts action 1 after 1000 ms on a new Handler, which needs a thread with a
                // Looper, such as the main thread.
                new Handler().postDelayed(new ViewerRunnable(viewer, 1), 1000L);
                return;
            case 5:
                viewer.loadDocument();
                return;
            // Exceptions from dismissing the loading dialog or showing the damaged-file dialog are
            // only printed.
            default:
                try {
                    viewer.loadingDialog.dismiss();
                    viewer.showDamagedDialog();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }
}
