/*
 * Dialog click listener that does nothing when clicked; its constructor takes an int argument and
 * does not keep it.
 */
package app.browse;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public NoOpClickListener(int ignoredKind) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
