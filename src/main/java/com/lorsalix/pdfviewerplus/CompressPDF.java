/*
 * Lets the user pick a PDF, rejects files that need a password, and shows the chosen file's name
 * and formatted size. It also keeps the compression settings in public fields; every listener
 * object it creates gets the activity itself, so it can reach them. onCreate builds the screen,
 * empties a private image folder, restores the image format and quality position from preferences,
 * and starts banner and interstitial ad loading. onActivityResult handles the picker's result and
 * replaces selectedUri only when the checks pass.
 */
package com.lorsalix.pdfviewerplus;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;

import app.browse.ThumbLabelLayoutListener;

import java.io.File;
import java.io.IOException;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;

import app.browse.FlagTouchListener;

import app.browse.AdLoadCallback;
import app.browse.CompressClickListener;
import app.browse.FormatSpinnerListener;
import app.browse.PdfAdListener;
import app.browse.QualitySeekBarListener;

public class CompressPDF extends AppCompatActivity {

    public final CompressPDF self = this;
    public TextView nameView, sizeView, progressView;
    public Uri selectedUri;
    public String selectedFileName, fileSizeText, pathText;
    public Button selectButton, compressButton;
    public File imagesDir;
    public SeekBar qualitySeekBar;
    public ProgressDialog progressDialog;
    public Bitmap previewBitmap;
    /**
     * seekbarPos is the quality bar position read out of 300; compressionDelta is 300 minus that
     * position, so the default 150 gives 150 for both.
     */
    public int seekbarPos, compressionDelta;
    public String preferredFormat;
    public AdView adView;
    public InterstitialAd interstitialAd;
    public AdRequest bannerRequest, interstitialRequest;
    public SharedPreferences prefs;
    public Boolean formatSpinnerTouched = false;
    public int adsClicked = DEFAULT_ZERO;

    public static final int DEFAULT_ZERO = 0;

    /**
     * Takes a byte count as decimal text and returns it in units of 1000; a non-numeric string
     * throws NumberFormatException. Values from -999 to 999 print as whole bytes. Otherwise the
     * value is divided by 1000 while its magnitude is at least 999,950, stepping the unit letter
     * up from k, and a last division as a double gives one decimal. Example: 1,500,000 becomes
     * 1500 with M and prints "1.5 MB". 2048 skips the loop and prints "2.0 kB". 999,950 moves to M
     * and prints "1.0 MB" instead of "1000.0 kB".
     */
    public static String formatFileSize(String strSize) {
        long bytes = Long.parseLong(strSize);

        if (bytes > -1000 && bytes < 1000) {
            return bytes + " B";
        }

        CharacterIterator ci = new StringCharacterIterator("kMGTPE");

        while (bytes <= -999_950 || bytes >= 999_950) {
            bytes /= 1000;
            ci.next();
        }

        return String.format("%.1f %cB", (double) bytes / 1000, ci.current());
    }

