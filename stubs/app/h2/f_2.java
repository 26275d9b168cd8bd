// Stands in for the android-pdf-viewer library (its Pdfium natives can't load on the JVM): the
// settings of one load of a PDFView. a() opens the uri with pdfbox-android, tells d the page count
// and e the page, and shows page g as a bitmap.
package h2;

import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;

import com.github.barteksc.pdfviewer.PDFView;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.InputStream;

public class f_2 {
    public final PDFView view;
    public final Uri uri;
    // Settings of swiping, scrolling and spacing between pages, which the single page shown
    // here has no use for.
    public boolean b, c, h, i, l, o;
    public int m;
    public k2.b_2 d;
    public k2.c_2 e;
    public int g;
    public String j;
    public m2.a_2 k;
    public n2.a_2 n;
    // night mode: colours inverted
    public boolean p;

    public f_2(PDFView view, Uri uri) {
        this.view = view;
        this.uri = uri;
    }

    public void a() {
        PDFBoxResourceLoader.init(view.getContext().getApplicationContext());
        try (InputStream in = view.getContext().getContentResolver().openInputStream(uri);
             PDDocument document = PDDocument.load(in, j == null ? "" : j)) {
            int count = document.getNumberOfPages();
            if (d != null) d.onLoadComplete(count);
            if (e != null) e.onPageChanged(g, count);
            float scale = n == n2.a_2.WIDTH && view.getWidth() > 0 ? view.getWidth() / document.getPage(g).getCropBox().getWidth() : 1f;
            view.pageView.setImageBitmap(new PDFRenderer(document).renderImage(g, scale));
            view.pageView.setColorFilter(p ? new ColorMatrixColorFilter(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0}) : null);
            if (k != null) {
                view.removeView(view.handle);
                view.addView(view.handle = k);
                k.setText((g + 1) + " / " + count);
            }
        } catch (Exception ex) {
            // Like the library with no error listener set: the view stays as it was.
            ex.printStackTrace();
        }
    }
}
