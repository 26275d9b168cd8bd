package androidx.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Window;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.a0_2;
import androidx.viewpager.widget.ViewPager;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lorsalix.pdfviewerplus.CompressPDF;
import com.lorsalix.pdfviewerplus.EncryptPDF;
import com.lorsalix.pdfviewerplus.IMGtoPDF;
import com.lorsalix.pdfviewerplus.MergePDF;
import com.lorsalix.pdfviewerplus.SearchPDF;

import f.x0_2;

import app.browse.ActionClickListener;
import app.browse.BackgroundTask;
import app.browse.BrowseFragment;
import app.browse.CompressClickListener;
import app.browse.DpiTipTimerTask;
import app.browse.EncryptActionListener;
import app.browse.FavoritesFragment;
import app.browse.FavoritesLoader;
import app.browse.FolderItem;
import app.browse.FullScreenAdCallback;
import app.browse.ListUpdater;
import app.browse.MergeButtonListener;
import app.browse.MergedFileDialogListener;
import app.browse.NoOpClickListener;
import app.browse.NoOpDialogListener;
import app.browse.PdfActionClickListener;
import browse.PdfSavedRunnable;
import app.browse.PickedFile;
import app.browse.RecentFragment;
import app.browse.SearchLoader;

import j.o_2;

import k.b0_2;
import k.c2_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;

import k0.h0_2;
import k0.z0_2;

/**
 * One Runnable serves many unrelated tasks, chosen by i. The runtime type j must have depends on
 * i; a mismatched pair fails with ClassCastException inside run(). Any i outside 0..28 falls to
 * the default branch.
 */
public final class h_2 implements Runnable {

    // Selects which task run() performs on j.
    public final int i;
    public final Object j;

    public h_2(Object obj, int type) {
        this.i = type;
        this.j = obj;
    }

    // Collects the ids of the tables marked as invalidated in the modification log.
    public final HashSet a() {
        HashSet set = new HashSet<>();
        Cursor cursor = ((j1.g_2) this.j).c.g(new b0_2("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"));
        try {
            while (cursor.moveToNext()) {
                set.add(cursor.getInt(0));
            }
        } finally {
            cursor.close();
        }
        if (!set.isEmpty()) {
            ((j1.g_2) this.j).f.j();
        }
        return set;
    }

