package app.browse;

import android.view.MotionEvent;
import android.view.View;

import com.lorsalix.pdfviewerplus.PDFtoIMG;

public final class PdfTouchListener implements View.OnTouchListener {
    public final PDFtoIMG pdfToImg;
    public final int variant;

    public PdfTouchListener(PDFtoIMG pdfToImg, int variant) {
        this.variant = variant;
        this.pdfToImg = pdfToImg;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Variant 0 sets dpiSpinnerTouched and any other value sets formatSpinnerTouched.
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        switch (variant) {
            case 0:
                pdfToImg.dpiSpinnerTouched = Boolean.TRUE;
                break;
            default:
                pdfToImg.formatSpinnerTouched = Boolean.TRUE;
                break;
        }
        return false;
    }
}
