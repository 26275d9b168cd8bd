/*
 * Handles clicks on the text-to-PDF screen, chosen by mode. Mode 0 opens the file-name dialog.
 * Mode 1 passes the click to the activity's onPerformClick. Mode 2 opens a text-file picker. Any
 * other mode dismisses the dialog and calls convertToPdf. The dialog flow shares state on the
 * activity: mode 0 sets label and a default outputFileName, and the default branch rebuilds that
 * same name from label before converting.
 */
package app.browse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lorsalix.pdfviewerplus.R;
import com.lorsalix.pdfviewerplus.TXTtoPDF;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class TxtToPdfClickListener implements View.OnClickListener
 {
    public final TXTtoPDF activity;

    public final int mode;

    public TxtToPdfClickListener(TXTtoPDF activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        switch (mode)
        {
            case 0: {
                activity.dialog.setContentView(R.layout.setfilename);
                activity.dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                activity.dialog.show();

                String formatStyle = "yyyyMMdd'_'HHmmss";
                DateFormat dateFormat = new SimpleDateFormat(formatStyle);
                // The label is a timestamp to the second in the pattern yyyyMMdd_HHmmss, so the
                // default name reads PDFViewer_txttopdf_<label>.pdf and changes from one second to
                // the next.
                activity.label = dateFormat.format(new Date());
                activity.outputFileName = "PDFViewer_txttopdf_" + activity.label + ".pdf";

                EditText nameField = activity.dialog.findViewById(R.id.dlg_edittext);
                nameField.setText(activity.outputFileName);
                Button saveButton = activity.dialog.findViewById(R.id.save);
                // ByNameTextWatcher watches edits to the name field and is handed the save button.
                // A save click goes to ModeClickListener code 3 along with the name field.
                nameField.addTextChangedListener(new ByNameTextWatcher(saveButton));
                saveButton.setOnClickListener(new ModeClickListener(3, activity, nameField));
                Button cancel = activity.dialog.findViewById(R.id.cancel);
                // Cancel is handled by this class with mode 3, which falls to the default branch.
                cancel.setOnClickListener(new TxtToPdfClickListener(activity, 3));
                break;
            }
            case 1: {

                activity.onPerformClick(view);

                break;
            }
            case 2: {
                //Opens a picker to select a text file
                try
                {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("text/*");
                    activity.startActivityForResult(Intent.createChooser(intent, "Pick a Text File"), activity.requestCode);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                activity.outputFileName = "PDFViewer_txttopdf_" + activity.label + ".pdf";
                activity.dialog.dismiss();
                activity.convertToPdf();                
                break;
            }
        }

    }
}
