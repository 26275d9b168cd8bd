/*
 * Renders FolderItem rows, each showing the folder name and its count followed by " PDF Files".
 * Every row gets a ModeClickListener with code 2 that carries this adapter and that row's item.
 */
package app.browse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorsalix.pdfviewerplus.R;

import java.util.ArrayList;

public final class FolderAdapter extends ArrayAdapter
{
    public final Context context;
    public final ArrayList<FolderItem> folders;

    public FolderAdapter(Context context, ArrayList<FolderItem> folders)
    {
        super(context, R.layout.folder_listview_row, folders);
        this.context = context;
        this.folders = folders;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        FolderItem folderItem = folders.get(position);

        // Recycled rows still hold the old item's texts and listener, so all three are set on
        // every call.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.folder_listview_row, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.folderName)).setText(folderItem.folderName);
        ((TextView) convertView.findViewById(R.id.fileCount)).setText(folderItem.fileCount + " PDF Files");

        convertView.setOnClickListener(new ModeClickListener(2, this, folderItem));
        return convertView;
    }
}
