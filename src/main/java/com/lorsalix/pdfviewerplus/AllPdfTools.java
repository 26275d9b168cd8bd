/*
 * Shows a set of PDF tool tiles and gives each one a ToolMenuClickListener, told apart only by an
 * integer code. It also sets up banner and rewarded ads from shared preferences. onCreate binds
 * the views first, then reads the "adsclicked", "ExpiredDate" and "unrewarded" keys from the
 * "prefName" store, which the other tool screens read the same way. The only menu action handled
 * is the Up arrow, which closes the screen.
 */
package com.lorsalix.pdfviewerplus;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardedAd;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.browse.PdfAdListener;
import app.browse.RewardedAdLoader;
import app.browse.ToolMenuClickListener;

public class AllPdfTools extends AppCompatActivity {

    public FrameLayout pdfFoldersLayout, imgToPdfLayout, textToPdfLayout, mergePdfsLayout;
    public LinearLayout compressPdfsLayout, pdfToImgLayout;
    public FrameLayout encryptLayout, zipLayout, splitLayout;
    public LinearLayout rewardLayout;
    public RewardedAd rewardedAd;
    public AdRequest bannerRequest;
    public AdView adView;
    public SharedPreferences prefs;
    /**
     * Loaded from "adsclicked" in onCreate; once it passes 4, no banner is requested.
     */
    public int adsClicked = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_pdf_tools);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("  ALL PDF TOOLS");

        pdfFoldersLayout = findViewById(R.id.pdf_folders);
        imgToPdfLayout = findViewById(R.id.img_to_pdf);
        textToPdfLayout = findViewById(R.id.text_to_pdf);
        mergePdfsLayout = findViewById(R.id.merge_pdfs);
        compressPdfsLayout = findViewById(R.id.compress_pdfs);
        pdfToImgLayout = findViewById(R.id.pdf_to_img);
        encryptLayout = findViewById(R.id.encrypt_pdf);
        zipLayout = findViewById(R.id.zip);
        splitLayout = findViewById(R.id.split_pdf);
        rewardLayout = findViewById(R.id.ads_reward);
        prefs = getSharedPreferences("prefName", MODE_PRIVATE);

        // Tiles get codes 1 to 9 in this order and the reward tile gets 0. Each listener receives
        // this activity plus its code, so the number is the only thing that tells the tiles apart.
        pdfFoldersLayout.setOnClickListener(new ToolMenuClickListener(AllPdfTools.this, 1));

        imgToPdfLayout.setOnClickListener(new ToolMenuClickListener(AllPdfTools.this, 2));

        textToPdfLayout.setOnClickListener(new ToolMenuClickListener(AllPdfTools.this, 3));

        mergePdfsLayout.setOnClickListener(new ToolMenuClickListener(AllPdfTools.this, 4));

        compressPdfsLayout.setOnClickListener(new ToolMenuClickListener(AllPdfTools.this, 5));

        pdfToImgLayout.setOnClickListener(new ToolMenuClickListener(AllPdfTools.this, 6));

        encryptLayout.setOnClickListener(new ToolMenuClickListener(AllPdfTools.this, 7));

        zipLayout.setOnClickListener(new ToolMenuClickListener(AllPdfTools.this, 8));

        splitLayout.setOnClickListener(new ToolMenuClickListener(AllPdfTools.this, 9));

        rewardLayout.setOnClickListener(new ToolMenuClickListener(AllPdfTools.this, 0));

        adView = findViewById(R.id.adView);
        bannerRequest = new AdRequest.Builder().build();
        // The banner starts hidden; PdfAdListener with code 0 is attached at the end of onCreate.
        adView.setVisibility(View.GONE);
        adsClicked = prefs.getInt("adsclicked", 0);

        // A missing key reads as -1, which is below any current time, so the removal also runs
        // when nothing is stored; removing an absent key changes nothing.
        Long expiry = prefs.getLong("ExpiredDate", -1);

        if (expiry < System.currentTimeMillis()) {
            prefs.edit().remove("ExpiredDate").apply();
        }

        // Both conditions must hold. On a new install the count is 0 and "unrewarded" defaults to
        // true, so a banner is requested; a count of 5 or a stored false skips it.
        if ((adsClicked <= 4) && (prefs.getBoolean("unrewarded", true))) {
            adView.loadAd(bannerRequest);
        }

        // The rewarded ad depends only on "unrewarded" and not on the click count, so it is still
        // requested after 5 clicks.
        if ((prefs.getBoolean("unrewarded", true))) {
            RewardedAd.load(this, "YOUR_REWARDED_AD_UNIT_ID",
                bannerRequest, new RewardedAdLoader(AllPdfTools.this, 0));
        }

        adView.setAdListener(new PdfAdListener(AllPdfTools.this, 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up arrow enabled in onCreate; after finish() the call still
        // reaches the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
