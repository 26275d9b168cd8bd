package app.browse;

import android.text.SpannableStringBuilder;
import android.view.View;

import com.lorsalix.pdfviewerplus.PDFtoIMG;

/**
 * Both modes behave the same. The counter lives on the PDFtoIMG, so clicks from this listener and
 * from DpiTipClickListener advance one shared count.
 */
public final class ToggleTextClickListener implements View.OnClickListener {
    public final int mode;
    public final PDFtoIMG image;
    public final SpannableStringBuilder text;

    public ToggleTextClickListener(PDFtoIMG image, SpannableStringBuilder text, int mode) {
        this.mode = mode;
        this.image = image;
        this.text = text;
    }

    // every odd click shows the tip, every even click removes the warnings again
    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                String tranString2;
                image.unusedCounterC = image.unusedCounterC + 1;
                // On an even count the two warnings are removed, and the early return skips the
                // append.
                if (image.unusedCounterC % 2 == 0) {
                    tranString2 = image.statusText.getText().toString().replace(image.highResWarning, "");
                    image.statusText.setText(tranString2);
                    // This reads the text back after the first replace, so the second replace
                    // works on the already shortened text. Rebuilding through toString drops any
                    // styling on what remains.
                    tranString2 = image.statusText.getText().toString().replace(image.higherResWarning, "");
                    image.statusText.setText(tranString2);
                    return;
                }
                image.statusText.append(text);
            }
            break;

            default: {
                String tranString;
                image.unusedCounterC = image.unusedCounterC + 1;
                if (image.unusedCounterC % 2 == 0) {
                    tranString = image.statusText.getText().toString().replace(image.highResWarning, "");
                    image.statusText.setText(tranString);
                    tranString = image.statusText.getText().toString().replace(image.higherResWarning, "");
                    image.statusText.setText(tranString);
                    return;
                }
                image.statusText.append(text);
            }
            break;
        }
    }
}
