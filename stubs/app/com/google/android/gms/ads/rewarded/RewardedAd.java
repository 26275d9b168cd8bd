// Stands in for the Google Mobile Ads SDK (not served): a rewarded ad. load answers through AdFill
// (no fill unless a test sets AdFill.serve); only a test's AdFill.earnReward() grants the reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdFill;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
    public OnUserEarnedRewardListener rewardListener;

    RewardedAd() {
    }

    /**
     * As in the stub's InterstitialAd, the adUnitId and request are ignored and only AdFill.serve
     * decides the answer.
     */
    public static void load(Context context, String adUnitId, AdRequest request,
            RewardedAdLoadCallback callback) {
        AdFill.answer(() -> callback.onAdLoaded(new RewardedAd()),
                () -> callback.onAdFailedToLoad(AdFill.noFill()));
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        rewardListener = listener;
        showNow();
    }
}
