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
        // Type 0 is the "up" row and type 1 is a file row. Recycling only hands back a convertView
        // of the same type, so the inflated layout always matches.
        return 2; // Two types of views
    }

    @Override
    public final int getItemViewType(int position) {
        // items must hold only FileItem. Anything else throws ClassCastException here.
        FileItem item = (FileItem) items.get(position);
        return item.isUpItem ? 0 : 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        if (v == null) {
            if (getItemViewType(position) == 1) {

                LayoutInflater vi = LayoutInflater.from(context);
                v = vi.inflate(R.layout.row_view, parent, false);
            } else if (getItemViewType(position) == 0) {

                LayoutInflater vi = LayoutInflater.from(context);
                v = vi.inflate(R.layout.up_item_view, parent, false);
            }

        }
        if (getItemViewType(position) == 1) {
            FileItem item = (FileItem) items.get(position);
            Uri uri = item.uri;
            String fname = item.name;
            String flink = item.size;
            String fdate = item.date;

            TextView pdfName = (TextView) v.findViewById(R.id.pdfName);
            pdfName.setText(fname);

            TextView pdfSize = (TextView) v.findViewById(R.id.pdfSize);
            pdfSize.setText(flink);

            TextView pdfDate = (TextView) v.findViewById(R.id.pdfDate);
            pdfDate.setText(fdate);

            // The listener is replaced on every bind, so a recycled row opens the file now shown,
            // not the one it showed before.
            v.setOnClickListener(new FileClickListener(this, uri, fname));
        } else if (getItemViewType(position) == 0) {
            v.setOnClickListener(new UpRowClickListener(this, 3));
        }


        return v;
    }
}
