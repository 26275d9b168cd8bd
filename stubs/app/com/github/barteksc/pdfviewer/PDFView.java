// Stands in for the android-pdf-viewer library (its Pdfium natives can't load on the JVM): the
// view that shows a page of a PDF; fromUri(uri) starts the settings of a load (Configurator).
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.InputStream;

public class PDFView extends FrameLayout {
    public final ImageView pageView;
    public DefaultScrollHandle handle;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageView = new ImageView(context);
        pageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(pageView);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(this, uri);
    }

    /**
     * The settings of one load of a PDFView. load() opens the uri with pdfbox-android, tells
     * onLoadCompleteListener the page count and onPageChangeListener the page, and shows page
     * defaultPage as a bitmap.
     */
    public static class Configurator {
        public final PDFView view;
        public final Uri uri;
        // Settings of swiping, scrolling and spacing between pages, which the single page shown
        // here has no use for.
        public boolean b, c, h, i, l, o;
        public int m;
        public OnLoadCompleteListener onLoadCompleteListener;
        public OnPageChangeListener onPageChangeListener;
        public int defaultPage;
        public String password;
        public DefaultScrollHandle scrollHandle;
        public FitPolicy pageFitPolicy;
        // night mode: colours inverted
        public boolean nightMode;

        public Configurator(PDFView view, Uri uri) {
            this.view = view;
            this.uri = uri;
        }

        /**
         * Runs on the calling thread and calls both listeners before it returns, unlike the
         * library, which decodes the document in the background and calls them later; only page
         * defaultPage is drawn here, with no swiping or zoom.
         */
        public void load() {
            PDFBoxResourceLoader.init(view.getContext().getApplicationContext());
            try (InputStream in = view.getContext().getContentResolver().openInputStream(uri);
                 PDDocument document = PDDocument.load(in, password == null ? "" : password)) {
                int count = document.getNumberOfPages();
                if (onLoadCompleteListener != null) onLoadCompleteListener.loadComplete(count);
                if (onPageChangeListener != null) onPageChangeListener.onPageChanged(defaultPage, count);
                // Before layout the view's width is 0, so the page renders at scale 1 rather than
                // fitted to the width.
                float scale = pageFitPolicy == FitPolicy.WIDTH && view.getWidth() > 0 ? view.getWidth() / document.getPage(defaultPage).getCropBox().getWidth() : 1f;
                view.pageView.setImageBitmap(new PDFRenderer(document).renderImage(defaultPage, scale));
                view.pageView.setColorFilter(nightMode ? new ColorMatrixColorFilter(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0}) : null);
                if (scrollHandle != null) {
                    view.removeView(view.handle);
                    view.addView(view.handle = scrollHandle);
                    scrollHandle.setText((defaultPage + 1) + " / " + count);
                }
            } catch (Exception ex) {
                // Like the library with no error listener set: the view stays as it was.
                ex.printStackTrace();
            }
        }
    }
}
