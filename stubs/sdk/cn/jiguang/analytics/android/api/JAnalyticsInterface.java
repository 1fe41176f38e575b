// Stand-in for JAnalytics' JAnalyticsInterface (analytics service): nothing is sent; events and
// pages are written to the log.
package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.util.Log;

public class JAnalyticsInterface {
    public static void init(Context context) {
    }

    public static void initCrashHandler(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void onEvent(Context context, Event event) {
        Log.d("JAnalytics", String.valueOf(event));
    }

    public static void onPageStart(Context context, String page) {
        Log.d("JAnalytics", "start " + page);
    }

    public static void onPageEnd(Context context, String page) {
        Log.d("JAnalytics", "end " + page);
    }
}
