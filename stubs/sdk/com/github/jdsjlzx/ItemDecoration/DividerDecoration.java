// Stand-in for LRecyclerView's DividerDecoration (library not served): a line of the given height,
// padding and colour under each item of the wrapped adapter (not under headers or the footer).
package com.github.jdsjlzx.ItemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final LuRecyclerViewAdapter adapter;
    private final int height, padding;
    private final Paint paint = new Paint();

    DividerDecoration(LuRecyclerViewAdapter adapter, int height, int padding, int color) {
        this.adapter = adapter;
        this.height = height;
        this.padding = padding;
        paint.setColor(color);
    }

    private boolean isItem(View view, RecyclerView parent) {
        int p = parent.getChildAdapterPosition(view) - adapter.getHeaderViewsCount();
        return p >= 0 && p < adapter.getInnerAdapter().getItemCount();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, isItem(view, parent) ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            if (isItem(v, parent)) c.drawRect(parent.getPaddingLeft() + padding, v.getBottom(), parent.getWidth() - parent.getPaddingRight() - padding, v.getBottom() + height, paint);
        }
    }

    public static class Builder {
        private final Context context;
        private final LuRecyclerViewAdapter adapter;
        private int height, padding, color;

        public Builder(Context context, LuRecyclerViewAdapter adapter) {
            this.context = context;
            this.adapter = adapter;
        }

        public Builder setHeight(int dimenRes) {
            height = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setPadding(int dimenRes) {
            padding = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setColorResource(int colorRes) {
            color = context.getResources().getColor(colorRes);
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(adapter, height, padding, color);
        }
    }
}
