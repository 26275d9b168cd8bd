/*
 * Receives the Mobile Ads reward callback for a screen passed in as an untyped owner. It records
 * an absolute epoch-millisecond deadline under RewardExpiredDate in that screen's shared
 * preferences, then hides that screen's ad views according to mode.
 */
package app.browse;

import android.view.View;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.lorsalix.pdfviewerplus.AllPdfTools;
import com.lorsalix.pdfviewerplus.Viewer;

import java.util.concurrent.TimeUnit;

/**
 * Reward listener, chosen by mode: 5 AllPdfTools, 6 Viewer. An earned reward stores RewardExpiredDate
 * one day ahead and hides the banner (and the reward offer, or pauses the Viewer's ads).
 */
public final class RewardEarnedListener implements OnUserEarnedRewardListener {

    public final int mode;
    public final Object owner;

    public RewardEarnedListener(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        // 24 * 60 minutes is 86,400,000 ms, so a reward earned at time t stores t + 86,400,000.
        // The value is computed once, so both branches store the same deadline.
        long expiry = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(24 * 60);// After 24 hrs
        switch (this.mode) {
            case 5: {
                AllPdfTools tools = (AllPdfTools) this.owner;
                // apply writes to disk in the background, but the in-memory preferences change at
                // once, so a later read through the same preferences sees the deadline.
                tools.prefs.edit().putLong("RewardExpiredDate", expiry).apply();
                // GONE, unlike INVISIBLE, also gives up the banner's layout space.
                tools.adView.setVisibility(View.GONE);
                tools.rewardLayout.setVisibility(View.GONE);
                return;
            }
            // Every mode other than 5 takes this branch, not only 6, so any other owner must be a
            // Viewer or the cast throws.
            default: {
                Viewer viewer = (Viewer) this.owner;
                viewer.prefs.edit().putLong("RewardExpiredDate", expiry).apply();
                viewer.adView.setVisibility(View.GONE);
                // adsPaused is static, so the pause holds for every Viewer instance and not only
                // this one, until it is set back.
                Viewer.adsPaused = true;
            }
        }
    }
}
