// Stands in for the android-pdf-viewer library (its Pdfium natives can't load on the JVM): the
// listener told the page count once a document has loaded.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int pageCount);
}
