package com.welbeno.wckc.config;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window settings of a screen.
 */
public class ActivityConfigurer {
    private final Activity activity;

    public ActivityConfigurer(Activity activity) {
        this.activity = activity;
    }

    /** Shows (false) or hides (true) the status bar. */
    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
