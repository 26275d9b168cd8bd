/*
 * Opens one PDF in a PDF view, restores its last saved page and keeps two plain text lists in the
 * app's files directory: reading history and favorites. onCreate resolves the document Uri and
 * title, shows a loading dialog and starts a background thread. The protection check posts its
 * outcome back through runOnUiThread, and loadDocument then builds the renderer from the static
 * flags. The options menu (ids 1 to 9) toggles favorites, full screen, night mode, scrolling and
 * swipe direction, and it shares and prints the document. Each toggle rebuilds the view at
 * currentPage. Leaving through back or home writes the current page to the history file, and the
 * activity finishes only if that write succeeds.
 */
package com.lorsalix.pdfviewerplus;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.print.PrintManager;
import android.provider.OpenableColumns;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import app.browse.RewardEarnedListener;
import com.google.android.material.textfield.TextInputEditText;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView.Configurator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.Constants;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import androidx.core.content.ContextCompat;

import app.browse.FinishOnClickListener;
import app.browse.FullScreenAdCallback;
import app.browse.PdfActionClickListener;
import app.browse.PdfAdListener;
import app.browse.PdfPrintAdapter;
import app.browse.RewardedAdLoader;
import app.browse.ViewerRunnable;

public class Viewer extends AppCompatActivity implements OnLoadCompleteListener, OnPageChangeListener {

    public PDFView pdfView;
    /**
     * Static, so every Viewer instance in the process sees one value. onPageChanged updates it,
     * each rebuild uses it as defaultPage, and back or home writes it to the history file.
     */
    public static int currentPage;
    public SharedPreferences prefs;
    public AdView adView;
    public AdRequest adRequest;
    public int adsClickedCount = 0;
    public Toolbar toolbar;
    public static String title;
    public ProgressDialog loadingDialog;
    /**
     * These flags are static and would otherwise carry over from an earlier Viewer, so onCreate
     * resets most of them before reading the intent.
     */
    public static boolean isFavorite, adsPaused, openedFromIntent, fullScreen, verticalSwipe, nightMode, freeScroll;
    public RewardedAd rewardedAd;
    public Uri documentUri;
    public Menu optionsMenu;
    /**
     * Null means no password. Every builder passes it as the password, and a non-null value
     * disables the Print item.
     */
    public static String protectionStatus;
    /**
     * Only the initial load registers loadComplete, so this holds the page count of the first
     * render, not of later rebuilds.
     */
    public static int pageLimit;
    public final Viewer viewer = this;

    /**
     * Collects the text inside each <...> pair. For example, "<path><12>" gives ["path", "12"]. A
     * null text throws inside the try and returns an empty list.
     */
    public static ArrayList<String> parseAngleBrackets(String text) {
        ArrayList<String> angleBracketsList = new ArrayList<String>();
        try {

            boolean proceed = true;
            StringBuilder tobeAdded = new StringBuilder();
            // proceed starts true, so text before the first '<' is kept and joins the first field:
            // "x<a>" gives ["xa"]. Text between a '>' and the next '<' is skipped, and a trailing
            // segment with no closing '>' is dropped.
            for (int i = 0; i < text.length(); i++) {
                //Removing markers if present
                if (text.charAt(i) == '<') {
                    proceed = true;
                } else {
                    // The '>' itself is never appended, because proceed turns false before the
                    // append check.
                    if (text.charAt(i) == '>') {
                        angleBracketsList.add(tobeAdded.toString());
                        tobeAdded.setLength(0);
                        proceed = false;
                    }
                    if (proceed)
                        tobeAdded.append(text.charAt(i));
                }
            }

        } catch (Exception err) {
            err.printStackTrace();
        }
        return angleBracketsList;
    }

    /**
     * The first of the four leading spaces is replaced visually by the icon, and the other three
     * leave a gap before the text. For example, "Print" becomes an icon, three spaces, then
     * "Print".
     */
    public static SpannableString createIconTitle(Drawable icon, String textTitle) {
        // ImageSpan draws the drawable at its bounds, so without intrinsic bounds the icon would
        // have no size.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        SpannableString spannableString = new SpannableString("    " + textTitle);
        ImageSpan imageSpan = new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM);
        spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Matches whole lines exactly against the given path and reads to the end of the file. A
     * missing or unreadable favorites file yields false.
     */
    public final boolean isInFavorites(String lookForPdfFile) {
        boolean found = false;
        try {
            BufferedReader recentReader = new BufferedReader(new FileReader(new File(getFilesDir() + "/FavoritePDFData.txt")));
            String line;
            while ((line = recentReader.readLine()) != null) {
                if (line.equals(lookForPdfFile))
                    found = true;
            }
            recentReader.close();
        } catch (Exception err) {
            err.printStackTrace();
        }
        return found;
    }

