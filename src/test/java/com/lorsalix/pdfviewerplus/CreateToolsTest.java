/*
 * Drives the PDF tool screens under Robolectric with native graphics. The tests click the screens'
 * views, feed them picker results and read the files they write under the shared external "PDF
 * Viewer Plus" folder. setUp rebuilds that folder tree and resets FileProvider and PDFBox before
 * each test. pick answers a screen's startActivityForResult with a chosen Intent, and file and
 * image write the test inputs and turn them into content URIs. Conversions run off the main
 * thread, so waitFor polls a condition while idling the main looper; the resulting PDFs are loaded
 * with PDFBox and rendered, and darkPixels and firstDarkRow measure their ink.
 */
package com.lorsalix.pdfviewerplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The tools menu, image to PDF, text to PDF and the Zip screen, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateToolsTest {
    /**
     * Application context, used to make every FileProvider URI the helpers return and to
     * initialise PDFBox.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Root output folder the screens write into. It is set in setUp, since each test gets its own
     * storage folder.
     */
    private File out;

    @Before
    public void setUp() {
        // What MainActivity creates on launch.
        out = new File(Environment.getExternalStorageDirectory(), "PDF Viewer Plus");
        // Only the three subfolders these tools write to are made. The error cases below delete
        // one of them again to make a write fail.
        for (String dir : new String[] {"Image to PDF", "Text to PDF", "UnCompressed Files"}) {
            new File(out, dir).mkdirs();
        }
        new File(context.getFilesDir(), ".Thumbnails").mkdirs();
        // FileProvider caches its roots in a static, which outlives each test's storage folder.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // PDFBox on Android needs its resource loader set up with a context before it loads or
        // renders documents, which every PDF check here does.
        PDFBoxResourceLoader.init(context);
    }

    @Test
    public void eachToolTileOpensItsScreenAndHomeCloses() {
        AllPdfTools tools = Robolectric.setupActivity(AllPdfTools.class);
        // Tiles and screens are parallel arrays: tile i must start screens[i].
        // getNextStartedActivity pops launches in order, so each click is checked against exactly
        // its own launch.
        int[] tiles = {R.id.pdf_folders, R.id.img_to_pdf, R.id.text_to_pdf, R.id.merge_pdfs,
            R.id.compress_pdfs, R.id.pdf_to_img, R.id.encrypt_pdf, R.id.zip, R.id.split_pdf};
        Class<?>[] screens = {MainActivity.class, IMGtoPDF.class, TXTtoPDF.class, MergePDF.class,
            CompressPDF.class, PDFtoIMG.class, EncryptPDF.class, Zip.class, SplitPDF.class};
        for (int i = 0; i < tiles.length; i++) {
            tools.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(),
                shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
        }
        // The home item finishes the tools screen instead of starting anything.
        shadowOf(tools).clickMenuItem(android.R.id.home);
        assertTrue(tools.isFinishing());
    }

    @Test
    public void imagesBecomeThumbnailsThenOnePdfPagePerImage() throws Exception {
        IMGtoPDF screen = Robolectric.setupActivity(IMGtoPDF.class);
        // With nothing picked, convert only shows a toast and starts no work.
        screen.findViewById(R.id.convert_to_pdf).performClick();
        assertEquals("Please pick some images", ShadowToast.getTextOfLatestToast());

        Intent data = new Intent();
        // Two images arrive as ClipData, the multi-select form: a 300x200 red one and a 200x400
        // blue one, each expected to become one thumbnail and one page.
        data.setClipData(ClipData.newRawUri(null, image("red.png", 300, 200, Color.RED)));
        data.getClipData().addItem(new ClipData.Item(image("blue.png", 200, 400, Color.BLUE)));
        pick(screen, R.id.pickImage, data);
        // Thumbnails are made in the background. The grid turns visible once they are ready, with
        // one thumbnail file written per image.
        waitFor(() -> screen.gridView.getVisibility() == View.VISIBLE);
        assertEquals(2, screen.gridView.getAdapter().getCount());
        assertEquals(2, screen.thumbnailDir.listFiles().length);

        screen.findViewById(R.id.convert_to_pdf).performClick();
        // progressDialog stays the latest dialog while the conversion runs, so a different latest
        // dialog means the result dialog has replaced it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != screen.progressDialog);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Converted Successfully", shadowOf(done).getTitle().toString());
        File[] pdfs = new File(out, "Image to PDF").listFiles();
        assertEquals(1, pdfs.length);
        // The output name is a fixed prefix, eight digits, an underscore, six digits and ".pdf".
        assertTrue(pdfs[0].getName().matches("PDFViewer_ImageToPDF_\\d{8}_\\d{6}\\.pdf"));
        try (PDDocument doc = PDDocument.load(pdfs[0])) {
            assertEquals(2, doc.getNumberOfPages());
        }
        // The positive button opens the new PDF in Viewer with its bare file name as the FileName
        // extra. Idling runs anything the click posted before the started activity is read.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Viewer.class.getName(), open.getComponent().getClassName());
        assertEquals(pdfs[0].getName(), open.getStringExtra("FileName"));

        // into a missing folder: the progress goes and the error is said
        pdfs[0].delete();
        pdfs[0].getParentFile().delete();
        screen.findViewById(R.id.convert_to_pdf).performClick();
        waitFor(() -> "An error occurred".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.progressDialog.isShowing());

        // A tap selects the first thumbnail (its done mark shows); Remove takes it out.
        shadowOf(Looper.getMainLooper()).idle();
        View first = screen.gridView.getChildAt(0);
        screen.gridView.performItemClick(first, 0, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.done).getVisibility());
        // Remove drops the selected item from both the adapter and pendingUris, leaving only the
        // other image.
        screen.findViewById(R.id.remove_selected).performClick();
        assertEquals(1, screen.gridView.getAdapter().getCount());
        assertEquals(1, screen.pendingUris.size());

        // Remove all empties the grid, deletes every thumbnail file and brings back the empty
        // text.
        screen.findViewById(R.id.remove_all).performClick();
        assertEquals(0, screen.gridView.getAdapter().getCount());
        assertEquals(0, screen.thumbnailDir.listFiles().length);
        assertEquals(View.VISIBLE, screen.emptyTextView.getVisibility());
    }

    @Test
    public void textBecomesPdfUnderTheChosenOrTheDefaultName() throws Exception {
        TXTtoPDF screen = Robolectric.setupActivity(TXTtoPDF.class);
        StringBuilder text = new StringBuilder();
        // Each line is "line ", a three-digit number, a space, 90 x's and '\n': 5 + 3 + 1 + 90 + 1
        // = 100 characters, so 70 lines make 7000.
        for (int i = 0; i < 70; i++) {
            text.append("line ").append(String.format("%03d", i)).append(" ").append("x".repeat(90)).append('\n');
        }
        assertEquals(7000, text.length());
        // The text arrives as a content URI for notes.txt and is shown unchanged in textView.
        pick(screen, R.id.pick_file, new Intent().setData(file("notes.txt", text.toString().getBytes())));
        assertEquals(text.toString(), screen.textView.getText().toString());

        screen.findViewById(R.id.convert_to_pdf).performClick();
        // Convert opens a name dialog prefilled with a timestamped default name.
        EditText name = screen.dialog.findViewById(R.id.dlg_edittext);
        assertTrue(name.getText().toString().matches("PDFViewer_txttopdf_\\d{8}_\\d{6}\\.pdf"));
        name.setText("my notes.pdf");
        // Save closes the dialog and writes under the typed name, space included.
        screen.dialog.findViewById(R.id.save).performClick();
        assertFalse(screen.dialog.isShowing());
        File mine = new File(out, "Text to PDF/my notes.pdf");
        try (PDDocument doc = PDDocument.load(mine)) {
            // The 7000 characters give three pages. Each rendered page must show more than 100
            // sampled dark pixels, so none is blank.
            assertEquals(3, doc.getNumberOfPages());
            PDFRenderer renderer = new PDFRenderer(doc);
            for (int p = 0; p < 3; p++) {
                assertTrue("page " + p + " is blank", darkPixels(renderer.renderImage(p)) > 100);
            }
        }

        // Cancel does not abandon the conversion. The prefilled default becomes outputFileName,
        // and a file is written under that name.
        screen.findViewById(R.id.convert_to_pdf).performClick();
        String prefilled = ((EditText) screen.dialog.findViewById(R.id.dlg_edittext)).getText().toString();
        screen.dialog.findViewById(R.id.cancel).performClick();
        assertEquals(prefilled, screen.outputFileName);
        assertTrue(new File(out, "Text to PDF/" + prefilled).exists());

        // into a missing folder: the error is said
        for (File f : mine.getParentFile().listFiles()) f.delete();
        mine.getParentFile().delete();
        screen.findViewById(R.id.convert_to_pdf).performClick();
        screen.dialog.findViewById(R.id.save).performClick();
        // Here the error toast is already shown right after Save, with no waiting.
        assertEquals("An error occurred", ShadowToast.getTextOfLatestToast());

        // Two taps hide the bar and both buttons, two more bring them back.
        TXTtoPDF.isFullscreen = false;
        screen.textView.performClick();
        screen.textView.performClick();
        // Advances the main looper's clock by one second, so any delayed work the taps posted runs
        // before the visibility checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(screen.getSupportActionBar().isShowing());
        assertEquals(View.GONE, screen.pickButton.getVisibility());
        assertEquals(View.GONE, screen.convertButton.getVisibility());
        screen.textView.performClick();
        screen.textView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(screen.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, screen.pickButton.getVisibility());
        assertEquals(View.VISIBLE, screen.convertButton.getVisibility());
    }

    @Test
    public void stretchedPagesLeaveNoBlankPageAndNoRepeatedLineBreak() throws Exception {
        // Seven paragraphs of 963 characters: page 1 stretches from 3,000 to the end of the
        // fourth, and the other three fit on page 2.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            // Each paragraph is 21 groups of "p", a digit, a space, 40 y's and a space (44
            // characters each, 924 in all), then 38 y's and '\n': 963 characters. Seven paragraphs
            // make 6741.
            text.append(("p" + i + " " + "y".repeat(40) + " ").repeat(21)).append("y".repeat(38)).append('\n');
        }
        assertEquals(6741, text.length());
        // textToPdf goes through the real screen, picker and save dialog, so the page splitting
        // under test is the screen's own.
        try (PDDocument doc = textToPdf(text, "long")) {
            assertEquals(2, doc.getNumberOfPages());
            PDFRenderer renderer = new PDFRenderer(doc);
            Bitmap first = renderer.renderImage(0), second = renderer.renderImage(1);
            // Page 2 must carry ink. A line break repeated at its top would push its first dark
            // row below page 1's, which the next check compares.
            assertTrue(darkPixels(second) > 100);
            // Page 2 starts with text on its first line, as page 1 does.
            assertEquals(firstDarkRow(first), firstDarkRow(second));
        }
    }

    @Test
    public void emptyLineAfterTheLastStretchedPageMakesNoBlankPage() throws Exception {
        // Six paragraphs of 999 characters, each followed by an empty line: both pages stretch to
        // a paragraph's end, and only the last empty line's '\n' is left over.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            // Each block is 22 groups of 44 characters (968), then 31 y's (999), then "\n\n": 1001
            // characters. Six blocks make 6006.
            text.append(("p" + i + " " + "y".repeat(40) + " ").repeat(22)).append("y".repeat(31)).append("\n\n");
        }
        assertEquals(6006, text.length());
        try (PDDocument doc = textToPdf(text, "spaced")) {
            assertEquals(2, doc.getNumberOfPages());
            PDFRenderer renderer = new PDFRenderer(doc);
            // A last page holding only the leftover '\n' would render no text and fall under the
            // 100 dark-pixel floor.
            for (int p = 0; p < doc.getNumberOfPages(); p++) {
                assertTrue("page " + p + " is blank", darkPixels(renderer.renderImage(p)) > 100);
            }
        }
    }

    @Test
    public void pickedZipIsExtractedWithItsFolders() throws Exception {
        Zip screen = Robolectric.setupActivity(Zip.class);
        // Unzip with nothing picked only reports in statusText.
        screen.findViewById(R.id.unzip_button).performClick();
        assertEquals("Pick a zip file", screen.statusText.getText().toString());

        // The archive holds a top-level file, a folder entry, and a file inside that folder.
        pick(screen, R.id.pick_file, new Intent().setData(file("bundle.zip",
            zip("readme.txt", "hello", "docs/", null, "docs/a.txt", "inside"))));
        // Picking shows the picked file's display name as the status.
        assertEquals("bundle.zip", screen.statusText.getText().toString());
        screen.findViewById(R.id.unzip_button).performClick();
        // Extraction goes into a folder named after the zip without ".zip", and keeps the docs
        // subfolder inside it.
        File dir = new File(out, "UnCompressed Files/bundle");
        assertEquals("hello", read(new File(dir, "readme.txt")));
        assertEquals("inside", read(new File(dir, "docs/a.txt")));
    }

    // Rules the jobs rest on.

    @Test
    public void exifOrientationTurnsThePictureAndOneImageMakesOnePage() throws Exception {
        // Written under the storage root like the other inputs, so getUriForFile below can serve
        // it.
        File jpg = new File(Environment.getExternalStorageDirectory(), "turned.jpg");
        try (FileOutputStream os = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        ExifInterface exif = new ExifInterface(jpg);
        // Only the orientation tag is set, on a picture that is 300 wide and 200 high. The page
        // check below expects the tag to make it come out taller than wide.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        Uri uri = FileProvider.getUriForFile(context, "com.lorsalix.pdfviewerplus.provider", jpg);
        IMGtoPDF screen = Robolectric.setupActivity(IMGtoPDF.class);
        // One image takes the single-image branch: a one-page PDF, portrait as the photo shows.
        pick(screen, R.id.pickImage, new Intent().setData(uri));
        waitFor(() -> screen.gridView.getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.convert_to_pdf).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != screen.progressDialog);
        try (PDDocument doc = PDDocument.load(new File(out, "Image to PDF").listFiles()[0])) {
            assertEquals(1, doc.getNumberOfPages());
            // The raw bitmap is wider than tall, so a page taller than wide shows the orientation
            // tag was applied.
            assertTrue(doc.getPage(0).getMediaBox().getHeight() > doc.getPage(0).getMediaBox().getWidth());
        }
    }

    /**
     * Clicks the button that starts a picker, takes the request it recorded and delivers RESULT_OK
     * with the given Intent back to the screen.
     */
    private static void pick(Activity screen, int button, Intent answer) {
        screen.findViewById(button).performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Robolectric records a for-result start in the plain started list too. Popping it here
        // keeps later getNextStartedActivity checks on the screen's following launch.
        shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, answer);
    }

    /** Picks the text as name.txt on the Text to PDF screen, converts it and saves it as name.pdf. */
    private PDDocument textToPdf(CharSequence text, String name) throws Exception {
        TXTtoPDF screen = Robolectric.setupActivity(TXTtoPDF.class);
        pick(screen, R.id.pick_file, new Intent().setData(file(name + ".txt", text.toString().getBytes())));
        screen.findViewById(R.id.convert_to_pdf).performClick();
        ((EditText) screen.dialog.findViewById(R.id.dlg_edittext)).setText(name + ".pdf");
        screen.dialog.findViewById(R.id.save).performClick();
        // The caller owns the returned document and must close it; the tests use
        // try-with-resources.
        return PDDocument.load(new File(out, "Text to PDF/" + name + ".pdf"));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1500 rounds of 20 ms, about 30 seconds. Each round sleeps so background work can
        // progress, then idles the main looper so results posted to it run.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more after the loop, so a timeout fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    private Uri file(String name, byte[] bytes) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        // Inputs land in the storage root and overwrite any file of the same name.
        Files.write(f.toPath(), bytes);
        return FileProvider.getUriForFile(context, "com.lorsalix.pdfviewerplus.provider", f);
    }

    private Uri image(String name, int w, int h, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A solid fill saved as lossless PNG, so every pixel of the image keeps the one colour.
        b.eraseColor(color);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, png);
        return file(name, png.toByteArray());
    }

    /** Entries as name, content pairs; a null content makes a folder entry. */
    private static byte[] zip(String... entries) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(bytes)) {
            // Steps by pairs, so entries needs an even length; an odd length would index past the
            // end.
            for (int i = 0; i < entries.length; i += 2) {
                zos.putNextEntry(new ZipEntry(entries[i]));
                // A null content writes no bytes, so a name ending in "/" becomes an empty
                // directory entry.
                if (entries[i + 1] != null) {
                    zos.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
                }
                zos.closeEntry();
            }
        }
        // Closing the ZipOutputStream in the try writes the central directory first, so the bytes
        // form a complete archive.
        return bytes.toByteArray();
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static int firstDarkRow(Bitmap page) {
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                // Only the red channel is tested; on a white page, black text has red below 128.
                // Returns the first row with such a pixel, or -1 for a page with none.
                if (Color.red(page.getPixel(x, y)) < 128) {
                    return y;
                }
            }
        }
        return -1;
    }

    private static int darkPixels(Bitmap page) {
        int dark = 0;
        // Samples every second row and column, a quarter of the pixels. The count is therefore
        // about a quarter of the ink, and is only compared against 100.
        for (int y = 0; y < page.getHeight(); y += 2) {
            for (int x = 0; x < page.getWidth(); x += 2) {
                if (Color.red(page.getPixel(x, y)) < 128) {
                    dark++;
                }
            }
        }
        return dark;
    }
}
