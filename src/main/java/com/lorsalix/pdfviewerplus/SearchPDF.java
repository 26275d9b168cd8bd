/*
 * Lists PDF files on shared storage and filters them by text typed into the action bar's search
 * box. onCreate shows a loading dialog that cannot be cancelled, starts a SearchLoader on a new
 * thread and attaches a SearchTextWatcher; both are given this activity, whose public lists and
 * helpers they can reach. findPdfFiles walks the storage tree on API 29 and below and queries
 * MediaStore by MIME type on newer versions. filterMatches rebuilds the filtered list from the
 * full list, and formatFileSize and formatCreationDate turn a file's size and creation time into
 * display strings.
 */
package com.lorsalix.pdfviewerplus;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import app.browse.SearchTextWatcher;

import app.browse.FileItem;
import app.browse.SearchLoader;

public class SearchPDF extends AppCompatActivity {
    /**
     * Every PDF found, given to filterMatches as its source.
     */
    public final ArrayList<FileItem> allPdfFiles = new ArrayList<>();
    /**
     * Subset matching the current query; filterMatches clears it and fills it again on each call.
     */
    public final ArrayList<FileItem> filteredPdfFiles = new ArrayList<>();
    public EditText searchBox;
    public TextView noResultText;
    public ListView listView;
    public ProgressBar progressBar;
    public ProgressDialog loadingDialog;

    /**
     * Case-insensitive substring test, using a sliding window the length of the query over each
     * name. For query "ab" and name "Cab.pdf", the windows are "C", "Ca", "ab", so the file
     * matches at the third character. Names shorter than the query never match. An empty query
     * makes deleteCharAt(0) throw on the first character, so the list is left empty and false is
     * returned. An empty source list returns true.
     */
    public static boolean filterMatches(String sequence, ArrayList<FileItem> allPdfFiles,
                                        ArrayList<FileItem> filteredPdfFiles) {
        int sequenceLength = sequence.length();
        StringBuilder currentCharSequence = new StringBuilder();
        try {
            // Clear all the previously filtered elements
            filteredPdfFiles.clear();
            for (int i = 0; i < allPdfFiles.size(); ++i) {
                for (int j = 0; j < allPdfFiles.get(i).name.length(); ++j) {
                    // Keep a sliding window of the last sequenceLength characters
                    if (currentCharSequence.length() >= sequenceLength) {
                        currentCharSequence.deleteCharAt(0);
                    }
                    currentCharSequence.append(allPdfFiles.get(i).name.charAt(j));
                    // The window is compared per character; a file is added at its first
                    // occurrence only. Windows never span two files.
                    if (currentCharSequence.toString().toLowerCase().equals(sequence.toLowerCase())) {
                        filteredPdfFiles.add(allPdfFiles.get(i));
                        break;
                    }
                }
                // Clear the StringBuilder
                currentCharSequence.setLength(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Picks a unit by floor(log1024(size)). For 1536 bytes that is 1, and 1536 / 1024 = 1.5 gives
     * "1.5 KB". A length of 0, which File.length also reports for a missing file, gives "0". A
     * size of 1024^5 bytes or more would need index 5, which throws and yields null.
     */
    public static String formatFileSize(File file) {
        try {
            long fileSize = file.length();
            if (fileSize > 0) {
                int digitGroups = (int) (Math.log10(fileSize) / Math.log10(1024));
                return new StringBuilder()
                        .append(new DecimalFormat("#,##0.#").format(
                                fileSize / Math.pow(1024, digitGroups)))
                        .append(" ")
                        .append(new String[]{"bytes", "KB", "MB", "GB", "TB"}[digitGroups])
                        .toString();
            } else {
                return "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a string of month abbreviation, day and year. On API 26 and newer the creation time
     * is read from the file's attributes. On older versions it stays 0, so the epoch date is shown
     * in the device's time zone. Any failure returns null.
     */
    public static String formatCreationDate(File file) {
        try {
            StringBuilder date = new StringBuilder();
            long creationTimeInMillis = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                BasicFileAttributes attr =
                        Files.readAttributes(Paths.get(file.getAbsolutePath()), BasicFileAttributes.class);
                creationTimeInMillis = attr.creationTime().toMillis();
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(creationTimeInMillis);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            String monthName = new SimpleDateFormat("MMM").format(calendar.getTime());
            int year = calendar.get(Calendar.YEAR);
            date.append(monthName + " ").append(dayOfMonth + ", ").append(year);
            return date.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Recursively collect all available PDF files
    public final void collectPdfPaths(File path, ArrayList<String> outputList) {
        try {
            File[] files = path.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        collectPdfPaths(files[i], outputList);
                    } else {
                        // The suffix test ignores case, so names ending in .PDF are collected too.
                        if (files[i].getName().toLowerCase().endsWith(".pdf")) {
                            // Store the path to the list
                            outputList.add(files[i].getAbsolutePath());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Start searching for the available PDF files */
    public final ArrayList<String> findPdfFiles() {
        ArrayList<String> pdfFilePaths = new ArrayList<>();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            collectPdfPaths(
                    new File(Environment.getExternalStorageDirectory().getAbsolutePath()), pdfFilePaths);
        } else {
            // The MIME type registered for the extension "pdf" becomes the single argument bound
            // to the "?" in the selection.
            String[] mimeTypes =
                    new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf")};
            String[] projection =
                    new String[]{
                            MediaStore.Files.FileColumns.DISPLAY_NAME,
                            MediaStore.Files.FileColumns.DATE_ADDED,
                            MediaStore.Files.FileColumns.DATA,
                            MediaStore.Files.FileColumns.MIME_TYPE,
                    };
            String selection = MediaStore.Files.FileColumns.MIME_TYPE + " = ?";
            Uri uri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);
            // try-with-resources closes the cursor on exit. Any Throwable is printed, and the
            // paths collected before it are still returned.
            try (Cursor cursor = this.getContentResolver().query(uri, projection, selection,
                    mimeTypes, MediaStore.Files.FileColumns.DATE_ADDED + " DESC")) {
                if (cursor.moveToFirst()) {
                    // Only the DATA column, the file path, is read from each row; the other
                    // projected columns are not used here.
                    final int pathIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                    do {
                        pdfFilePaths.add(cursor.getString(pathIndex));
                    } while (cursor.moveToNext());
                    cursor.close();
                }
                cursor.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return pdfFilePaths;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_pdf);
        // The dialog can be dismissed neither by touching outside it nor by the back key, so it
        // stays until code closes it.
        loadingDialog = new ProgressDialog(this);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.search_bar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressBar = findViewById(R.id.loading);
        noResultText = findViewById(R.id.no_result_found);
        listView = findViewById(R.id.list_view);
        searchBox = findViewById(R.id.search_area);
        // The list, the progress bar and the no-result text all start hidden.
        progressBar.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.INVISIBLE);
        noResultText.setVisibility(View.INVISIBLE);
        loadingDialog.setMessage("Loading");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        // The scan runs off the main thread, so the UI stays responsive while storage is searched.
        new Thread(new SearchLoader(this, 0)).start();
        searchBox.addTextChangedListener(new SearchTextWatcher(this, 2));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.search_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int selectedOption = menuItem.getItemId();
        // Both handled items return true at once; other items go to the superclass.
        if (selectedOption == android.R.id.home) {
            finish();
            return true;
        } else if (selectedOption == R.id.clearButton) {
            searchBox.getText().clear();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
