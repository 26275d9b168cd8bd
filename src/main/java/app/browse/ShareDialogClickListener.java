/*
 * Handles the buttons of the share-app dialog. Action 0 shares according to the chosen radio
 * button and then closes the dialog. Any other action only closes it. The link option sends a
 * plain-text message. The other option sends the installed APK file through the app's FileProvider
 * inside a chooser.
 */
package app.browse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.core.content.FileProvider;

import com.lorsalix.pdfviewerplus.MainActivity;
import com.lorsalix.pdfviewerplus.R;

import java.io.File;

public final class ShareDialogClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;
    public final int action;

    public ShareDialogClickListener(MainActivity activity, Dialog dialog, int action) {
        this.action = action;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        switch (action) {
            case 0:
                RadioButton linkRadioButton = dialog.findViewById(R.id.link_radio_btn);
                // Only the link radio button is read; when it is unchecked, the APK branch runs,
                // whatever other options the dialog holds.
                if (linkRadioButton.isChecked()) {
                    intent = new Intent("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.TEXT", "Download the Pdf viewer plus app and get to view, compress, merge, split, create pdfs convert pdfs to images.. in seconds from playstore -->https://play.google.com/store/apps/details?id=com.example.pdfviewerplus");
                    intent.setType("text/plain");
                } else {
                    // Share the installed APK itself
                    String sourceDir = activity.getApplicationContext().getApplicationInfo().sourceDir;
                    Intent apkIntent = new Intent("android.intent.action.SEND");
                    // The sourceDir path becomes a content URI under the package name plus
                    // .provider authority, so the provider must expose that location.
                    apkIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(sourceDir)));
                    // The read-grant flag lets the receiving app open the content URI.
                    apkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    apkIntent.setType("application/vnd.android.package-archive");
                    intent = Intent.createChooser(apkIntent, "Share Using");
                }
                // Both share branches meet here, so the dialog closes only after the intent has
                // been started.
                activity.startActivity(intent);
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
