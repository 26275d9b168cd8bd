/*
 * Exercises the PDF viewer screen end to end with native graphics, so real page rendering runs.
 * Each test writes a three-page PDF with PDFBox, opens Viewer with an intent carrying the file's
 * uri and name, and waits for its loading dialog to close by polling against the main looper. Menu
 * actions are reached by item id through the toolbar menu. Their effects are read from Viewer's
 * static fields, the page handle text, toasts, dialogs and the recent and favourite list files in
 * the app's files folder. Because Viewer keeps state in statics, setUp resets pageLimit and
 * empties both list files before each test.
 */
package com.lorsalix.pdfviewerplus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.IPrintManager;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.Menu;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.github.barteksc.pdfviewer.PDFView;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.browse.PdfPrintAdapter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest {

    private Context context;
    private File pdf;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        PDFBoxResourceLoader.init(context);
        // pageLimit is static and would otherwise carry a previous test's page count into these
        // assertions.
        Viewer.pageLimit = 0;
        // MainActivity makes both lists on its first start.
        write("RecentPDFData.txt", "");
        write("FavoritePDFData.txt", "");
        // Every test starts from a freshly written, unprotected book.pdf.
        pdf = makePdf("book.pdf", null);
    }

    private File makePdf(String name, String password) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < 3; i++) {
                PDPage page = new PDPage();
                doc.addPage(page);
                // Text in a standard font: drawing it needs pdfbox's glyph lists from the assets.
                try (PDPageContentStream text = new PDPageContentStream(doc, page)) {
                    text.beginText();
                    text.setFont(PDType1Font.HELVETICA, 24);
                    text.newLineAtOffset(72, 700);
                    text.showText("Page " + (i + 1));
                    text.endText();
                }
            }
            // The argument becomes the user password and the owner password is fixed, so a
            // protected file cannot be opened without one of them.
            if (password != null) doc.protect(new StandardProtectionPolicy("owner", password, new AccessPermission()));
            doc.save(file);
        }
        return file;
    }

    private void write(String name, String text) throws Exception {
        Files.write(new File(context.getFilesDir(), name).toPath(), text.getBytes());
    }

    private List<String> lines(String name) throws Exception {
        return Files.readAllLines(new File(context.getFilesDir(), name).toPath());
    }

    /**
     * Polls for up to 1500 rounds, each a 20 ms real sleep plus 100 ms of looper time, then
     * asserts the condition, so a timeout fails the test rather than hanging it.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Viewer is given the file through the Uri and FileName extras. The helper returns only once
     * the loading dialog has gone.
     */
    private Viewer open(File file) throws InterruptedException {
        Intent intent = new Intent(context, Viewer.class)
                .putExtra("Uri", Uri.fromFile(file).toString()).putExtra("FileName", file.getName());
        Viewer viewer = Robolectric.buildActivity(Viewer.class, intent).setup().get();
        waitFor(() -> !viewer.loadingDialog.isShowing());
        return viewer;
    }

    // Opening the overflow prepares the menu again.
    private Menu menu(Viewer viewer) {
        // Invalidating and then idling the looper runs the menu preparation, so titles and enabled
        // states reflect Viewer's current state.
        viewer.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) viewer.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * Runs the item's action, then returns the item's title as prepared afterwards, so a toggle is
     * checked by what it now offers.
     */
    private String click(Viewer viewer, int item) {
        Menu menu = menu(viewer);
        menu.performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return menu.findItem(item).getTitle().toString().trim();
    }

    private String handle(Viewer viewer) {
        // The handle text shows the current page as n / total, 1-based.
        return ((PDFView) viewer.findViewById(R.id.pdfView)).handle.getText().toString();
    }

    @Test
    public void opensAtThePageSavedForIt() throws Exception {
        Viewer first = open(pdf);
        // Page index 2 of 3 is zero-based, so after reopening the handle reads 3 / 3.
        first.onPageChanged(2, 3);
        // Back records the page, which the second open then resumes at.
        first.onBackPressed();
        Viewer viewer = open(pdf);
        assertEquals("book.pdf", ((android.widget.TextView) viewer.findViewById(R.id.titleText)).getText().toString());
        assertEquals(3, Viewer.pageLimit);
        assertEquals(2, Viewer.currentPage);
        assertEquals("3 / 3", handle(viewer));
    }

    @Test
    public void backPutsThePageAtTheTopOfRecentAndCloses() throws Exception {
        // Each recent line has the form <path><page>. Another file comes first here, and
        // book.pdf's old entry sits below it at page 0.
        write("RecentPDFData.txt", "</x/other.pdf><4>\n<" + pdf.getPath() + "><0>\n");
        Viewer viewer = open(pdf);
        viewer.onPageChanged(1, 3);
        viewer.onBackPressed();
        // book.pdf moves to the top with page 1 and appears only once.
        assertEquals(Arrays.asList("<" + pdf.getPath() + "><1>", "</x/other.pdf><4>"), lines("RecentPDFData.txt"));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void openedFromAnotherAppOnAFreshInstallBackRecordsThePageAndCloses() throws Exception {
        // No recent list exists yet, as before the first start of MainActivity.
        new File(context.getFilesDir(), "RecentPDFData.txt").delete();
        // The file arrives through ACTION_VIEW with a data uri instead of the Uri and FileName
        // extras.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(pdf), "application/pdf");
        Viewer viewer = Robolectric.buildActivity(Viewer.class, view).setup().get();
        waitFor(() -> !viewer.loadingDialog.isShowing());
        viewer.onPageChanged(1, 3);
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
        assertEquals(Arrays.asList("<" + pdf.getPath() + "><1>"), lines("RecentPDFData.txt"));
    }

    private void goTo(Viewer viewer, String page) {
        // The test relies on item 4 opening the dialog with the page number field that it fills in
        // next.
        click(viewer, 4);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.enterPageNo)).setText(page);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void goToPageChecksTheNumberAndReloadsThere() throws Exception {
        Viewer viewer = open(pdf);
        goTo(viewer, "");
        assertEquals("No Page Number Entered", ShadowToast.getTextOfLatestToast());
        // A number above the page count, zero, and a number too long for int are all refused with
        // the page count, and the page does not move.
        for (String refused : new String[]{"5", "0", "99999999999"}) {
            ShadowToast.reset();
            goTo(viewer, refused);
            assertEquals("This PDF has 3 pages", ShadowToast.getTextOfLatestToast());
            assertEquals(0, Viewer.currentPage);
        }
        // Page numbers are 1-based in the dialog and 0-based in currentPage, so entering 2 gives
        // 1.
        goTo(viewer, "2");
        assertEquals(1, Viewer.currentPage);
        assertEquals("2 / 3", handle(viewer));
    }

    @Test
    public void favouritesAddAtTheTopAndRemove() throws Exception {
        // The favourite list is one path per line.
        write("FavoritePDFData.txt", "/x/other.pdf\n");
        Viewer viewer = open(pdf);
        assertEquals("Add Favorites", menu(viewer).findItem(1).getTitle().toString().trim());
        // the item says at once what a next tap does
        assertEquals("Remove Favorites", click(viewer, 1));
        // Adding puts book.pdf above the existing entry, and removing it leaves only the other
        // entry.
        assertEquals(Arrays.asList(pdf.getPath(), "/x/other.pdf"), lines("FavoritePDFData.txt"));
        assertEquals("Remove Favorites", menu(viewer).findItem(1).getTitle().toString().trim());
        assertEquals("Add Favorites", click(viewer, 1));
        assertEquals(Arrays.asList("/x/other.pdf"), lines("FavoritePDFData.txt"));
    }

    @Test
    public void togglesReloadAtTheCurrentPageAndFullScreenLeavesOnBack() throws Exception {
        Viewer viewer = open(pdf);
        String[] titles = {"Light Mode", "Free Scroll", "Vertical Swipe"};
        // Each round moves to page index i and flips item 5 + i. The handle then shows page i + 1,
        // so the reload kept the page; for example, index 1 gives 2 / 3.
        for (int i = 0; i < 3; i++) {
            viewer.onPageChanged(i, 3);
            assertEquals(titles[i], click(viewer, 5 + i));
            assertEquals((i + 1) + " / 3", handle(viewer));
        }
        assertTrue(Viewer.nightMode && Viewer.freeScroll && Viewer.verticalSwipe);
        // The night mode that is now on shows as a colour filter on the page view.
        assertNotNull(((PDFView) viewer.findViewById(R.id.pdfView)).pageView.getColorFilter());

        // Item 3 hides the action bar. Back first brings it back rather than closing the screen.
        click(viewer, 3);
        assertFalse(viewer.getSupportActionBar().isShowing());
        viewer.onBackPressed();
        assertTrue(viewer.getSupportActionBar().isShowing());
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void shareSendsTheProviderUriAndPrintCopiesTheFile() throws Exception {
        Viewer viewer = open(pdf);
        // Item 8 starts a chooser wrapping an ACTION_SEND whose stream is the provider uri for
        // book.pdf.
        click(viewer, 8);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.lorsalix.pdfviewerplus.provider", stream.getAuthority());
        assertEquals("book.pdf", stream.getLastPathSegment());

        // A print service that keeps the adapter it is handed.
        PrintDocumentAdapter[] handed = new PrintDocumentAdapter[1];
        PrintManager printManager = (PrintManager) viewer.getSystemService(Context.PRINT_SERVICE);
        // The print manager is pointed at the activity and given a proxy service. The proxy's
        // print call keeps the mDocumentAdapter field of args[1] and returns null instead of
        // starting a job.
        ReflectionHelpers.setField(printManager, "mContext", viewer);
        ReflectionHelpers.setField(printManager, "mService", Proxy.newProxyInstance(IPrintManager.class.getClassLoader(),
                new Class<?>[]{IPrintManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("print"))
                        handed[0] = ReflectionHelpers.getField(args[1], "mDocumentAdapter");
                    return null;
                }));
        // Item 9 must hand a PdfPrintAdapter to the print service.
        click(viewer, 9);
        assertTrue(handed[0] instanceof PdfPrintAdapter);
        File out = new File(context.getCacheDir(), "printed.pdf");
        PageRange[][] written = new PageRange[1][];
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE)) {
            // Writing all pages must copy the source file byte for byte into the descriptor and
            // report the write as finished.
            handed[0].onWrite(new PageRange[]{PageRange.ALL_PAGES}, fd, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                @Override
                public void onWriteFinished(PageRange[] pages) {
                    written[0] = pages;
                }
            });
        }
        assertNotNull(written[0]);
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), Files.readAllBytes(out.toPath()));

        // a file gone since is reported to the print job as failed
        pdf.delete();
        String[] failed = new String[1];
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_WRITE)) {
            // With book.pdf deleted, onWriteFailed must be called with some message.
            handed[0].onWrite(new PageRange[]{PageRange.ALL_PAGES}, fd, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                @Override
                public void onWriteFailed(CharSequence error) {
                    failed[0] = String.valueOf(error);
                }
            });
        }
        assertNotNull(failed[0]);
    }

    private Viewer answerPassword(File file, String password) throws Exception {
        Intent intent = new Intent(context, Viewer.class)
                .putExtra("Uri", Uri.fromFile(file).toString()).putExtra("FileName", file.getName());
        Viewer viewer = Robolectric.buildActivity(Viewer.class, intent).setup().get();
        // Waits until the latest dialog holds the password field, since the prompt is not shown
        // within setup itself.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.enterPasswordField) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.enterPasswordField)).setText(password);
        dialog.findViewById(R.id.ok).performClick();
        return viewer;
    }

    @Test
    public void protectedPdfAsksForThePassword() throws Exception {
        File locked = makePdf("locked.pdf", "secret");
        Viewer wrong = answerPassword(locked, "guess");
        // A wrong password gives a toast and finishes the activity.
        waitFor(wrong::isFinishing);
        assertEquals("Invalid Password", ShadowToast.getTextOfLatestToast());

        // The first prompt is cleared, so answerPassword waits for the new one.
        ShadowDialog.reset();
        Viewer right = answerPassword(locked, "secret");
        // The right password loads all three pages.
        waitFor(() -> Viewer.pageLimit == 3);
        assertFalse(right.isFinishing());
        // Item 9, the one that printed in the share test, is disabled for a protected file.
        assertFalse(menu(right).findItem(9).isEnabled());
    }

    @Test
    public void damagedOrNoDocumentShowsDamagedAndOkCloses() throws Exception {
        File bad = new File(Environment.getExternalStorageDirectory(), "bad.pdf");
        Files.write(bad.toPath(), "not a pdf".getBytes());
        // open returns once loading ends, and an unparseable file gives the damaged message.
        open(bad);
        assertEquals("This PDF file is damaged", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // An intent with neither extras nor data gives the same message, and the dialog's OK
        // button finishes the activity.
        Viewer viewer = Robolectric.buildActivity(Viewer.class, new Intent(context, Viewer.class)).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This PDF file is damaged", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewer.isFinishing());
    }
}
