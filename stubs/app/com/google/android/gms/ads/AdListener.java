// Stands in for the Google Mobile Ads SDK (not served): the banner's listener; the app overrides
// what it needs.
package com.google.android.gms.ads;

/**
 * The SDK's AdListener also has onAdOpened and onAdImpression, which this stub lacks.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }
}
