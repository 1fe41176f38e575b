package com.welbeno.wckc.po;

import android.content.Context;

/**
 * An entry of a pop-up menu (More_Popup): its title.
 */
public class ActionItem {
    public CharSequence mTitle;

    public ActionItem(Context context, CharSequence title) {
        this.mTitle = title;
    }
}
