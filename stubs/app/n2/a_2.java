// Stands in for the android-pdf-viewer library (its Pdfium natives can't load on the JVM): how a
// page is fitted into the view.
package n2;

public enum a_2 {
    WIDTH
}
