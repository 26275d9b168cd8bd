// Stands in for the Google Mobile Ads SDK (not served). Not an SDK class: what the stand-in's
// InterstitialAd and RewardedAd share. An ad shows once; a second show fails as the SDK's does.
package com.google.android.gms.ads;

public abstract class FullScreenAd {
    FullScreenContentCallback callback;
    private boolean shown;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected final void showNow() {
        if (shown) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError("The ad has already been shown."));
            }
            return;
        }
        shown = true;
        AdFill.showing = this;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
    }
}
