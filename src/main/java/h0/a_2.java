package h0;

import com.lorsalix.pdfviewerplus.EncryptPDF;

/**
 * One Runnable, chosen by mode: 10 EncryptPDF's success dialog (j the activity, k the file
 * name, l the source uri). h_2 case 24 also reads k (the merged file name) and l (the
 * MergeButtonListener) from one made by tasks.MergeTask. 11 puts the items l in the list k on the
 * UI thread, where its adapter j reads it.
 */
public final class a_2 implements Runnable {

    public final Object j;
    public final Object k;
    public final Object l;
    public final int mode;

    public a_2(Object j, Object k, Object l, int mode) {
        this.j = j;
        this.k = k;
        this.l = l;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 10:
                // The file is written and closed: the progress goes and the dialog names it.
                ((EncryptPDF) this.j).progressDialog.dismiss();
                ((EncryptPDF) this.j).showSuccessDialog((String) this.k);
                return;
            case 11:
                ((java.util.ArrayList) this.k).clear();
                ((java.util.ArrayList) this.k).addAll((java.util.ArrayList) this.l);
                ((android.widget.ArrayAdapter) this.j).notifyDataSetChanged();
                return;
        }
    }
}
