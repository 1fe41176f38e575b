package com.welbeno.wckc.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The download progress bar of the version dialog: a horizontal bar from 0 to 100. */
public class NumberProgressBar extends ProgressBar {
    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
