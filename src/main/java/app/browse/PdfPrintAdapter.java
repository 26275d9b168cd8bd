package app.browse;

import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Defines the print adapter.
 */
public final class PdfPrintAdapter extends PrintDocumentAdapter {


  // The file path for our pdf.
  public final Uri uri;

  // The name of the file.
  public final String documentName;

  // Our constructor for this class.
  public PdfPrintAdapter(Uri uri, String documentName) {
    this.uri = uri;
    this.documentName = documentName;
  }

  /**
   * Defines the print adapter layout.
   * @param oldAttributes The old print attributes
   * @param newAttributes The new print attributes
   * @param cancellationSignal Our signal of cancellation
   * @param callback Our callback of the action
   * @param extras Our extra messages
   */
  @Override
  public void onLayout(final PrintAttributes oldAttributes, final PrintAttributes newAttributes,
                       final CancellationSignal cancellationSignal, final LayoutResultCallback callback,
                       final Bundle extras) {
    // A cancelled layout reports onLayoutCancelled and nothing else.
    if (cancellationSignal.isCanceled()) {
      callback.onLayoutCancelled();
    } else {
      // No page count is set, so the print framework does not know the page count before the
      // write.
      PrintDocumentInfo documentInfo = new PrintDocumentInfo.Builder(documentName)
              .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build();

      // Passing true marks every layout as changed, so each new set of attributes calls for a
      // fresh write.
      callback.onLayoutFinished(documentInfo, true);
    }
  }

  /**
   * Copies the file into the print destination.
   * @param pages The pages to write
   * @param destination The destination of the file
   * @param cancellationSignal Our signal of cancellation
   * @param callback Our callback of the action
   */
  @Override
  public void onWrite(final PageRange[] pages, final ParcelFileDescriptor destination,
                      final CancellationSignal cancellationSignal, final WriteResultCallback callback) {
    InputStream input = null;
    OutputStream output = null;
    // The URI's path is opened as a local file, so the adapter expects a file URI.
    var file = new File(uri.getPath());
    try {
      input = new FileInputStream(file);
      output = new FileOutputStream(destination.getFileDescriptor());
      var buffer = new byte[1024];
      int read;
      // read returns -1 at end of stream and never 0 with a 1024-byte buffer, so the loop stops
      // only at the end of the file.
      while ((read = input.read(buffer)) > 0) {
        output.write(buffer, 0, read);
      }
      // The whole file is copied whatever pages were requested, so all pages are reported as
      // written.
      callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
    } catch (Exception error) {
      // A failed copy is reported to the print job; the streams are closed below.
      callback.onWriteFailed(error.getMessage());
    } finally {
      // Both streams are closed on success and on failure. The null checks cover a stream that was
      // never opened.
      try {
        if (input != null) input.close();
        if (output != null) output.close();
      } catch (IOException error) {
        error.printStackTrace();
      }
    }
  }
}
