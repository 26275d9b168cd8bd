// Stands in for the android-pdf-viewer library (its Pdfium natives can't load on the JVM): the
// listener told which page is shown.
package k2;

public interface c_2 {
    void onPageChanged(int page, int pageCount);
}
