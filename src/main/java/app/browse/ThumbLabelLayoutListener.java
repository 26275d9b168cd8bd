/*
 * Computes where the label's centre should sit from the bar's progress, max, width, right padding
 * and x position, then moves the label with setX. It keeps no state between passes, so every
 * layout pass recomputes the same spot.
 */
package app.browse;

import android.view.ViewTreeObserver;
import android.widget.SeekBar;

import com.lorsalix.pdfviewerplus.CompressPDF;

/**
 * Global layout listener chosen by mode: 4 places CompressPDF's percentage label over the quality
 * bar's thumb once the views are laid out, the way QualitySeekBarListener does on each change.
 */
public final class ThumbLabelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final int mode;
    public final Object owner;

    public ThumbLabelLayoutListener(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.mode) {
            default: {
                CompressPDF activity = (CompressPDF) this.owner;
                SeekBar seekBar = activity.qualitySeekBar;
                // measure(0, 0) passes UNSPECIFIED specs, so the label reports its natural width
                // even before it has been laid out. Half of that width is subtracted below to
                // centre the label on the thumb.
                activity.progressView.measure(0, 0);
                float toleranceSpace = activity.progressView.getMeasuredWidth() / 2f;
                float remainingSpace = seekBar.getWidth() - seekBar.getPaddingRight();
                // The float casts keep progress / max from integer division, which would give 0
                // below max. Example: progress 240, max 300, width 600, padding 20, x 16 and label
                // width 60 give 0.8 * 580 + 16 - 30 = 450.
                activity.progressView.setX(((float) seekBar.getProgress() / (float) seekBar.getMax()) * remainingSpace + seekBar.getX() - toleranceSpace);
                return;
            }
        }
    }
}
