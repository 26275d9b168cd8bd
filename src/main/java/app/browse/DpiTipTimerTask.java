/*
 * Runs five seconds after DpiSpinnerListener shows a tip. It posts a ModeTask to the PDFtoIMG UI
 * thread, code 25 for mode 0 and 26 otherwise, because TimerTask runs off the UI thread.
 */
package app.browse;

import java.util.TimerTask;

public final class DpiTipTimerTask extends TimerTask {
    public final int mode;
    public final DpiSpinnerListener owner;

    public DpiTipTimerTask(DpiSpinnerListener owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {

        switch (mode) {
            case 0: {
                owner.image.runOnUiThread(new app.browse.ModeTask(this, 25));
            }
            break;

            default: {
                owner.image.runOnUiThread(new app.browse.ModeTask(this, 26));
            }
            break;
        }
    }
}
