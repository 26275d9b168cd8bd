package logging;

import android.util.Log;

public final class AdLogger {
    private AdLogger() {
    }

    /** Appends n to sb and logs the line under tag. */
    public static void appendAndLog(StringBuilder sb, int n, String tag) {
        sb.append(n);
        Log.d(tag, sb.toString());
    }
}
