package com.welbeno.wckc.tools.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import app.util.StatusBarUtils;

/**
 * Immersive status bar of the old screens (app.util.StatusBarUtils): the screen draws under a
 * transparent status bar, and a top view is padded by the bar's height. The one helper goes by
 * the names its callers use (instance, helper, INSTANCE, Companion).
 */
public class ActivityHelper2 {
    public static final ActivityHelper2 instance = new ActivityHelper2();
    public static final ActivityHelper2 helper = instance;
    public static final ActivityHelper2 INSTANCE = instance;
    public static final ActivityHelper2 Companion = instance;

    public void applyImmersive(Activity activity) {
        StatusBarUtils.INSTANCE.setStatusBarTranslucent(activity, Color.TRANSPARENT);
    }

    public void attach(Activity activity) {
        applyImmersive(activity);
    }

    public void init(Activity activity) {
        applyImmersive(activity);
    }

    public void applyTo(Activity activity) {
        applyImmersive(activity);
    }

    public void adjustStatusBarPadding(Context context, View top) {
        StatusBarUtils.INSTANCE.addPaddingTop(context, top);
    }

    public void applyTo(Activity activity, View top) {
        adjustStatusBarPadding(activity, top);
    }

    public void bindTopView(Activity activity, View top) {
        adjustStatusBarPadding(activity, top);
    }

    public void fitRootView(Context context, View root) {
        adjustStatusBarPadding(context, root);
    }
}
