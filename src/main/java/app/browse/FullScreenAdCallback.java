/*
 * Handles full-screen ad events for several activities by casting owner to the class that kind
 * selects; any value outside 0 to 7 means Zip. Kinds 0 and 7 clear a rewardedAd field, and the
 * rest clear an interstitialAd field. On dismissal, every interstitial kind except MergePDF asks
 * its owner to load another ad. On failure, only the two rewarded kinds reload, and only while the
 * unrewarded preference is true. Clicks on interstitial kinds raise a per-activity counter that is
 * saved to preferences with a one-day expiry.
 */
package app.browse;

import android.content.SharedPreferences;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.lorsalix.pdfviewerplus.AllPdfTools;
import com.lorsalix.pdfviewerplus.CompressPDF;
import com.lorsalix.pdfviewerplus.EncryptPDF;
import com.lorsalix.pdfviewerplus.MergePDF;
import com.lorsalix.pdfviewerplus.PDFtoIMG;
import com.lorsalix.pdfviewerplus.SplitPDF;
import com.lorsalix.pdfviewerplus.TXTtoPDF;
import com.lorsalix.pdfviewerplus.Viewer;
import com.lorsalix.pdfviewerplus.Zip;

import androidx.appcompat.app.AppCompatActivity;

import logging.AdLogger;

import java.util.concurrent.TimeUnit;

// Full-screen ad callback shared by the tool activities; kind selects the owning activity
public final class FullScreenAdCallback extends FullScreenContentCallback {
    /**
     * Must be an instance of the class kind selects; a mismatch throws ClassCastException inside
     * the callback.
     */
    public final AppCompatActivity owner;
    /**
     * Values 0 to 7 each pick one activity; every other value takes the Zip branch instead of
     * failing.
     */
    public final int kind;

