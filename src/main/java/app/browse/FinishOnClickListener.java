/*
 * Dialog button listener whose action code picks the response: action 0 finishes the viewer
 * activity.
 */
package app.browse;

import android.content.DialogInterface;

import com.lorsalix.pdfviewerplus.Viewer;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Viewer viewer;

    public FinishOnClickListener(Viewer viewer, int action) {
        this.action = action;
        this.viewer = viewer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any action other than 0 returns without doing anything, so the viewer stays open.
        switch (this.action) {
            case 0:
                this.viewer.finish();
                return;
            default:
                return;
        }
    }
}
