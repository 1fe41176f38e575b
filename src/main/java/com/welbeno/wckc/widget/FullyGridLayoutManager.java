/*
 * A GridLayoutManager that measures itself from its items, so a RecyclerView can size to its
 * content. onMeasure stores the state and measures every adapter item through measureItem, which
 * fills the shared measuredSize array. One item's extent is added per row when vertical, or per
 * column when horizontal, and the first item alone gives the cross-axis size. An EXACTLY spec then
 * replaces the computed size on that axis.
 */
package com.welbeno.wckc.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyGridLayoutManager extends GridLayoutManager {
    /**
     * Scratch array written by measureItem: width, then height, margins included. It keeps its
     * previous values when an item is skipped or fails.
     */
    public int[] measuredSize = new int[2];
    /**
     * Set at the start of onMeasure, before measureItem reads the item count from it.
     */
    public RecyclerView.State state;

    public final void measureItem(RecyclerView.Recycler recycler, int pst, int widthSpec, int heightSpec, int[] measure) {

        // Positions at or past the state's item count leave measure unchanged.
        if (pst < state.getItemCount()) {
            try {
                View view = recycler.getViewForPosition(pst);

                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                    // The manager's padding is taken off the spec before the child's layout params
                    // are applied.
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                            getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                            getPaddingTop() + getPaddingBottom(), p.height);
                    view.measure(childWidthSpec, childHeightSpec);

                    // 被测view的宽高加上外边距
                    measure[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    measure[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;

                    // 回收view对象
                    recycler.recycleView(view);
                }

            } catch (Exception e) {
                // If fetching or measuring fails, the error is printed and measure keeps its
                // previous values.
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        this.state = state;
        int measurewidth = 0;
        int measureheight = 0;

        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int sizeWidth = View.MeasureSpec.getSize(widthSpec);
        int sizeHeight = View.MeasureSpec.getSize(heightSpec);

        int count = getItemCount();
        int span = getSpanCount();

        for (int i = 0; i < count; i++) {
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);
            if (getOrientation() == HORIZONTAL) {
                // Only the first item of each run of span items adds to the sum. For example, with
                // span 3 and 7 items, items 0, 3 and 6 add their size, each standing for its whole
                // row.
                if (i % span == 0) {
                    measurewidth = measurewidth + measuredSize[0];
                }
                // The cross-axis size is taken from the first item alone.
                if (i == 0) {
                    measureheight = measuredSize[1];
                }

            } else {
                if (i % span == 0) {
                    measureheight = measureheight + measuredSize[1];
                }
                if (i == 0) {
                    measurewidth = measuredSize[0];
                }
            }
        }
        // For EXACTLY, the spec size replaces the sum; the other modes keep the summed size, even
        // above an AT_MOST limit.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                measurewidth = sizeWidth;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                measureheight = sizeHeight;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:

        }

        setMeasuredDimension(measurewidth, measureheight);
    }

    /**
     * Calls the superclass with a null context and a span count of 1.
     */
    protected FullyGridLayoutManager() {
        super(null, 1);
    }
}
