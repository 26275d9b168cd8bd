/*
 * Lets the user pick a PDF, choose an image format and a render resolution, and write each page of
 * the PDF as a numbered image file, while showing banner and interstitial ads. onCreate fills the
 * dpi and format spinners from the saved "preferred_dpi" and "preferred_format" settings, and
 * passes touch, selection, click and ad events to listener objects built with this activity. A
 * picked document comes back through onActivityResult into selectedUri. convertPdfToImages reads
 * the format setting again, renders every page at the dpi field and reports success or failure in
 * statusText. All fields are public, so the listeners that receive this activity can read and
 * change shared state such as dpi, imageFormat, prefs and interstitialAd.
 */
package com.lorsalix.pdfviewerplus;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.io.MemoryUsageSetting;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPageTree;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.browse.FullScreenAdCallback;
import app.browse.PdfTouchListener;
import app.browse.ToggleTextClickListener;
import app.browse.FormatSpinnerListener;
import app.browse.DpiSpinnerListener;
import app.browse.AdLoadCallback;
import app.browse.PickFileClickListener;
import app.browse.PdfAdListener;

public class PDFtoIMG extends AppCompatActivity {

    public Button pickFileButton;
    public Button convertButton;
    public TextView statusText;
    /**
     * onActivityResult accepts a result only when it carries this request code, so the file-pick
     * request must be started with the same value.
     */
    public final int pickRequestCode = 100;
    public Uri selectedUri;
    public File currentFile;
    public String currentFilePath;
    public String imageFormat, highResWarning, higherResWarning;
    /**
     * Holds ".png" until a conversion sets the extension from the chosen format.
     */
    public String imageExtension = ".png";
    /**
     * Render resolution in dots per inch. It is loaded in onCreate (300 when nothing is saved) and
     * read for every page in convertPdfToImages.
     */
    public int dpi;
    public SharedPreferences prefs;
    public int shortTipCount, longTipCount, tipClickCount;
    public AdView bannerAd;
    /**
     * Reloaded from "adsclicked" in onCreate; the banner is requested only while this is 4 or
     * less.
     */
    public int adClickCount = 0;
    public InterstitialAd interstitialAd;
    public Boolean formatSpinnerTouched = false, dpiSpinnerTouched = false;
    public AdRequest bannerRequest, interstitialRequest;
    public String outputFolderName;
    /**
     * Holds this activity so it can be passed to the interstitial's show call.
     */
    public final PDFtoIMG self = this;
    /**
     * Kept as a field, with pdfDocument, so the finally block in convertPdfToImages can close
     * whatever is still open after a failure part way through.
     */
    public FileOutputStream outputStream = null;
    public PDDocument pdfDocument = null;
    public ImageView warningIcon;

    /**
     * Queries the content resolver for the URI's row, moves to the first row and reads its
     * DISPLAY_NAME column. The cursor is closed before the name is returned.
     */
    public final String getDisplayName(Uri uri) {
        Cursor returnCursor = this.getContentResolver().query(uri, null, null, null, null);
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        returnCursor.moveToFirst();
        String name = returnCursor.getString(nameIndex);
        returnCursor.close();
        return name;
    }

    /**
     * Builds a fresh request on each call. The load runs only while the "unrewarded" flag is true,
     * which is also the default when the key is absent. The outcome is handled by AdLoadCallback
     * in mode 3.
     */
    public final void loadInterstitialAd() {
        interstitialRequest = new AdRequest.Builder().build();
        if (prefs.getBoolean("unrewarded", true)) {
            InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", interstitialRequest, new AdLoadCallback(this, 3));
        }
    }

