// Stands in for the android-pdf-viewer library (its Pdfium natives can't load on the JVM): its
// static zoom limits, the least and the most a pinch may zoom.
package com.github.barteksc.pdfviewer.util;

/**
 * Both limits stay 0 here, unlike the library, which starts them at nonzero zoom limits.
 */
public class Constants {
    public static class Pinch {
        public static float MINIMUM_ZOOM;
        public static float MAXIMUM_ZOOM;
    }
}
