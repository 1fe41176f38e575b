/*
 * Click listener that logs the view's resource name and then ignores repeat clicks on that view
 * within one second.
 */
package ui.listener

import android.content.res.Resources
import android.view.View
import app.util.AppLog
import com.welbeno.base.BaseApplication
import com.welbeno.base.R

interface SingleClickListener : View.OnClickListener {

    fun onSingleClick(v: View?)

    /**
     * 1秒内只响应一次点击
     */
    override fun onClick(v: View) {
        try {
            // A view whose id has no resource name throws NotFoundException, which skips only the
            // log entry.
            AppLog.logInfo("viewId" + BaseApplication.instance.resources.getResourceName(v.id))
        } catch (e: Resources.NotFoundException) {
            // 没有资源名的View不记录日志
        }
        var lastClickTime = System.currentTimeMillis()
        var lastClick = -1L
        if (v.getTag(R.id.anim_click_time_tag) != null) {
            lastClick = v.getTag(R.id.anim_click_time_tag) as Long
        }
        // The first click always passes, because the stored time starts at -1.
        if (lastClickTime - lastClick > 1000L) {
            v.setTag(R.id.anim_click_time_tag, lastClickTime)
            onSingleClick(v)
        }
    }
}
