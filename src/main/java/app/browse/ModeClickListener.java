/*
 * Routes a click to one of two actions by mode, with owner and extra typed differently for each.
 * Mode 2 replaces the browse list's adapter with the tapped folder's files. Any other mode stores
 * the typed name on TXTtoPDF and starts its conversion.
 */
package app.browse;

import android.view.View;

/**
 * One click listener serves several screens, chosen by mode: 2 a folder row of the browse list,
 * 3 the Save button of TXTtoPDF's name dialog.
 */
public final class ModeClickListener implements View.OnClickListener {

    public final int mode;
    public final Object owner;
    public final Object extra;

    public ModeClickListener(int mode, Object owner, Object extra) {
        this.mode = mode;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 2: {
                // The browse list now shows the PDFs of the tapped folder, under an "up" row.
                app.browse.FolderAdapter adapter = (app.browse.FolderAdapter) this.owner;
                // getItemsInFolder builds the file rows from the tapped folder's path. The new
                // adapter reuses the folder adapter's context and the row_view layout.
                java.util.ArrayList files = app.browse.BrowseFragment.getItemsInFolder(((app.browse.FolderItem) this.extra).folderPath);
                app.browse.BrowseFragment.browseListView.setAdapter(new app.browse.FileListAdapter(adapter.context, com.lorsalix.pdfviewerplus.R.layout.row_view, files));
                return;
            }
            default: {
                // The name typed in the dialog is used as it is, then the text is converted.
                com.lorsalix.pdfviewerplus.TXTtoPDF activity = (com.lorsalix.pdfviewerplus.TXTtoPDF) this.owner;
                activity.outputFileName = ((android.widget.EditText) this.extra).getText().toString();
                // The dialog is closed before convertToPdf runs, and outputFileName is already set
                // by then for the conversion to read.
                activity.dialog.dismiss();
                activity.convertToPdf();
                return;
            }
        }
    }
}
