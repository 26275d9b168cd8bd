// Stands in for the android-pdf-viewer library (its Pdfium natives can't load on the JVM): the
// listener told the page count once a document has loaded.
package k2;

public interface b_2 {
    void onLoadComplete(int pageCount);
}
