/*
 * Drives the main screen, its Browse, Favorites and Recent tabs, the main menu, SearchPDF and
 * Splash under Robolectric. It uses PDFs the test writes to external storage and list files it
 * writes to the app's files folder. setUp grants all-files access through the app op and installs
 * MediaStoreProvider before any launch. launch waits for the Browse scan, because the tabs load in
 * the background and fill their lists later. Rows are read by asking adapters for fresh row views,
 * and launches are checked by popping recorded Intents in order, so each check sees only its own
 * click's launch.
 */
package com.lorsalix.pdfviewerplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import app.browse.BrowseFragment;
import app.browse.FavoritesFragment;
import app.browse.FileListAdapter;
import app.browse.FolderAdapter;
import app.browse.RecentFragment;

import host.MediaStoreProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The main screen, its three tabs, the main menu and Search. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * External storage root that the test PDFs are written under.
     */
    private File ext;
    /**
     * App files folder holding the recent and favorite list files and their temp files.
     */
    private File filesDir;

    @Before
    public void setUp() {
        // Environment.isExternalStorageManager() reads the first external dir, then the app op
        ShadowEnvironment.addExternalDir("all-files");
        // Granted by default; the Splash test revokes it itself.
        allFilesAccess(true);
        MediaStoreProvider.install();
        ext = Environment.getExternalStorageDirectory();
        filesDir = RuntimeEnvironment.getApplication().getFilesDir();
    }

    // 1. folders, data files; a PDF uri as data opens Viewer
    @Test
    public void createsItsFoldersAndDataFilesAndOpensAPdfUriInViewer() {
        Uri uri = Uri.parse("content://some.provider/doc.pdf");
        // The URI arrives as ACTION_VIEW data, as when another app opens a PDF here.
        MainActivity main = launch(new Intent(Intent.ACTION_VIEW, uri));
        for (String dir : new String[]{"Image to PDF", "Encrypted PDF", "Compressed PDF", "Merged PDF",
                "Split PDFs", "PDF to Image", "UnCompressed Files", "Text to PDF"}) {
            assertTrue(dir, new File(ext, "PDF Viewer Plus/" + dir).isDirectory());
        }
        for (String name : new String[]{"RecentPDFData.txt", "FavoritePDFData.txt"}) {
            File data = new File(filesDir, name);
            // On first launch both list files exist and are empty.
            assertTrue(name, data.isFile() && data.length() == 0);
        }
        // A content URI opens Viewer with the URI string and no FileName.
        assertViewer(shadowOf(main).getNextStartedActivity(), uri, null);
    }

    // 2. BROWSE: folders with counts, a folder's files under an up row, up, a file opens Viewer
    @Test
    public void browseListsFoldersThenAFoldersFilesAndOpensOne() throws Exception {
        // 1536 bytes is 1.5 x 1024, which the size column shows as "1.5 KB".
        File a = pdf("Docs/a.pdf", 1536);
        pdf("Docs/b.pdf", 10);
        pdf("Books/c.pdf", 10);
        // A folder whose name starts with a dot is not listed, so only Docs and Books make rows.
        pdf(".hidden/d.pdf", 10);
        MainActivity main = launch(null);
        ListView list = BrowseFragment.browseListView;
        assertEquals(2, list.getAdapter().getCount());
        View docs = row(list, R.id.folderName, "Docs");
        assertEquals("2 PDF Files", text(docs, R.id.fileCount));
        docs.performClick();

        assertTrue(list.getAdapter() instanceof FileListAdapter);
        // Three rows: the up row at position 0, then a.pdf and b.pdf.
        assertEquals(3, list.getAdapter().getCount());
        View fileRow = row(list, R.id.pdfName, "a.pdf");
        assertEquals("1.5 KB", text(fileRow, R.id.pdfSize));
        // The date column shows the last-modified day that pdf() stamped on the file.
        assertEquals("Dec 16, 2026", text(fileRow, R.id.pdfDate));
        fileRow.performClick();
        assertViewer(shadowOf(main).getNextStartedActivity(), Uri.fromFile(a), "a.pdf");

        // Row 0 is the up row. Clicking it puts back the folder adapter with both folders.
        list.getAdapter().getView(0, null, list).performClick();
        assertTrue(list.getAdapter() instanceof FolderAdapter);
        assertEquals(2, list.getAdapter().getCount());
    }

    // 3. FAVORITES: existing paths listed, missing ones dropped from the file (and lines a failed
    // load left in the temp file too); shown again, reloads
    @Test
    public void favoritesListExistingFilesDropMissingOnesAndReloadWhenShown() throws Exception {
        File a = pdf("Docs/a.pdf", 10);
        File favs = new File(filesDir, "FavoritePDFData.txt");
        // The favorites file names one present and one missing path. The temp file holds a line as
        // an interrupted earlier load could leave it.
        write(favs, a.getPath() + "\n" + ext + "/gone.pdf\n");
        write(new File(filesDir, "FAVORITES_TEMP.txt"), a.getPath() + "\n");
        MainActivity main = launch(null);
        FavoritesFragment fragment = fragment(main, FavoritesFragment.class);
        waitFor(() -> fragment.listView.getVisibility() == View.VISIBLE);
        assertEquals(1, fragment.listView.getAdapter().getCount());
        // Loading rewrites the file with only the existing path, and the temp file's line is not
        // added a second time.
        assertEquals(a.getPath() + "\n", read(favs));

        File b = pdf("Books/b.pdf", 10);
        write(favs, a.getPath() + "\n" + b.getPath() + "\n");
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        waitFor(() -> fragment.listView.getAdapter().getCount() == 2);
        row(fragment.listView, R.id.pdfName, "b.pdf").performClick();
        assertViewer(shadowOf(main).getNextStartedActivity(), Uri.fromFile(b), "b.pdf");
    }

    // 4. RECENT: <path><page> lines of existing files, missing ones dropped; the menu clears it
    @Test
    public void recentListsExistingFilesAndClearRecentEmptiesTheFile() throws Exception {
        File a = pdf("Docs/a.pdf", 10);
        File recent = new File(filesDir, "RecentPDFData.txt");
        // Recent lines are "<path><page>". The missing file's line is dropped and the file
        // rewritten, with the page part kept.
        write(recent, "<" + a.getPath() + "><3>\n<" + ext + "/gone.pdf><1>\n");
        write(new File(filesDir, "RECENT_TEMP.txt"), "<" + a.getPath() + "><3>\n");
        MainActivity main = launch(null);
        RecentFragment fragment = fragment(main, RecentFragment.class);
        waitFor(() -> fragment.listView.getVisibility() == View.VISIBLE);
        row(fragment.listView, R.id.pdfName, "a.pdf");
        assertEquals(1, fragment.listView.getAdapter().getCount());
        assertEquals("<" + a.getPath() + "><3>\n", read(recent));

        // Clear recent empties the file but leaves it in place.
        shadowOf(main).clickMenuItem(R.id.clearRecent);
        assertTrue(recent.isFile() && recent.length() == 0);
    }

    // 5. main menu: tools, search, share dialog (link, app file, cancel), policy and website
    @Test
    public void mainMenuOpensToolsSearchShareAndTheWebAddresses() {
        MainActivity main = launch(null);
        ShadowActivity shadow = shadowOf(main);
        shadow.clickMenuItem(R.id.all_pdf_tools);
        assertEquals(AllPdfTools.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        shadow.clickMenuItem(R.id.search);
        assertEquals(SearchPDF.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        shadow.clickMenuItem(R.id.policyButton);
        assertView(shadow.getNextStartedActivity(), "https://publisher.example/privacy-policy");
        shadow.clickMenuItem(R.id.website);
        assertView(shadow.getNextStartedActivity(), "https://publisher.example");

        // Link share sends plain text containing the store page address and closes the dialog.
        Dialog dialog = shareDialog(main, R.id.link_radio_btn, R.id.share);
        Intent send = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details"));
        assertFalse(dialog.isShowing());

        // App share wraps a SEND of the APK in a chooser. The stream is a content URI from the
        // app's own provider with read permission granted, so the receiving app can open it.
        shareDialog(main, R.id.app_share_radio_btn, R.id.share);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent apk = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/vnd.android.package-archive", apk.getType());
        Uri stream = apk.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.lorsalix.pdfviewerplus.provider", stream.getAuthority());
        assertTrue((apk.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        dialog = shareDialog(main, R.id.app_share_radio_btn, R.id.cancel);
        assertFalse(dialog.isShowing());
        // Every earlier launch was popped, so null here shows Cancel started nothing.
        assertNull(shadow.getNextStartedActivity());
    }

    // 6. Search: load behind the dialog, any-case part of a name, no result, clear, open
    @Test
    public void searchFindsPdfsByPartOfTheirNameWhateverTheCase() throws Exception {
        pdf("Docs/Report2024.pdf", 10);
        File repair = pdf("Docs/repair-report.pdf", 10);
        pdf("Books/notes.pdf", 10);
        // The loading dialog is up as soon as setup returns; waiting for it to close waits out the
        // PDF scan.
        SearchPDF search = Robolectric.buildActivity(SearchPDF.class).setup().get();
        assertEquals(search.loadingDialog, ShadowDialog.getLatestDialog());
        waitFor(() -> !search.loadingDialog.isShowing());

        // Filtering happens as the text changes, ignoring case: "rEP" matches Report2024.pdf and
        // repair-report.pdf but not notes.pdf.
        search.searchBox.setText("rEP");
        assertEquals(View.VISIBLE, search.listView.getVisibility());
        // "repair-report.pdf" holds "rep" twice and is still one row
        assertEquals(2, search.listView.getAdapter().getCount());
        row(search.listView, R.id.pdfName, "repair-report.pdf").performClick();
        assertViewer(shadowOf(search).getNextStartedActivity(), Uri.fromFile(repair), "repair-report.pdf");

        search.searchBox.setText("zzz");
        assertEquals(View.VISIBLE, search.noResultText.getVisibility());
        // With no match, the list becomes INVISIBLE, not GONE, and the no-result text shows.
        assertEquals(View.INVISIBLE, search.listView.getVisibility());

        shadowOf(search).clickMenuItem(R.id.clearButton);
        assertEquals("", search.searchBox.getText().toString());
    }

    // with nothing to show, each tab says so
    @Test
    public void eachTabShowsItsEmptyTextWhenThereIsNothingToList() {
        MainActivity main = launch(null);
        FavoritesFragment favorites = fragment(main, FavoritesFragment.class);
        RecentFragment recent = fragment(main, RecentFragment.class);
        // Favorites and Recent load in the background, so their empty texts are awaited; Browse's
        // was already awaited by launch.
        waitFor(() -> favorites.emptyText.getVisibility() == View.VISIBLE && recent.emptyText.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.emptyTextBrowse).getVisibility());
        assertEquals(View.INVISIBLE, BrowseFragment.browseListView.getVisibility());
    }

    // Splash without storage access: Continue asks the settings screen until access is granted,
    // then opens MainActivity; Exit closes the splash
    @Test
    public void splashAsksForStorageAccessUntilGranted() {
        // Access is off before the splash is built, so it shows its access dialog.
        allFilesAccess(false);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Continue opens the all-files access settings screen for this package.
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent ask = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, ask.getAction());
        assertEquals("package:" + splash.getPackageName(), ask.getDataString());

        // Returning without access asks again with the same settings action.
        shadowOf(splash).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertEquals(ask.getAction(), shadowOf(splash).getNextStartedActivity().getAction());
        allFilesAccess(true);
        // Once access is granted, the returned result opens MainActivity.
        shadowOf(splash).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        allFilesAccess(false);
        Splash other = Robolectric.buildActivity(Splash.class).setup().get();
        // Exit on a fresh splash finishes it.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(other.isFinishing());
    }

    // --- helpers

    private static void allFilesAccess(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the app op for this app's uid and package: MODE_ALLOWED grants, MODE_ERRORED
        // denies. Environment.isExternalStorageManager() then reads it through the external dir
        // added in setUp.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private MainActivity launch(Intent intent) {
        // A null intent makes a plain launch.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // the Browse scan ends with its folder list or its empty text
        View empty = main.findViewById(R.id.emptyTextBrowse);
        // browseListView is a static field; the Browse scan ends either with an adapter on it or
        // with the empty text shown.
        waitFor(() -> BrowseFragment.browseListView.getAdapter() != null || empty.getVisibility() == View.VISIBLE);
        return main;
    }

    private static void waitFor(BooleanSupplier condition) {
        // Idles first, then checks, then sleeps, for up to 1500 rounds of 20 ms. Interruption and
        // timeout both fail as AssertionError, so callers need no throws clause.
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    private File pdf(String path, int size) throws Exception {
        File file = new File(ext, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is all zeros; the checks here use only the file's name, size, folder and
            // date.
            out.write(new byte[size]);
        }
        Calendar day = Calendar.getInstance();
        // A fixed day at noon local time, so the date column shows one known day.
        day.set(2026, Calendar.DECEMBER, 16, 12, 0);
        file.setLastModified(day.getTimeInMillis());
        return file;
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes());
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    private static <T> T fragment(MainActivity main, Class<T> type) {
        // Returns the first attached fragment of the type, and fails when none is attached.
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The row of the list whose TextView id shows text, as the adapter makes it. */
    private static View row(ListView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no convertView builds a new row each time, so rows are found without
            // the list being laid out.
            View row = list.getAdapter().getView(i, null, list);
            TextView view = row.findViewById(id);
            if (view != null && text.equals(view.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        // Idling runs whatever the click posted, such as starting an activity, before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog shareDialog(MainActivity main, int radio, int button) {
        // Each call opens a new share dialog from the menu, which is then the latest dialog.
        shadowOf(main).clickMenuItem(R.id.share_app);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(radio).performClick();
        dialog.findViewById(button).performClick();
        return dialog;
    }

    private static void assertViewer(Intent intent, Uri uri, String fileName) {
        assertEquals(Viewer.class.getName(), intent.getComponent().getClassName());
        // Viewer receives the URI as the string extra "Uri" and the name as "FileName", which is
        // null when none is passed.
        assertEquals(uri.toString(), intent.getStringExtra("Uri"));
        assertEquals(fileName, intent.getStringExtra("FileName"));
    }

    private static void assertView(Intent intent, String address) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(address, intent.getDataString());
    }
}
