/*
 * Loads a text file into memory, previews it, and writes it out as a multi-page PDF, with banner
 * and interstitial ads around the flow. A Uri comes from the launching intent or from the picker
 * result in onActivityResult, and loadTextFile reads it into content. convertToPdf then splits
 * content into chunks of about 3000 characters and draws one 595x842 page per chunk. Click
 * listener modes 0, 1 and 2 are bound to the convert button, the preview text and the pick button.
 * A double tap on the preview runs onPerformClick, which toggles fullscreen through the static
 * isFullscreen flag.
 */
package com.lorsalix.pdfviewerplus;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.browse.AdLoadCallback;
import app.browse.FullScreenAdCallback;
import app.browse.PdfAdListener;
import app.browse.SearchLoader;
import app.browse.TxtToPdfClickListener;

public class TXTtoPDF extends AppCompatActivity {
    /**
     * Static, so the fullscreen state is shared by every instance of this activity in the process
     * and survives a recreated activity.
     */
    public static boolean isFullscreen = false;

    public final int requestCode = 100;
    public Uri selectedUri;
    public Dialog dialog;

    public TextView textView;
    public Button pickButton;

    public Button convertButton;

    public SpannableStringBuilder content;
    public FileInputStream inputStream;
    public File outputFile;
    /**
     * convertToPdf joins this name onto the output folder, so it must be set before conversion
     * runs.
     */
    public String outputFileName;
    public String label;
    public int adsClicked = 0;
    public AdView adView;
    public InterstitialAd interstitialAd;
    public AdRequest bannerRequest,interstitialRequest;
    public final TXTtoPDF self = this;
    public SharedPreferences prefs;

