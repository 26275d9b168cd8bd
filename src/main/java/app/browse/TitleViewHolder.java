/*
 * Holds a list row and its textViewTitle TextView, found once at creation, so binding only needs
 * to set the text, as MergeAdapter does.
 */
package app.browse;

import android.view.View;
import android.widget.TextView;

import com.lorsalix.pdfviewerplus.R;

import androidx.recyclerview.widget.RecyclerView;

public final class TitleViewHolder extends RecyclerView.ViewHolder
{
    public final TextView titleView;

    public TitleViewHolder(View itemView)
    {
        super(itemView);
        titleView = itemView.findViewById(R.id.textViewTitle);
    }
}
