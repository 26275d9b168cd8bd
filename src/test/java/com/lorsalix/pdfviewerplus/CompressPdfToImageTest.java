/*
 * Drives the compress and PDF-to-image screens end to end in Robolectric with native graphics, so
 * PDFBox rendering yields real bitmaps whose pixel sizes the tests can measure. Each test builds
 * its PDFs in its own external storage folder and answers the screen's picker with a FileProvider
 * uri. It then polls the main looper until the background work posts its dialog, toast or status.
 * Output folders and the format and dpi choices kept in prefName are checked through the files the
 * screens write.
 */
package com.lorsalix.pdfviewerplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import androidx.core.content.FileProvider;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.function.BooleanSupplier;

/** Compress and PDF to images, driven through their screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompressPdfToImageTest {
    /**
     * Resolved per test instance, and JUnit makes a new instance for every test, so each test gets
     * its own storage root.
     */
    private final File root = Environment.getExternalStorageDirectory();
    private final File images = new File(root, "PDF Viewer Plus/PDF to Image");

    @Before
    public void setUp() {
        // Robolectric's own Spinner.setSelection calls the listener at once, even for the same
        // position, which the screens' listeners re-select: use the framework's.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // FileProvider caches each authority's roots, but every test has its own storage folder.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        // Output folders exist before any screen runs; one test later deletes the compress folder
        // to force the failure path.
        new File(root, "PDF Viewer Plus/Compressed PDF").mkdirs();
        images.mkdirs();
    }

    @After
    public void tearDown() {
        // Cleared so the real spinner selection doesn't carry over into other test classes in the
        // same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** A PDF of 72 x 144 pt pages (so 300 dpi renders 300 x 600 px), user password "user" if locked. */
    private File pdf(String name, int pages, boolean locked) throws Exception {
        File f = new File(root, name);
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                // 72 pt is one inch, so at d dpi a page renders d by 2d pixels: 300 dpi gives 300
                // x 600, and 700 dpi gives 700 x 1400.
                PDPage page = new PDPage(new PDRectangle(72, 144));
                doc.addPage(page);
                try (PDPageContentStream c = new PDPageContentStream(doc, page)) {
                    // Each page gets a filled square at a different height, so the pages differ:
                    // page i's square starts at y = 10 + 20i.
                    c.addRect(10, 10 + i * 20, 40, 40);
                    c.fill();
                }
            }
            // Four characters repeated 500 times add 2,000 characters, so the size text shows a
            // figure above 0.0 kB.
            doc.getDocumentInformation().setKeywords("pdf ".repeat(500)); // some kB, not bytes
            // A protected file opens only with the user password "user"; a load without it throws,
            // which the compress screen turns into its refusal.
            if (locked) doc.protect(new StandardProtectionPolicy("owner", "user", new AccessPermission()));
            doc.save(f);
        }
        return f;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The check comes first, so a condition that already holds returns without idling.
        // Otherwise it polls at most 600 times with 50 ms sleeps, about 30 s, idling the main
        // looper each round so posted results arrive.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 600);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Answers the picker the screen started, checking the request code it asked with. */
    private static void pick(Activity a, int requestCode, File f) throws InterruptedException {
        ShadowActivity screen = shadowOf(a);
        // A one-element array lets the lambda store what it found, since locals used in a lambda
        // must be effectively final.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (started[0] = screen.getNextStartedActivityForResult()) != null);
        assertEquals(requestCode, started[0].requestCode);
        // The screen wraps its GET_CONTENT request in a chooser, so the real request is read from
        // EXTRA_INTENT.
        Intent picker = started[0].intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT + " application/pdf", picker.getAction() + " " + picker.getType());
        // The result is delivered against the chooser intent the screen actually started, with the
        // file shared through the app's provider authority.
        screen.receiveResult(started[0].intent, Activity.RESULT_OK, new Intent().setData(
                FileProvider.getUriForFile(a, "com.lorsalix.pdfviewerplus.provider", f)));
    }

    private static void select(Spinner spinner, int position) {
        // A down and cancel touch reach the spinner before the selection, as a tap would; the idle
        // after setSelection delivers any selection callback the real spinner posted.
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String kB(long bytes) {
        // Decimal kilobytes with one digit, so 2,345 bytes shows as 2.3 kB, the form the screen's
        // size text is compared against.
        return String.format("%.1f kB", bytes / 1000.0);
    }

    @Test
    public void compressRefusesProtectedThenWritesPickedPdfAtChosenQuality() throws Exception {
        // setup runs create through resume, so the screen's views and listeners are ready for
        // clicks.
        CompressPDF a = Robolectric.buildActivity(CompressPDF.class).setup().get();
        // The name text before any pick, kept to show that a refused pick leaves it unchanged.
        String noName = a.nameView.getText().toString();
        a.selectButton.performClick();
        // 22 is the request code the compress screen's picker uses. This file opens only with a
        // password, so the screen refuses it.
        pick(a, 22, pdf("locked.pdf", 1, true));
        assertEquals("Cannot use password protected PDF file", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(noName, a.nameView.getText().toString());
        assertEquals(null, a.selectedUri);

        a.selectButton.performClick();
        File in = pdf("doc.pdf", 2, false);
        pick(a, 22, in);
        assertEquals("doc.pdf", a.nameView.getText().toString());
        assertEquals(kB(in.length()), a.sizeView.getText().toString());

        // Position 1 of the format spinner stores LOSSY, checked below.
        select(a.findViewById(R.id.image_format_spinner), 1);
        // 240 of the bar's 300 shows as 80.00%, since 240 / 300 = 0.8.
        a.qualitySeekBar.setProgress(240);
        SharedPreferences prefs = a.getSharedPreferences("prefName", 0);
        assertEquals("LOSSY", prefs.getString("compress_format", null));
        assertEquals(240, prefs.getInt("seekbar_pos", 0));
        assertEquals("80.00%", a.progressView.getText().toString());

        // Compression runs in the background, so the test polls until the success dialog's title
        // appears.
        a.compressButton.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Compressed Successfully".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        File[] out = new File(root, "PDF Viewer Plus/Compressed PDF").listFiles();
        assertEquals(1, out.length);
        // The name ends in 8 digits, an underscore and 6 digits, so two runs a second apart get
        // different names.
        assertTrue(out[0].getName().matches("PDFViewer_Compressed_\\d{8}_\\d{6}\\.pdf"));
        try (PDDocument d = PDDocument.load(out[0])) {
            assertEquals(2, d.getNumberOfPages());
            // quality 240 of 300 renders at 300 - 240 = 60 dpi: 72 pt become 60 px
            assertEquals(60f, d.getPage(0).getMediaBox().getWidth(), 0f);
        }
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The message must name the output file and both sizes; the after size comes from the
        // screen's own formatFileSize applied to the byte count as a string.
        assertTrue(message, message.contains("Compressed PDF/" + out[0].getName())
                && message.contains("before Compression was - " + kB(in.length()))
                && message.contains("after Compression is - " + CompressPDF.formatFileSize(String.valueOf(out[0].length()))));

        // into a missing folder: the progress goes and the error is said, with no success dialog
        ShadowAlertDialog.reset();
        // With the file and its folder gone there is nowhere to write, so the next run must take
        // the error path.
        out[0].delete();
        out[0].getParentFile().delete();
        a.compressButton.performClick();
        waitFor(() -> "An error occurred".equals(ShadowToast.getTextOfLatestToast()));
        // The error path still dismisses the progress dialog.
        assertFalse(a.progressDialog.isShowing());
        assertNotEquals("Compressed Successfully", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
    }

    @Test
    public void pdfToImagesWritesOnePngPerPageAtDefault300Dpi() throws Exception {
        PDFtoIMG a = Robolectric.buildActivity(PDFtoIMG.class).setup().get();
        a.pickFileButton.performClick();
        // 100 is the request code this screen's picker uses, for the same PDF type.
        pick(a, 100, pdf("doc.pdf", 2, false));
        assertEquals("doc.pdf", a.statusText.getText().toString());

        a.convertButton.performClick();
        // No polling here: the conversion has finished and set the status by the time performClick
        // returns.
        assertEquals("successfully created images of PNG format with a resolution of: 300dpi", a.statusText.getText().toString());
        // One image per page, in a folder named after the picked file without its .pdf.
        assertEquals(2, new File(images, "doc").list().length);
        for (int i = 0; i < 2; i++) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Files are named pg, then the page index from 0, then _0.
            assertNotNull(BitmapFactory.decodeFile(images + "/doc/pg" + i + "_0.png", o));
            // 72 x 144 pt at 300 dpi is 72 / 72 x 300 = 300 px wide and 600 px high.
            assertEquals("image/png 300x600", o.outMimeType + " " + o.outWidth + "x" + o.outHeight);
        }
    }

    @Test
    public void eachScreenKeepsItsOwnFormat() throws Exception {
        PDFtoIMG toImages = Robolectric.buildActivity(PDFtoIMG.class).setup().get();
        // Position 0 of this screen's format spinner is JPEG, as the final conversion below shows.
        select(toImages.findViewById(R.id.image_format_spinner), 0);
        CompressPDF compress = Robolectric.buildActivity(CompressPDF.class).setup().get();
        // The compress screen's LOSSY choice comes after the other screen's choice, to show it
        // doesn't overwrite it.
        select(compress.findViewById(R.id.image_format_spinner), 1);
        compress.selectButton.performClick();
        pick(compress, 22, pdf("doc.pdf", 2, false));
        compress.compressButton.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Compressed Successfully".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        try (PDDocument d = PDDocument.load(new File(root, "PDF Viewer Plus/Compressed PDF").listFiles()[0])) {
            assertEquals(2, d.getNumberOfPages());
        }

        // A fresh PDF-to-image screen still reports JPEG, so its choice outlived the compress
        // screen's.
        PDFtoIMG again = Robolectric.buildActivity(PDFtoIMG.class).setup().get();
        again.pickFileButton.performClick();
        pick(again, 100, pdf("one.pdf", 1, false));
        again.convertButton.performClick();
        assertEquals("successfully created images of JPEG format with a resolution of: 300dpi", again.statusText.getText().toString());
    }

    @Test
    public void nothingPickedAsksForAFile() {
        CompressPDF compress = Robolectric.buildActivity(CompressPDF.class).setup().get();
        compress.compressButton.performClick();
        // With no uri picked, the compress screen only toasts.
        assertEquals("Please select a file to compress", ShadowToast.getTextOfLatestToast());

        PDFtoIMG toImages = Robolectric.buildActivity(PDFtoIMG.class).setup().get();
        toImages.convertButton.performClick();
        // The PDF-to-image screen reports the missing file in its status line instead.
        assertEquals("pick a pdf file", toImages.statusText.getText().toString());
    }

    @Test
    public void chosen700DpiWarnsThenFoldsToIconAndJpegIsWrittenAtThatDpi() throws Exception {
        PDFtoIMG a = Robolectric.buildActivity(PDFtoIMG.class).setup().get();
        // The dpi list starts at 48 and steps by 2, so position (700 - 48) / 2 = 326 selects 700.
        select(a.findViewById(R.id.dpi_spinner), (700 - 48) / 2);
        assertEquals(700, a.getSharedPreferences("prefName", 0).getInt("preferred_dpi", 0));
        // Right after the choice, the status ends with the high-resolution warning.
        assertTrue(a.statusText.getText().toString().endsWith(a.highResWarning));
        // after 5 s the tip leaves the status and the warning icon shows instead
        waitFor(() -> a.warningIcon.getVisibility() == View.VISIBLE);
        assertFalse(a.statusText.getText().toString().contains(a.highResWarning));

        // JPEG is chosen so the output is read back as image/jpeg at the chosen dpi.
        select(a.findViewById(R.id.image_format_spinner), 0);
        a.pickFileButton.performClick();
        pick(a, 100, pdf("one.pdf", 1, false));
        a.convertButton.performClick();
        assertEquals("successfully created images of JPEG format with a resolution of: 700dpi", a.statusText.getText().toString());
        BitmapFactory.Options o = new BitmapFactory.Options();
        assertNotNull(BitmapFactory.decodeFile(images + "/one/pg0_0.jpg", o));
        // At 700 dpi a 72 x 144 pt page is 700 x 1400 px.
        assertEquals("image/jpeg 700x1400", o.outMimeType + " " + o.outWidth + "x" + o.outHeight);
    }
}
