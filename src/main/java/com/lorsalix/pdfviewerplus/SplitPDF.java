/*
 * Lets the user pick a document and shows its display name, then hands the split step to a click
 * listener, while showing banner and interstitial ads. onCreate wires the pick button to
 * SplitClickListener mode 0 and the split button to mode 1. It also builds a timestamped output
 * name in fileName. The picker result comes back through onActivityResult, which stores
 * selectedUri for later steps. Both ads load only while the shared preference "unrewarded" is true
 * or unset.
 */
package com.lorsalix.pdfviewerplus;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.browse.AdLoadCallback;
import app.browse.PdfAdListener;
import app.browse.SplitClickListener;

public class SplitPDF extends AppCompatActivity {
    public final int requestCode = 100;
    public Uri selectedUri;
    public File file;

    public TextView fileNameView;
    public Button pickButton;

    public Button splitButton;
    public int adsClicked = 0;
    public AdView adView;
    public InterstitialAd interstitialAd;
    public AdRequest bannerRequest,interstitialRequest;
    public final SplitPDF self = this;
    public SharedPreferences prefs;
    public String fileName;
    public int clickCount = 0;



    /**
     * Reads the DISPLAY_NAME column from the first row of a content-resolver query, so the Uri
     * must resolve to at least one row that has that column.
     */
    public final String getFileName(Uri uri) {
        String filename;
        Cursor cursor = getContentResolver().query(uri,null,null,null,null);
        int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        cursor.moveToFirst();
        filename = cursor.getString(index);
        cursor.close();

        return filename;
    }

    public final void loadInterstitialAd() {
        interstitialRequest = new AdRequest.Builder().build();
        // The default of true means a fresh install with no saved preference still loads the ad.
        if (prefs.getBoolean("unrewarded", true)) {

            InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", interstitialRequest,
                    new AdLoadCallback(this,4));
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.split_pdf_layout);
        pickButton = findViewById(R.id.pick_file);
        splitButton = findViewById(R.id.split_button);
        fileNameView = findViewById(R.id.textView);
        ActionBar bar = this.getSupportActionBar();
        bar.setDisplayShowHomeEnabled(true);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setTitle("SPLIT PDFs");
        prefs = getSharedPreferences("prefName", MODE_PRIVATE);

        // The quotes make the underscore literal, so the name is the date digits, an underscore,
        // then the time digits, with a fixed "PDFViewer_SPLIT_" prefix.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'_'HHmmss");
        Date date = new Date();
        fileName = "PDFViewer_SPLIT_" + dateFormat.format(date);

        pickButton.setOnClickListener(new SplitClickListener(this,0));
        splitButton.setOnClickListener(new SplitClickListener(this,1));


        // Loading BannerAd
        adView = findViewById(R.id.adView);
        bannerRequest = new AdRequest.Builder().build();
        // The banner starts hidden; loading it doesn't by itself make it visible.
        adView.setVisibility(View.GONE);
        adsClicked = prefs.getInt("adsclicked",0);
        // The default of -1 is below any current time, so a missing key also takes the remove
        // branch, which does nothing in that case.
        long exp_date = prefs.getLong("ExpiredDate",-1);
        if (exp_date < System.currentTimeMillis()) {
            prefs.edit().remove("ExpiredDate").apply();
        }
        // Example: with "adsclicked" at 5, no banner request is sent, even when "unrewarded" is
        // true.
        if (adsClicked <= 4 && prefs.getBoolean("unrewarded", true)) {
            adView.loadAd(bannerRequest);
        }

        loadInterstitialAd();



        adView.setAdListener(new PdfAdListener(this, 5));
    }

    @Override
    public final void onActivityResult(int requestcode, int resultcode, @Nullable Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
        System.out.println("Function Started");
        // requestCode is the fixed field value 100, so only results for a launch with that code
        // are handled; data is assumed non-null on RESULT_OK.
        if (requestcode == requestCode && resultcode == RESULT_OK) {
            selectedUri = data.getData();
            fileNameView.setText(getFileName(selectedUri));

        }

    }


    //APP_bAR
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.appbar_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //When options menu is clicked

        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.all_pdf_tools) {
            Intent intent = new Intent(this, AllPdfTools.class);
            startActivity(intent);
        }
        // Every item still reaches the superclass, even after finish() or starting AllPdfTools.
        return super.onOptionsItemSelected(item);

    }

}
