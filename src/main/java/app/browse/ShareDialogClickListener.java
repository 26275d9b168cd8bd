package app.browse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.core.content.FileProvider;

import com.lorsalix.pdfviewerplus.MainActivity;
import com.lorsalix.pdfviewerplus.R;

import java.io.File;

/**
 * Share dialog buttons: action 0 shares according to the checked radio button, and any other
 * action only closes the dialog.
 */
public final class ShareDialogClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;
    public final int action;

    public ShareDialogClickListener(MainActivity mainActivity, Dialog dialog, int action) {
        this.action = action;
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intent intent;
        int i = this.action;
        Dialog dialog = this.dialog;
        switch (i) {
            case 0:
                RadioButton radioButton = (RadioButton) dialog.findViewById(R.id.link_radio_btn);
                RadioButton radioButton2 = (RadioButton) dialog.findViewById(R.id.app_share_radio_btn);
                MainActivity mainActivity = this.activity;
                // The link option is checked first; if neither radio button is checked, the APK
                // path is shared.
                if (radioButton.isChecked()) {
                    intent = new Intent("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.TEXT", "Download the Pdf viewer plus app and get to view, compress, merge, split, create pdfs convert pdfs to images.. in seconds from playstore -->https://play.google.com/store/apps/details?id=com.example.pdfviewerplus");
                    intent.setType("text/plain");
                } else {
                    // Share the installed APK itself
                    String sourceDir = mainActivity.getApplicationContext().getApplicationInfo().sourceDir;
                    Intent intent2 = new Intent("android.intent.action.SEND");
                    intent2.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(mainActivity, mainActivity.getPackageName() + ".provider", new File(sourceDir)));
                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent2.setType("application/vnd.android.package-archive");
                    intent = Intent.createChooser(intent2, "Share Using");
                }
                // Link text is sent without a chooser and the APK with one; the dialog closes
                // after the activity is started.
                mainActivity.startActivity(intent);
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
