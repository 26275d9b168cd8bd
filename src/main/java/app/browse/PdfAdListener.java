/*
 * Banner ad listener shared by nine activities, with the type code choosing the class the owner is
 * cast to: 0 AllPdfTools, 1 CompressPDF, 2 EncryptPDF, 3 MergePDF, 4 PDFtoIMG, 5 SplitPDF, 6
 * TXTtoPDF, 7 Viewer, and any other value Zip. When an ad loads, the owner's banner is hidden if
 * the stored RewardExpiredDate lies in the future and shown otherwise. Closing an ad hides the
 * banner. A click hides it, raises the owner's in-memory click counter, saves that count and an
 * ExpiredDate one day ahead in the owner's SharedPreferences, and logs the count.
 */
package app.browse;

import android.content.SharedPreferences;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import logging.AdLogger;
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

import java.util.concurrent.TimeUnit;

/**
 * Banner ad listener shared by the app's activities.
 */

public final class PdfAdListener extends AdListener {


  /**
   * Must match the owner's class, because every callback casts the owner by this value; a mismatch
   * throws ClassCastException.
   */
  public final int type;
  /**
   * Activity whose prefs, banner view and click counter the callbacks use.
   */
  public final AppCompatActivity owner;

  public PdfAdListener(AppCompatActivity owner, int type) {
    this.type = type;
    this.owner = owner;
  }

