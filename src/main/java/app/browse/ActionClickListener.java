/*
 * Runs one of four actions on the IMGtoPDF activity, chosen by actionId, when a view is clicked: 0
 * removes the selected images, 1 clears every image, 2 starts conversion, and any other id opens
 * an image picker. Each action reads and changes the activity's shared state directly: imagePaths,
 * pendingUris, the selection lists, the adapter and the visibility of its views.
 */
package app.browse;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lorsalix.pdfviewerplus.IMGtoPDF;

import java.io.File;
import java.util.ArrayList;

public final class ActionClickListener implements View.OnClickListener {
    public final int actionId;
    public final IMGtoPDF pdf;

    @Override
    public final void onClick(View view) {
        ArrayList paths;
        IMGtoPDF activity;
        switch (this.actionId) {
            case 0:
                activity = this.pdf;
                // pendingCount and the button label are reset on every click of this action, even
                // when nothing is selected and only the toast follows.
                activity.pendingCount = 0;
                activity.removeSelectedButton.setText("Remove");
                paths = activity.imagePaths;
                int visibility = View.VISIBLE;
                // The check runs before removal, so it reflects the lists as they were before
                // this click.
                if (paths.isEmpty() || activity.pendingUris.isEmpty()) {
                    visibility = View.GONE;
                }
                activity.bottomLayout.setVisibility(visibility);
                if (activity.selectedImages.isEmpty()) {
                    Toast.makeText(activity.getApplicationContext(), "Select some images to remove", Toast.LENGTH_LONG).show();
                } else {
                    // For each selected entry, any matching path is removed together with the
                    // pendingUris entry at the same index, so the two lists are handled as
                    // parallel lists.
                    for (int i = 0; i < activity.selectedImages.size(); i++) {
                        for (int k = 0; k < paths.size(); k++) {
                            if (paths.get(k) == activity.selectedImages.get(i)) {
                                paths.remove(k);
                                activity.pendingUris.remove(k);
                            }
                        }
                    }
                    // The empty text is shown only when the last image is gone; the code here
                    // never hides it again.
                    if (paths.isEmpty()) {
                        activity.emptyTextView.setVisibility(View.VISIBLE);
                    }
                    // Both the activity's selection and the adapter's selectedPositions are
                    // cleared before notifying, because getView draws a checkmark for every
                    // position still in selectedPositions.
                    activity.selectedImages.clear();
                    activity.imageAdapter.selectedPositions.clear();
                    activity.imageAdapter.notifyDataSetChanged();
                }
                break;
            case 1:
                activity = this.pdf;
                paths = activity.imagePaths;
                // The lists are cleared when either one has entries; only when both are empty does
                // the toast below show.
                if (!paths.isEmpty() || !activity.pendingUris.isEmpty()) {
                    paths.clear();
                    activity.pendingUris.clear();
                    // Every file in thumbnailDir is deleted along with the lists.
                    File[] listFiles = activity.thumbnailDir.listFiles();
                    if (listFiles.length != 0) {
                        for (File file : listFiles) {
                            file.delete();
                        }
                    }
                    activity.emptyTextView.setVisibility(View.VISIBLE);
                    activity.imageAdapter.notifyDataSetChanged();
                    activity.pendingCount = 0;
                    activity.bottomLayout.setVisibility(View.GONE);
                    break;
                }
                Toast.makeText(activity.getApplicationContext(), "Please pick some images", Toast.LENGTH_LONG).show();
                break;
            case 2:
                activity = this.pdf;
                if (activity.imagePaths.isEmpty()) {
                    Toast.makeText(activity.getApplicationContext(), "Please pick some images", Toast.LENGTH_LONG).show();
                } else {
                    // The dialog cannot be dismissed by touch or back, so it stays up until code
                    // elsewhere closes it; the work runs on a new thread through ModeTask, given
                    // this listener and 22.
                    activity.progressDialog.setMessage("Converting");
                    activity.progressDialog.setCanceledOnTouchOutside(false);
                    activity.progressDialog.setCancelable(false);
                    activity.progressDialog.show();
                    new Thread(new app.browse.ModeTask(this, 22)).start();
                }
                break;
            default:
                activity = this.pdf;
                // The chooser accepts any image type, and ALLOW_MULTIPLE lets several be picked;
                // results return to the activity under pickImageRequestCode.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                intent.setAction("android.intent.action.GET_CONTENT");
                activity.startActivityForResult(Intent.createChooser(intent, "select Pictures"), activity.pickImageRequestCode);
                break;
        }
    }

    public ActionClickListener(IMGtoPDF activity, int actionId) {
        this.actionId = actionId;
        this.pdf = activity;
    }
}
