// Stands in for the Google Mobile Ads SDK (not served): the banner view, inflated from a layout.
// It loads through AdFill: no fill unless a test sets AdFill.serve; a filled banner's click is
// the ad's click.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The request is ignored here: whether the banner fills depends only on AdFill.serve, and no
     * ad is ever drawn in the view.
     */
    public void loadAd(AdRequest request) {
        AdFill.answer(() -> {
            setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
            if (listener != null) {
                listener.onAdLoaded();
            }
        }, () -> {
            if (listener != null) {
                listener.onAdFailedToLoad(AdFill.noFill());
            }
        });
    }
}