    public final void loadInterstitialAd() {
        interstitialRequest = new AdRequest.Builder().build();
        if (prefs.getBoolean("unrewarded", true)) {
            InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", interstitialRequest,
                    new AdLoadCallback(this,5));
        }
    }

    public final void loadTextFile(Uri uri) {
        try {

            // Opens the Uri read-only. A FileNotFoundException is only printed, and the null check
            // below then decides whether reading goes ahead.
            ParcelFileDescriptor parcelFileDescriptor =
                    getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();


            inputStream = new FileInputStream(fileDescriptor);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (inputStream != null)

        {
            // Decodes as UTF-8 and re-adds '\n' after every line, so CR/LF endings become '\n' and
            // the text always ends with one line break.
            InputStreamReader fileReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            SpannableStringBuilder loadedText = new SpannableStringBuilder();
            String line;
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            try {
                while ((line = bufferedReader.readLine()) != null) {
                    loadedText.append(line).append('\n');
                }
                fileReader.close();
            } catch (Exception e) {
                System.out.println("file for reading " + e);
                Toast.makeText(this,"Couldn't pick this file",Toast.LENGTH_LONG).show();
            }
            finally {
                // Runs even when reading fails partway, so content then holds only the lines read
                // before the failure.
                this.content = loadedText;
            }
            // The branch depends only on the end of the Uri string: ".txt" is shown unchanged, and
            // every other non-null Uri is parsed as HTML markup by Html.fromHtml before display.
            if (selectedUri != null && selectedUri.toString().endsWith(".txt")) {
                System.out.println("isplain");

                textView.setText(content);
            } else if (selectedUri != null && selectedUri.toString().endsWith(".rtf")) {
                System.out.println("isrtf");
                textView.setText(Html.fromHtml(String.valueOf(content)));
            } else if (selectedUri != null && selectedUri.toString().endsWith(".html")) {
                System.out.println("ishtml");
                textView.setText(Html.fromHtml(String.valueOf(content)));
            } else if (selectedUri != null && selectedUri.toString().endsWith(".csv")) {
                System.out.println("ishtml");
                textView.setText(Html.fromHtml(String.valueOf(content)));
            } else if (selectedUri != null) {
                System.out.println("doenst end with");
                textView.setText(Html.fromHtml(String.valueOf(content)));
            }
            else if(selectedUri == null){
                System.out.println("null");
                textView.setText("file not parsed");
            }
        }


    }

    public final void convertToPdf() {
        // With no loaded content, the method does nothing: no PDF is written and no ad is shown.
        if (content != null) {
            try {
                SpannableStringBuilder pageText;
                ArrayList<SpannableStringBuilder> pages = new ArrayList<>();
                int pos = 0, c = 0, t, length;
                // This loop only counts, leaving c equal to content.length().
                for (t = 0; t < content.length(); t++)
                    c++;
                length = c;
                // c becomes the most pages the text can need: the length rounded up to whole
                // blocks of t = 3000 characters. Pages are made until every visible character is
                // placed; a remainder of only line breaks or spaces makes no page.
                t = 3000;
                if (c % t > 0)
                    c = c / t + 1;
                else
                    c = c / t;
                // Worked example: 7000 characters gives c = 3; pages start at 0, then near 3000
                // and 6000, and the last takes the remaining 1000 or fewer. Each page consumes at
                // least 3000 characters, so c pages cover the text.
                while (c != 0 && !content.toString().substring(pos).trim().isEmpty()) {
                    pageText = new SpannableStringBuilder();
                    // A page takes up to 3000 characters. When the last of them isn't a space, it
                    // keeps taking characters up to and including the next '\n', so the page ends
                    // on a line break, and the next page starts after it.
                    for (int i = 0; i < t; i++) {
                        if (pos < length) {
                            pageText.append(content.charAt(pos));
                            if (i == t - 1 && content.charAt(pos) != ' ')
                                while (content.charAt(pos) != '\n')
                                    pageText.append(content.charAt(++pos));
                            pos++;
                        }
                    }
                    pages.add(pageText);
                    c--;
                }
                PdfDocument pdf = new PdfDocument();
                for (SpannableStringBuilder text : pages) {
                    // Each page is 595 by 842 points with page number 1.
                    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
                    PdfDocument.Page page = pdf.startPage(pageInfo);
                    Canvas canvas = page.getCanvas();
                    TextPaint paint = new TextPaint();
                    paint.setTextSize(12);
                    // The layout width is the page width minus 60, and the translate below shifts
                    // drawing by 30, giving 30-point left, right and top margins. Text runs at
                    // size 12, with line spacing multiplier 1 and no extra spacing.
                    StaticLayout textLayout = new StaticLayout(text, paint, canvas.getWidth() - 60, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
                    // save/restore keeps the translation from carrying over to later drawing on
                    // this canvas.
                    canvas.save();
                    canvas.translate(30, 30);
                    textLayout.draw(canvas);
                    canvas.restore();
                    pdf.finishPage(page);

                }
                // The folder must already exist, or FileOutputStream throws FileNotFoundException,
                // which is handled by the catch below.
                outputFile = new File(Environment.getExternalStorageDirectory() + "/PDF Viewer Plus/Text to PDF/" + outputFileName);
                FileOutputStream outputStream = new FileOutputStream(outputFile);
                pdf.writeTo(outputStream);
                outputStream.close();
                pdf.close();
                System.out.println("text_topdf" + outputFile);
                // interstitialAd is only non-null once an ad has loaded, so conversion still
                // finishes without one.
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(new FullScreenAdCallback(self, 6));
                    interstitialAd.show(self);
                }
            } catch (Exception e) {
                System.out.println(e);
                // Any failure in paging, drawing or writing is printed and then posts ModeTask
                // mode 30 to the UI thread.
                runOnUiThread(new app.browse.ModeTask(this, 30));
            }
        }

    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_to_pdf_layout);
        ActionBar bar = this.getSupportActionBar();
        bar.setDisplayShowHomeEnabled(true);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setTitle("Text to PDF");
        pickButton = findViewById(R.id.pick_file);
        convertButton = findViewById(R.id.convert_to_pdf);
        dialog = new Dialog(this);
        textView = findViewById(R.id.textView);
        prefs = getSharedPreferences("prefName", MODE_PRIVATE);

        //Getting Intent
        Intent intent = getIntent();
        Uri data = intent.getData();

        // When the activity is opened with a Uri in its intent, the file is loaded at once without
        // using the picker.
        selectedUri = data;
        if(selectedUri != null) {
           loadTextFile(selectedUri);
        }


        convertButton.setOnClickListener(new TxtToPdfClickListener(this,0));
        textView.setOnClickListener(new TxtToPdfClickListener(this,1));
        pickButton.setOnClickListener(new TxtToPdfClickListener(this,2));

        // Loading BannerAd
        adView = findViewById(R.id.adView);
        bannerRequest = new AdRequest.Builder().build();
        adView.setVisibility(View.GONE);
        adsClicked = prefs.getInt("adsclicked",0);
        // The default of -1 means a missing key also passes this check; removing an absent key has
        // no effect.
        long exp_date = prefs.getLong("ExpiredDate",-1);
        if (exp_date < System.currentTimeMillis()) {
            prefs.edit().remove("ExpiredDate").apply();
        }
        // The banner loads only while fewer than five ad clicks are stored and "unrewarded" is
        // true or unset.
        if (adsClicked <= 4 && prefs.getBoolean("unrewarded", true)) {
            adView.loadAd(bannerRequest);
        }

        loadInterstitialAd();



        adView.setAdListener(new PdfAdListener(this, 6));


    }
    public int clickCount=0;
    public void onPerformClick(View v) {
        // Counts taps on the preview text; a second tap toggles fullscreen and sets the count back
        // to 0 itself.
        this.clickCount++;
        System.out.println(clickCount);
        Handler handler = new Handler();
        // A new Handler and runnable are made on every tap, but only the first tap posts one, 300
        // ms later.
        Runnable resetClicks = new SearchLoader(this,1);
        if(clickCount == 1){
            handler.postDelayed(resetClicks, 300);
        }else if(clickCount == 2) {
            if (TXTtoPDF.isFullscreen) {
                this.getSupportActionBar().show();
                this.pickButton.setVisibility(View.VISIBLE);
                this.convertButton.setVisibility(View.VISIBLE);
                // Leaving fullscreen clears the fullscreen and dim flags and shows the action bar
                // and both buttons again.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                TXTtoPDF.isFullscreen = false;
                Log.i("Fullscreen", "exit");
            } else {
                this.getSupportActionBar().hide();
                this.pickButton.setVisibility(View.GONE);
                this.convertButton.setVisibility(View.GONE);
                // Entering fullscreen hides the action bar, both buttons and the navigation bar,
                // leaving only the preview.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                TXTtoPDF.isFullscreen = true;
                Log.i("Fullscreen", "set");
            }
            clickCount = 0;
        }
    }

    @Override
    public final void onActivityResult(int requestcode, int resultcode, @Nullable Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
        System.out.println("Function Started");
        if (requestcode == requestCode && resultcode == RESULT_OK) {
            selectedUri = data.getData();
            try {
               // Unchecked exceptions that escape loadTextFile are caught here and replace the
               // preview with "unsuccessful".
               loadTextFile(selectedUri);
            }catch(Exception e){
                System.out.println(e);
                textView.setText("unsuccessful");
            }

        }
    }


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
        Intent intent;
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.all_pdf_tools) {
            intent = new Intent(this, AllPdfTools.class);
            startActivity(intent);
        } else if (id == R.id.search) {
            intent = new Intent(this, SearchPDF.class);
            startActivity(intent);
        }
        // Home finishes the activity, and the tools and search items each start their own
        // activity. Every item, including those, is also passed to the superclass.
        return super.onOptionsItemSelected(item);

    }

}
