// Stands in for the android-pdf-viewer library (its Pdfium natives can't load on the JVM): the
// listener told which page is shown.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
