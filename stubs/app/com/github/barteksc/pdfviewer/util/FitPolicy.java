// Stands in for the android-pdf-viewer library (its Pdfium natives can't load on the JVM): how a
// page is fitted into the view.
package com.github.barteksc.pdfviewer.util;

/**
 * Only WIDTH here; the library also has HEIGHT and BOTH.
 */
public enum FitPolicy {
    WIDTH
}