    /**
     * Touches views and the dialog, so it must run on the UI thread, after onCreate has created
     * loadingDialog and set documentUri. Any exception is only logged, which leaves the loading
     * dialog open if it happens before dismiss.
     */
    public final void loadDocument() {
        try {
            //Seting the title of book
            AppCompatTextView titleTextView = findViewById(R.id.titleText);
            titleTextView.setText(title);

            //Get the saved page number
            currentPage = Integer.parseInt(getSavedPage(documentUri));

            //Set the view
            loadingDialog.dismiss();
            getSupportActionBar().show();

            // The menu toggles rebuild the view with the same settings, except that they do not
            // set onLoadCompleteListener. Keep all these builders in step.
            Configurator renderBuilder = pdfView.fromUri(documentUri);
            // Only this build registers the load listener, so pageLimit is set once, from this
            // first render.
            renderBuilder.onLoadCompleteListener = this;
            renderBuilder.b = true;
            renderBuilder.h = verticalSwipe;
            renderBuilder.nightMode = nightMode;
            renderBuilder.o = freeScroll;
            renderBuilder.c = false;
            // The toggles reuse currentPage the same way, so rebuilding the view keeps the
            // reader's position.
            renderBuilder.defaultPage = currentPage;
            renderBuilder.i = true;
            // Null when the document is not protected; otherwise the renderer needs it to open the
            // file.
            renderBuilder.password = protectionStatus;
            renderBuilder.scrollHandle = new DefaultScrollHandle(this);
            renderBuilder.l = false;
            renderBuilder.m = 2;
            renderBuilder.pageFitPolicy = FitPolicy.WIDTH;
            renderBuilder.onPageChangeListener = this;
            renderBuilder.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the document from the intent, starts loading and sets up ads. The menu is built later,
     * in onCreateOptionsMenu, which returns false when no Uri was found.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewer);

        // These are static library settings, so they apply to every PDF view in the process, not
        // only to this one.
        Constants.Pinch.MINIMUM_ZOOM = 1.0f;
        Constants.Pinch.MAXIMUM_ZOOM = 10f;

        prefs = getSharedPreferences("prefName", Context.MODE_PRIVATE);

        //---toolabr init---
        toolbar = findViewById(R.id.toolbar);
        // Install the toolbar as the support action bar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().hide();
        //---toolbar init---

        //-Standard vaiables-
        verticalSwipe = false;
        nightMode = false;
        freeScroll = false;
        fullScreen = false;
        isFavorite = false;
        openedFromIntent = false;
        protectionStatus = null;
        title = null;

        //-check if opened from intent
        Uri data = getIntent().getData();
        // A VIEW-style intent supplies the document as its data Uri.
        if (data != null) {
            documentUri = data;
            openedFromIntent = true;
        }

        //Get Uri and set document with file name
        pdfView = findViewById(R.id.pdfView);
        // A "Uri" extra overrides the intent data when both are present, but openedFromIntent
        // stays true in that case.
        if (getIntent().getStringExtra("Uri") != null)
            documentUri = Uri.parse(getIntent().getStringExtra("Uri"));

        // The "FileName" extra wins. Otherwise the name comes from the content resolver below, and
        // the fixed fallback stays if that query fails.
        title = getIntent().getStringExtra("FileName") != null ? getIntent().getStringExtra("FileName") : "My PDF Viewer Plus";
        //Check for from intent file name
        if (getIntent().getStringExtra("FileName") == null && documentUri != null) {
            try {
                // A null cursor or a missing display-name column throws, is caught, and leaves the
                // fallback title.
                Cursor returnCursor = getContentResolver().query(documentUri, null, null, null, null);
                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                returnCursor.moveToFirst();
                title = returnCursor.getString(nameIndex);
                returnCursor.close();
            } catch (Exception err) {
                err.printStackTrace();
            }
        }

        //Loading dialog
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        // Not cancelable, so it stays up until loadDocument dismisses it or the damaged-file
        // dialog finishes the activity.
        loadingDialog.show();

        // The document is opened off the UI thread. Without a Uri nothing can load, so the
        // damaged-file dialog is shown instead.
        if (documentUri != null) {
            Thread thread = new Thread(new ViewerRunnable(this, 2));
            thread.start();
        } else {
            //Failure is experienced here
            showDamagedDialog();
        }

        //admob
        adView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.setVisibility(View.GONE);
        adsClickedCount = prefs.getInt("adsclicked", 0);

        // A missing key reads as -1, which is always earlier than the current time, so the remove
        // then has nothing to delete.
        if (prefs.getLong("ExpiredDate", -1) < System.currentTimeMillis()) {
            prefs.edit().remove("ExpiredDate").apply();
        }

        // The banner is scheduled 3000 ms later only while the click count is 4 or less and
        // "unrewarded" is true; a missing key counts as true. For example, a stored count of 5
        // never schedules it.
        if (adsClickedCount <= 4 && prefs.getBoolean("unrewarded", true))
            adView.postDelayed(new ViewerRunnable(this, 3), 3000);
        //Rewarded video ad
        if (prefs.getBoolean("unrewarded", true)) {

            // The loaded ad reaches this activity through the loader callback. Until it arrives
            // rewardedAd stays null, and the Pause Ads item stays hidden.
            RewardedAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new RewardedAdLoader(this, 1));
        }

