/*
 * Click listener for the tools screen, where the action code fixed at construction decides what a
 * tap does. Action 0 shows the screen's rewarded ad when one is held. Actions 1 to 8, and the
 * default, each open one tool activity, with the tools activity as the starting context.
 */
package app.browse;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.lorsalix.pdfviewerplus.AllPdfTools;
import com.lorsalix.pdfviewerplus.CompressPDF;
import com.lorsalix.pdfviewerplus.EncryptPDF;
import com.lorsalix.pdfviewerplus.IMGtoPDF;
import com.lorsalix.pdfviewerplus.MainActivity;
import com.lorsalix.pdfviewerplus.MergePDF;
import com.lorsalix.pdfviewerplus.PDFtoIMG;
import com.lorsalix.pdfviewerplus.SplitPDF;
import com.lorsalix.pdfviewerplus.TXTtoPDF;
import com.lorsalix.pdfviewerplus.Zip;

public final class ToolMenuClickListener implements View.OnClickListener {
    public final AllPdfTools allPdfTools;
    public final int action;

    public ToolMenuClickListener(AllPdfTools allPdfTools, int action) {
        this.action = action;
        this.allPdfTools = allPdfTools;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                RewardedAd rewardedAd = allPdfTools.rewardedAd;
                // With no ad held, the tap only logs a debug message and nothing opens.
                if (rewardedAd == null) {
                    Log.d("TAG", "rewarded ad wasn't ready yet.");
                    return;
                } else {
                    // The content callback is set before show so that it receives the full-screen
                    // events of this showing.
                    rewardedAd.setFullScreenContentCallback(new FullScreenAdCallback(allPdfTools, 0));
                    // The tools activity hosts the full-screen ad, and the listener built with
                    // kind 5 receives the earned-reward event.
                    allPdfTools.rewardedAd.show(allPdfTools, new RewardEarnedListener(allPdfTools, 5));
                    return;
                }
            case 1:
                // Action 1 returns to the main screen by starting it as a new activity.
                allPdfTools.startActivity(new Intent(allPdfTools, MainActivity.class));
                return;
            case 2:
                allPdfTools.startActivity(new Intent(allPdfTools, IMGtoPDF.class));
                return;
            case 3:
                allPdfTools.startActivity(new Intent(allPdfTools, TXTtoPDF.class));
                return;
            case 4:
                allPdfTools.startActivity(new Intent(allPdfTools, MergePDF.class));
                return;
            case 5:
                allPdfTools.startActivity(new Intent(allPdfTools, CompressPDF.class));
                return;
            case 6:
                allPdfTools.startActivity(new Intent(allPdfTools, PDFtoIMG.class));
                return;
            case 7:
                allPdfTools.startActivity(new Intent(allPdfTools, EncryptPDF.class));
                return;
            case 8:
                allPdfTools.startActivity(new Intent(allPdfTools, Zip.class));
                return;
            // Any code outside 0 to 8, such as 9, reaches this branch and opens the split tool, so
            // a new action code needs its own case.
            default:
                allPdfTools.startActivity(new Intent(allPdfTools, SplitPDF.class));
                return;
        }
    }
}
