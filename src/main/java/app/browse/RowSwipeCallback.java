package app.browse;

import android.os.Build;
import android.view.View;

import com.lorsalix.pdfviewerplus.R;

import i1.k1_2;

public final class RowSwipeCallback extends i1.w_2
{
    public final MergeAdapter adapter;

    public RowSwipeCallback(MergeAdapter adapter)
    {
        this.adapter = adapter;
    }

    /**
     * Resets a row after a drag or swipe: it restores the saved elevation, clears the offsets and
     * repaints title rows.
     */
    @Override
    public final void a(k1_2 viewHolder)
    {
        final View view = viewHolder.a;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // The elevation is only saved and restored from Lollipop on, and the tag is cleared
            // after use.
            final Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
            if (tag instanceof Float)
            {
               k0.z0_2.y(view, (Float) tag);
            }
            view.setTag(R.id.item_touch_helper_previous_elevation, null);
        }

        view.setTranslationX(0f);
        view.setTranslationY(0f);
        if ((viewHolder instanceof TitleViewHolder))
        {
            TitleViewHolder tvh = (TitleViewHolder) viewHolder;
            // -1 is 0xFFFFFFFF, opaque white.
            tvh.a.setBackgroundColor(-1);
        }
    }
}
