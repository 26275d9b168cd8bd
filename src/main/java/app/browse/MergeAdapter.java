/*
 * A RecyclerView adapter that shows each PathHolder's path as text in a recycler_row.
 * RowSwipeCallback reorders and removes entries in items and selectedItems at matching indexes, so
 * the two lists must keep the same length and order.
 */
package app.browse;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsalix.pdfviewerplus.R;

import java.util.List;

public final class MergeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public List<PathHolder> items;
    public List<UriHolder> selectedItems;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_row, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because onCreateViewHolder always creates a TitleViewHolder.
        TitleViewHolder viewHolder = (TitleViewHolder) holder;
        viewHolder.titleView.setText(String.valueOf(items.get(position).path));
    }

    @Override
    public final int getItemCount()
    {
        // Both lists start null, so items must be assigned before the adapter is attached.
        return items.size();
    }
}
