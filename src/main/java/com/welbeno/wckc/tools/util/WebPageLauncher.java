package com.welbeno.wckc.tools.util;

import android.content.Context;

import app.permission.util.WebLauncher;

/** Opens a web page in the app's web screen (WebLauncher), under the module it belongs to. */
public class WebPageLauncher {
    public static void open(String module, Context context, String title, String url, boolean showShare, boolean appendLocation) {
        WebLauncher.INSTANCE.openWebViewActivity(module, context, title, url, showShare, appendLocation, false, "");
    }

    public static void launch(String module, Context context, String title, String url, boolean showShare, boolean appendLocation) {
        open(module, context, title, url, showShare, appendLocation);
    }
}
