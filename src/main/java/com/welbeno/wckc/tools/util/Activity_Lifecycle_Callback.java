/*
 * Tracks whether any activity is visible by counting started activities minus stopped ones. The
 * first start, when the count goes from 0 to 1, sets ApiConfig.isForFround to true. The stop that
 * brings the count back to 0 sets it to false. The other lifecycle callbacks are left empty.
 */
package com.welbeno.wckc.tools.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.welbeno.wckc.config.ApiConfig;

public class Activity_Lifecycle_Callback implements Application.ActivityLifecycleCallbacks {

    /**
     * The running number of started but not yet stopped activities. A value of 0 means none is
     * visible.
     */
    int activity_count = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the 0-to-1 step sets the flag, so moving between activities does not toggle it.
        if (activity_count == 0) {
            ApiConfig.isForFround = true;
        }
        activity_count++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        activity_count--;
        if (activity_count == 0) {
            //app到了后台

            ApiConfig.isForFround = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
