// Stands in for the android-pdf-viewer library (its Pdfium natives can't load on the JVM): its
// static zoom limits, u the least and t the most.
package a6;

public class a_2 {
    public static float u;
    public static float t;
}
