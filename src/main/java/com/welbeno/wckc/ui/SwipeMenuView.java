package com.welbeno.wckc.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A list row whose first child is its content and whose later children are its menu (e.g. a
 * delete button). With swiping disabled the menu is hidden, so it cannot be reached.
 */
public class SwipeMenuView extends LinearLayout {

    public SwipeMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnable(boolean swipeEnable) {
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(swipeEnable ? View.VISIBLE : View.GONE);
        }
    }
}
