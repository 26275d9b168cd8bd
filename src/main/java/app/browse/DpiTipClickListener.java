/*
 * Handles clicks on the DPI warning icon. DpiSpinnerListener builds it with mode 0 for the short
 * tip and another mode for the long tip, and each click toggles that tip in the activity's status
 * line.
 */
package app.browse;

import android.view.View;

import com.lorsalix.pdfviewerplus.PDFtoIMG;

public final class DpiTipClickListener implements View.OnClickListener {
    public final int mode;
    public final DpiSpinnerListener owner;

    public DpiTipClickListener(DpiSpinnerListener owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    // every odd click shows the dpi tip, every even click removes the warnings again
    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                String status;
                PDFtoIMG activity = owner.image;
                // tipClickCount lives on the activity, and ToggleTextClickListener increments it
                // too, so parity carries across both listeners: count 1 appends, count 2 strips,
                // count 3 appends again.
                activity.tipClickCount = activity.tipClickCount + 1;
                if (activity.tipClickCount % 2 == 0) {
                    // Strips both warning strings, not only the one for this mode, and rewrites
                    // the text as a plain String without spans.
                    status = activity.statusText.getText().toString().replace(activity.highResWarning, "");
                    activity.statusText.setText(status);
                    status = activity.statusText.getText().toString().replace(activity.higherResWarning, "");
                    activity.statusText.setText(status);
                    return;
                }
                // Each odd click appends again on top of whatever status text is present.
                activity.statusText.append(owner.dpiTipShort);
            }
            break;

            default: {
                String status;
                PDFtoIMG activity = owner.image;
                activity.tipClickCount = activity.tipClickCount + 1;
                if (activity.tipClickCount % 2 == 0) {
                    status = activity.statusText.getText().toString().replace(activity.highResWarning, "");
                    activity.statusText.setText(status);
                    status = activity.statusText.getText().toString().replace(activity.higherResWarning, "");
                    activity.statusText.setText(status);
                    return;
                }
                activity.statusText.append(owner.dpiTipLong);
            }
            break;
        }
    }
}