  /**
   * Shows the banner unless a reward is still active.
   */
  @Override
  public void onAdLoaded() {

        // Every case reads the same RewardExpiredDate key. With nothing stored, the default -1 is
        // below any current time, so the banner is shown.
        switch (this.type) {
            case 0: {
                var theView = (AllPdfTools) this.owner;
                // Hide the banner while the reward has not expired yet.
                if (theView.prefs.getLong("RewardExpiredDate", -1) > System.currentTimeMillis()) {
                    theView.adView.setVisibility(View.GONE);
                } else {
                    theView.adView.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 1: {
                var theView = (CompressPDF) this.owner;
                if (theView.prefs.getLong("RewardExpiredDate", -1) > System.currentTimeMillis()) {
                    theView.adView.setVisibility(View.GONE);
                } else {
                    theView.adView.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 2: {
                var theView = (EncryptPDF) this.owner;
                if (theView.prefs.getLong("RewardExpiredDate", -1) > System.currentTimeMillis()) {
                    theView.adView.setVisibility(View.GONE);
                } else {
                    theView.adView.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 3: {
                var theView = (MergePDF) this.owner;
                if (theView.prefs.getLong("RewardExpiredDate", -1) > System.currentTimeMillis()) {
                    theView.adView.setVisibility(View.GONE);
                } else {
                    theView.adView.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 4: {
                // PDFtoIMG names its banner bannerAd rather than adView, so this case and its
                // matching cases in the other callbacks use that field.
                var theView = (PDFtoIMG) this.owner;
                if (theView.prefs.getLong("RewardExpiredDate", -1) > System.currentTimeMillis()) {
                    theView.bannerAd.setVisibility(View.GONE);
                } else {
                    theView.bannerAd.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 5: {
                var theView = (SplitPDF) this.owner;
                if (theView.prefs.getLong("RewardExpiredDate", -1) > System.currentTimeMillis()) {
                    theView.adView.setVisibility(View.GONE);
                } else {
                    theView.adView.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 6: {
                var theView = (TXTtoPDF) this.owner;
                // While the TXTtoPDF dialog is showing, a loaded ad leaves the banner's visibility
                // as it is.
                if (!theView.dialog.isShowing()) {
                    if (theView.prefs.getLong("RewardExpiredDate", -1) > System.currentTimeMillis()) {
                        theView.adView.setVisibility(View.GONE);
                    } else {
                        theView.adView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            case 7: {
                // Viewer uses an early break instead of an else branch, and the outcome is the
                // same as in the other cases.
                var theView = (Viewer) this.owner;
                if (theView.prefs.getLong("RewardExpiredDate", -1) > System.currentTimeMillis()) {
                    theView.adView.setVisibility(View.GONE);
                    break;
                }
                // No active reward, so the banner is shown.
                theView.adView.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                // Any type from 8 up, or below 0, arrives here and casts the owner to Zip.
                var theView = (Zip) this.owner;
                // Example: a RewardExpiredDate of now plus 3,600,000 ms hides the banner on every
                // load during the next hour, and the first load after that time shows it again.
                if (theView.prefs.getLong("RewardExpiredDate", -1) > System.currentTimeMillis()) {
                    theView.adView.setVisibility(View.GONE);
                } else {
                    theView.adView.setVisibility(View.VISIBLE);
                }
            }
        }
  }


  /**
   * Called when an ad fails to load
   *
   * @param error The cause
   */
  @Override
  public void onAdFailedToLoad(LoadAdError error) {
  }

  /**
   * Hides the banner once the ad is closed.
   */
  @Override
  public void onAdClosed() {

        // Each case hides its banner and then calls the base AdListener method; closing neither
        // reads nor writes any preference.
        switch (this.type) {
            case 0: {
                // Make sure the view interface is gone.
                var theView = (AllPdfTools) this.owner;
                theView.adView.setVisibility(View.GONE);
                super.onAdClosed();
                break;
            }
            case 1: {
                var theView = (CompressPDF) this.owner;
                // Make sure the view interface is gone.
                theView.adView.setVisibility(View.GONE);
                super.onAdClosed();
                break;
            }
            case 2: {
                var theView = (EncryptPDF) this.owner;
                // Make sure the view interface is gone.
                theView.adView.setVisibility(View.GONE);
                super.onAdClosed();
                break;
            }
            case 3: {
                var theView = (MergePDF) this.owner;
                // Make sure the view interface is gone.
                theView.adView.setVisibility(View.GONE);
                super.onAdClosed();
                break;
            }
            case 4: {
                var theView = (PDFtoIMG) this.owner;
                // Make sure the view interface is gone.
                theView.bannerAd.setVisibility(View.GONE);
                // Same steps as the other cases, but on the bannerAd field that PDFtoIMG uses.
                super.onAdClosed();
                break;
            }
            case 5: {
                var theView = (SplitPDF) this.owner;
                // Make sure the view interface is gone.
                theView.adView.setVisibility(View.GONE);
                super.onAdClosed();
                break;
            }
            case 6: {
                var theView = (TXTtoPDF) this.owner;
                // Make sure the view interface is gone.
                theView.adView.setVisibility(View.GONE);
                super.onAdClosed();
                break;
            }
            case 7: {
                var theView = (Viewer) this.owner;
                // Make sure the view interface is gone.
                theView.adView.setVisibility(View.GONE);
                super.onAdClosed();
                break;
            }
            default: {
                var theView = (Zip) this.owner;
                // Make sure the view interface is gone.
                theView.adView.setVisibility(View.GONE);
                // No break is needed because default is the last branch.
                super.onAdClosed();
            }
        }
  }

  /**
   * Hides the banner and records the click with a new expiry date.
   */
  @Override
  public void onAdClicked() {

        // Each case repeats the same steps on its own owner: hide the banner, call the base
        // method, add one to the click counter, store the counter under adsclicked, set
        // ExpiredDate, then log the counter.
        switch (this.type) {
            case 0: {
                // Make sure the view interface is gone.
                var theView = (AllPdfTools) this.owner;
                theView.adView.setVisibility(View.GONE);
                super.onAdClicked();
                // The counter lives on the activity, so it continues from whatever value that
                // activity holds, and each click adds exactly one.
                theView.adsClicked = theView.adsClicked + 1;
                // The editor is created before the remove below, so its put and apply land after
                // the removal has already been committed.
                SharedPreferences.Editor editor = theView.prefs.edit();
                // commit() writes the removal at once, on a separate editor from the one that
                // later stores the new count.
                theView.prefs.edit().remove("adsclicked").commit();
                editor.putInt("adsclicked", theView.adsClicked);
                long time = System.currentTimeMillis();
                // Example: a click at time T ms stores T + 86,400,000, since 24 * 60 minutes is
                // 1,440 minutes, one day.
                editor.putLong("ExpiredDate", (time + TimeUnit.MINUTES.toMillis(24 * 60)));// After 24 hrs
                // apply() saves the count and the date without waiting for the write, so the click
                // callback returns at once.
                editor.apply();
                // The current count is logged with an "ad " prefix and the Ad counter label.
                AdLogger.appendAndLog(new StringBuilder("ad "), theView.adsClicked, "Ad counter");
                break;
            }
            case 1: {
                var theView = (CompressPDF) this.owner;
                // Make sure the view interface is gone.
                theView.adView.setVisibility(View.GONE);
                super.onAdClicked();
                theView.adsClicked = theView.adsClicked + 1;
                SharedPreferences.Editor editor = theView.prefs.edit();
                theView.prefs.edit().remove("adsclicked").commit();
                editor.putInt("adsclicked", theView.adsClicked);
                long time = System.currentTimeMillis();
                editor.putLong("ExpiredDate", (time + TimeUnit.MINUTES.toMillis(24 * 60)));// After 24 hrs
                editor.apply();
                AdLogger.appendAndLog(new StringBuilder("ad "), theView.adsClicked, "Ad counter");
                break;
            }
            case 2: {
                var theView = (EncryptPDF) this.owner;
                theView.adView.setVisibility(View.GONE);
                super.onAdClicked();
                theView.adsClicked = theView.adsClicked + 1;
                SharedPreferences.Editor editor = theView.prefs.edit();
                theView.prefs.edit().remove("adsclicked").commit();
                editor.putInt("adsclicked", theView.adsClicked);
                long time = System.currentTimeMillis();
                editor.putLong("ExpiredDate", (time + TimeUnit.MINUTES.toMillis(24 * 60)));// After 24 hrs
                editor.apply();
                AdLogger.appendAndLog(new StringBuilder("ad "), theView.adsClicked, "Ad counter");
                break;
            }
            case 3: {
                var theView = (MergePDF) this.owner;
                // Make sure the view interface is gone.
                theView.adView.setVisibility(View.GONE);
                super.onAdClicked();
                // MergePDF keeps its counter in adClickCount, as PDFtoIMG does, while the other
                // owners use adsClicked or adsClickedCount. Each case updates the field of its own
                // class.
                theView.adClickCount = theView.adClickCount + 1;
                SharedPreferences.Editor editor = theView.prefs.edit();
                theView.prefs.edit().remove("adsclicked").commit();
                editor.putInt("adsclicked", theView.adClickCount);
                long time = System.currentTimeMillis();
                editor.putLong("ExpiredDate", (time + TimeUnit.MINUTES.toMillis(24 * 60)));// After 24 hrs
                editor.apply();
                AdLogger.appendAndLog(new StringBuilder("ad "), theView.adClickCount, "Ad counter");
                break;
            }
            case 4: {
                var theView = (PDFtoIMG) this.owner;
                // Make sure the view interface is gone.
                theView.bannerAd.setVisibility(View.GONE);
                super.onAdClicked();
                theView.adClickCount = theView.adClickCount + 1;
                SharedPreferences.Editor editor = theView.prefs.edit();
                theView.prefs.edit().remove("adsclicked").commit();
                editor.putInt("adsclicked", theView.adClickCount);
                long time = System.currentTimeMillis();
                editor.putLong("ExpiredDate", (time + TimeUnit.MINUTES.toMillis(24 * 60)));// After 24 hrs
                editor.apply();
                AdLogger.appendAndLog(new StringBuilder("ad "), theView.adClickCount, "Ad counter");
                break;
            }
            case 5: {
                var theView = (SplitPDF) this.owner;
                theView.adView.setVisibility(View.GONE);
                super.onAdClicked();
                theView.adsClicked = theView.adsClicked + 1;
                SharedPreferences.Editor editor = theView.prefs.edit();
                theView.prefs.edit().remove("adsclicked").commit();
                editor.putInt("adsclicked", theView.adsClicked);
                long time = System.currentTimeMillis();
                editor.putLong("ExpiredDate", (time + TimeUnit.MINUTES.toMillis(24 * 60)));// After 24 hrs
                editor.apply();
                AdLogger.appendAndLog(new StringBuilder("ad "), theView.adsClicked, "Ad counter");
                break;
            }
            case 6: {
                var theView = (TXTtoPDF) this.owner;
                // Make sure the view interface is gone.
                theView.adView.setVisibility(View.GONE);
                super.onAdClicked();
                theView.adsClicked = theView.adsClicked + 1;
                SharedPreferences.Editor editor = theView.prefs.edit();
                theView.prefs.edit().remove("adsclicked").commit();
                editor.putInt("adsclicked", theView.adsClicked);
                long time = System.currentTimeMillis();
                editor.putLong("ExpiredDate", (time + TimeUnit.MINUTES.toMillis(24 * 60)));// After 24 hrs
                editor.apply();
                AdLogger.appendAndLog(new StringBuilder("ad "), theView.adsClicked, "Ad counter");
                break;
            }
            case 7: {
                var theView = (Viewer) this.owner;
                // Make sure the view interface is gone.
                theView.adView.setVisibility(View.GONE);
                super.onAdClicked();
                // Viewer and Zip both keep their counter in adsClickedCount.
                theView.adsClickedCount = theView.adsClickedCount + 1;
                SharedPreferences.Editor editor = theView.prefs.edit();
                theView.prefs.edit().remove("adsclicked").commit();
                editor.putInt("adsclicked", theView.adsClickedCount);
                long time = System.currentTimeMillis();
                editor.putLong("ExpiredDate", (time + TimeUnit.MINUTES.toMillis(24 * 60)));// After 24 hrs
                editor.apply();
                AdLogger.appendAndLog(new StringBuilder("ad "), theView.adsClickedCount, "Ad counter");
                break;
            }
            // Zip is the owner for any unlisted type, as in the other two callbacks.
            default: {
                var theView = (Zip) this.owner;
                // Make sure the view interface is gone.
                theView.adView.setVisibility(View.GONE);
                super.onAdClicked();
                theView.adsClickedCount = theView.adsClickedCount + 1;
                SharedPreferences.Editor editor = theView.prefs.edit();
                theView.prefs.edit().remove("adsclicked").commit();
                editor.putInt("adsclicked", theView.adsClickedCount);
                long time = System.currentTimeMillis();
                editor.putLong("ExpiredDate", (time + TimeUnit.MINUTES.toMillis(24 * 60)));// After 24 hrs
                editor.apply();
                AdLogger.appendAndLog(new StringBuilder("ad "), theView.adsClickedCount, "Ad counter");
            }
        }
  }

}
