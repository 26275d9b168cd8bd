package app.browse;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsalix.pdfviewerplus.MergePDF;
import com.lorsalix.pdfviewerplus.R;

import i1.k1_2;

import java.util.List;

/**
 * Recycler adapter for the merge list. Each row shows the path of one PathHolder from items.
 */
public final class MergeAdapter extends i1.l0_2
{
    public List<PathHolder> items, selectedItems;

    @Override
    public final k1_2 d(RecyclerView parent)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_row, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public final void c(k1_2 holder, int position)
    {
        // The cast holds because d always creates a TitleViewHolder.
        TitleViewHolder viewHolder = (TitleViewHolder) holder;
        new MergePDF();
        viewHolder.titleView.setText(String.valueOf(items.get(position).path));
    }

    @Override
    public final int a()
    {
        // items is not initialised here, so it must be set before the list is shown.
        return items.size();
    }
}
