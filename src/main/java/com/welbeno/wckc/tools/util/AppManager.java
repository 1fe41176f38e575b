package com.welbeno.wckc.tools.util;

import android.app.Activity;

import app.permission.util.ActivityStack;

/** The old screens' activity stack: the app's ActivityStack. */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        ActivityStack.Companion.getInstance().push(activity);
    }

    /** Finishes every open screen. */
    public void exitApp(String account) {
        ActivityStack.Companion.getInstance().finishAll();
    }
}
