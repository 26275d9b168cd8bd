package app.browse;

import android.app.Dialog;
import android.os.Handler;
import android.widget.Button;

import com.lorsalix.pdfviewerplus.R;
import com.lorsalix.pdfviewerplus.Viewer;

/**
 * Runs one viewer step by action code: 1 password dialog, 2 protection check, 3 ad load, 4 dismiss
 * then prompt, 5 load, others damaged dialog.
 */
public final class ViewerRunnable implements Runnable {
    public final int action;
    public final Viewer viewer;

    public ViewerRunnable(Viewer viewer, int action) {
        this.action = action;
        this.viewer = viewer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        Viewer viewer = this.viewer;
        switch (i) {
            case 1:
                Dialog dialog = new Dialog(viewer.viewer);
                dialog.setContentView(R.layout.enter_password);
                // -2 is WRAP_CONTENT for width and height, so the window sizes to the dialog
                // layout.
                dialog.getWindow().setLayout(-2, -2);
                Button button = (Button) dialog.findViewById(R.id.exit);
                button.setOnClickListener(new PasswordDialogClickListener(this, dialog, 0));
                Button button2 = (Button) dialog.findViewById(R.id.ok);
                button2.setOnClickListener(new PasswordDialogClickListener(this, dialog, 1));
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
                // The prompt is posted one second later on this thread's looper; new Handler()
                // needs a looper on the calling thread.
                new Handler().postDelayed(new ViewerRunnable(viewer, 1), 1000L);
                return;
            case 5:
                viewer.loadDocument();
                return;
            default:
                try {
                    viewer.loadingDialog.dismiss();
                    viewer.showDamagedDialog();
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
        }
    }
}
