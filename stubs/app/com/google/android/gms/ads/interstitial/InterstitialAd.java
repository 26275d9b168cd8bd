// Stands in for the Google Mobile Ads SDK (not served): an interstitial ad. load answers through
// AdFill (no fill unless a test sets AdFill.serve); a test ends the shown ad with AdFill.dismiss().
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdFill;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    InterstitialAd() {
    }

    /**
     * The adUnitId and request are ignored here; the answer depends only on AdFill.serve.
     */
    public static void load(Context context, String adUnitId, AdRequest request,
            InterstitialAdLoadCallback callback) {
        AdFill.answer(() -> callback.onAdLoaded(new InterstitialAd()),
                () -> callback.onAdFailedToLoad(AdFill.noFill()));
    }

    public void show(Activity activity) {
        showNow();
    }
}
