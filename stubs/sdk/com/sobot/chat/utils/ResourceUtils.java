// Stand-in for the Sobot customer-service chat SDK (chat service): looks a string up by its resource name.
package com.sobot.chat.utils;

import android.content.Context;

public class ResourceUtils {
    public static String getResString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
