package com.welbeno.wckc.ui;

import android.content.Context;
import android.widget.PopupWindow;

/** The old screens' drop-down pop-up window; its content is set by the caller. */
public class MyPopWindow extends PopupWindow {
    public MyPopWindow(Context context) {
        super(context);
    }
}
