package com.welbeno.wckc.ui.tag;

import android.content.Context;
import android.widget.CheckedTextView;

/**
 * The view of one tag: its title, drawn checked when the tag is.
 */
public class TagView extends CheckedTextView {

    public TagView(Context context) {
        super(context);
        setPadding(24, 12, 24, 12);
    }
}