    //Renders every page of the PDF at uri into an image file in directory, using the preferred format and dpi
    public final void convertPdfToImages(Uri uri, File directory) {

        //the PDF is opened with an empty password

        imageFormat = prefs.getString("preferred_format", "PNG");

        // The whole conversion sits in one try, so a failure at any step ends in the
        // "unsuccessful" status and not in a crash.
        try {

            // Opens the picked URI with PDFBox, passing an empty password. With the temp-file-only
            // memory setting, the parsed document is buffered in temporary files rather than held
            // in the heap.
            pdfDocument = PDDocument.load(this.getContentResolver().openInputStream(uri), "", MemoryUsageSetting.setupTempFileOnly());

            PDPageTree pageTree = pdfDocument.getDocumentCatalog().getPages();
            // The page count comes from the Count entry of the page tree's root dictionary, and is
            // 0 when that entry is missing. With 0 the loop below writes no files.
            int noOfPages = pageTree.getCOSObject().getInt(COSName.COUNT, null, 0);
            System.out.println("no of pages" + noOfPages);
            PDFRenderer pdfRenderer = new PDFRenderer(pdfDocument);

            // Maps the format to a file extension: all three WEBP variants share ".webp". An
            // unknown format string throws, which lands in the catch block.
            switch (imageFormat) {
                case "PNG":
                    imageExtension = ".png";
                    break;
                case "JPEG":
                    imageExtension = ".jpg";
                    break;
                case "WEBP":
                case "WEBP_LOSSY":
                case "WEBP_LOSSLESS":
                    imageExtension = ".webp";
                    break;
                default:
                    throw new RuntimeException("format unreachable");
            }
            // The suffix counter is not reset between pages. If pg0_0.png already exists, page 0
            // is written as pg0_1.png, and page 1 starts its check at pg1_1.png.
            int counter = 0;
            // Creates the output directory and any missing parents; an existing directory is left
            // as it is.
            directory.mkdirs();

            for (int i = 0; i < noOfPages; i++) {

                // For a directory of /x/out, page 0 becomes /x/out/pg0_0.png.
                currentFilePath = directory + "/pg" + i + "_" + counter + imageExtension;
                currentFile = new File(currentFilePath);
                // Raises the suffix until the name is free, so an existing image is never
                // overwritten.
                while (currentFile.exists()) {
                    counter += 1;
                    currentFilePath = directory + "/pg" + i + "_" + counter + imageExtension;
                    System.out.println(counter);
                    currentFile = new File(currentFilePath);
                }

                outputStream = new FileOutputStream(currentFilePath);
                // Renders the zero-based page i at the dpi. The pixel size grows with dpi: a page
                // of 8.5 by 11 inches at 300 dpi gives a 2550 by 3300 bitmap.
                Bitmap bitmap = pdfRenderer.renderImageWithDPI(i, dpi);

                // For PNG the quality argument has no effect, because PNG is lossless.
                switch (imageFormat) {
                    case "JPEG":
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        break;
                    case "PNG":
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        break;
                    case "WEBP_LOSSLESS":
                        // The separate lossless and lossy WEBP constants exist only from API 30
                        // (R). Older devices fall back to the single WEBP constant.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSLESS, 100, outputStream);
                        } else {
                            bitmap.compress(Bitmap.CompressFormat.WEBP, 100, outputStream); //supplement for pre api 30
                        }
                        break;
                    case "WEBP_LOSSY":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSY, 100, outputStream);
                        } else {
                            // Below API 30, lossy output is approximated with WEBP at quality 90,
                            // while lossless uses quality 100.
                            bitmap.compress(Bitmap.CompressFormat.WEBP, 90, outputStream); //supplement for pre api 30
                        }
                        break;
                    case "WEBP":
                        bitmap.compress(Bitmap.CompressFormat.WEBP, 100, outputStream);
                        break;
                    default:
                        throw new RuntimeException("format unreachable");
                }