    @Override
    public void run() {
        switch (this.i) {
            case 0: {
                l_2 fragment = (l_2) this.j;
                try {
                    l_2.g(fragment);
                } catch (IllegalStateException e) {
                    // Only these two exact messages are swallowed, compared as whole strings. Any
                    // other IllegalStateException or NullPointerException is rethrown.
                    if (!"Can not perform this action after onSaveInstanceState".equals(e.getMessage())) {
                        throw e;
                    }
                } catch (NullPointerException e2) {
                    if (!"Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference".equals(e2.getMessage())) {
                        throw e2;
                    }
                }
                break;
            }
            case 1: {
                x0_2 menuHost = (x0_2) this.j;
                Window.Callback callback = menuHost.j;
                Menu menu = menuHost.Z();
                o_2 menuBuilder = menu instanceof o_2 ? (o_2) menu : null;
                if (menuBuilder != null) {
                    menuBuilder.w();
                }
                // w() before and v() in finally are always paired, even when a callback throws. If
                // either callback returns false, the menu is cleared so no half-built menu is
                // left.
                try {
                    menu.clear();
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                    return;
                } finally {
                    if (menuBuilder != null) {
                        menuBuilder.v();
                    }
                }
            }
            case 2: {
                g.h_2 drawable = (g.h_2) this.j;
                // a(true) comes first so that invalidateSelf() redraws with the new state.
                drawable.a(true);
                drawable.invalidateSelf();
                return;
            }
            case 3:
                ((c2_2) this.j).t = null;
                ((c2_2) this.j).drawableStateChanged();
                return;
            case 4:
                ((Toolbar) this.j).u();
                return;
            case 5: {
                o0.g_2 autoScroller = (o0.g_2) this.j;
                if (autoScroller.w) {
                    // On the first frame after u is set, the start and last-frame times are reset
                    // to now, g is set to -1 and h to 0.5.
                    if (autoScroller.u) {
                        autoScroller.u = false;
                        autoScroller.i.getClass();
                        long currentTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        o0.a_2 scroller = autoScroller.i;
                        scroller.e = currentTimeMillis;
                        scroller.g = -1;
                        scroller.f = currentTimeMillis;
                        scroller.h = 0.5f;
                    }
                    o0.a_2 activeScroller = autoScroller.i;
                    // The loop ends when g is set and more than i ms have passed since g, or when
                    // f() reports false. w is cleared, so later runs do nothing until it is set
                    // again.
                    if ((activeScroller.g > 0 && AnimationUtils.currentAnimationTimeMillis() > activeScroller.g + ((long) activeScroller.i)) || !autoScroller.f()) {
                        autoScroller.w = false;
                        return;
                    }
                    // A single ACTION_CANCEL (action 3) is sent to k, so the view drops the touch
                    // it was tracking before scrolling begins.
                    if (autoScroller.v) {
                        autoScroller.v = false;
                        autoScroller.getClass();
                        long uptimeMillis = SystemClock.uptimeMillis();
                        MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                        autoScroller.k.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }
                    // f must hold a start time. A zero here means the setup above never ran.
                    if (activeScroller.f == 0) {
                        throw new RuntimeException("Cannot compute scroll delta before calling start()");
                    }
                    long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                    float value = activeScroller.a(currentAnimationTimeMillis);
                    long elapsed = currentAnimationTimeMillis - activeScroller.f;
                    // f is moved to now before scrolling, so the next frame's elapsed time counts
                    // only from this frame.
                    activeScroller.f = currentAnimationTimeMillis;
                    // -4v² + 4v is a parabola that is 0 at v = 0 and v = 1 and peaks at 1 when v =
                    // 0.5. With v = 0.25, elapsed = 16 ms and d = 1.0, the step is 0.75 × 16 × 1.0
                    // = 12; with v = 0.5 it is 16. The product is truncated to int.
                    o0.h_2.b(autoScroller.y, (int) ((((-4.0f * value) * value) + (4.0f * value)) * ((float) elapsed) * activeScroller.d));
                    WeakHashMap weakHashMap = z0_2.a;
                    // Reposting this same runnable keeps the scroll running frame after frame. It
                    // stops only through the two early returns above.
                    h0_2.m(autoScroller.k, this);
                    return;
                }
                return;
            }
            case 6:
                ((r0.e_2) this.j).n(0);
                return;
            case 7: {
                Object pending;
                // f is read and replaced with a0_2.k in one step under lock a, so two runs cannot
                // take the same value. e(pending) then runs outside the lock.
                synchronized (((a0_2) this.j).a) {
                    pending = ((a0_2) this.j).f;
                    ((a0_2) this.j).f = a0_2.k;
                }
                ((a0_2) this.j).e(pending);
                return;
            }
            case 8: {
                j1.g_2 tracker = (j1.g_2) this.j;
                // The read lock is held across the query and released in finally, even when the
                // query throws.
                Lock readLock = tracker.c.h.readLock();
                HashSet hashSet = null;
                try {
                    try {
                        readLock.lock();
                        // compareAndSet(true, false) lets only one run consume the pending flag; a
                        // second concurrent run sees false and skips. The check is skipped while a
                        // transaction is open on the connection.
                        if (tracker.a() && tracker.d.compareAndSet(true, false) && !((o1.b_2) tracker.c.c.q()).i.inTransaction()) {
                            if (tracker.c.f) {
                                o1.b_2 database = (o1.b_2) ((j1.g_2) this.j).c.c.q();
                                database.a();
                                try {
                                    hashSet = a();
                                    database.j();
                                } finally {
                                    database.d();
                                }
                            } else {
                                hashSet = a();
                            }
                        }
                    } catch (IllegalStateException | SQLiteException e3) {
                        Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e3);
                    }
                } finally {
                    readLock.unlock();
                }
                // Observers are visited only after the read lock has been released, and only when
                // at least one table id was found.
                if (hashSet != null && !hashSet.isEmpty()) {
                    synchronized (((j1.g_2) this.j).h) {
                        m.e_2 observers = (m.e_2) ((j1.g_2) this.j).h.iterator();
                        while (observers.hasNext()) {
                            ((j1.f_2) ((Map.Entry) observers.next()).getValue()).getClass();
                            throw null;
                        }
                    }
                }
                return;
            }
            case 9: {
                ViewPager viewPager = (ViewPager) this.j;
                // The scroll state is set to 0 (idle) before p() runs.
                viewPager.setScrollState(0);
                viewPager.p();
                return;
            }
            case 10: {
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.j;
                Object classNameValue = constraintTrackingWorker.getInputData().a.get("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                String className = classNameValue instanceof String ? (String) classNameValue : null;
                // Every outcome completes l exactly once. A missing class name, a null delegate or
                // a missing work spec give l_2, unmet constraints give m_2, and a throwing
                // startWork gives m_2 or l_2 depending on k.
                if (TextUtils.isEmpty(className)) {
                    androidx.work.p_2.e().d(ConstraintTrackingWorker.n, "No worker to delegate to.");
                    constraintTrackingWorker.l.i(new androidx.work.l_2());
                    return;
                }
                constraintTrackingWorker.m = constraintTrackingWorker.getWorkerFactory().a(constraintTrackingWorker.getApplicationContext(), className, constraintTrackingWorker.i);
                if (constraintTrackingWorker.m == null) {
                    androidx.work.p_2.e().c(ConstraintTrackingWorker.n, "No worker to delegate to.");
                    constraintTrackingWorker.l.i(new androidx.work.l_2());
                    return;
                }
                d2.j_2 workSpec = v1.k_2.b0(constraintTrackingWorker.getApplicationContext()).k.n().h(constraintTrackingWorker.getId().toString());
                if (workSpec == null) {
                    constraintTrackingWorker.l.i(new androidx.work.l_2());
                    return;
                }
                z1.c_2 constraintsTracker = new z1.c_2(constraintTrackingWorker.getApplicationContext(), constraintTrackingWorker.getTaskExecutor(), constraintTrackingWorker);
                constraintsTracker.c(Collections.singletonList(workSpec));
                if (!constraintsTracker.a(constraintTrackingWorker.getId().toString())) {
                    androidx.work.p_2.e().c(ConstraintTrackingWorker.n, String.format("Constraints not met for delegate %s. Requesting retry.", className));
                    constraintTrackingWorker.l.i(new androidx.work.m_2());
                    return;
                }
                androidx.work.p_2.e().c(ConstraintTrackingWorker.n, String.format("Constraints met for delegate %s", className));
                try {
                    v3.a_2 future = constraintTrackingWorker.m.startWork();
                    // The delegate's future is observed on the background executor. This branch
                    // returns without completing l itself.
                    future.addListener(new k.j_2(10, constraintTrackingWorker, future), constraintTrackingWorker.getBackgroundExecutor());
                    return;
                } catch (Throwable throwable) {
                    androidx.work.p_2 logger = androidx.work.p_2.e();
                    String tag = ConstraintTrackingWorker.n;
                    logger.c(tag, String.format("Delegated worker %s threw exception in startWork.", className), throwable);
                    // k is read under lock j, so the choice between retry and the other result
                    // sees a consistent value.
                    synchronized (constraintTrackingWorker.j) {
                        if (constraintTrackingWorker.k) {
                            androidx.work.p_2.e().c(tag, "Constraints were unmet, Retrying.");
                            constraintTrackingWorker.l.i(new androidx.work.m_2());
                            return;
                        } else {
                            constraintTrackingWorker.l.i(new androidx.work.l_2());
                            return;
                        }
                    }
                }
            }
            case 11:
                ((m2.a_2) this.j).setVisibility(4);
                return;
            case 12: {
                u2.d_2 settleTask = (u2.d_2) this.j;
                settleTask.c = false;
                // c is cleared first. If M is null or M.f() is false, the task ends, calling D(b)
                // only when L is 2; otherwise a(b) runs again.
                r0.e_2 dragHelper = ((BottomSheetBehavior) settleTask.e).M;
                if (dragHelper == null || !dragHelper.f()) {
                    BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) settleTask.e;
                    if (bottomSheetBehavior.L == 2) {
                        bottomSheetBehavior.D(settleTask.b);
                        return;
                    }
                    return;
                }
                settleTask.a(settleTask.b);
                return;
            }
            case 13:
                // browseListView and loadingView are static on BrowseFragment, while emptyText
                // belongs to the owning fragment instance.
                BrowseFragment.browseListView.setVisibility(4);
                BrowseFragment.loadingView.setVisibility(4);
                ((BrowseFragment) ((ListUpdater) this.j).owner.j).emptyText.setVisibility(0);
                return;
            case 14: {
                BrowseFragment fragment2;
                // Waits until the fragment is attached to an activity.
                while (true) {
                    fragment2 = (BrowseFragment) this.j;
                    if (fragment2.getActivity() != null) {
                        break;
                    }
                }
                fragment2.getActivity().runOnUiThread(new ListUpdater(this, 0));
                ArrayList browse = BrowseFragment.browseItems;
                ArrayList scan = BrowseFragment.scannedFiles;
                fragment2.getClass();
                try {
                    if (!browse.isEmpty()) {
                        browse.clear();
                    }
                    if (!scan.isEmpty()) {
                        scan.clear();
                    }
                    java.util.ArrayList<String> pdfFiles = fragment2.findPdfFiles();
                    java.util.ArrayList<String> folders = new java.util.ArrayList();
                    java.util.Iterator<String> iterator = pdfFiles.iterator();
                    while (iterator.hasNext()) {
                        String filePath = iterator.next();
                        java.io.File pdf = new java.io.File(filePath);
                        String parent = pdf.getParent();
                        // Folders are listed only if their own name does not start with ".";
                        // contains() keeps each parent once. Files in such folders are still added
                        // to scan below.
                        if (!pdf.getParentFile().getName().startsWith(".") && !folders.contains(parent)) {
                            folders.add(parent);
                        }
                    }
                    java.util.ArrayList<FolderItem> folderlist = new java.util.ArrayList();
                    java.util.Iterator<String> iterator1 = folders.iterator();
                    while (iterator1.hasNext()) {
                        String folderPath = iterator1.next();
                        int count = 0;
                        java.util.Iterator<String> iterator2 = pdfFiles.iterator();
                        while (iterator2.hasNext()) {
                            String filePath = iterator2.next();
                            java.io.File pdf = new java.io.File(filePath);
                            if (pdf.getParent().equals(folderPath)) {
                                count++;
                            }
                        }
                        // The count covers every PDF whose parent matches. A folder "/a" holding 3
                        // PDFs gives FolderItem("/a", "a", "3").
                        folderlist.add(new FolderItem(folderPath, new java.io.File(folderPath).getName(), String.valueOf(count)));
                    }
                    browse.addAll(folderlist);
                    java.util.Iterator<String> iterator3 = pdfFiles.iterator();
                    while (iterator3.hasNext()) {
                        String filePath = iterator3.next();
                        java.io.File pdf = new java.io.File(filePath);
                        // Paths that no longer exist are skipped. On any exception the lists keep
                        // what was added so far.
                        if (pdf.exists()) {
                            PickedFile file = new PickedFile(android.net.Uri.fromFile(new java.io.File(filePath)), filePath, pdf.getName(), BrowseFragment.formatFileSize(pdf), BrowseFragment.formatDate(pdf));
                            scan.add(file);
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                while (fragment2.getActivity() == null) {
                }
                new Thread(new ListUpdater(this, 1)).start();
                return;
            }
            case 15:
                try {
                    android.content.Intent pdfpicker = new android.content.Intent();
                    pdfpicker.setAction("android.intent.action.GET_CONTENT");
                    pdfpicker.setType("application/pdf");
                    ((CompressClickListener) this.j).activity.startActivityForResult(android.content.Intent.createChooser(pdfpicker, "Select Pdf"), 22);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                return;
            case 16: {
                // This task is posted by case 17 as new h_2(this, 16), so j is that case-17 h_2
                // and its own j holds the CompressClickListener. That is why the cast is doubled
                // here.
                CompressPDF compressPDF = ((CompressClickListener) ((h_2) this.j).j).activity;
                String filename = compressPDF.selectedFileName;
                String oldsize = compressPDF.fileSizeText;
                // pathText holds the formatted output size that case 17 stores after writing. If
                // case 17 failed, these three fields keep their earlier values, and the dialog
                // still shows them.
                String cpsize = compressPDF.pathText;
                compressPDF.getClass();
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(compressPDF);
                builder.setTitle("Compressed Successfully");
                builder.setMessage("Your file is saved at PDF Viewer Plus/Compressed PDF/" + filename + "\r\n\r\n The size before Compression was - " + oldsize + "\r\n The size after Compression is - " + cpsize);
                builder.setPositiveButton("Open", new PdfActionClickListener(compressPDF, filename, 0));
                builder.setNeutralButton("Share", new PdfActionClickListener(compressPDF, filename, 1));
                builder.setNegativeButton("Close", new NoOpDialogListener(3));
                builder.create().show();
                return;
            }
            case 17: {
                CompressClickListener clickListener = (CompressClickListener) this.j;
                CompressPDF compressPDF1 = clickListener.activity;
                android.net.Uri filepath = compressPDF1.selectedUri;
                try {
                    y4.d_2 pdfDoc = y4.d_2.k(compressPDF1.getContentResolver().openInputStream(filepath), "", new u4.a_2(false, true, 0L, -1L));
                    int numberOfPages = pdfDoc.a().q().i.H(s4.j_2.L0, null, 0);
                    x5.c_2 renderer = new x5.c_2(pdfDoc);
                    // The name is an 8-digit date, "_" and a 6-digit time. Two runs in the same
                    // second get the same name, and the second overwrites the first.
                    String timeStamp = new java.text.SimpleDateFormat("yyyyMMdd'_'HHmmss").format(new java.util.Date());
                    compressPDF1.selectedFileName = "PDFViewer_Compressed_" + timeStamp + ".pdf";
                    android.graphics.pdf.PdfDocument pdfDocument = new android.graphics.pdf.PdfDocument();
                    java.io.File outputFile = new java.io.File(android.os.Environment.getExternalStorageDirectory() + "/PDF Viewer Plus/Compressed PDF/" + compressPDF1.selectedFileName);
                    java.io.FileOutputStream outputStream = new java.io.FileOutputStream(outputFile);
                    int k = 0;
                    for(int i=0;i<numberOfPages;i++,k++){
                        // k always equals i, so page images are named 0.jpg, 1.jpg and so on, and
                        // the .jpg name is used even when PNG is chosen.
                        java.io.OutputStream fileOutputStream = new java.io.FileOutputStream(new java.io.File(compressPDF1.getFilesDir() + "/.Images/" + k + ".jpg"));
                        compressPDF1.previewBitmap = renderer.a(i, compressPDF1.compressionDelta);
                        android.graphics.Bitmap.CompressFormat format;
                        // Only "LOSSY" and "LOSSLESS" are accepted. Any other value throws; the
                        // outer catch stops the loop and the dialog is still posted.
                        switch(compressPDF1.preferredFormat){
                            case "LOSSY":{
                                format = android.graphics.Bitmap.CompressFormat.JPEG;
                                break;
                            }
                            case "LOSSLESS":{
                                format = android.graphics.Bitmap.CompressFormat.PNG;
                                break;
                            }
                            default:{
                                throw new RuntimeException("unreachable format");
                            }
                        }
                        compressPDF1.previewBitmap.compress(format, 100, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        android.graphics.pdf.PdfDocument.PageInfo pageInfo = new android.graphics.pdf.PdfDocument.PageInfo.Builder(compressPDF1.previewBitmap.getWidth(), compressPDF1.previewBitmap.getHeight(), k).create();
                        android.graphics.pdf.PdfDocument.Page page = pdfDocument.startPage(pageInfo);
                        android.graphics.Canvas canvas = page.getCanvas();
                        canvas.drawBitmap(compressPDF1.previewBitmap, 0, 0, null);
                        pdfDocument.finishPage(page);
                        // The bitmap is recycled only after drawBitmap has copied it onto the page
                        // canvas.
                        compressPDF1.previewBitmap.recycle();
                    }
                    pdfDocument.writeTo(outputStream);
                    outputStream.close();
                    pdfDocument.close();
                    compressPDF1.pathText = CompressPDF.formatFileSize(String.valueOf(outputFile.length()));
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                // The progress dialog is dismissed and the result dialog posted whether or not
                // compression succeeded.
                clickListener.activity.progressDialog.dismiss();
                clickListener.activity.runOnUiThread(new h_2(this, 16));
                return;
            }
            case 18:
                try {
                    EncryptPDF encryptPDF = ((EncryptActionListener) this.j).activity;
                    encryptPDF.encryptFile(encryptPDF.selectedUri);
                    encryptPDF.getClass();
                    // The ad is shown only if it is loaded; otherwise the event is just logged and
                    // nothing else happens.
                    if (encryptPDF.interstitialAd != null) {
                        encryptPDF.interstitialAd.setFullScreenContentCallback(new FullScreenAdCallback(encryptPDF, 2));
                        encryptPDF.interstitialAd.show(encryptPDF.self);
                    } else {
                        android.util.Log.d("TAG", "The interstitial ad wasn't ready yet.");
                    }
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
                return;
            case 19:
                try {
                    EncryptPDF encryptPDF = (EncryptPDF) this.j;
                    encryptPDF.progressDialog.setMessage("Encrypting");
                    // The dialog cannot be dismissed by touch or back while encryption runs.
                    encryptPDF.progressDialog.setCanceledOnTouchOutside(false);
                    encryptPDF.progressDialog.setCancelable(false);
                    encryptPDF.progressDialog.show();
                } catch (Exception e7) {
                    e7.printStackTrace();
                }
                return;
            case 20:
                ((FavoritesLoader) this.j).fragment.listView.setVisibility(4);
                ((FavoritesLoader) this.j).fragment.progressBar.setVisibility(0);
                ((FavoritesLoader) this.j).fragment.adapter.notifyDataSetChanged();
                if (FavoritesFragment.items.isEmpty()) {
                    ((FavoritesLoader) this.j).fragment.progressBar.setVisibility(4);
                    ((FavoritesLoader) this.j).fragment.emptyText.setVisibility(0);
                } else {
                    ((FavoritesLoader) this.j).fragment.emptyText.setVisibility(4);
                    ((FavoritesLoader) this.j).fragment.progressBar.setVisibility(4);
                    ((FavoritesLoader) this.j).fragment.listView.setVisibility(0);
                }
                return;
            case 21:
                // Same steps as case 20, but any exception is printed instead of propagating.
                try {
                    ((FavoritesLoader) this.j).fragment.listView.setVisibility(4);
                    ((FavoritesLoader) this.j).fragment.progressBar.setVisibility(0);
                    ((FavoritesLoader) this.j).fragment.adapter.notifyDataSetChanged();
                    if (FavoritesFragment.items.isEmpty()) {
                        ((FavoritesLoader) this.j).fragment.progressBar.setVisibility(4);
                        ((FavoritesLoader) this.j).fragment.emptyText.setVisibility(0);
                    } else {
                        ((FavoritesLoader) this.j).fragment.emptyText.setVisibility(4);
                        ((FavoritesLoader) this.j).fragment.progressBar.setVisibility(4);
                        ((FavoritesLoader) this.j).fragment.listView.setVisibility(0);
                    }
                } catch (Exception e8) {
                    e8.printStackTrace();
                }
                return;
            case 22: {
                ActionClickListener listener = (ActionClickListener) this.j;
                String timeStamp = new java.text.SimpleDateFormat("yyyyMMdd'_'HHmmss").format(new java.util.Date());
                String imageFileName = b1.a_2.k("PDFViewer_ImageToPDF_", timeStamp, ".pdf");
                try {
                    android.graphics.pdf.PdfDocument pdfDocument = new android.graphics.pdf.PdfDocument();
                    java.io.FileOutputStream outputStream = new java.io.FileOutputStream(new java.io.File(android.os.Environment.getExternalStorageDirectory() + "/PDF Viewer Plus/Image to PDF/" + imageFileName));
                    // With more than one image, page numbers start at 0 and both bitmaps are
                    // recycled after each page. The single-image path uses page number 1 and
                    // PdfSavedRunnable mode 1.
                    if (listener.pdf.pendingUris.size() > 1) {
                        for(int i=0;i<listener.pdf.pendingUris.size();i++){
                            android.net.Uri imageUri = (android.net.Uri)listener.pdf.pendingUris.get(i);
                            android.graphics.Bitmap originalBitmap = listener.pdf.fixOrientation(android.provider.MediaStore.Images.Media.getBitmap(listener.pdf.getContentResolver(), imageUri), imageUri);
                            android.graphics.Bitmap scaledBitmap = IMGtoPDF.scaleBitmap(originalBitmap);
                            android.graphics.pdf.PdfDocument.PageInfo pageInfo = new android.graphics.pdf.PdfDocument.PageInfo.Builder(scaledBitmap.getWidth(), scaledBitmap.getHeight(), i).create();
                            android.graphics.pdf.PdfDocument.Page page = pdfDocument.startPage(pageInfo);
                            android.graphics.Canvas canvas = page.getCanvas();
                            canvas.drawBitmap(scaledBitmap, 0, 0, null);
                            pdfDocument.finishPage(page);
                            originalBitmap.recycle();
                            scaledBitmap.recycle();
                        }
                        pdfDocument.writeTo(outputStream);
                        pdfDocument.close();
                        listener.pdf.progressDialog.dismiss();
                        listener.pdf.runOnUiThread(new PdfSavedRunnable(this,imageFileName,0));
                    } else {
                        // With an empty pendingUris, get(0) throws. The catch only prints it, so
                        // progressDialog stays open.
                        android.graphics.Bitmap originalBitmap = listener.pdf.fixOrientation(android.provider.MediaStore.Images.Media.getBitmap(listener.pdf.getContentResolver(), (android.net.Uri)listener.pdf.pendingUris.get(0)), (android.net.Uri)listener.pdf.pendingUris.get(0));
                        android.graphics.Bitmap scaledBitmap = IMGtoPDF.scaleBitmap(originalBitmap);
                        android.graphics.pdf.PdfDocument.PageInfo pageInfo = new android.graphics.pdf.PdfDocument.PageInfo.Builder(scaledBitmap.getWidth(), scaledBitmap.getHeight(), 1).create();
                        android.graphics.pdf.PdfDocument.Page page = pdfDocument.startPage(pageInfo);
                        android.graphics.Canvas canvas = page.getCanvas();
                        canvas.drawBitmap(scaledBitmap, 0, 0, null);
                        pdfDocument.finishPage(page);
                        pdfDocument.writeTo(outputStream);
                        pdfDocument.close();
                        listener.pdf.progressDialog.dismiss();
                        listener.pdf.runOnUiThread(new PdfSavedRunnable(this,imageFileName,1));
                    }
                } catch (Exception e9) {
                    e9.printStackTrace();
                }
                return;
            }
            case 23:
                ((IMGtoPDF) ((k.j_2) this.j).k).loadingBar.setVisibility(4);
                ((IMGtoPDF) ((k.j_2) this.j).k).pickImageButton.setVisibility(0);
                ((IMGtoPDF) ((k.j_2) this.j).k).gridView.setVisibility(0);
                ((IMGtoPDF) ((k.j_2) this.j).k).imageAdapter.notifyDataSetChanged();
                return;
            case 24: {
                MergePDF mergePDF = ((MergeButtonListener) ((h0.a_2) this.j).l).pdf;
                String filename = (String) ((h0.a_2) this.j).k;
                mergePDF.getClass();
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mergePDF);
                builder.setTitle("Merged Successfully");
                builder.setMessage("Your file is saved at PDF Viewer Plus/Merged PDF/" + filename);
                builder.setPositiveButton("Open", new MergedFileDialogListener(mergePDF, filename, 0));
                builder.setNeutralButton("Share", new MergedFileDialogListener(mergePDF,filename, 1));
                builder.setNegativeButton("Close", new NoOpClickListener(1));
                builder.create().show();
                return;
            }
            case 25:
                ((DpiTipTimerTask) this.j).owner.panel.input.setText(((DpiTipTimerTask) this.j).owner.panel.input.getText().toString().replace(((DpiTipTimerTask) this.j).owner.panel.suffix, ""));
                ((DpiTipTimerTask) this.j).owner.panel.input.setText(((DpiTipTimerTask) this.j).owner.panel.input.getText().toString().replace(((DpiTipTimerTask) this.j).owner.panel.unit, ""));
                ((DpiTipTimerTask) this.j).owner.panel.tipView.setVisibility(0);
                return;
            case 26:
                ((DpiTipTimerTask) this.j).owner.panel.input.setText(((DpiTipTimerTask) this.j).owner.panel.input.getText().toString().replace(((DpiTipTimerTask) this.j).owner.panel.suffix, ""));
                ((DpiTipTimerTask) this.j).owner.panel.input.setText(((DpiTipTimerTask) this.j).owner.panel.input.getText().toString().replace(((DpiTipTimerTask) this.j).owner.panel.unit, ""));
                ((DpiTipTimerTask) this.j).owner.panel.tipView.setVisibility(0);
                return;
            case 27:
                ((BackgroundTask) this.j).owner.listView.setVisibility(4);
                ((BackgroundTask) this.j).owner.progressBar.setVisibility(0);
                ((BackgroundTask) this.j).owner.adapter.notifyDataSetChanged();
                if (RecentFragment.items.isEmpty()) {
                    ((BackgroundTask) this.j).owner.emptyText.setVisibility(0);
                    ((BackgroundTask) this.j).owner.progressBar.setVisibility(4);
                } else {
                    ((BackgroundTask) this.j).owner.emptyText.setVisibility(4);
                    ((BackgroundTask) this.j).owner.progressBar.setVisibility(4);
                    ((BackgroundTask) this.j).owner.listView.setVisibility(0);
                }
                return;
            case 28:
                // Same as case 27, with exceptions printed instead of propagating.
                try {
                    ((BackgroundTask) this.j).owner.listView.setVisibility(4);
                    ((BackgroundTask) this.j).owner.progressBar.setVisibility(0);
                    ((BackgroundTask) this.j).owner.adapter.notifyDataSetChanged();
                    if (RecentFragment.items.isEmpty()) {
                        ((BackgroundTask) this.j).owner.emptyText.setVisibility(0);
                        ((BackgroundTask) this.j).owner.progressBar.setVisibility(4);
                    } else {
                        ((BackgroundTask) this.j).owner.emptyText.setVisibility(4);
                        ((BackgroundTask) this.j).owner.progressBar.setVisibility(4);
                        ((BackgroundTask) this.j).owner.listView.setVisibility(0);
                    }
                } catch (Exception e10) {
                    e10.printStackTrace();
                }
                return;
            default:
                ((SearchPDF)((SearchLoader) this.j).owner).loadingDialog.dismiss();
                return;

        }
    }
}
