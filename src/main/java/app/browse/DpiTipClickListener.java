package app.browse;

import android.view.View;

import com.lorsalix.pdfviewerplus.PDFtoIMG;

/**
 * Mode 0 toggles the short tip and any other mode the long one. The click count is the one shared
 * on the PDFtoIMG.
 */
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
                String tranString;
                PDFtoIMG act = owner.image;
                act.unusedCounterC = act.unusedCounterC + 1;
                // An even count removes both warnings and returns, so the tip is not appended
                // again.
                if (act.unusedCounterC % 2 == 0) {
                    tranString = act.statusText.getText().toString().replace(act.highResWarning, "");
                    act.statusText.setText(tranString);
                    // The second replace reads the text left by the first.
                    tranString = act.statusText.getText().toString().replace(act.higherResWarning, "");
                    act.statusText.setText(tranString);
                    return;
                }
                act.statusText.append(owner.dpiTipShort);
            }
            break;

            default: {
                String tranString2;
                PDFtoIMG act = owner.image;
                act.unusedCounterC = act.unusedCounterC + 1;
                if (act.unusedCounterC % 2 == 0) {
                    tranString2 = act.statusText.getText().toString().replace(act.highResWarning, "");
                    act.statusText.setText(tranString2);
                    tranString2 = act.statusText.getText().toString().replace(act.higherResWarning, "");
                    act.statusText.setText(tranString2);
                    return;
                }
                act.statusText.append(owner.dpiTipLong);
            }
            break;
        }
    }
}
