// Stands in for the android-pdf-viewer library (its Pdfium natives can't load on the JVM): the
// scroll handle, a label over the view with the number of the page shown.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.widget.TextView;

/**
 * A plain TextView here, unlike the library's handle, which is a RelativeLayout.
 */
public class DefaultScrollHandle extends TextView {
    public DefaultScrollHandle(Context context) {
        super(context);
    }
}
