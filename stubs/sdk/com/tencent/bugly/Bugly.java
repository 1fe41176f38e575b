// Stand-in for Tencent Bugly (crash reporting and upgrade service): nothing is reported.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean debug) { }
    public static void setAppChannel(Context context, String channel) { }
    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) { }
}
