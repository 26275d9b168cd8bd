/*
 * Rewarded ad load callback for two owners, chosen by type: 0 means AllPdfTools and any other
 * value means Viewer. When an ad loads, it is stored in the owner's rewardedAd field. If the
 * stored RewardExpiredDate has already passed, AllPdfTools shows its reward layout and scrolls to
 * the end, and Viewer clears adsPaused and switches its overflow icon. A failed load sets
 * rewardedAd to null.
 */
package app.browse;

import android.view.View;
import android.widget.ScrollView;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.lorsalix.pdfviewerplus.AllPdfTools;
import com.lorsalix.pdfviewerplus.R;
import com.lorsalix.pdfviewerplus.Viewer;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * Handles loading of the rewarded ads.
 */
public final class RewardedAdLoader extends RewardedAdLoadCallback {


    /**
     * 0 casts the owner to AllPdfTools and any other value casts it to Viewer, so this value must
     * match the owner's class.
     */
    public final int type;
    public final AppCompatActivity owner;

    public RewardedAdLoader(AppCompatActivity owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(final RewardedAd rewardedAd) {
        switch (this.type) {
            // Both branches call the same method, which makes its own split on type.
            case 0 -> this.handleLoadedAd(rewardedAd);
            default -> this.handleLoadedAd(rewardedAd);
        }
    }

    public void handleLoadedAd(final RewardedAd ad) {
        switch (this.type) {
            case 0 -> {
                super.onAdLoaded(ad);
                var theView = (AllPdfTools) this.owner;
                theView.rewardedAd = ad;

                var mainScrollView = theView.<ScrollView>findViewById(R.id.sv);
                // The default -1 is below any current time, so with no reward stored the reward
                // layout is shown.
                if (theView.prefs.getLong("RewardExpiredDate", -1) < System.currentTimeMillis()) {
                    theView.rewardLayout.setVisibility(View.VISIBLE);
                    // fullScroll(FOCUS_DOWN) moves the sv ScrollView to its end once the layout is
                    // visible.
                    mainScrollView.fullScroll(View.FOCUS_DOWN);
                }
            }
            default -> {
                super.onAdLoaded(ad);
                var theView = (Viewer) this.owner;
                theView.rewardedAd = ad;
                if (theView.prefs.getLong("RewardExpiredDate", -1) < System.currentTimeMillis()) {
                    // adsPaused is accessed through the class, so clearing it applies to Viewer as
                    // a whole rather than to this one instance.
                    Viewer.adsPaused = false;
                    theView.toolbar.setOverflowIcon(ContextCompat.getDrawable(theView.getApplicationContext(), R.mipmap.dot_ad_not));
                }
            }
        }
    }

    @Override
    public void onAdFailedToLoad(final LoadAdError loadAdError) {
        switch (this.type) {
            case 0 -> {
                super.onAdFailedToLoad(loadAdError);
                var theView = (AllPdfTools) this.owner;
                // Nulling the field means the owner holds no ad from an earlier successful load
                // after a later load fails.
                theView.rewardedAd = null;
            }
            default -> {
                super.onAdFailedToLoad(loadAdError);
                var theView = (Viewer) this.owner;
                theView.rewardedAd = null;
            }
        }
    }
}
