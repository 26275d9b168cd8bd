/*
 * Activity that lets the user pick a file through a result-returning picker, keeps its uri, and
 * unpacks its entries into a folder with unzip. The pick and unzip clicks go to ZipButtonListener
 * with modes 0 and 1. onCreate must run first, because it fills prefs and the views that
 * loadInterstitialAd, unzip and onActivityResult use. The banner and the interstitial are gated by
 * the shared preference keys adsclicked, ExpiredDate and unrewarded.
 */
package com.lorsalix.pdfviewerplus;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.browse.AdLoadCallback;
import app.browse.FullScreenAdCallback;
import app.browse.PdfAdListener;
import app.browse.ZipButtonListener;

/**
 * Tool screen that extracts a picked zip file into PDF Viewer Plus/UnCompressed Files/<name>.
 * Its banner and interstitial ads follow SplitPDF's.
 */
public class Zip extends AppCompatActivity {
    /**
     * The picker must be started with this code, since onActivityResult ignores results with any
     * other code.
     */
    public final int requestCode = 100;
    /**
     * Stays null until a picker returns RESULT_OK.
     */
    public Uri selectedUri;
    public String fileName;
    public File outputFile;

    public TextView statusText;
    public Button pickButton, unzipButton;

    /**
     * Read from adsclicked in onCreate; any count above 4 stops the banner from loading.
     */
    public int adsClickedCount = 0;
    public AdView adView;
    public InterstitialAd interstitialAd;
    public AdRequest bannerRequest, interstitialRequest;
    /**
     * Opened by the name prefName, the same name other screens use, so ad clicks and rewards carry
     * across screens.
     */
    public SharedPreferences prefs;

    /**
     * Takes the display name from the first row of the resolver's query for the uri.
     */
    public final String getFileName(Uri uri) {
        // Assumes the query returns a cursor with at least one row and a DISPLAY_NAME column; only
        // the first row is read.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        cursor.moveToFirst();
        String name = cursor.getString(index);
        cursor.close();
        return name;
    }

    public final void loadInterstitialAd() {
        interstitialRequest = new AdRequest.Builder().build();
        // unrewarded defaults to true, so interstitials load unless the key was set to false, in
        // which case no load starts.
        if (prefs.getBoolean("unrewarded", true)) {
            // Loading is asynchronous and AdLoadCallback with mode 6 receives the result, so
            // interstitialAd can still be null right after this returns.
            InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", interstitialRequest,
                    new AdLoadCallback(this, 6));
        }
    }

    /**
     * Writes every entry of the zip stream under folder, folders included, then reports it and
     * shows the interstitial.
     */
    public final void unzip(File folder, InputStream stream) throws IOException {
        // try-with-resources closes the ZipInputStream, and with it the stream passed in, even
        // when writing an entry throws.
        try (ZipInputStream zis = new ZipInputStream(stream)) {
            ZipEntry entry;
            // One 8,192-byte buffer is reused for every entry.
            byte[] buffer = new byte[8192];
            // getNextEntry moves the stream to the next entry's data, so the inner loop reads only
            // that entry and stops when read returns -1 at its end.
            while ((entry = zis.getNextEntry()) != null) {
                // Entry names are joined under folder as stored, so an entry a/b.txt becomes
                // folder/a/b.txt.
                File file = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // An archive may list a file without a directory entry before it, so the parent
                // chain is created before each file is opened.
                file.getParentFile().mkdirs();
                // Each file is opened and closed once per entry; an existing file of the same name
                // is overwritten.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    int bytesRead;
                    while ((bytesRead = zis.read(buffer)) > 0) {
                        out.write(buffer, 0, bytesRead);
                    }
                }
            }
        }
        // Reached only after every entry is written. An IOException skips the status text and the
        // ad and propagates to the caller.
        statusText.setText("Extracted into PDF Viewer Plus/UnCompressed Files/" + folder.getName());
        // The ad is shown only when a load has filled it; FullScreenAdCallback with mode 8
        // receives the show's events.
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenAdCallback(this, 8));
            interstitialAd.show(this);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.zip_layout);
        ActionBar bar = getSupportActionBar();
        bar.setDisplayShowHomeEnabled(true);
        // Enabling home-as-up makes the bar report android.R.id.home, which onOptionsItemSelected
        // turns into finish.
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setTitle("UNZIP FILES");
        pickButton = findViewById(R.id.pick_file);
        unzipButton = findViewById(R.id.unzip_button);
        statusText = findViewById(R.id.textView);
        prefs = getSharedPreferences("prefName", MODE_PRIVATE);

        // The two buttons share one listener class, and the mode tells it which button it serves.
        pickButton.setOnClickListener(new ZipButtonListener(this, 0));
        unzipButton.setOnClickListener(new ZipButtonListener(this, 1));

        adView = findViewById(R.id.adView);
        bannerRequest = new AdRequest.Builder().build();
        // The banner starts GONE whether or not a load is made, so an unfilled or skipped ad takes
        // no space.
        adView.setVisibility(View.GONE);
        adsClickedCount = prefs.getInt("adsclicked", 0);
        // An absent ExpiredDate reads as -1, which is always in the past, so remove also runs when
        // the key is missing and only clears a deadline that has passed.
        if (prefs.getLong("ExpiredDate", -1) < System.currentTimeMillis()) {
            prefs.edit().remove("ExpiredDate").apply();
        }
        // The banner loads only while adsclicked is 0 to 4 and unrewarded is true; at 5 or more
        // clicks it is never requested.
        if (adsClickedCount <= 4 && prefs.getBoolean("unrewarded", true)) {
            adView.loadAd(bannerRequest);
        }
        // The interstitial ignores the click count and depends only on unrewarded.
        loadInterstitialAd();
        // Mode 8 tells the shared PdfAdListener class that this screen owns the banner.
        adView.setAdListener(new PdfAdListener(this, 8));
    }

    @Override
    public final void onActivityResult(int requestcode, int resultcode, @Nullable Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
        // Both the request code and RESULT_OK must match, so a cancelled pick leaves selectedUri
        // and the status text as they were.
        if (requestcode == requestCode && resultcode == RESULT_OK) {
            selectedUri = data.getData();
            // The status line shows the picked file's display name until a finished unzip replaces
            // it.
            statusText.setText(getFileName(selectedUri));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
