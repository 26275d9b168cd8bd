package k;

import android.view.MotionEvent;
import android.view.View;

import com.lorsalix.pdfviewerplus.CompressPDF;
import com.lorsalix.pdfviewerplus.MergePDF;

/**
 * One touch listener serves two screens, chosen by mode: 1 CompressPDF's format spinner sets
 * processing, 2 MergePDF's confirm box sets sortEnabled. The touch is never consumed.
 */
public final class p2_2 implements View.OnTouchListener {

    public final Object a;
    public final int mode;

    public p2_2(Object a, int mode) {
        this.a = a;
        this.mode = mode;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.mode) {
            case 1:
                ((CompressPDF) this.a).processing = true;
                return false;
            default:
                ((MergePDF) this.a).sortEnabled = true;
                return false;
        }
    }
}