                outputStream.flush();
                outputStream.close();
            }
            // The interstitial is shown only if an ad object is already in the field when every
            // page has been written. Its screen events go to FullScreenAdCallback in mode 4.
            if (interstitialAd != null) {
                interstitialAd.setFullScreenContentCallback(new FullScreenAdCallback(this, 4));
                interstitialAd.show(self);
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
            statusText.setText("successfully created images of " + imageFormat + " format " + "with a resolution of: " + dpi + "dpi");

            pdfDocument.close();

        } catch (Exception e) {
            System.out.println(e);
            statusText.setText("unsuccessful");

            // Picks an extra message from the exception text. Text naming a setHasAlpha call on
            // null is reported as the resolution being too high for this PDF. A "permission
            // denied" in any case adds a storage note. Both notes can be appended to the same
            // status.
            if (e.toString().contains("setHasAlpha(boolean)' on a null")) {
                statusText.append("Not possible to create images from this pdf using selected resolution");
            }
            if(e.toString().toLowerCase().contains("permission denied")){
                statusText.append(" storage is inaccessible");
            }
            System.out.println("dpi below is " + dpi + imageFormat + imageExtension);
        } finally {
            try {
                if (outputStream != null) outputStream.close();
                if (pdfDocument != null) pdfDocument.close();
            } catch (IOException e) {
                System.out.println("finally" + e);
            }

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        //Creates the layout for the activity using the xml file pdf_to_imgs_layout.xml.
        super.onCreate(savedInstanceState);
        // Each findViewById below needs the matching id in this layout.
        setContentView(R.layout.pdf_to_imgs_layout);
        pickFileButton = findViewById(R.id.pick_file);
        convertButton = findViewById(R.id.pdf_to_imgs);
        statusText = findViewById(R.id.textView);
        warningIcon = findViewById(R.id.iv);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("PDF to IMGs");

        // This private settings file holds the saved dpi and format choices and the ad flags read
        // below.
        prefs = getSharedPreferences("prefName", MODE_PRIVATE);

        //create a list of dpi integers (for the spinner list)
        ArrayList<Integer> dpiList = new ArrayList<>();

        // Keeps only even values from 48 to 2396, which gives (2396 - 48) / 2 + 1 = 1175 choices.
        for (int i = 48; i <= 2396; i++) {
            if (i % 2 == 0) {
                dpiList.add(i);
            }
        }

        Spinner dpiSpinner = findViewById(R.id.dpi_spinner);
        ArrayAdapter<Integer> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, dpiList);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //get the dpi from sharedprefs dpi preference and set it as the spinner position, if it doesnt exist use default, which is 300dpi
        dpi = prefs.getInt("preferred_dpi", 300);
        dpiSpinner.setAdapter(spinnerAdapter);
        // Selects the saved dpi by its index in the list. For example, 300 is at index (300 - 48)
        // / 2 = 126.
        dpiSpinner.setSelection(spinnerAdapter.getPosition(dpi));
        dpiSpinner.setOnTouchListener(new PdfTouchListener(this, 0));

        highResWarning = "\nhigh resolutions may cause the app to crash as they need high (RAM) memory";
        higherResWarning = "\nhigher resolutions may cause the app to crash as they need very high (RAM) memory";

        // Both colored warning texts are built once and handed to the icon's click listener and to
        // DpiSpinnerListener.
        SpannableStringBuilder highResSPB = new SpannableStringBuilder(highResWarning);
        ForegroundColorSpan greenFCS = new ForegroundColorSpan(Color.parseColor("#2F5233"));
        highResSPB.setSpan(greenFCS, 0, highResSPB.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder higherResSPB = new SpannableStringBuilder(higherResWarning);
        ForegroundColorSpan redFCS = new ForegroundColorSpan(Color.parseColor("#38040E"));
        higherResSPB.setSpan(redFCS, 0, higherResSPB.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Up to 600 dpi the warning icon is hidden. From 601 to 1000 it shows the milder text
        // (mode 0), and above 1000 the stronger text (mode 1). For example, 800 dpi gets the
        // milder warning.
        if (dpi <= 600) {
            warningIcon.setVisibility(View.GONE);
        } else if (dpi > 600 && dpi <= 1000) {
            warningIcon.setVisibility(View.VISIBLE);
            warningIcon.setOnClickListener(new ToggleTextClickListener(this, highResSPB, 0));
        } else if (dpi > 1000) {
            warningIcon.setVisibility(View.VISIBLE);
            warningIcon.setOnClickListener(new ToggleTextClickListener(this, higherResSPB, 1));
        }

        dpiSpinner.setOnItemSelectedListener(new DpiSpinnerListener(this, dpiList, highResSPB, higherResSPB, dpiSpinner));

        Spinner outputSpinner = findViewById(R.id.image_format_spinner);

        //create a list of image format types (for the spinner list)
        ArrayList<String> formatList = new ArrayList<>();
        // The list order sets the spinner positions. Each string must match a case in
        // convertPdfToImages, or the conversion throws "format unreachable".
        formatList.add("JPEG");
        formatList.add("PNG");
        formatList.add("WEBP");
        formatList.add("WEBP_LOSSLESS");
        formatList.add("WEBP_LOSSY");

        ArrayAdapter<String> outputAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, formatList);
        outputAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //get the imageFormat from sharedprefs format preference and set it as the spinner position, if it doesnt exist use default, which is PNG
        imageFormat = prefs.getString("preferred_format", "PNG");

        outputSpinner.setAdapter(outputAdapter);
        // Selects the saved format by its position in the list. With the default "PNG", that is
        // position 1.
        outputSpinner.setSelection(outputAdapter.getPosition(imageFormat));
        outputSpinner.setOnTouchListener(new PdfTouchListener(this, 1));
        outputSpinner.setOnItemSelectedListener(new FormatSpinnerListener(this, formatList, outputSpinner, 1));

        //click handlers for picking a file and for starting the conversion
        pickFileButton.setOnClickListener(new PickFileClickListener(this, 0));
        convertButton.setOnClickListener(new PickFileClickListener(this, 1));

        bannerAd = findViewById(R.id.adView);
        bannerRequest = new AdRequest.Builder().build();

        // The banner starts hidden, whether or not an ad is requested below.
        bannerAd.setVisibility(View.GONE);
        adClickCount = prefs.getInt("adsclicked", 0);
        // A saved "ExpiredDate" is removed once its time has passed. A missing key reads as -1, so
        // the remove also runs when no date was saved, with no effect.
        if (prefs.getLong("ExpiredDate", -1) < System.currentTimeMillis()) {
            prefs.edit().remove("ExpiredDate").apply();
        }

        // The banner is requested only while the ad-click count is 4 or less and the "unrewarded"
        // flag is true.
        if (adClickCount <= 4 && prefs.getBoolean("unrewarded", true)) {

            bannerAd.loadAd(bannerRequest);
        }
        // Loading the interstitial here, at start-up, lets it be ready by the time a conversion
        // finishes.
        loadInterstitialAd();

        bannerAd.setAdListener(new PdfAdListener(this, 4));

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("Function Started");
        // A cancelled pick, or any other request code, leaves selectedUri and the status text
        // unchanged.
        if (requestCode == pickRequestCode && resultCode == Activity.RESULT_OK) {
            // The result data contains a URI for the selected file.
            selectedUri = data.getData();
            // Show the picked file name to the user.
            statusText.setText(getDisplayName(selectedUri));
        }

    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.appbar_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Handle action bar item clicks here.
        int selectedOption = menuItem.getItemId();
        // Home closes this screen, and the other two items open another activity. In every case
        // the result still comes from the superclass.
        if (selectedOption == android.R.id.home) {
            finish();
        } else if (selectedOption == R.id.all_pdf_tools) {
            Intent intent = new Intent(this, AllPdfTools.class);
            startActivity(intent);
        } else if (selectedOption == R.id.search) {
            Intent intent = new Intent(this, SearchPDF.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
