/*
 * Handles a dialog button, with host and payload depending on mode. Modes 0 and 1 expect a
 * CompressPDF host and a file name String inside the Compressed PDF folder on external storage:
 * mode 0 opens that file in Viewer, mode 1 offers it through a share chooser. Other modes expect a
 * Viewer host and the TextInputEditText holding a page number, and reload the document at that
 * page with the settings kept in Viewer's static fields.
 */
package app.browse;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.google.android.material.textfield.TextInputEditText;
import com.lorsalix.pdfviewerplus.CompressPDF;
import com.lorsalix.pdfviewerplus.R;
import com.lorsalix.pdfviewerplus.Viewer;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

public final class PdfActionClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final AppCompatActivity host;
    /**
     * Typed only as Object. Each branch casts it, so a payload of the wrong type throws
     * ClassCastException.
     */
    public final Object payload;

    public PdfActionClickListener(AppCompatActivity host, Object payload, int mode) {
        this.mode = mode;
        this.host = host;
        this.payload = payload;
    }

    // mode 0 opens the compressed file, mode 1 shares it, any other mode jumps to the entered page
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {

            case 0: {
                File viewPdf;
                viewPdf = new File(Environment.getExternalStorageDirectory() + "/PDF Viewer Plus/Compressed PDF/" + (String) payload);
                Intent viewIntent;
                viewIntent = new Intent(((CompressPDF) host).getApplicationContext(), Viewer.class);
                String uri;

                uri = Uri.fromFile(viewPdf).toString();

                viewIntent.putExtra("Uri", uri);
                viewIntent.putExtra("FileName", viewPdf.getName());

                ((CompressPDF) host).startActivity(viewIntent);

            }
            break;

            case 1: {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                File shared = new File(Environment.getExternalStorageDirectory() + "/PDF Viewer Plus/Compressed PDF/" + (String) payload);
                Uri uri = Uri.fromFile(shared);

                // Uri.fromFile always yields the file scheme, so this branch always converts to a
                // content URI from the FileProvider whose authority is the package name plus
                // ".provider". On URISyntaxException the file URI is shared unchanged.
                if (uri.toString().startsWith("file")) {
                    try {
                        uri = FileProvider.getUriForFile(((CompressPDF) host).getApplicationContext(), ((CompressPDF) host).getApplicationContext().getPackageName() + ".provider", new File(new URI(uri.toString())));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }

                sharingIntent.setType("application/pdf");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);

                ((CompressPDF) host).startActivity(Intent.createChooser(sharingIntent, "Share PDF File"));

            }

            break;

            default: {
                Viewer viewer = (Viewer) host;
                TextInputEditText pageNumberView = (TextInputEditText) payload;
                String pageNoToScrollTo = pageNumberView.getText().toString();

                // Empty input only shows a toast and leaves the current page as it is.
                if (pageNoToScrollTo.isEmpty()) {
                    Toast.makeText(viewer.getApplicationContext(), "No Page Number Entered", Toast.LENGTH_LONG).show();
                } else {
                    // Numbers from 1 to pageLimit are taken. Others, 0 or too long for an int,
                    // are refused, and the toast reports the page count instead.
                    if (pageNoToScrollTo.length() < 10 && Integer.parseInt(pageNoToScrollTo) >= 1 && Integer.parseInt(pageNoToScrollTo) <= Viewer.pageLimit) {
                        // Converts to a zero-based index: entering 5 stores 4, which also becomes
                        // defaultPage below.
                        Viewer.currentPage = (Integer.parseInt(pageNoToScrollTo) - 1);
                        viewer.pdfView = viewer.findViewById(R.id.pdfView);
                        // The open view is not scrolled. The document is loaded again from
                        // documentUri, with nightMode and the password taken from Viewer's static
                        // state.
                        PDFView.Configurator configurator = viewer.pdfView.fromUri(viewer.documentUri);
                        configurator.b = true;
                        configurator.h = Viewer.verticalSwipe;
                        configurator.nightMode = Viewer.nightMode;
                        configurator.o = Viewer.freeScroll;
                        configurator.c = false;
                        configurator.defaultPage = Viewer.currentPage;
                        configurator.i = true;
                        configurator.password = Viewer.protectionStatus;
                        configurator.scrollHandle = new DefaultScrollHandle(viewer.getApplicationContext());
                        configurator.l = false;
                        configurator.m = 2;
                        // Pages are fitted to the view width, and load starts the reload with
                        // these settings.
                        configurator.pageFitPolicy = FitPolicy.WIDTH;
                        configurator.load();

                    } else {
                        Toast.makeText(viewer.getApplicationContext(), "This PDF has " + Viewer.pageLimit + " pages", Toast.LENGTH_LONG).show();
                    }
                }

            }
            break;
        }
    }
}
