/*
 * Routes the result of an interstitial ad load into the interstitialAd field of the activity that
 * asked for it. The mode given at construction picks the host's class: 0 CompressPDF, 1
 * EncryptPDF, 2 MergePDF, 3 PDFtoIMG, 4 SplitPDF, 5 TXTtoPDF, and any other value Zip. On success
 * onAdLoaded hands the ad to setAd, which casts the host and stores it. On failure the field is
 * set to null, so callers that test for null before showing skip the ad.
 */
package app.browse;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.lorsalix.pdfviewerplus.CompressPDF;
import com.lorsalix.pdfviewerplus.EncryptPDF;
import com.lorsalix.pdfviewerplus.MergePDF;
import com.lorsalix.pdfviewerplus.PDFtoIMG;
import com.lorsalix.pdfviewerplus.SplitPDF;
import com.lorsalix.pdfviewerplus.TXTtoPDF;
import com.lorsalix.pdfviewerplus.Zip;

public final class AdLoadCallback extends InterstitialAdLoadCallback {
    /**
     * Fixed per instance. The host must be an instance of the class this value selects, or the
     * casts below throw ClassCastException.
     */
    public final int mode;
    public final AppCompatActivity host;

    public AdLoadCallback(AppCompatActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    // mode selects which activity receives the loaded ad
    public final void setAd(InterstitialAd ad) {
        // Branches differ only in the cast, and all log the same line. Example: mode 3 with a
        // PDFtoIMG host stores the ad in that activity's field, while mode 9 falls to default and
        // needs a Zip host.
        switch (mode) {
            case 0:
                ((CompressPDF) host).interstitialAd = ad;
                Log.i("TAG", "onAdLoaded");
                break;
            case 1:
                ((EncryptPDF) host).interstitialAd = ad;
                Log.i("TAG", "onAdLoaded");
                break;
            case 2:
                ((MergePDF) host).interstitialAd = ad;
                Log.i("TAG", "onAdLoaded");
                break;
            case 3:
                ((PDFtoIMG) host).interstitialAd = ad;
                Log.i("TAG", "onAdLoaded");
                break;
            case 4:
                ((SplitPDF) host).interstitialAd = ad;
                Log.i("TAG", "onAdLoaded");
                break;
            case 5:
                ((TXTtoPDF) host).interstitialAd = ad;
                Log.i("TAG", "onAdLoaded");
                break;
            default:
                ((Zip) host).interstitialAd = ad;
                Log.i("TAG", "onAdLoaded");
                break;
        }
    }


    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Logs the SDK's error message, then clears the host's ad field, dropping any ad stored by
        // an earlier load so it cannot be shown after this failure.
        switch (mode) {
            case 0:
                // Handle the error
                Log.i("TAG", loadAdError.getMessage());
                ((CompressPDF) host).interstitialAd = null;
                break;
            case 1:
                // Handle the error
                Log.i("TAG", loadAdError.getMessage());
                ((EncryptPDF) host).interstitialAd = null;
                break;
            case 2:
                // Handle the error
                Log.i("TAG", loadAdError.getMessage());
                ((MergePDF) host).interstitialAd = null;
                break;
            case 3:
                // Handle the error
                Log.i("TAG", loadAdError.getMessage());
                ((PDFtoIMG) host).interstitialAd = null;
                break;
            case 4:
                // Handle the error
                Log.i("TAG", loadAdError.getMessage());
                ((SplitPDF) host).interstitialAd = null;
                break;
            case 5:
                // Handle the error
                Log.i("TAG", loadAdError.getMessage());
                ((TXTtoPDF) host).interstitialAd = null;
                break;
            default:
                // Handle the error
                Log.i("TAG", loadAdError.getMessage());
                ((Zip) host).interstitialAd = null;
                break;
        }
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        // Every branch forwards to setAd, which does the per-mode cast itself, so a new host type
        // needs changes in setAd and onAdFailedToLoad only.
        switch (mode) {
            case 0:
                setAd(ad);
                break;
            case 1:
                setAd(ad);
                break;
            case 2:
                setAd(ad);
                break;
            case 3:
                setAd(ad);
                break;
            case 4:
                setAd(ad);
                break;
            case 5:
                setAd(ad);
                break;
            default:
                setAd(ad);
                break;
        }
    }
}
