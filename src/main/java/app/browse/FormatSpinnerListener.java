/*
 * Saves the image format picked in a spinner and copies it into the host activity. Mode 0 serves
 * CompressPDF: it stores compress_format and reads it back into preferredFormat, with LOSSLESS as
 * fallback. Any other mode serves PDFtoIMG: it stores preferred_format into imageFormat, with PNG
 * as fallback.
 */
package app.browse;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsalix.pdfviewerplus.CompressPDF;
import com.lorsalix.pdfviewerplus.PDFtoIMG;

import java.util.ArrayList;

public final class FormatSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    /**
     * Its class must match the mode, because each branch casts it.
     */
    public final AppCompatActivity host;
    public final ArrayList formats;
    public final Spinner spinner;

    public FormatSpinnerListener(AppCompatActivity host, ArrayList formats, Spinner spinner, int mode) {
        this.mode = mode;
        this.host = host;
        this.formats = formats;
        this.spinner = spinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (mode) {
            case 0: {
                // Selections made while the host's formatSpinnerTouched flag is false return
                // early, and prefs and fields stay unchanged.
                if (!((CompressPDF) host).formatSpinnerTouched) {
                    return;
                }
                parent.setSelection(position);
                SharedPreferences.Editor editor = ((CompressPDF) host).prefs.edit();
                // formats must hold String entries in spinner order. apply updates the in-memory
                // prefs at once, so the getString right after returns this value and not the
                // fallback.
                editor.putString("compress_format", (String) formats.get(position));
                editor.apply();
                ((CompressPDF)host).preferredFormat =  ((CompressPDF) host).prefs.getString("compress_format", "LOSSLESS");
                // The chosen compression format is also echoed to standard output; the PDFtoIMG
                // branch does not do this.
                System.out.println("image format is: " + ((CompressPDF) host).preferredFormat);
                Toast.makeText(host.getBaseContext(), spinner.getSelectedItem().toString(), Toast.LENGTH_SHORT).show();
            }
            break;

            default: {
                if (!((PDFtoIMG) host).formatSpinnerTouched) {
                    return;
                }
                parent.setSelection(position);
                SharedPreferences.Editor editor = ((PDFtoIMG) host).prefs.edit();
                editor.putString("preferred_format", (String) formats.get(position));
                editor.apply();
                ((PDFtoIMG)host).imageFormat =  ((PDFtoIMG) host).prefs.getString("preferred_format", "PNG");
                Toast.makeText(host.getBaseContext(), spinner.getSelectedItem().toString(), Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing
    }
}
