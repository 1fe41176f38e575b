// Stand-in for Tencent Tinker (hot patching): the app's real application logic, driven by TinkerApplication.
package com.tencent.tinker.entry;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

public class DefaultApplicationLike {
    private final Application application;

    /**
     * Keeps only the application, while Tinker's class also stores the flags, start times and
     * result intent.
     */
    public DefaultApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                  long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        this.application = application;
    }

    public Application getApplication() { return application; }
    public void onBaseContextAttached(Context base) { }
    public void onCreate() { }
    public void onTerminate() { }
    public void onLowMemory() { }
    public void onTrimMemory(int level) { }
    public void onConfigurationChanged(Configuration newConfig) { }
}
