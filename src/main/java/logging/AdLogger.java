/*
 * Static logging helper with no instances. appendAndLog changes the caller's StringBuilder in
 * place, so the count stays appended after the call returns.
 */
package logging;

import android.util.Log;

public final class AdLogger {
    private AdLogger() {
    }

    /** Appends count to message and logs the line under tag. */
    public static void appendAndLog(StringBuilder message, int count, String tag) {
        message.append(count);
        Log.d(tag, message.toString());
    }
}
