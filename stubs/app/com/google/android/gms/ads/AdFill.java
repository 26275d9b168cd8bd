// Stands in for the Google Mobile Ads SDK (not served). Not an SDK class: the stand-in's fill
// switch. Like a phone that gets no ad fill, every load fails with "No fill." unless a test sets
// serve; only a test's call shows, dismisses or rewards a full-screen ad.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

public final class AdFill {
    /** Set from tests only: while true, every load (banner, interstitial, rewarded) fills. */
    public static boolean serve;
    /** The full-screen ad on screen now, or null. */
    public static FullScreenAd showing;

    private AdFill() {
    }

    /** Answers a load as the SDK does: later, on the main looper. */
    public static void answer(Runnable filled, Runnable failed) {
        boolean fill = serve;
        new Handler(Looper.getMainLooper()).post(fill ? filled : failed);
    }

    public static LoadAdError noFill() {
        return new LoadAdError("No fill.");
    }

    /** Test call: the user watched the showing rewarded ad to its end. */
    public static void earnReward() {
        if (!(showing instanceof RewardedAd)) {
            throw new IllegalStateException("no rewarded ad is showing");
        }
        ((RewardedAd) showing).rewardListener.onUserEarnedReward(new RewardItem() {
        });
    }

    /** Test call: the user closes the showing full-screen ad. */
    public static void dismiss() {
        if (showing == null) {
            throw new IllegalStateException("no full-screen ad is showing");
        }
        FullScreenAd ad = showing;
        showing = null;
        if (ad.callback != null) {
            ad.callback.onAdDismissedFullScreenContent();
        }
    }
}
