/*
 * Drives the merge, split and encrypt screens end to end under Robolectric. Each test writes small
 * PDFs to external storage with PDFBox, hands them to a screen through a simulated picker result,
 * presses the screen's buttons and then reads the output files back with PDFBox. Page widths act
 * as tags, so the widths helper can prove the page order and count after a merge or split. Work
 * that finishes off the main thread is awaited by alternating real sleeps with idling the paused
 * main looper, as awaitDialog and awaitToast do. setUp must run first: it initialises PDFBox,
 * empties the FileProvider root cache and creates the three output folders the screens write into.
 */
package com.lorsalix.pdfviewerplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.browse.TitleViewHolder;
import app.browse.UriHolder;

/** Merge, split and encrypt, driven through their screens. */
@RunWith(RobolectricTestRunner.class)
public class MergeSplitEncryptTest {

    /**
     * The app's folder on the shadow external storage. setUp rebuilds it for each test, and the
     * assertions look for output files beneath it.
     */
    File root;

    @Before
    public void setUp() {
        // PDFBox needs its Android resource loader initialised before any document is built or
        // loaded.
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        // FileProvider caches its roots in a static, which outlives each test's storage folder.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // The output folders, as MainActivity makes them.
        root = new File(Environment.getExternalStorageDirectory(), "PDF Viewer Plus");
        // The screens write straight into these folders. The failing-encryption test later deletes
        // one of them to force an error.
        for (String dir : new String[]{"Merged PDF", "Split PDFs", "Encrypted PDF"}) new File(root, dir).mkdirs();
    }

