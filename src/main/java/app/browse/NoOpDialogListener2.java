package app.browse;

import android.content.DialogInterface;

/**
 * Does nothing on click. The constructor argument is ignored.
 */
public final class NoOpDialogListener2 implements DialogInterface.OnClickListener 
{
        // The argument is not used
        public NoOpDialogListener2(int mode)
        {
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // Nothing to do
        }
    }
