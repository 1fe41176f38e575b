/*
 * Keeps ActivityStack in step with created and destroyed activities, and tracks whether any
 * activity is started. onActivityStarted and onActivityStopped move a counter, and
 * updateForeground turns it into isForeground. On a resume that follows a stretch with no started
 * activity, it logs and asks WebSocketManager to reconnect.
 */
package com.welbeno.wckc.listener

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.util.AppLog
import app.charge.message.WebSocketManager
import app.permission.util.ActivityStack

class ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {
    /**
     * Started minus stopped activities: A starts (1), B starts (2), A stops (1), so the app still
     * counts as foreground.
     */
    private var activityCount = 0
    var isForeground = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityStack.instance.push(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityStack.instance.remove(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        if (!isForeground) AppLog.logInfoWithTag("websocket", "回到前台")
        // Checked before updateForeground, so it fires only on the first resume after the count
        // hit zero, including the first resume after launch.
        if (!isForeground) WebSocketManager.reconnect()
        updateForeground()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        activityCount++
    }

    override fun onActivityStopped(activity: Activity) {
        activityCount--
        updateForeground()
        if (!isForeground) AppLog.logInfoWithTag("websocket", "退到后台")
    }

    private fun updateForeground() {
        isForeground = activityCount > 0
    }
}
