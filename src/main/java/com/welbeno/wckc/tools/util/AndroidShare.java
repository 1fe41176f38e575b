/*
 * Shares a title and a link by building a plain-text send intent from the values fixed at
 * construction and opening the system chooser; show() builds a new intent on each call.
 */
package com.welbeno.wckc.tools.util;

import android.content.Context;
import android.content.Intent;

/** Shares a title and a link through the system's share sheet. */
public class AndroidShare {
    private final Context context;
    private final String title;
    private final String url;

    public AndroidShare(Context context, String title, String url) {
        this.context = context;
        this.title = title;
        this.url = url;
    }

    public void show() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        // The body repeats the title before the link, so apps that ignore the subject still get
        // both.
        send.putExtra(Intent.EXTRA_TEXT, title + " " + url);
        context.startActivity(Intent.createChooser(send, title));
    }
}
