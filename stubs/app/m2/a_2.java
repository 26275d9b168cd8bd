// Stands in for the android-pdf-viewer library (its Pdfium natives can't load on the JVM): the
// scroll handle, a label over the view with the number of the page shown.
package m2;

import android.content.Context;
import android.widget.TextView;

public class a_2 extends TextView {
    public a_2(Context context) {
        super(context);
    }
}