    public FullScreenAdCallback(AppCompatActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        // A full-screen ad object can be shown only once, so each branch drops the owner's
        // reference after the ad closes.
        switch (kind) {
            case 0: // AllPdfTools
                super.onAdDismissedFullScreenContent();
                ((AllPdfTools) owner).rewardedAd = null;
                break;
            case 1: // CompressPDF
                super.onAdDismissedFullScreenContent();
                CompressPDF compressPdf = (CompressPDF) owner;
                compressPdf.interstitialAd = null;
                // Starts a replacement load right after clearing. Kinds 1, 2, 4, 5, 6 and Zip do
                // this; AllPdfTools, MergePDF and Viewer leave the field null here.
                compressPdf.loadInterstitialAd();
                break;
            case 2: // EncryptPDF
                super.onAdDismissedFullScreenContent();
                EncryptPDF encryptPdf = (EncryptPDF) owner;
                encryptPdf.interstitialAd = null;
                encryptPdf.loadInterstitialAd();
                break;
            case 3: // MergePDF
                super.onAdDismissedFullScreenContent();
                ((MergePDF) owner).interstitialAd = null;
                break;
            case 4: // PDFtoIMG
                super.onAdDismissedFullScreenContent();
                PDFtoIMG pdfToImg = (PDFtoIMG) owner;
                pdfToImg.interstitialAd = null;
                pdfToImg.loadInterstitialAd();
                break;
            case 5: // SplitPDF
                super.onAdDismissedFullScreenContent();
                SplitPDF splitPdf = (SplitPDF) owner;
                splitPdf.interstitialAd = null;
                splitPdf.loadInterstitialAd();
                break;
            case 6: // TXTtoPDF
                super.onAdDismissedFullScreenContent();
                TXTtoPDF txtToPdf = (TXTtoPDF) owner;
                txtToPdf.interstitialAd = null;
                txtToPdf.loadInterstitialAd();
                break;
            case 7: // Viewer
                super.onAdDismissedFullScreenContent();
                ((Viewer) owner).rewardedAd = null;
                break;
            default: // Zip
                super.onAdDismissedFullScreenContent();
                Zip zip = (Zip) owner;
                zip.interstitialAd = null;
                zip.loadInterstitialAd();
                break;
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        // Every branch clears the reference, and no interstitial kind requests a new ad from here.
        switch (kind) {
            case 0: // AllPdfTools
                super.onAdFailedToShowFullScreenContent(adError);
                AllPdfTools t = (AllPdfTools) owner;
                t.rewardedAd = null;
                // getBoolean defaults to true, so a missing unrewarded key still triggers the
                // reload. A false value leaves rewardedAd null.
                if (t.prefs.getBoolean("unrewarded", true)) {
                    // The result returns through a RewardedAdLoader of kind 0 built with
                    // bannerRequest. The Viewer branch below uses kind 1 and adRequest.
                    RewardedAd.load(t, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", t.bannerRequest,
                            new RewardedAdLoader(t, 0));
                }
                break;
            case 1: // CompressPDF
                super.onAdFailedToShowFullScreenContent(adError);
                ((CompressPDF) owner).interstitialAd = null;
                break;
            case 2: // EncryptPDF
                super.onAdFailedToShowFullScreenContent(adError);
                ((EncryptPDF) owner).interstitialAd = null;
                break;
            case 3: // MergePDF
                super.onAdFailedToShowFullScreenContent(adError);
                ((MergePDF) owner).interstitialAd = null;
                break;
            case 4: // PDFtoIMG
                super.onAdFailedToShowFullScreenContent(adError);
                ((PDFtoIMG) owner).interstitialAd = null;
                break;
            case 5: // SplitPDF
                super.onAdFailedToShowFullScreenContent(adError);
                ((SplitPDF) owner).interstitialAd = null;
                break;
            case 6: // TXTtoPDF
                super.onAdFailedToShowFullScreenContent(adError);
                ((TXTtoPDF) owner).interstitialAd = null;
                break;
            case 7: // Viewer
                super.onAdFailedToShowFullScreenContent(adError);
                Viewer v = (Viewer) owner;
                v.rewardedAd = null;
                if (v.prefs.getBoolean("unrewarded", true)) {
                    RewardedAd.load(v, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", v.adRequest,
                            new RewardedAdLoader(v, 1));
                }
                break;
            default: // Zip
                super.onAdFailedToShowFullScreenContent(adError);
                ((Zip) owner).interstitialAd = null;
                break;
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        // Interstitial kinds other than MergePDF start loading the next ad as soon as this one
        // appears, so they request a load here and again on dismissal. AllPdfTools, MergePDF and
        // Viewer only forward the event.
        switch (kind) {
            case 0: // AllPdfTools
                super.onAdShowedFullScreenContent();
                break;
            case 1: // CompressPDF
                super.onAdShowedFullScreenContent();
                ((CompressPDF) owner).loadInterstitialAd();
                break;
            case 2: // EncryptPDF
                super.onAdShowedFullScreenContent();
                ((EncryptPDF) owner).loadInterstitialAd();
                break;
            case 3: // MergePDF
                super.onAdShowedFullScreenContent();
                break;
            case 4: // PDFtoIMG
                super.onAdShowedFullScreenContent();
                ((PDFtoIMG) owner).loadInterstitialAd();
                break;
            case 5: // SplitPDF
                super.onAdShowedFullScreenContent();
                ((SplitPDF) owner).loadInterstitialAd();
                break;
            case 6: // TXTtoPDF
                super.onAdShowedFullScreenContent();
                ((TXTtoPDF) owner).loadInterstitialAd();
                break;
            case 7: // Viewer
                super.onAdShowedFullScreenContent();
                break;
            default: // Zip
                super.onAdShowedFullScreenContent();
                ((Zip) owner).loadInterstitialAd();
                break;
        }
    }

    @Override
    public final void onAdImpression() {
        // Only forwards to the base callback; impressions are not counted.
        super.onAdImpression();
    }

    @Override
    public final void onAdClicked() {
        // Shared counting logic for CompressPDF, EncryptPDF, MergePDF, PDFtoIMG, SplitPDF, TXTtoPDF, and Zip
        switch (kind) {
            // AllPdfTools and Viewer clicks are forwarded but not counted.
            case 0: // AllPdfTools
                super.onAdClicked();
                break;
            case 1: // CompressPDF
                super.onAdClicked();
                // The compound assignment updates the activity's field and yields the new value: a
                // field of 2 becomes 3, and adsClicked1 holds 3.
                int adsClicked1 = ((CompressPDF) owner).adsClicked += 1;
                // This editor is obtained before the key is removed and committed. Its own put and
                // apply then store the new count.
                SharedPreferences.Editor editor1 = ((CompressPDF) owner).prefs.edit();
                ((CompressPDF) owner).prefs.edit().remove("adsclicked").commit();
                editor1.putInt("adsclicked", adsClicked1);
                // 1440 minutes is 24 hours, so ExpiredDate is the click time plus 86,400,000 ms,
                // and each click pushes it forward again.
                editor1.putLong("ExpiredDate", System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1440));
                editor1.apply();
                // Logs the field, which now equals the count just stored.
                AdLogger.appendAndLog(new StringBuilder("ad "), ((CompressPDF) owner).adsClicked, "Ad counter");
                break;
            case 2: // EncryptPDF
                super.onAdClicked();
                int adsClicked2 = ((EncryptPDF) owner).adsClicked += 1;
                SharedPreferences.Editor editor2 = ((EncryptPDF) owner).prefs.edit();
                ((EncryptPDF) owner).prefs.edit().remove("adsclicked").commit();
                editor2.putInt("adsclicked", adsClicked2);
                editor2.putLong("ExpiredDate", System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1440));
                editor2.apply();
                AdLogger.appendAndLog(new StringBuilder("ad "), ((EncryptPDF) owner).adsClicked, "Ad counter");
                break;
            case 3: // MergePDF
                super.onAdClicked();
                // MergePDF and PDFtoIMG keep their counter in adClickCount, but every branch
                // writes under the same adsclicked key.
                int adsClicked3 = ((MergePDF) owner).adClickCount += 1;
                SharedPreferences.Editor editor3 = ((MergePDF) owner).prefs.edit();
                ((MergePDF) owner).prefs.edit().remove("adsclicked").commit();
                editor3.putInt("adsclicked", adsClicked3);
                editor3.putLong("ExpiredDate", System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1440));
                editor3.apply();
                AdLogger.appendAndLog(new StringBuilder("ad "), ((MergePDF) owner).adClickCount, "Ad counter");
                break;
            case 4: // PDFtoIMG
                super.onAdClicked();
                int adsClicked4 = ((PDFtoIMG) owner).adClickCount += 1;
                SharedPreferences.Editor editor4 = ((PDFtoIMG) owner).prefs.edit();
                ((PDFtoIMG) owner).prefs.edit().remove("adsclicked").commit();
                editor4.putInt("adsclicked", adsClicked4);
                editor4.putLong("ExpiredDate", System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1440));
                editor4.apply();
                AdLogger.appendAndLog(new StringBuilder("ad "), ((PDFtoIMG) owner).adClickCount, "Ad counter");
                break;
            case 5: // SplitPDF
                super.onAdClicked();
                int adsClicked5 = ((SplitPDF) owner).adsClicked += 1;
                SharedPreferences.Editor editor5 = ((SplitPDF) owner).prefs.edit();
                ((SplitPDF) owner).prefs.edit().remove("adsclicked").commit();
                editor5.putInt("adsclicked", adsClicked5);
                editor5.putLong("ExpiredDate", System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1440));
                editor5.apply();
                AdLogger.appendAndLog(new StringBuilder("ad "), ((SplitPDF) owner).adsClicked, "Ad counter");
                break;
            case 6: // TXTtoPDF
                super.onAdClicked();
                int adsClicked6 = ((TXTtoPDF) owner).adsClicked += 1;
                SharedPreferences.Editor editor6 = ((TXTtoPDF) owner).prefs.edit();
                ((TXTtoPDF) owner).prefs.edit().remove("adsclicked").commit();
                editor6.putInt("adsclicked", adsClicked6);
                editor6.putLong("ExpiredDate", System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1440));
                editor6.apply();
                AdLogger.appendAndLog(new StringBuilder("ad "), ((TXTtoPDF) owner).adsClicked, "Ad counter");
                break;
            case 7: // Viewer
                super.onAdClicked();
                break;
            default: // Zip
                super.onAdClicked();
                // Same steps as the other counting branches, using Zip's adsClickedCount field.
                int adsClicked7 = ((Zip) owner).adsClickedCount += 1;
                SharedPreferences.Editor editor7 = ((Zip) owner).prefs.edit();
                ((Zip) owner).prefs.edit().remove("adsclicked").commit();
                editor7.putInt("adsclicked", adsClicked7);
                editor7.putLong("ExpiredDate", System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1440));
                editor7.apply();
                AdLogger.appendAndLog(new StringBuilder("ad "), ((Zip) owner).adsClickedCount, "Ad counter");
                break;
        }
    }
}
