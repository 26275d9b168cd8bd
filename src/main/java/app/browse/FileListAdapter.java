/*
 * Binds a folder's FileItem rows into a list with two layouts. The up row uses up_item_view and
 * gets an UpRowClickListener. File rows use row_view, show name, size and date, and open their
 * file through FileClickListener.
 */
package app.browse;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorsalix.pdfviewerplus.R;

import java.util.ArrayList;

public final class FileListAdapter extends ArrayAdapter {
    public final Context context;
    public final ArrayList items;

    public FileListAdapter(Context context, int textViewResourceId, ArrayList items) {
        super(context, textViewResourceId, items);
        this.context = context;
        this.items = items;

    }

    @Override
    public final int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 and 1), so ListView
        // recycles a row only into the same layout.
        return 2; // Two types of views
    }

    @Override
    public final int getItemViewType(int position) {
        // Every element must be a FileItem; anything else throws ClassCastException while the list
        // lays out.
        FileItem item = (FileItem) items.get(position);
        return item.isUpItem ? 0 : 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        // Inflates only when no view is recycled; a recycled view already has the layout for this
        // position's type.
        if (view == null) {
            if (getItemViewType(position) == 1) {

                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.row_view, parent, false);
            } else if (getItemViewType(position) == 0) {

                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.up_item_view, parent, false);
            }

        }
        if (getItemViewType(position) == 1) {
            FileItem item = (FileItem) items.get(position);
            Uri uri = item.uri;
            String fileName = item.name;
            String fileSize = item.size;
            String fileDate = item.date;

            TextView pdfName = view.findViewById(R.id.pdfName);
            pdfName.setText(fileName);

            TextView pdfSize = view.findViewById(R.id.pdfSize);
            pdfSize.setText(fileSize);

            TextView pdfDate = view.findViewById(R.id.pdfDate);
            pdfDate.setText(fileDate);

            // A new listener is set on every bind, so a recycled row always opens the item now at
            // its position.
            view.setOnClickListener(new FileClickListener(this, uri, fileName));
        } else if (getItemViewType(position) == 0) {
            view.setOnClickListener(new UpRowClickListener(this, 3));
        }


        return view;
    }
}
