/*
 * Handles clicks on the compress screen. Mode 0 starts a new thread running ModeTask code 15. Any
 * other mode shows a blocking "Compressing" dialog, shows the interstitial ad if one is loaded,
 * and starts ModeTask code 17 on a new thread.
 */
package app.browse;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lorsalix.pdfviewerplus.CompressPDF;

public final class CompressClickListener implements View.OnClickListener {
    public final int mode;
    public final CompressPDF activity;

    public CompressClickListener(CompressPDF activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                new Thread(new app.browse.ModeTask(this, 15)).start();

            }
            break;

            default: {

                if (activity.selectedUri != null) {
                    activity.progressDialog.setMessage("Compressing");
                    // The dialog cannot be closed by touch or back, so other code must dismiss it
                    // when the work ends.
                    activity.progressDialog.setCanceledOnTouchOutside(false);
                    activity.progressDialog.setCancelable(false);
                    activity.progressDialog.show();
                    // The ad is optional. Whether or not it was loaded, the ModeTask thread below
                    // still starts, so that work runs alongside any ad on screen.
                    if (activity.interstitialAd != null) {
                        activity.interstitialAd.setFullScreenContentCallback(new FullScreenAdCallback(activity, 1));
                        activity.interstitialAd.show(activity.self);
                    } else {
                        Log.d("TAG", "The interstitial ad wasn't ready yet.");
                    }
                    new Thread(new app.browse.ModeTask(this, 17)).start();

                } else {
                    Toast.makeText(activity.getApplicationContext(), "Please select a file to compress", Toast.LENGTH_LONG).show();

                }
            }
            break;
        }
    }
}
