// Stand-in for JShare's JShareInterface (sharing service): no sharing app is reachable, so every
// share answers onError on the main thread.
package cn.jiguang.share.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class JShareInterface {
    private static PlatformConfig config = new PlatformConfig();

    public static void init(Context context, PlatformConfig platformConfig) {
        config = platformConfig;
    }

    public static void setDebugMode(boolean debug) {
    }

    public static List<String> getPlatformList() {
        return new ArrayList<>(config.names);
    }

    public static void share(String platform, ShareParams params, PlatActionListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onError(new Platform(platform), 9, 40009, new IllegalStateException(platform + " is not installed")));
    }
}
