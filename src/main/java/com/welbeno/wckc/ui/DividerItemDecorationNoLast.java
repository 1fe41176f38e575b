/*
 * Adds the standard RecyclerView divider after every item except the one at the last adapter
 * position.
 */
package com.welbeno.wckc.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecorationNoLast extends DividerItemDecoration {
    public DividerItemDecorationNoLast(Context context, int orientation) {
        super(context,orientation);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //判断position是否是最后一项，如果不是则有DividerItem
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            // The last position gets zero offsets and no divider gap; with 4 items that is
            // position 3.
            outRect.setEmpty();
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

}
