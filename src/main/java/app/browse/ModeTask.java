/*
 * Runs one of many small jobs across the PDF tools: list refreshes for the browse, favorites and
 * recent screens, the browse scan, the compression and image-to-PDF writers, encryption, result
 * dialogs and error toasts. Long modes do their work and then post a follow-up through
 * runOnUiThread, passing themselves as owner so the next step can reach the screen through chained
 * casts. Mode 17 hands off to 16 on success and to 30 on failure. Mode 22 hands off to
 * PdfSavedRunnable or 30, and mode 14 to ListUpdater. Shared state lives in public activity fields
 * and static fragment lists.
 */
package app.browse;

import com.lorsalix.pdfviewerplus.CompressPDF;
import com.lorsalix.pdfviewerplus.EncryptPDF;
import com.lorsalix.pdfviewerplus.IMGtoPDF;
import com.lorsalix.pdfviewerplus.MergePDF;
import com.lorsalix.pdfviewerplus.SearchPDF;

import java.util.ArrayList;

/**
 * One Runnable serves many unrelated tasks, chosen by mode. The runtime type j must have
 * depends on mode; a mismatched pair fails with ClassCastException inside run(). Any mode outside
 * 13..28 and 30 falls to the default branch.
 */
public final class ModeTask implements Runnable {

    // Selects which task run() performs on j.
    public final int mode;
    /**
     * The owner object. What it must be depends on mode, and some modes expect another Runnable
     * (LoadTask, ResultTask, a ModeTask) whose own fields lead to the screen.
     */
    public final Object j;

    /**
     * The argument order is owner then mode, the reverse of LoadTask and ModeClickListener.
     */
    public ModeTask(Object owner, int mode) {
        this.mode = mode;
        this.j = owner;
    }