    /**
     * An interstitial is requested only while "unrewarded" is true, which is the default. The load
     * result goes to AdLoadCallback with code 0, and this method does not assign interstitialAd.
     */
    public void loadInterstitialAd() {
        interstitialRequest = new AdRequest.Builder().build();
        if ((prefs.getBoolean("unrewarded", true))) {
            InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID",
                    interstitialRequest, new AdLoadCallback(CompressPDF.this, 0));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("Function Started");
        // Only results for request code 22 that come back RESULT_OK are handled; a cancelled pick
        // does nothing.
        if (requestCode == 22 && resultCode == RESULT_OK) {
            Uri pdfUri = data.getData();

            try {
                // Opening the descriptor and the PdfRenderer probe share this outer try. Any
                // failure, including the IOException rethrown below, ends in the generic error
                // dialog and leaves the previous selection in place.
                ParcelFileDescriptor fileDescriptor = getContentResolver().openFileDescriptor(pdfUri, "r");

                String flag;

                try {
                    // PdfRenderer throws SecurityException for a file it cannot open without a
                    // password, and that is the only way the flag becomes "true". Below API 21 the
                    // probe is skipped and every file passes.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        PdfRenderer pdfRenderer = new PdfRenderer(fileDescriptor);
                        pdfRenderer.close();
                    }
                    flag = "false";
                } catch (SecurityException e) {
                    flag = "true";
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }

                // A protected file gets a dialog and a closed descriptor, and the method returns
                // before the name, size or selectedUri change.
                if (flag.equals("true")) {

                    AlertDialog.Builder protectedDialog = new AlertDialog.Builder(this)
                            .setMessage("Cannot use password protected PDF file")
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            });
                    protectedDialog.show();
                    fileDescriptor.close();
                    return;
                } else if (flag.equals("corrupted")) {
                    AlertDialog.Builder errorDialog = new AlertDialog.Builder(CompressPDF.this);
                    errorDialog.setMessage("This PDF file is damaged");
                    errorDialog.setCancelable(true);
                    errorDialog.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    });

                    AlertDialog errAlert = errorDialog.create();
                    errAlert.show();
                }
                fileDescriptor.close();

            } catch (Exception e) {
                AlertDialog.Builder genericErrorDialog = new AlertDialog.Builder(CompressPDF.this);
                genericErrorDialog.setMessage("An error occurred");
                genericErrorDialog.setCancelable(true);
                genericErrorDialog.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                });
                AlertDialog alert = genericErrorDialog.create();
                alert.show();
                return;
            }

            // The provider's display name and size columns are read from the first row, which
            // moveToFirst selects.
            Cursor cursor = getContentResolver().query(pdfUri, null, null, null, null);
            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);

            cursor.moveToFirst();

            nameView.setText(cursor.getString(nameIndex));
            // formatFileSize parses a string, so the long is turned into text first.
            fileSizeText = formatFileSize(String.valueOf(cursor.getLong(sizeIndex)));
            sizeView.setText(fileSizeText);
            cursor.close();
            // Set last, so selectedUri changes only after the file passed the checks and its
            // details are shown.
            selectedUri = pdfUri;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compress_pdf);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Compress PDF");

        // PDFBox on Android needs its resources loaded with an application context before any
        // document is handled.
        PDFBoxResourceLoader.init(this.getApplicationContext());

        progressDialog = new ProgressDialog(this);

        nameView = findViewById(R.id.nameView);
        sizeView = findViewById(R.id.sizeView);
        selectButton = findViewById(R.id.button);
        compressButton = findViewById(R.id.compress_button);
        qualitySeekBar = findViewById(R.id.seekbar);
        progressView = findViewById(R.id.tv_sprogress);
        prefs = getSharedPreferences("prefName", MODE_PRIVATE);

        selectButton.setOnClickListener(new CompressClickListener(CompressPDF.this, 0));

        compressButton.setOnClickListener(new CompressClickListener(CompressPDF.this, 1));

        // A private .Images folder under the app's files directory is emptied and recreated on
        // every onCreate, so images from an earlier run do not remain. The folder itself can be
        // deleted only once its files are gone.
        imagesDir = new File(getFilesDir() + "/.Images");

        if (imagesDir.exists()) {
            for (File file : imagesDir.listFiles()) {
                file.delete();
            }
            imagesDir.delete();
            imagesDir.mkdir();
        } else {
            imagesDir.mkdir();
        }

        Spinner imageFormatSpinner = findViewById(R.id.image_format_spinner);
        ArrayList<String> imageCompFormats = new ArrayList<>();

        // A stored "compress_format" must equal one of these strings exactly, because getPosition
        // matches with equals.
        imageCompFormats.add("LOSSLESS");
        imageCompFormats.add("LOSSY");

        ArrayAdapter<String> formatArrayAdapter = new ArrayAdapter<>
                (this, android.R.layout.simple_spinner_item, imageCompFormats);

        formatArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The stored format picks the first spinner item shown; with nothing stored it is
        // LOSSLESS, at position 0.
        preferredFormat = prefs.getString("compress_format", "LOSSLESS");

        imageFormatSpinner.setAdapter(formatArrayAdapter);
        imageFormatSpinner.setSelection(formatArrayAdapter.getPosition(preferredFormat));

        imageFormatSpinner.setOnTouchListener(new FlagTouchListener(this, 1));

        // The listener gets the same list object the adapter shows, so spinner positions match the
        // strings in it.
        imageFormatSpinner.setOnItemSelectedListener(new FormatSpinnerListener(CompressPDF.this,
                imageCompFormats, imageFormatSpinner, 0));

        // Positions are read out of 300. The default 150 gives compressionDelta 150 and the label
        // "50.00%" (150 / 300 × 100).
        seekbarPos = prefs.getInt("seekbar_pos", 150);
        compressionDelta = 300 - seekbarPos;
        qualitySeekBar.setProgress(seekbarPos);

        String sProgress =  String.format("%.2f", ((seekbarPos / 300.00f) * 100)) + "%";
        progressView.setText(sProgress);

        // ThumbLabelLayoutListener with code 4 runs on global layout passes. It is added only
        // while the observer is alive, because adding to a dead observer throws.
        ViewTreeObserver observer = progressView.getViewTreeObserver();

        if(observer.isAlive()){
            observer.addOnGlobalLayoutListener(new ThumbLabelLayoutListener(this, 4));
        }

        qualitySeekBar.setOnSeekBarChangeListener(new QualitySeekBarListener(CompressPDF.this));

        adView = findViewById(R.id.adView);
        bannerRequest = new AdRequest.Builder().build();
        adView.setVisibility(View.GONE);
        adsClicked = prefs.getInt("adsclicked", DEFAULT_ZERO);

        // As in the other tool screens, a missing "ExpiredDate" reads as -1 and is removed like an
        // expired one.
        Long expiry = prefs.getLong("ExpiredDate", -1);

        if (expiry < System.currentTimeMillis()) {
            prefs.edit().remove("ExpiredDate").apply();
        }

        // A banner is requested only while at most 4 ads were clicked and "unrewarded" is true.
        if ((adsClicked <= 4) && (prefs.getBoolean("unrewarded", true))) {
            adView.loadAd(bannerRequest);
        }

        loadInterstitialAd();
        adView.setAdListener(new PdfAdListener(CompressPDF.this, 1));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.appbar_menu, menu);
        return true;
    }

    /**
     * Home closes this screen; the other two items open AllPdfTools or SearchPDF on top of it. The
     * search case needs no break because it comes last.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.all_pdf_tools:
                Intent pdfToolsIntent = new Intent(CompressPDF.this, AllPdfTools.class);
                startActivity(pdfToolsIntent);
                break;
            case R.id.search:
                Intent searchIntent = new Intent(CompressPDF.this, SearchPDF.class);
                startActivity(searchIntent);
        }
        return super.onOptionsItemSelected(item);
    }
}
