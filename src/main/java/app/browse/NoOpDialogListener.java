/*
 * Dialog button listener that does nothing when clicked; the int passed to its constructor is
 * discarded.
 */
package app.browse;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    public NoOpDialogListener(int ignoredKind) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Intentionally does nothing
    }
}