    @Override
    public void run() {
        switch (this.mode) {
            // j must be a ListUpdater whose owner is a ModeTask holding the fragment in j, such as
            // the one case 14 builds. setVisibility(4) hides a view and setVisibility(0) shows it,
            // as View.INVISIBLE and View.VISIBLE.
            case 13:
                // browseListView and loadingView are static on BrowseFragment, while emptyText
                // belongs to the owning fragment instance.
                BrowseFragment.browseListView.setVisibility(4);
                BrowseFragment.loadingView.setVisibility(4);
                ((BrowseFragment) ((ListUpdater) this.j).owner.j).emptyText.setVisibility(0);
                return;
            // j must be the BrowseFragment itself. The scan and list building run here, and the UI
            // changes are handed off to ListUpdater.
            case 14: {
                BrowseFragment fragment2;
                // Waits until the fragment is attached to an activity. The yield makes each turn
                // read the fragment again, so the loop sees the attach made on the main thread.
                while (true) {
                    fragment2 = (BrowseFragment) this.j;
                    if (fragment2.getActivity() != null) {
                        break;
                    }
                    Thread.yield();
                }
                // The first ListUpdater is posted to the UI thread before the scan starts. A
                // second one, mode 1, is started on its own Thread after the lists are filled.
                fragment2.getActivity().runOnUiThread(new ListUpdater(this, 0));
                // Both lists are the static ones on BrowseFragment, so they are cleared and
                // refilled in place rather than replaced.
                ArrayList browse = BrowseFragment.browseItems;
                ArrayList scan = BrowseFragment.scannedFiles;
                fragment2.getClass();
                try {
                    // Clearing first makes a repeat scan replace the earlier results instead of
                    // appending to them.
                    if (!browse.isEmpty()) {
                        browse.clear();
                    }
                    if (!scan.isEmpty()) {
                        scan.clear();
                    }
                    // pdfFiles is walked three times: once for distinct visible parent folders,
                    // once for a count per folder, and once for one PickedFile per existing path.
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
                        // Counting uses a nested loop, so the work grows as folders times files,
                        // and each parent is compared as a string with equals.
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
                    // browseItems receives only folder rows, while individual files go to
                    // scannedFiles.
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
                // The activity is checked again because the fragment can lose its activity during
                // the scan, and ListUpdater runs only once it is attached.
                while (fragment2.getActivity() == null) {
                    Thread.yield();
                }
                new Thread(new ListUpdater(this, 1)).start();
                return;
            }
            // j must be a CompressClickListener. A chooser limited to application/pdf is started
            // for a result with request code 22. If starting it fails, the error is printed and
            // nothing else happens.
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
                // This task is posted by case 17 as new ModeTask(this, 16), so j is that case-17
                // ModeTask and its own j holds the CompressClickListener. That is why the cast is
                // doubled here.
                CompressPDF compressPDF = ((CompressClickListener) ((ModeTask) this.j).j).activity;
                String filename = compressPDF.selectedFileName;
                String oldsize = compressPDF.fileSizeText;
                // pathText holds the formatted output size that case 17 stores after writing. Case
                // 17 posts this only when it succeeded.
                String cpsize = compressPDF.pathText;
                compressPDF.getClass();
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(compressPDF);
                builder.setTitle("Compressed Successfully");
                builder.setMessage("Your file is saved at PDF Viewer Plus/Compressed PDF/" + filename + "\r\n\r\n The size before Compression was - " + oldsize + "\r\n The size after Compression is - " + cpsize);
                // Both buttons get the same filename, so Open and Share act on the file just
                // written; Open is paired with 0 and Share with 1.
                builder.setPositiveButton("Open", new PdfActionClickListener(compressPDF, filename, 0));
                builder.setNeutralButton("Share", new PdfActionClickListener(compressPDF, filename, 1));
                // Close needs no action of its own, because AlertDialog dismisses itself after any
                // button click.
                builder.setNegativeButton("Close", new NoOpDialogListener(3));
                builder.create().show();
                return;
            }
            case 17: {
                // j must be the CompressClickListener. This ModeTask is passed on to case 16,
                // which reaches the activity back through it.
                CompressClickListener clickListener = (CompressClickListener) this.j;
                CompressPDF compressPDF1 = clickListener.activity;
                android.net.Uri filepath = compressPDF1.selectedUri;
                try {
                    // The source is read through the content resolver stream with PDFBox set to
                    // temp-file-only memory, so parsed data is buffered on disk rather than on the
                    // heap.
                    com.tom_roush.pdfbox.pdmodel.PDDocument pdfDoc = com.tom_roush.pdfbox.pdmodel.PDDocument.load(compressPDF1.getContentResolver().openInputStream(filepath), "", com.tom_roush.pdfbox.io.MemoryUsageSetting.setupTempFileOnly());
                    // The page count is read from the Count entry of the page tree root, with 0
                    // when the entry is absent, in which case the loop renders no pages.
                    int numberOfPages = pdfDoc.getDocumentCatalog().getPages().getCOSObject().getInt(com.tom_roush.pdfbox.cos.COSName.COUNT, null, 0);
                    com.tom_roush.pdfbox.rendering.PDFRenderer renderer = new com.tom_roush.pdfbox.rendering.PDFRenderer(pdfDoc);
                    // The name is an 8-digit date, "_" and a 6-digit time. Two runs in the same
                    // second get the same name, and the second overwrites the first.
                    String timeStamp = new java.text.SimpleDateFormat("yyyyMMdd'_'HHmmss").format(new java.util.Date());
                    compressPDF1.selectedFileName = "PDFViewer_Compressed_" + timeStamp + ".pdf";
                    android.graphics.pdf.PdfDocument pdfDocument = new android.graphics.pdf.PdfDocument();
                    // FileOutputStream does not create directories, so the output folder must
                    // already exist or this throws into the catch below.
                    java.io.File outputFile = new java.io.File(android.os.Environment.getExternalStorageDirectory() + "/PDF Viewer Plus/Compressed PDF/" + compressPDF1.selectedFileName);
                    java.io.FileOutputStream outputStream = new java.io.FileOutputStream(outputFile);
                    int k = 0;
                    for(int i=0;i<numberOfPages;i++,k++){
                        // k always equals i, so page images are named 0.jpg, 1.jpg and so on, and
                        // the .jpg name is used even when PNG is chosen.
                        java.io.OutputStream fileOutputStream = new java.io.FileOutputStream(new java.io.File(compressPDF1.getFilesDir() + "/.Images/" + k + ".jpg"));
                        // compressionDelta is passed as the render DPI, so it sets the pixel size
                        // of each page image. For example, a 612 by 792 point page renders to 612
                        // by 792 pixels at 72 DPI and to 1275 by 1650 pixels at 150 DPI.
                        compressPDF1.previewBitmap = renderer.renderImageWithDPI(i, compressPDF1.compressionDelta);
                        android.graphics.Bitmap.CompressFormat format;
                        // Only "LOSSY" and "LOSSLESS" are accepted. Any other value throws; the
                        // outer catch stops the loop and reports the error.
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
                        // Quality 100 applies to JPEG and is ignored for PNG. The image file is
                        // not read back in this method; the page is drawn from the bitmap in
                        // memory.
                        compressPDF1.previewBitmap.compress(format, 100, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        // Each output page takes the bitmap's pixel size, so the render DPI also
                        // sets the page dimensions; k is the page number.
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
                    // The reported size is taken from the finished file on disk and passed to
                    // formatFileSize as a string.
                    compressPDF1.pathText = CompressPDF.formatFileSize(String.valueOf(outputFile.length()));
                } catch (Exception e4) {
                    e4.printStackTrace();
                    // On failure the progress dialog is dismissed here too, then case 30 shows the
                    // error toast using the activity as context.
                    clickListener.activity.progressDialog.dismiss();
                    clickListener.activity.runOnUiThread(new ModeTask(compressPDF1, 30));
                    return;
                }
                // After a successful compression the progress dialog goes and the result dialog
                // is posted.
                clickListener.activity.progressDialog.dismiss();
                clickListener.activity.runOnUiThread(new ModeTask(this, 16));
                return;
            }
            case 18:
                try {
                    // j must be an EncryptActionListener. encryptFile runs first, so the ad is
                    // considered only after encryption returns without throwing.
                    EncryptPDF encryptPDF = ((EncryptActionListener) this.j).activity;
                    encryptPDF.encryptFile(encryptPDF.selectedUri);
                    encryptPDF.getClass();
                    // The ad is shown only if it is loaded; otherwise the event is just logged and
                    // nothing else happens.
                    if (encryptPDF.interstitialAd != null) {
                        // The callback is attached before show() so it receives the ad's
                        // full-screen events.
                        encryptPDF.interstitialAd.setFullScreenContentCallback(new FullScreenAdCallback(encryptPDF, 2));
                        encryptPDF.interstitialAd.show(encryptPDF.self);
                    } else {
                        android.util.Log.d("TAG", "The interstitial ad wasn't ready yet.");
                    }
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
                return;
            // j is the EncryptPDF itself. This case only prepares and shows the progress dialog;
            // nothing here dismisses it.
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
            // j must be a FavoritesLoader. The list is hidden, the spinner shown and the adapter
            // refreshed, then the static FavoritesFragment.items decides which view stays visible.
            case 20:
                ((FavoritesLoader) this.j).fragment.listView.setVisibility(4);
                ((FavoritesLoader) this.j).fragment.progressBar.setVisibility(0);
                ((FavoritesLoader) this.j).fragment.adapter.notifyDataSetChanged();
                // When items is empty, listView stays hidden from the first step, so only the
                // spinner has to be hidden before emptyText shows.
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
                // j must be an ActionClickListener whose pdf field is the IMGtoPDF, and
                // pendingUris supplies the images in page order.
                ActionClickListener listener = (ActionClickListener) this.j;
                // Named like case 17's output, with the same one-second timestamp.
                String timeStamp = new java.text.SimpleDateFormat("yyyyMMdd'_'HHmmss").format(new java.util.Date());
                String imageFileName = "PDFViewer_ImageToPDF_" + timeStamp + ".pdf";
                try {
                    android.graphics.pdf.PdfDocument pdfDocument = new android.graphics.pdf.PdfDocument();
                    // The output folder must already exist, because FileOutputStream does not
                    // create directories.
                    java.io.FileOutputStream outputStream = new java.io.FileOutputStream(new java.io.File(android.os.Environment.getExternalStorageDirectory() + "/PDF Viewer Plus/Image to PDF/" + imageFileName));
                    // With more than one image, page numbers start at 0 and both bitmaps are
                    // recycled after each page. The single-image path uses page number 1 and
                    // PdfSavedRunnable mode 1.
                    if (listener.pdf.pendingUris.size() > 1) {
                        for(int i=0;i<listener.pdf.pendingUris.size();i++){
                            android.net.Uri imageUri = (android.net.Uri)listener.pdf.pendingUris.get(i);
                            // fixOrientation receives the uri along with the decoded bitmap. Its
                            // result is scaled by scaleBitmap, and the page takes the scaled size.
                            android.graphics.Bitmap originalBitmap = listener.pdf.fixOrientation(android.provider.MediaStore.Images.Media.getBitmap(listener.pdf.getContentResolver(), imageUri), imageUri);
                            android.graphics.Bitmap scaledBitmap = IMGtoPDF.scaleBitmap(originalBitmap);
                            android.graphics.pdf.PdfDocument.PageInfo pageInfo = new android.graphics.pdf.PdfDocument.PageInfo.Builder(scaledBitmap.getWidth(), scaledBitmap.getHeight(), i).create();
                            android.graphics.pdf.PdfDocument.Page page = pdfDocument.startPage(pageInfo);
                            android.graphics.Canvas canvas = page.getCanvas();
                            canvas.drawBitmap(scaledBitmap, 0, 0, null);
                            pdfDocument.finishPage(page);
                            // Both bitmaps are recycled before the next image is decoded, after
                            // drawBitmap has copied their pixels onto the page.
                            originalBitmap.recycle();
                            scaledBitmap.recycle();
                        }
                        pdfDocument.writeTo(outputStream);
                        pdfDocument.close();
                        outputStream.close();
                        // The dialog is dismissed before PdfSavedRunnable is posted, with this
                        // task as owner and the file name it reports.
                        listener.pdf.progressDialog.dismiss();
                        listener.pdf.runOnUiThread(new PdfSavedRunnable(this,imageFileName,0));
                    } else {
                        // With an empty pendingUris, get(0) throws, and the catch reports the
                        // error.
                        android.graphics.Bitmap originalBitmap = listener.pdf.fixOrientation(android.provider.MediaStore.Images.Media.getBitmap(listener.pdf.getContentResolver(), (android.net.Uri)listener.pdf.pendingUris.get(0)), (android.net.Uri)listener.pdf.pendingUris.get(0));
                        android.graphics.Bitmap scaledBitmap = IMGtoPDF.scaleBitmap(originalBitmap);
                        android.graphics.pdf.PdfDocument.PageInfo pageInfo = new android.graphics.pdf.PdfDocument.PageInfo.Builder(scaledBitmap.getWidth(), scaledBitmap.getHeight(), 1).create();
                        android.graphics.pdf.PdfDocument.Page page = pdfDocument.startPage(pageInfo);
                        android.graphics.Canvas canvas = page.getCanvas();
                        canvas.drawBitmap(scaledBitmap, 0, 0, null);
                        pdfDocument.finishPage(page);
                        pdfDocument.writeTo(outputStream);
                        pdfDocument.close();
                        outputStream.close();
                        listener.pdf.progressDialog.dismiss();
                        listener.pdf.runOnUiThread(new PdfSavedRunnable(this,imageFileName,1));
                    }
                } catch (Exception e9) {
                    e9.printStackTrace();
                    // A failure in either branch dismisses the dialog and posts case 30, with the
                    // IMGtoPDF as the toast's context.
                    listener.pdf.progressDialog.dismiss();
                    listener.pdf.runOnUiThread(new ModeTask(listener.pdf, 30));
                }
                return;
            }
            // j must be the LoadTask that built the thumbnails, and its owner is the IMGtoPDF. The
            // loading bar hides, the pick button and grid show, then the adapter refreshes to
            // include the new paths.
            case 23:
                ((IMGtoPDF) ((LoadTask) this.j).owner).loadingBar.setVisibility(4);
                ((IMGtoPDF) ((LoadTask) this.j).owner).pickImageButton.setVisibility(0);
                ((IMGtoPDF) ((LoadTask) this.j).owner).gridView.setVisibility(0);
                ((IMGtoPDF) ((LoadTask) this.j).owner).imageAdapter.notifyDataSetChanged();
                return;
            // j must be a ResultTask whose extra is the MergeButtonListener and whose value is the
            // merged file name. The dialog follows case 16 but names the merged folder and gives
            // no sizes.
            case 24: {
                MergePDF mergePDF = ((MergeButtonListener) ((ResultTask) this.j).extra).pdf;
                String filename = (String) ((ResultTask) this.j).value;
                mergePDF.getClass();
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mergePDF);
                builder.setTitle("Merged Successfully");
                builder.setMessage("Your file is saved at PDF Viewer Plus/Merged PDF/" + filename);
                // Open is paired with 0 and Share with 1, both on the same filename.
                builder.setPositiveButton("Open", new MergedFileDialogListener(mergePDF, filename, 0));
                builder.setNeutralButton("Share", new MergedFileDialogListener(mergePDF,filename, 1));
                builder.setNegativeButton("Close", new NoOpClickListener(1));
                builder.create().show();
                return;
            }
            // j must be a DpiTipTimerTask. Each replace reads the text the previous step left, so
            // both warnings are removed in turn. If statusText holds only highResWarning, the
            // first replace empties it and the second finds nothing. warningIcon is then shown.
            case 25:
                ((DpiTipTimerTask) this.j).owner.image.statusText.setText(((DpiTipTimerTask) this.j).owner.image.statusText.getText().toString().replace(((DpiTipTimerTask) this.j).owner.image.highResWarning, ""));
                ((DpiTipTimerTask) this.j).owner.image.statusText.setText(((DpiTipTimerTask) this.j).owner.image.statusText.getText().toString().replace(((DpiTipTimerTask) this.j).owner.image.higherResWarning, ""));
                ((DpiTipTimerTask) this.j).owner.image.warningIcon.setVisibility(0);
                return;
            // Identical to case 25.
            case 26:
                ((DpiTipTimerTask) this.j).owner.image.statusText.setText(((DpiTipTimerTask) this.j).owner.image.statusText.getText().toString().replace(((DpiTipTimerTask) this.j).owner.image.highResWarning, ""));
                ((DpiTipTimerTask) this.j).owner.image.statusText.setText(((DpiTipTimerTask) this.j).owner.image.statusText.getText().toString().replace(((DpiTipTimerTask) this.j).owner.image.higherResWarning, ""));
                ((DpiTipTimerTask) this.j).owner.image.warningIcon.setVisibility(0);
                return;
            // j must be a BackgroundTask. The steps are the same as case 20 but are driven by the
            // static RecentFragment.items and the owner's views.
            case 27:
                ((BackgroundTask) this.j).owner.listView.setVisibility(4);
                ((BackgroundTask) this.j).owner.progressBar.setVisibility(0);
                ((BackgroundTask) this.j).owner.adapter.notifyDataSetChanged();
                // The empty branch shows emptyText before hiding the spinner, and listView stays
                // hidden until items is non-empty.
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
            // j must be a Context; cases 17 and 22 pass their activity. LENGTH_LONG keeps the
            // message up for the long toast duration.
            case 30:
                // A failed job says so on its screen j instead of showing success or nothing.
                android.widget.Toast.makeText((android.content.Context) this.j, "An error occurred", android.widget.Toast.LENGTH_LONG).show();
                return;
            // Any unlisted mode, including 29, lands here. j must be a SearchLoader whose owner is
            // a SearchPDF, and only its loadingDialog is dismissed.
            default:
                ((SearchPDF)((SearchLoader) this.j).owner).loadingDialog.dismiss();
                return;

        }
    }
}
