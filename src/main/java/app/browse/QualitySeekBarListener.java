/*
 * Tracks the compression quality seek bar. It shows the position as a percentage of 300 in a label
 * kept above the thumb, saves it as seekbar_pos, and updates seekbarPos and compressionDelta on
 * the activity.
 */
package app.browse;

import android.content.SharedPreferences;
import android.widget.SeekBar;

import com.lorsalix.pdfviewerplus.CompressPDF;

public final class QualitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final CompressPDF activity;

    public QualitySeekBarListener(CompressPDF activity) {
        this.activity = activity;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The scale assumes 300 steps: progress 150 gives "50.00%", formatted with the default
        // locale.
        float percentage = ((float) progress / 300) * 100;
        final String progressString = String.format("%.2f", percentage) + "%";

        activity.progressView.setText(progressString);
        activity.progressView.measure(0, 0);
        int progressTextTotalWidth = activity.progressView.getMeasuredWidth();
        float toleranceSpace = progressTextTotalWidth / 2f;
        int seekBarWidth = seekBar.getWidth();
        float seekBarX = seekBar.getX();
        float remainingSpace = seekBarWidth - seekBar.getPaddingRight();
        // keeps the label centred above the thumb
        float labelX = ((float) seekBar.getProgress() / (float) seekBar.getMax()) * remainingSpace + seekBarX - toleranceSpace;

        // Example: progress 150 of max 300, on a bar 600 wide with right padding 20 at x 40, with
        // a label 60 wide, gives 0.5*580+40-30 = 300.
        activity.progressView.setX(labelX);
        SharedPreferences.Editor editor = activity.prefs.edit();
        editor.putInt("seekbar_pos", progress);
        editor.apply();
        activity.seekbarPos = progress;
        // Runs the other way from progress: 0 gives 300 and 300 gives 0.
        activity.compressionDelta = (300 - progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
