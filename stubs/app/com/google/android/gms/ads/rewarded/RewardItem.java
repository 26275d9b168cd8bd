// Stands in for the Google Mobile Ads SDK (not served): the reward handed to
// OnUserEarnedRewardListener (the app reads none of its members).
package com.google.android.gms.ads.rewarded;

/**
 * Empty here; the SDK's RewardItem has getAmount() and getType().
 */
public interface RewardItem {
}
