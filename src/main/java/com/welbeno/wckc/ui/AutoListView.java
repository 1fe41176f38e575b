/*
 * Pull-to-refresh without a header view. The touch-down Y is recorded only when row 0 is the first
 * visible row. On release, onRefresh fires if the finger moved down more than PULL pixels.
 * refreshing blocks further triggers until the caller calls onRefreshComplete. Every event still
 * reaches ListView, so scrolling works as usual.
 */
package com.welbeno.wckc.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list that asks for a refresh when it is pulled down from its top; the caller ends the refresh
 * with onRefreshComplete.
 */
public class AutoListView extends ListView {
    /**
     * Raw pixels, not scaled by screen density.
     */
    private static final int PULL = 120;
    private OnRefreshListener refreshListener;
    private boolean refreshing;
    /**
     * -1 means the current gesture cannot trigger a refresh.
     */
    private float downY = -1;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public AutoListView(Context context) {
        super(context);
    }

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Row 0 being first visible does not require it to be fully scrolled into view.
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // A press at y 50 released at 200 moves 150 > 120 and fires; released at 160 it
                // moves 110 and does not.
                if (downY >= 0 && ev.getY() - downY > PULL && !refreshing && refreshListener != null) {
                    refreshing = true;
                    refreshListener.onRefresh();
                }
                // Reset so each gesture needs its own qualifying touch-down.
                downY = -1;
                break;
        }
        // The pull is only watched; ListView still scrolls and clicks as normal.
        return super.onTouchEvent(ev);
    }
}