    /** A PDF whose pages have the given widths (so their order can be read back), as a content uri. */
    Uri pdf(String name, String password, int... widths) throws Exception {
        // The file is written at the storage root, outside the output folders, so listing an
        // output folder shows only what the screen wrote.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (PDDocument doc = new PDDocument()) {
            // Height is fixed at 100 and only the width varies. For example, widths 102 and 103
            // give a two-page file whose pages read back as [102, 103].
            for (int w : widths) doc.addPage(new PDPage(new PDRectangle(w, 100)));
            // The same password serves as owner and user password, so the file cannot be opened
            // without it; the encrypt test relies on this to reach its refusal.
            if (password != null) doc.protect(new StandardProtectionPolicy(password, password, new AccessPermission()));
            doc.save(file);
        }
        // getUriForFile resolves the file against the provider's configured roots, which is why
        // setUp clears the cached roots first.
        return FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.lorsalix.pdfviewerplus.provider", file);
    }

    /**
     * Reads the page widths of a saved PDF in page order, truncated to int. An empty password
     * opens an unprotected file, while a wrong one makes load throw InvalidPasswordException,
     * which the encrypt test expects.
     */
    static List<Integer> widths(File file, String password) throws Exception {
        List<Integer> widths = new ArrayList<>();
        try (PDDocument doc = PDDocument.load(file, password)) {
            for (PDPage page : doc.getPages()) widths.add((int) page.getMediaBox().getWidth());
        }
        return widths;
    }

    /** The picker's answer, handed back with the request code the screen started it with. */
    static void pick(Activity activity, Intent data) {
        // This is the intent the screen last started for a result. If the button opened no picker
        // there is none, and reading its intent fails the test.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // receiveResult matches the intent to the request code it was started with and delivers
        // RESULT_OK with the given data to onActivityResult.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        // A simulated second of main-looper time lets posted list updates run before the caller
        // asserts.
        idle(Duration.ofSeconds(1));
    }

    static void idle(Duration d) {
        // The paused looper runs only the tasks due within the given span of simulated time. Real
        // worker threads are not advanced by it, which is why the await helpers also sleep.
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /**
     * Polls for up to about 10 seconds of real time (200 rounds of 50 ms), idling the looper each
     * round so results posted from worker threads reach the UI. Progress dialogs are skipped
     * because they are AlertDialog subclasses and may be the latest shown while work runs. Only a
     * dialog whose title matches exactly is returned.
     */
    static AlertDialog awaitDialog(String title) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Thread.sleep(50);
            idle(Duration.ofMillis(50));
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            if (d != null && !(d instanceof ProgressDialog) && title.equals(String.valueOf(shadowOf(d).getTitle()))) return d;
        }
        throw new AssertionError("no dialog " + title);
    }

    static void touch(View v, int action, float x, float y, long down, long at) {
        // Every event of one gesture is given the same down time, as a real touch stream would
        // carry. The final argument is metaState, which is 0.
        MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
        v.dispatchTouchEvent(e);
        // MotionEvents come from a pool, so each one is returned once it has been dispatched.
        e.recycle();
    }

    /**
     * Reads each row's title by adapter position. findViewHolderForAdapterPosition gives null for
     * rows that are not laid out, so this relies on every row being on screen.
     */
    static List<String> rows(RecyclerView rv) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            rows.add(((TitleViewHolder) rv.findViewHolderForAdapterPosition(i)).titleView.getText().toString());
        return rows;
    }

    /**
     * The activity's own list of picked uris. Comparing it with rows shows that the adapter and
     * the data stayed in step after a drag or swipe.
     */
    static List<String> names(MergePDF act) {
        List<String> names = new ArrayList<>();
        for (UriHolder h : act.fileNames) names.add(h.uri.toString());
        return names;
    }

    @Test
    public void mergeReordersRemovesAndMergesInListOrder() throws Exception {
        // Widths 101, 102 with 103, and 104 tag the three sources, so the order of pages in the
        // merged file can be read back.
        Uri a = pdf("a.pdf", null, 101), b = pdf("b.pdf", null, 102, 103), c = pdf("c.pdf", null, 104);
        MergePDF act = Robolectric.buildActivity(MergePDF.class).setup().get();
        act.selectFilesButton.performClick();
        // A ClipData with several items is how a multi-select picker returns its uris.
        ClipData clip = ClipData.newRawUri("pdfs", a);
        clip.addItem(new ClipData.Item(b));
        clip.addItem(new ClipData.Item(c));
        Intent picked = new Intent();
        picked.setClipData(clip);
        pick(act, picked);
        RecyclerView rv = act.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList(a.toString(), b.toString(), c.toString()), rows(rv));

        // Long press on row 0, then drag it down past row 1.
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        // x and y are the row's centre and h its height. The drag below moves in fractions of h.
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f, h = row.getHeight();
        long t = SystemClock.uptimeMillis();
        touch(rv, MotionEvent.ACTION_DOWN, x, y, t, t);
        // Holding the finger past the long-press timeout starts the drag before any move arrives.
        idle(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        // Steps of 0.3, 0.8 and 1.3 row heights carry row 0 past the centre of the next row, so
        // the two swap once and [a, b, c] becomes [b, a, c].
        for (float f : new float[]{0.3f, 0.8f, 1.3f}) {
            touch(rv, MotionEvent.ACTION_MOVE, x, y + f * h, t, SystemClock.uptimeMillis());
            idle(Duration.ofMillis(50));
        }
        touch(rv, MotionEvent.ACTION_UP, x, y + 1.3f * h, t, SystemClock.uptimeMillis());
        idle(Duration.ofSeconds(1));
        assertEquals(Arrays.asList(b.toString(), a.toString(), c.toString()), rows(rv));
        assertEquals(rows(rv), names(act));

        // Swipe row 2 away to the right.
        row = rv.findViewHolderForAdapterPosition(2).itemView;
        y = row.getTop() + row.getHeight() / 2f;
        t = SystemClock.uptimeMillis();
        touch(rv, MotionEvent.ACTION_DOWN, x, y, t, t);
        // The offsets are 20, 80 and 180 px at 20 ms apart, a fast rightward motion. The next
        // assertion shows it removes row 2 (c), leaving [b, a].
        for (int i = 1; i <= 3; i++) touch(rv, MotionEvent.ACTION_MOVE, x + 20 * i * i, y, t, t + 20 * i);
        touch(rv, MotionEvent.ACTION_UP, x + 180, y, t, t + 80);
        // Two seconds let the swipe-away animation finish and the row be dropped from the adapter.
        idle(Duration.ofSeconds(2));
        assertEquals(Arrays.asList(b.toString(), a.toString()), rows(rv));
        assertEquals(rows(rv), names(act));

        // Merging is refused with a toast until the order checkbox is ticked.
        act.mergeButton.performClick();
        assertEquals("Confirm that the files are in order before merging", ShadowToast.getTextOfLatestToast());
        t = SystemClock.uptimeMillis();
        // The box is ticked by a real tap rather than setChecked, so the checkbox's own touch and
        // click handling runs.
        touch(act.sortCheckBox, MotionEvent.ACTION_DOWN, 5, 5, t, t);
        touch(act.sortCheckBox, MotionEvent.ACTION_UP, 5, 5, t, t + 50);
        idle(Duration.ofMillis(100));
        assertTrue(act.sortCheckBox.isChecked());
        act.mergeButton.performClick();
        AlertDialog done = awaitDialog("Merged Successfully");

        File[] merged = new File(root, "Merged PDF").listFiles();
        assertEquals(1, merged.length);
        // The name carries an eight-digit date and a six-digit time stamp.
        assertTrue(merged[0].getName(), merged[0].getName().matches("PDFViewer_Merged_\\d{8}_\\d{6}\\.pdf"));
        // b's two pages come before a's one: the merge follows the list order left by the drag,
        // and the swiped-away c is absent.
        assertEquals(Arrays.asList(102, 103, 101), widths(merged[0], ""));
        assertEquals("Your file is saved at PDF Viewer Plus/Merged PDF/" + merged[0].getName(), shadowOf(done).getMessage().toString());

        // The positive button opens the result in Viewer with a file uri. The neutral button
        // shares it through a chooser with a provider uri.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(Duration.ofMillis(100));
        Intent open = shadowOf(act).getNextStartedActivity();
        assertEquals(Viewer.class.getName(), open.getComponent().getClassName());
        assertEquals(Uri.fromFile(merged[0]).toString(), open.getStringExtra("Uri"));
        done.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle(Duration.ofMillis(100));
        Intent share = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Uri shared = share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // The spaces in the folder names are percent-encoded in the content uri.
        assertEquals("content://com.lorsalix.pdfviewerplus.provider/external_files/PDF%20Viewer%20Plus/Merged%20PDF/" + merged[0].getName(), shared.toString());

        // Merge tapped again: the new file holds each listed file once (it may replace the first
        // if both fall in the same second).
        ShadowAlertDialog.reset();
        // Because the first success dialog was cleared, awaitDialog can only match this merge's
        // own dialog and not return the old one at once.
        act.mergeButton.performClick();
        awaitDialog("Merged Successfully");
        // Every file in the folder is checked, so whether one or two exist, none may hold a page
        // twice.
        for (File f : new File(root, "Merged PDF").listFiles())
            assertEquals(Arrays.asList(102, 103, 101), widths(f, ""));
    }

    @Test
    public void splitWritesOnePdfPerPage() throws Exception {
        Uri three = pdf("three.pdf", null, 101, 102, 103);
        SplitPDF act = Robolectric.buildActivity(SplitPDF.class).setup().get();
        // Splitting before any file is picked leaves the prompt in the file name view.
        act.splitButton.performClick();
        assertEquals("pick a pdf File to split", act.fileNameView.getText().toString());

        act.pickButton.performClick();
        pick(act, new Intent().setData(three));
        assertEquals("three.pdf", act.fileNameView.getText().toString());
        // The split completes within the click: its files are read at once, with no idling of the
        // looper.
        act.splitButton.performClick();
        // Each output is named after the source's base name plus a 1-based page number. For
        // example, three2.pdf holds only the width-102 page.
        for (int i = 1; i <= 3; i++)
            assertEquals(Arrays.asList(100 + i), widths(new File(root, "Split PDFs/three" + i + ".pdf"), ""));
        assertEquals("three.pdf\nSuccessfully split 3 pages into the pdf viewer plus folder", act.fileNameView.getText().toString());

        // A second split on the same screen numbers its files from 1 and counts its own pages.
        act.pickButton.performClick();
        // two.pdf arrives as a second picker result on the same activity instance.
        pick(act, new Intent().setData(pdf("two.pdf", null, 201, 202)));
        act.splitButton.performClick();
        for (int i = 1; i <= 2; i++)
            assertEquals(Arrays.asList(200 + i), widths(new File(root, "Split PDFs/two" + i + ".pdf"), ""));
        assertEquals("two.pdf\nSuccessfully split 2 pages into the pdf viewer plus folder", act.fileNameView.getText().toString());
    }

    @Test
    public void encryptRefusesProtectedChecksPasswordsAndProtects() throws Exception {
        EncryptPDF act = Robolectric.buildActivity(EncryptPDF.class).setup().get();
        act.selectButton.performClick();
        // A file protected with the password pw is picked first, to reach the refusal path.
        pick(act, new Intent().setData(pdf("locked.pdf", "pw", 100)));
        assertEquals("Cannot use password protected PDF file", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A refused file leaves the function layout hidden, so no encryption can start on it.
        assertEquals(View.INVISIBLE, act.functionLayout.getVisibility());

        act.selectButton.performClick();
        pick(act, new Intent().setData(pdf("plain.pdf", null, 100, 101)));
        assertEquals(View.VISIBLE, act.functionLayout.getVisibility());
        assertEquals("plain.pdf", act.titleView.getText().toString());
        // The password fields are checked in order, the user password first and then the owner
        // password, and each missing one gives its own toast.
        act.encryptButton.performClick();
        assertEquals("Enter User Password", ShadowToast.getTextOfLatestToast());
        act.userPasswordField.setText("user");
        act.encryptButton.performClick();
        assertEquals("Enter Owner Password", ShadowToast.getTextOfLatestToast());
        act.ownerPasswordField.setText("owner");
        act.encryptButton.performClick();
        AlertDialog done = awaitDialog("Encrypted Successfully");

        File[] out = new File(root, "Encrypted PDF").listFiles();
        assertEquals(1, out.length);
        assertTrue(out[0].getName(), out[0].getName().matches("PDFViewer_EncryptedPDF_\\d{8}_\\d{6}\\.pdf"));
        assertEquals("Your file is saved at PDF Viewer Plus/Encrypted PDF/" + out[0].getName(), shadowOf(done).getMessage().toString());
        // The output carries a user password, so an empty password fails, while either the user or
        // the owner password opens it with both pages intact.
        assertThrows(InvalidPasswordException.class, () -> widths(out[0], ""));
        assertEquals(Arrays.asList(100, 101), widths(out[0], "user"));
        assertEquals(Arrays.asList(100, 101), widths(out[0], "owner"));
    }

    @Test
    public void mergePickerIgnoresCancelTakesOneUriAndStartsAfresh() throws Exception {
        Uri a = pdf("a.pdf", null, 101), b = pdf("b.pdf", null, 102);
        MergePDF act = Robolectric.buildActivity(MergePDF.class).setup().get();
        RecyclerView rv = act.findViewById(R.id.recyclerView);
        act.selectFilesButton.performClick();
        ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        // A cancelled result that still carries a uri must add nothing to the list.
        shadowOf(act).receiveResult(started.intent, Activity.RESULT_CANCELED, new Intent().setData(a));
        idle(Duration.ofSeconds(1));
        assertEquals(0, rv.getAdapter().getItemCount());
        // Nothing picked, order confirmed: merge asks for files and writes nothing.
        act.sortCheckBox.setChecked(true);
        // MergePDF keeps its toast in a static field shared by every instance, so it is nulled
        // before this screen's merge tap.
        MergePDF.toast = null;
        act.mergeButton.performClick();
        assertEquals("Please pick some files", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new File(root, "Merged PDF").list().length);

        act.selectFilesButton.performClick();
        // A single pick comes back through setData rather than ClipData.
        pick(act, new Intent().setData(a));
        assertEquals(Arrays.asList(a.toString()), rows(rv));
        act.selectFilesButton.performClick();
        // A later pick replaces the list rather than adding to it, so only b remains.
        pick(act, new Intent().setData(b));
        assertEquals(Arrays.asList(b.toString()), rows(rv));
        assertEquals(rows(rv), names(act));
    }

    /**
     * Polls as awaitDialog does, for up to about 10 seconds, then asserts, so a timeout fails with
     * the last toast text in the message.
     */
    static void awaitToast(String text) throws InterruptedException {
        for (int i = 0; i < 200 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            idle(Duration.ofMillis(50));
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    // a merge of a file that isn't a PDF, and an encryption into a missing folder, say they failed
    @Test
    public void failedMergeAndEncryptionSayAnErrorOccurred() throws Exception {
        // Text bytes under a .pdf name, so the file is reachable through a provider uri but cannot
        // be parsed.
        File bad = new File(Environment.getExternalStorageDirectory(), "bad.pdf");
        java.nio.file.Files.write(bad.toPath(), "not a pdf".getBytes());
        MergePDF merge = Robolectric.buildActivity(MergePDF.class).setup().get();
        merge.selectFilesButton.performClick();
        ClipData clip = ClipData.newRawUri("pdfs", pdf("a.pdf", null, 101));
        // The merge list holds one valid one-page PDF and the unparseable file.
        clip.addItem(new ClipData.Item(FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.lorsalix.pdfviewerplus.provider", bad)));
        Intent picked = new Intent();
        picked.setClipData(clip);
        pick(merge, picked);
        // setChecked is enough here, since only the outcome of the merge is under test.
        merge.sortCheckBox.setChecked(true);
        merge.mergeButton.performClick();
        awaitToast("An error occurred");
        // After a failure the progress dialog is dismissed, and no success dialog is the latest
        // one shown.
        assertFalse(merge.progressDialog.isShowing());
        assertNotEquals("Merged Successfully", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));

        ShadowToast.reset();
        EncryptPDF encrypt = Robolectric.buildActivity(EncryptPDF.class).setup().get();
        encrypt.selectButton.performClick();
        pick(encrypt, new Intent().setData(pdf("plain.pdf", null, 100)));
        encrypt.userPasswordField.setText("user");
        encrypt.ownerPasswordField.setText("owner");
        // Deleting the output folder makes the encrypted save fail. The folder is still empty in
        // this test, so delete can remove it.
        new File(root, "Encrypted PDF").delete();
        encrypt.encryptButton.performClick();
        awaitToast("An error occurred");
        assertFalse(encrypt.progressDialog.isShowing());
    }

    @Test
    public void damagedPdfIsReported() throws Exception {
        File bad = new File(Environment.getExternalStorageDirectory(), "bad.pdf");
        java.nio.file.Files.write(bad.toPath(), "not a pdf".getBytes());
        Uri uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.lorsalix.pdfviewerplus.provider", bad);

        SplitPDF split = Robolectric.buildActivity(SplitPDF.class).setup().get();
        split.pickButton.performClick();
        pick(split, new Intent().setData(uri));
        split.splitButton.performClick();
        // Split reports failure in its file name view and writes no page files.
        assertEquals("unsuccessful", split.fileNameView.getText().toString());
        assertEquals(0, new File(root, "Split PDFs").list().length);

        EncryptPDF encrypt = Robolectric.buildActivity(EncryptPDF.class).setup().get();
        encrypt.selectButton.performClick();
        // Encrypt rejects the same file with an error dialog and keeps its function layout hidden.
        pick(encrypt, new Intent().setData(uri));
        assertEquals("An Error Occurred", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.INVISIBLE, encrypt.functionLayout.getVisibility());
    }
}
