/*
 * Three untyped slots and a mode let one Runnable class carry different results to the UI thread.
 * run casts the slots according to mode, so a caller must fill each slot with the type that mode
 * expects, or the cast throws ClassCastException.
 */
package app.browse;

import com.lorsalix.pdfviewerplus.EncryptPDF;

/**
 * One Runnable, chosen by mode: 10 EncryptPDF's success dialog (owner the activity, value the
 * file name, extra the source uri). ModeTask case 24 also reads value (the merged file name) and
 * extra (the MergeButtonListener) from one made by tasks.MergeTask. 11 puts the items extra in the
 * list value on the UI thread, where its adapter owner reads it.
 */
public final class ResultTask implements Runnable {

    public final Object owner;
    public final Object value;
    public final Object extra;
    public final int mode;

    public ResultTask(Object owner, Object value, Object extra, int mode) {
        this.owner = owner;
        this.value = value;
        this.extra = extra;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Modes other than 10 and 11 do nothing when run; readers such as ModeTask may still read
        // the fields directly.
        switch (this.mode) {
            case 10:
                // The file is written and closed: the progress goes and the dialog names it.
                ((EncryptPDF) this.owner).progressDialog.dismiss();
                ((EncryptPDF) this.owner).showSuccessDialog((String) this.value);
                return;
            // Clearing and refilling in place keeps the list object the adapter was built on, so
            // notifyDataSetChanged redraws from the new contents. If extra is the same list as
            // value, clear empties both and the list ends empty.
            case 11:
                ((java.util.ArrayList) this.value).clear();
                ((java.util.ArrayList) this.value).addAll((java.util.ArrayList) this.extra);
                ((android.widget.ArrayAdapter) this.owner).notifyDataSetChanged();
                return;
        }
    }
}