        adView.setAdListener(new PdfAdListener(this, 7));
    }

    @Override
    public final void loadComplete(int pageCount) {
        pageLimit = pageCount;
    }

    @Override
    public final void onPageChanged(int page, int pageCount) {
        currentPage = page;
    }

    public final void showDamagedDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("This PDF file is damaged");
            builder.setCancelable(false);
            // The OK button closes the activity, because there is nothing to show.
            builder.setPositiveButton(android.R.string.ok, new FinishOnClickListener(this, 0));
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads lines of the form "<path><page>" and returns the page for the line whose first field
     * equals uri.getPath(). If several lines match, the last one wins. A missing file, or a line
     * that cannot be parsed, ends the scan through the catch and returns the page found so far, or
     * "0".
     */
    public final String getSavedPage(Uri uri) {
        int pageNum = 0;
        try {
            BufferedReader recentReader = new BufferedReader(new FileReader(new File(getApplicationContext().getFilesDir() + "/RecentPDFData.txt")));
            String line;
            while ((line = recentReader.readLine()) != null) {
                ArrayList<String> angleBracketsUnmodified = parseAngleBrackets(line);
                // A line with no '<...>' pair makes get(0) throw, which stops the scan for every
                // later line as well.
                if (angleBracketsUnmodified.get(0).equals(uri.getPath())) {
                    pageNum = Integer.parseInt(angleBracketsUnmodified.get(1));
                }
            }
            recentReader.close();
        } catch (Exception err) {
            err.printStackTrace();
        }
        return String.valueOf(pageNum);
    }

    /**
     * Rewrites the history with this document at the top. Any older line with the same first field
     * is dropped, so each key appears once. Callers finish the activity only when this returns
     * true. A missing history file is created first.
     */
    public final boolean saveRecentPage(Uri uri, int pageNum) {
        try {
            File recentFile = new File(getFilesDir() + "/RecentPDFData.txt");
            File tempFile = new File(getFilesDir() + "/RECENT_TEMP.txt");
            recentFile.createNewFile();

            BufferedReader reader = new BufferedReader(new FileReader(recentFile));
            FileWriter writer = new FileWriter(tempFile);
            String currentLine;
            int counter = 0;

            // A Uri with no path writes nothing to the history but still returns true, so the
            // activity can still finish.
            String path = uri.getPath();
            if (path != null) {
                //Include the file to be used as the last reference
                writer.write("<" + path + ">" + "<" + pageNum + ">\n");
                writer.flush();

                //Limit the recently opened history to the last 97 files
                //So that with the current file to be added, we can have
                //history of the last 98 files
                while ((currentLine = reader.readLine()) != null && counter <= 96) {
                    ArrayList<String> angleBracketsUnmodified = parseAngleBrackets(currentLine);
                    if (!angleBracketsUnmodified.get(0).equals(path)) {
                        writer.write(currentLine + "\n");
                        writer.flush();
                        counter++;
                    }
                }
                //THE FILES ARE SUCCESSFULLY MODIFIED
                writer.close();
                // The original is deleted before the rename, so the temp file can take its name.
                recentFile.delete();
                //Create a new File with the same name
                tempFile.createNewFile();
                tempFile.renameTo(recentFile);
            }
            reader.close();
            writer.close();
            return true;
        } catch (Exception err) {
            err.printStackTrace();
            return false;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The activity closes only after the page has been saved, and stays open if the
                // save fails.
                if (saveRecentPage(documentUri, currentPage))
                    finish();
                break;
            case 1:
                MenuItem favMenu = optionsMenu.findItem(1);
                Drawable icon;
                String favTitle;
                //Manupilate the actionView to remove favorite from the list
                String lookForPdfFile = documentUri.getPath();
                // isFavorite is set by onPrepareOptionsMenu, so it matches the file as of the last
                // time the menu was prepared.
                if (isFavorite) {
                    //remove from favorite if it exists
                    try {
                        // The whole list is read into memory first, because the file is deleted
                        // before it is rewritten.
                        File favoritesFile = new File(getFilesDir() + "/FavoritePDFData.txt");
                        File tempFile = new File(getFilesDir() + "/FAVORITES_TEMP.txt");
                        ArrayList<String> fileReference = new ArrayList<>();
                        BufferedReader favReader = new BufferedReader(new FileReader(favoritesFile));
                        String line;
                        while ((line = favReader.readLine()) != null) {
                            fileReference.add(line);
                        }
                        favReader.close();
                        //Remove the file from the list then save everything again
                        //Delete the old file
                        favoritesFile.delete();
                        //Create a new File with the same name
                        tempFile.createNewFile();
                        //Write everything to the file
                        FileWriter writer = new FileWriter(tempFile);
                        for (String entry : fileReference) {
                            // Drops every line equal to this path, duplicates included, and keeps
                            // the rest in order.
                            if (!entry.equals(lookForPdfFile)) {
                                writer.write(entry + "\n");
                                writer.flush();
                            }
                        }
                        writer.close();
                        tempFile.renameTo(favoritesFile);
                    } catch (Exception err) {
                        err.printStackTrace();
                        // On failure the icon, title and isFavorite stay as they were, so the menu
                        // keeps showing the old state.
                        return super.onOptionsItemSelected(item);
                    }
                    icon = ContextCompat.getDrawable(this, R.drawable.favorite_border);
                    assert icon != null;
                    favTitle = "Add Favorites";
                    favMenu.setTitle(createIconTitle(icon, favTitle));
                    isFavorite = false;
                } else {
                    try {
                        //add to favorite
                        File favoritesFile = new File(getFilesDir() + "/FavoritePDFData.txt");
                        File tempFile = new File(getFilesDir() + "/FAVORITES_TEMP.txt");
                        // A missing favorites file throws here and reaches the catch before
                        // anything is deleted or written.
                        BufferedReader favReader = new BufferedReader(new FileReader(favoritesFile));
                        ArrayList<String> fileReference = new ArrayList<>();
                        String line;
                        while ((line = favReader.readLine()) != null) {
                            fileReference.add(line);
                        }
                        favReader.close();
                        //Add the file at the top of the list then save everything agin
                        //Delete the old file
                        favoritesFile.delete();

                        //write the new file first, then the existing entries
                        FileWriter writer = new FileWriter(favoritesFile, true);
                        writer.write(lookForPdfFile + "\n");
                        writer.flush();
                        for (String entry : fileReference) {
                            writer.write(entry + "\n");
                            writer.flush();
                        }
                        tempFile.renameTo(favoritesFile);
                        writer.close();
                    } catch (Exception err) {
                        err.printStackTrace();
                        return super.onOptionsItemSelected(item);
                    }
                    icon = ContextCompat.getDrawable(this, R.drawable.favorite);
                    assert icon != null;
                    favTitle = "Remove Favorites";
                    favMenu.setTitle(createIconTitle(icon, favTitle));
                    isFavorite = true;
                }
                break;
            case 2:
                // rewardedAd stays null until the loader delivers an ad, and onPrepareOptionsMenu
                // hides this item in that case.
                if (rewardedAd == null) {
                    Log.d("TAG", "rewarded ad wasn't ready yet.");
                } else {
                    rewardedAd.setFullScreenContentCallback(new FullScreenAdCallback(this, 7));
                    //Show Ads
                    rewardedAd.show(this, new RewardEarnedListener(this, 6));
                }
                break;
            case 3:
                // onBackPressed undoes each of these steps when fullScreen is true.
                getSupportActionBar().hide();
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                fullScreen = true;
                break;
            case 4:
                //UI for updating the page view
                try {
                    View view = getLayoutInflater().inflate(R.layout.jump_to_page_textfield, null);
                    TextInputEditText pageField = view.findViewById(R.id.enterPageNo);
                    // Limits the field to digits. The page jump itself runs in the Okay listener,
                    // which receives the field.
                    pageField.setInputType(InputType.TYPE_CLASS_NUMBER);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setView(view);
                    builder.setCancelable(false);
                    builder.setNegativeButton("Cancel", new FinishOnClickListener(this, 1));
                    builder.setPositiveButton("Okay", new PdfActionClickListener(this, pageField, 2));
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } catch (Exception err) {
                    err.printStackTrace();
                }
                break;
            case 5:
                Drawable iconTemp;
                String titleTemp;
                // The menu item shows the mode that tapping it will switch to: in night mode it
                // reads "Light Mode".
                if (nightMode) {
                    nightMode = false;
                    iconTemp = ContextCompat.getDrawable(this, R.drawable.night_mode);
                    assert iconTemp != null;
                    titleTemp = "Night Mode";
                    item.setTitle(createIconTitle(iconTemp, titleTemp));
                } else {
                    nightMode = true;
                    iconTemp = ContextCompat.getDrawable(this, R.drawable.light_mode);
                    assert iconTemp != null;
                    titleTemp = "Light Mode";
                    item.setTitle(createIconTitle(iconTemp, titleTemp));
                }
                // Rebuilds the whole view from the Uri, because the new setting takes effect only
                // when the document is loaded again.
                pdfView = findViewById(R.id.pdfView);

                Configurator renderBuilder = pdfView.fromUri(documentUri);
                renderBuilder.b = true;
                renderBuilder.h = verticalSwipe;
                renderBuilder.nightMode = nightMode;
                renderBuilder.o = freeScroll;
                renderBuilder.c = false;
                // Starts from the page last reported by onPageChanged, so the reader stays on the
                // same page.
                renderBuilder.defaultPage = currentPage;
                renderBuilder.i = true;
                renderBuilder.password = protectionStatus;
                renderBuilder.scrollHandle = new DefaultScrollHandle(this);
                renderBuilder.l = false;
                renderBuilder.m = 2;
                renderBuilder.pageFitPolicy = FitPolicy.WIDTH;
                renderBuilder.onPageChangeListener = this;
                renderBuilder.load();
                break;
            case 6: {
                //Reload the pdf with free scroll toggled
                if (freeScroll) {
                    freeScroll = false;
                    Drawable scrollIcon = ContextCompat.getDrawable(this, R.drawable.touch);
                    assert scrollIcon != null;
                    item.setTitle(createIconTitle(scrollIcon, "Scroll Snap"));
                } else {
                    freeScroll = true;
                    //Icon manipulation
                    Drawable scrollIcon = ContextCompat.getDrawable(this, R.drawable.touch);
                    assert scrollIcon != null;
                    item.setTitle(createIconTitle(scrollIcon, "Free Scroll"));
                }
                pdfView = findViewById(R.id.pdfView);

                Configurator viewBuilder = pdfView.fromUri(documentUri);
                viewBuilder.b = true;
                viewBuilder.h = verticalSwipe;
                viewBuilder.nightMode = nightMode;
                viewBuilder.o = freeScroll;
                viewBuilder.c = false;
                viewBuilder.defaultPage = currentPage;
                viewBuilder.i = true;
                viewBuilder.password = protectionStatus;
                viewBuilder.scrollHandle = new DefaultScrollHandle(this);
                viewBuilder.l = false;
                viewBuilder.m = 2;
                viewBuilder.pageFitPolicy = FitPolicy.WIDTH;
                viewBuilder.onPageChangeListener = this;
                viewBuilder.load();
                break;
            }
            case 7: {
                //Reload the pdf
                Drawable swipeIcon;
                String tempTitle;
                // Flips the swipe direction and rebuilds the view with it. The title shows the
                // direction now in use.
                if (verticalSwipe) {
                    verticalSwipe = false;
                    //Icon manipulation
                    swipeIcon = ContextCompat.getDrawable(this, R.drawable.swipe_horizontal);
                    assert swipeIcon != null;
                    tempTitle = "Horizontal Swipe";
                    item.setTitle(createIconTitle(swipeIcon, tempTitle));
                } else {
                    verticalSwipe = true;
                    //Icon manipulation
                    swipeIcon = ContextCompat.getDrawable(this, R.drawable.swipe_vertical);
                    assert swipeIcon != null;
                    tempTitle = "Vertical Swipe";
                    item.setTitle(createIconTitle(swipeIcon, tempTitle));
                }
                pdfView = findViewById(R.id.pdfView);

                Configurator renderBuilder1 = pdfView.fromUri(documentUri);
                renderBuilder1.b = true;
                renderBuilder1.h = verticalSwipe;
                renderBuilder1.nightMode = nightMode;
                renderBuilder1.o = freeScroll;
                renderBuilder1.c = false;
                renderBuilder1.defaultPage = currentPage;
                renderBuilder1.i = true;
                renderBuilder1.password = protectionStatus;
                renderBuilder1.scrollHandle = new DefaultScrollHandle(this);
                renderBuilder1.l = false;
                renderBuilder1.m = 2;
                renderBuilder1.pageFitPolicy = FitPolicy.WIDTH;
                renderBuilder1.onPageChangeListener = this;
                renderBuilder1.load();
                break;
            }
            case 8:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                //Convert from Uri to the file Uri
                Uri streamUri = documentUri;
                // Only file: Uris go through FileProvider, under the authority packageName +
                // ".provider". Content Uris are shared unchanged.
                if (documentUri.toString().startsWith("file")) {
                    try {
                        Context ctx = getApplicationContext();
                        streamUri = FileProvider.getUriForFile(
                                ctx,
                                ctx.getPackageName() + ".provider",
                                new File(new URI(documentUri.toString())));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }

                // The chooser lets the user pick the target app. The PDF is attached through
                // EXTRA_STREAM.
                shareIntent.setType("application/pdf");
                shareIntent.putExtra(Intent.EXTRA_STREAM, streamUri);
                startActivity(Intent.createChooser(shareIntent, "Share PDF File"));
                break;
            case 9: {

                PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                // The adapter receives the document Uri and title, and the job is named after the
                // app.
                printManager.print(
                        getString(R.string.app_name) + " Document",
                        new PdfPrintAdapter(documentUri, title),
                        null);
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        if (fullScreen) {
            getSupportActionBar().show();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            fullScreen = false;
        } else {
            // If the history cannot be written, back does nothing and the activity stays open.
            if (saveRecentPage(documentUri, currentPage)) {
                if (pdfView != null) {
                    pdfView = null;
                }
                finish();
                super.onBackPressed();
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        Drawable icon;
        String title;
        // Without a document only the damaged-file dialog shows, and there is no menu.
        if (documentUri == null)
            return false;
        String lookForPdfFile = documentUri.getPath();
        optionsMenu = menu;
        // The favorite item's first label comes from the file. onPrepareOptionsMenu sets it again,
        // and sets isFavorite, each time the menu is prepared.
        if (isInFavorites(lookForPdfFile)) {
            icon = ContextCompat.getDrawable(this, R.drawable.favorite);
            assert icon != null;
            title = "Remove Favorites";
            optionsMenu.add(Menu.NONE, 1, 1, createIconTitle(icon, title));
        } else {
            icon = ContextCompat.getDrawable(this, R.drawable.favorite_border);
            assert icon != null;
            title = "Add Favorites";
            optionsMenu.add(Menu.NONE, 1, 1, createIconTitle(icon, title));
        }
        icon = ContextCompat.getDrawable(this, R.drawable.ad_block);
        assert icon != null;
        title = "Pause Ads";
        optionsMenu.add(Menu.NONE, 2, 2, createIconTitle(icon, title));

        icon = ContextCompat.getDrawable(this, R.drawable.fullscreen);
        assert icon != null;
        title = "Full Screen";
        optionsMenu.add(Menu.NONE, 3, 3, createIconTitle(icon, title));

        icon = ContextCompat.getDrawable(this, R.drawable.baseline_find_in_page_24);
        assert icon != null;
        title = "Go to Page";
        optionsMenu.add(Menu.NONE, 4, 4, createIconTitle(icon, title));

        icon = ContextCompat.getDrawable(this, R.drawable.night_mode);
        assert icon != null;
        title = "Night Mode";
        optionsMenu.add(Menu.NONE, 5, 5, createIconTitle(icon, title));

        icon = ContextCompat.getDrawable(this, R.drawable.touch);
        assert icon != null;
        title = "Snap View to Page";
        optionsMenu.add(Menu.NONE, 6, 6, createIconTitle(icon, title));

        icon = ContextCompat.getDrawable(this, R.drawable.rotation);
        assert icon != null;
        title = "Horizontal View";
        //Add the menu
        optionsMenu.add(Menu.NONE, 7, 7, createIconTitle(icon, title));

        icon = ContextCompat.getDrawable(this, R.drawable.share);
        assert icon != null;
        title = "Share Pdf";
        optionsMenu.add(Menu.NONE, 8, 8, createIconTitle(icon, title));

        icon = ContextCompat.getDrawable(this, R.drawable.print);
        assert icon != null;
        title = "Print";
        optionsMenu.add(Menu.NONE, 9, 9, createIconTitle(icon, title));
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        String title;
        Drawable icon;

        MenuItem favoritesItem = menu.findItem(1);
        String lookForPdfFile = documentUri.getPath();
        // Favorites are kept by path, and only for documents not opened from an intent. For others
        // the item is disabled.
        if (!openedFromIntent && lookForPdfFile != null) {
            if (isInFavorites(lookForPdfFile)) {
                title = "Remove Favorites";
                icon = ContextCompat.getDrawable(this, R.drawable.favorite);
                assert icon != null;
                isFavorite = true;
                //remove from favorite
                favoritesItem.setTitle(createIconTitle(icon, title));
            } else {
                title = "Add Favorites";
                icon = ContextCompat.getDrawable(this, R.drawable.favorite_border);
                assert icon != null;
                isFavorite = false;
                //add to favorite
                favoritesItem.setTitle(createIconTitle(icon, title));
            }
        } else {
            favoritesItem.setEnabled(false);
        }
        //Toggle for pausing ads.
        MenuItem pauseAdsItem = menu.findItem(2);
        // Hidden once ads are paused, or while no rewarded ad has loaded.
        if (adsPaused || rewardedAd == null) {
            pauseAdsItem.setVisible(false);
        } else {
            pauseAdsItem.setVisible(true);
        }

        //PRINTING IS NOT SUPPORTED FOR PROTECTED PDF FILES
        MenuItem printItem = menu.findItem(9);
        // Any stored password disables printing.
        if (protectionStatus != null)
            printItem.setEnabled(false);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Posts its result through runOnUiThread, since views may only be touched on the UI thread.
     * Only "true", "false" and "corrupted" post a result. Any other string posts nothing. Any
     * exception, including a null descriptor, shows the damaged-file dialog.
     */
    public final void checkProtection() {
        try {
            // Opens the document read-only so the protection check can inspect its contents.
            ParcelFileDescriptor fd = getContentResolver().openFileDescriptor(documentUri, "r");
            String checkStatus = MainActivity.isPdfProtected(fd);
            // A null result throws here and takes the exception path below.
            if (checkStatus.equals("true")) {
                System.out.println("protection true");
                runOnUiThread(new ViewerRunnable(this, 4));
            } else if (checkStatus.equals("false")) {
                System.out.println("protection false");
                // Null tells the renderer that no password is needed.
                protectionStatus = null;
                runOnUiThread(new ViewerRunnable(this, 5));

            } else if (checkStatus.equals("corrupted")) {
                System.out.println("protection corrupted");
                //corrupted file
                runOnUiThread(new ViewerRunnable(this, 6));
            }
            // Reached only when the check did not throw. On the exception path the descriptor is
            // not closed here.
            fd.close();
        } catch (Exception err) {
            System.out.println("protection errorrrrr");
            err.printStackTrace();
            runOnUiThread(new ViewerRunnable(this, 0));
        }
    }
}
