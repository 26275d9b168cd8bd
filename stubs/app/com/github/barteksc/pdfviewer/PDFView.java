// Stands in for the android-pdf-viewer library (its Pdfium natives can't load on the JVM): the
// view that shows a page of a PDF; l(uri) starts the settings of a load (h2.f_2).
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class PDFView extends FrameLayout {
    public final ImageView pageView;
    public m2.a_2 handle;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageView = new ImageView(context);
        pageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(pageView);
    }

    public h2.f_2 l(Uri uri) {
        return new h2.f_2(this, uri);
    }
}
