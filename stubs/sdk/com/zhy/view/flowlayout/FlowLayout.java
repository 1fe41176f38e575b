// Stand-in for hongyang's FlowLayout (com.zhy.view.flowlayout, not served): lays its children out
// left to right and wraps to a new line when a row is full, as the project's own FlowLayout does.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

public class FlowLayout extends com.welbeno.flowlayout.FlowLayout {
    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
