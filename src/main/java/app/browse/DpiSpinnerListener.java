/*
 * Handles a DPI choice on the PDF-to-image screen: it saves the value as preferred_dpi, reloads it
 * into the activity's dpi field, and updates the status text. At 600 or below the resolution
 * warnings are stripped. Above 600 and below 1000, or above 1000, a short or long tip is appended
 * and a DpiTipTimerTask is scheduled five seconds later. A DpiTipClickListener goes on the warning
 * icon so the user can toggle the tip.
 */
package app.browse;

import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import com.lorsalix.pdfviewerplus.PDFtoIMG;

import java.util.ArrayList;
import java.util.Timer;

public final class DpiSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final PDFtoIMG image;
    public final ArrayList dpiValues;
    public final SpannableStringBuilder dpiTipShort;
    public final SpannableStringBuilder dpiTipLong;
    public final Spinner spinner;

    public DpiSpinnerListener(PDFtoIMG image, ArrayList dpiValues, SpannableStringBuilder dpiTipShort, SpannableStringBuilder dpiTipLong, Spinner spinner) {
        this.image = image;
        this.dpiValues = dpiValues;
        this.dpiTipShort = dpiTipShort;
        this.dpiTipLong = dpiTipLong;
        this.spinner = spinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Events that arrive while dpiSpinnerTouched is false are ignored, so nothing is saved and
        // no toast appears.
        if (!image.dpiSpinnerTouched) {
            return;
        }
        parent.setSelection(position);
        SharedPreferences.Editor editor = image.prefs.edit();
        // dpiValues must hold Integer entries in spinner order. apply updates the in-memory prefs
        // at once, so the read-back below returns this value and reaches the fallback 300 only if
        // the key is missing.
        editor.putInt("preferred_dpi", (Integer) dpiValues.get(position));
        editor.apply();
        image.dpi = image.prefs.getInt("preferred_dpi", 300);
        if (image.dpi <= 600) {
            image.warningIcon.setVisibility(View.GONE);
            // replace removes every occurrence of each warning, and setText with a plain String
            // drops any spans left in the status.
            String status = image.statusText.getText().toString().replace(image.highResWarning, "");
            image.statusText.setText(status);

            status = image.statusText.getText().toString().replace(image.higherResWarning, "");

            image.statusText.setText(status);
        }

        // each tip is shown only the first time its range is selected
        if (image.dpi > 600 && image.dpi < 1000) {

            // Example: choosing 800 twice sets the counter to 1, which shows the tip, then to 2,
            // which shows nothing.
            image.shortTipCount = image.shortTipCount + 1;
            if (image.shortTipCount < 2) {
                image.warningIcon.setOnClickListener(new DpiTipClickListener(this, 0));
                image.statusText.append(dpiTipShort);

                // Timer runs its task on a background thread, which is why DpiTipTimerTask passes
                // its work to runOnUiThread.
                Timer myTimer = new Timer();
                myTimer.schedule(new DpiTipTimerTask(this, 0), 5000);
            }

        }
        if (image.dpi > 1000) {

            image.longTipCount = image.longTipCount + 1;
            if (image.longTipCount < 2) {
                image.warningIcon.setOnClickListener(new DpiTipClickListener(this, 1));
                image.statusText.append(dpiTipLong);

                Timer myTimer = new Timer();
                myTimer.schedule(new DpiTipTimerTask(this, 1), 5000);
            }
        }
        Toast.makeText(image.getBaseContext(), spinner.getSelectedItem().toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing
    }
}
