/*
 * Records a touch by setting a public boolean on the owning screen. The handler only ever sets the
 * flag to true and never clears it, so that screen can read it later to know that at least one
 * touch has happened.
 */
package app.browse;

import android.view.MotionEvent;
import android.view.View;

import com.lorsalix.pdfviewerplus.CompressPDF;
import com.lorsalix.pdfviewerplus.MergePDF;

/**
 * One touch listener serves two screens, chosen by mode: 1 CompressPDF's format spinner sets
 * formatSpinnerTouched, 2 MergePDF's confirm box sets sortEnabled. The touch is never consumed.
 */
public final class FlagTouchListener implements View.OnTouchListener {

    public final Object owner;
    public final int mode;

    public FlagTouchListener(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Any mode other than 1 is treated as MergePDF, so owner must match the mode or the cast
        // throws ClassCastException on the first touch.
        switch (this.mode) {
            case 1:
                ((CompressPDF) this.owner).formatSpinnerTouched = true;
                return false;
            default:
                ((MergePDF) this.owner).sortEnabled = true;
                return false;
        }
    }
}
