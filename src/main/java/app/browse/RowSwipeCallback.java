/*
 * Drag and swipe handling for the MergeAdapter list. Vertical drags reorder rows and horizontal
 * swipes delete them. Each change is applied at the same index in both items and selectedItems
 * before the adapter is notified. clearView undoes the touch helper's visual changes when a
 * gesture ends.
 */
package app.browse;

import android.graphics.Color;
import android.os.Build;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsalix.pdfviewerplus.R;

import java.util.Collections;

public final class RowSwipeCallback extends ItemTouchHelper.Callback
{
    public final MergeAdapter adapter;

    public RowSwipeCallback(MergeAdapter adapter)
    {
        this.adapter = adapter;
    }

    /**
     * Rows are dragged up or down to reorder them and swiped left or right to remove them.
     */
    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    /**
     * Moves the row in both of the adapter's lists, so they stay in step.
     */
    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
    {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        Collections.swap(adapter.items, from, to);
        Collections.swap(adapter.selectedItems, from, to);
        adapter.notifyItemMoved(from, to);
        // Returning true tells ItemTouchHelper the move was applied, so the drag continues from
        // the new position.
        return true;
    }

    /**
     * Removes the row from both of the adapter's lists.
     */
    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
    {
        // The position is read once and used for both lists and for the notice, so the two lists
        // shrink together.
        int position = viewHolder.getAdapterPosition();
        adapter.items.remove(position);
        adapter.selectedItems.remove(position);
        adapter.notifyItemRemoved(position);
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
        final View view = viewHolder.itemView;

        // On Lollipop and later, the helper stores the row's elevation under
        // item_touch_helper_previous_elevation while the row is lifted. Restoring that value and
        // clearing the tag returns the row to its resting depth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            final Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
            if (tag instanceof Float)
            {
               ViewCompat.setElevation(view, (Float) tag);
            }
            view.setTag(R.id.item_touch_helper_previous_elevation, null);
        }

        // Drags and swipes move the row by translation, so zeroing both axes puts a recycled row
        // back in place. Title rows also get a white background again.
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        if ((viewHolder instanceof TitleViewHolder))
        {
            TitleViewHolder titleHolder = (TitleViewHolder) viewHolder;
            titleHolder.itemView.setBackgroundColor(Color.WHITE);
        }
    }
}
