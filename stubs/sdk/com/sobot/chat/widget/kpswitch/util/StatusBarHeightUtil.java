// Stand-in for the Sobot customer-service chat SDK (chat service): the status bar height from the platform dimension.
package com.sobot.chat.widget.kpswitch.util;

import android.content.Context;

public class StatusBarHeightUtil {
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }
}
