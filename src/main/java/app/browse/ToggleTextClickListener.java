/*
 * Toggles a given tip text in the PDFtoIMG status line. Both modes behave the same and differ only
 * in the text the caller passed.
 */
package app.browse;

import android.text.SpannableStringBuilder;
import android.view.View;

import com.lorsalix.pdfviewerplus.PDFtoIMG;

public final class ToggleTextClickListener implements View.OnClickListener {
    public final int mode;
    public final PDFtoIMG activity;
    public final SpannableStringBuilder text;

    public ToggleTextClickListener(PDFtoIMG activity, SpannableStringBuilder text, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.text = text;
    }

    // every odd click shows the tip, every even click removes the warnings again
    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                String status;
                // The counter is shared with DpiTipClickListener on the same activity, so a click
                // here and a click on the warning icon together make one show-and-hide pair.
                activity.tipClickCount = activity.tipClickCount + 1;
                if (activity.tipClickCount % 2 == 0) {
                    // Hiding removes every occurrence of highResWarning and higherResWarning,
                    // whatever text was appended, and rewrites the status as a plain String
                    // without spans.
                    status = activity.statusText.getText().toString().replace(activity.highResWarning, "");
                    activity.statusText.setText(status);
                    status = activity.statusText.getText().toString().replace(activity.higherResWarning, "");
                    activity.statusText.setText(status);
                    return;
                }
                // Each odd click appends again, adding the text on top of whatever the status
                // already shows.
                activity.statusText.append(text);
            }
            break;

            default: {
                String status;
                activity.tipClickCount = activity.tipClickCount + 1;
                if (activity.tipClickCount % 2 == 0) {
                    status = activity.statusText.getText().toString().replace(activity.highResWarning, "");
                    activity.statusText.setText(status);
                    status = activity.statusText.getText().toString().replace(activity.higherResWarning, "");
                    activity.statusText.setText(status);
                    return;
                }
                activity.statusText.append(text);
            }
            break;
        }
    }
}
