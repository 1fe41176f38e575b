/*
 * Keeps one shared list of activities, newest first, so other code can finish every activity or
 * only those opened above the main screen. `push` inserts at the front and `remove` deletes the
 * first matching entry. `finishAll` finishes every entry and empties the list, while
 * `finishUntilMain` finishes from the front until it reaches a `MainActivity`. The single instance
 * is created the first time `instance` is read.
 */
package app.permission.util

import android.app.Activity
import app.util.AppLog
import com.welbeno.wckc.activity.common.WebViewActivity
import com.welbeno.wckc.activity.main.MainActivity

/**
 * Activity管理类:用于Activity管理和应用程序退出
 */
class ActivityStack {
    /**
     * Index 0 holds the most recently pushed activity; null entries can be stored and are skipped
     * when finishing.
     */
    private val activities = ArrayList<Activity?>()

    companion object {
        private var INSTANCE: ActivityStack? = null

        /**
         * 得到栈实例
         */
        val instance: ActivityStack
            get() {
                if (INSTANCE == null) {
                    INSTANCE = ActivityStack()
                }
                return INSTANCE!!
            }
    }

    /**
     * 入栈
     */
    fun push(activity: Activity?) {
        // Inserting at index 0 keeps the newest-first order that `finishUntilMain` depends on to
        // stop at `MainActivity`.
        activities.add(0, activity)
    }

    /**
     * 关闭所有的Activity并将栈清空
     */
    fun finishAll() {
        for (activity in activities) {
            activity?.finish()
        }
        activities.clear()
    }

    /**
     * Returns the backing list itself, so callers see later pushes and removals.
     */
    fun getActivities(): List<Activity?> {
        return activities
    }

    /**
     * 从栈中移除
     */
    fun remove(activity: Activity?) {
        if (activity == null) return
        val iterator = activities.listIterator()
        while (iterator.hasNext()) {
            val beforeActivity = iterator.next()
            // `WebViewActivity` entries match by URL. Other entries match by class name, so the
            // newest entry of that class is removed even when it is another instance. For example,
            // with two `DetailActivity` entries, removing the older one drops the front one.
            if (activity is WebViewActivity && beforeActivity is WebViewActivity) {
                // WebViewActivity要根据url来进行区分是否同一个Activity
                if (beforeActivity.getWebUrl() == activity.getWebUrl()) {
                    AppLog.logInfoWithTag(
                        "activityStack",
                        "WebViewActivity出栈" + activity.getWebUrl()
                    )
                    iterator.remove()
                    break
                }
            } else if (beforeActivity!!.javaClass.canonicalName == activity.javaClass.canonicalName) {
                AppLog.logInfoWithTag("activityStack", "出栈" + activity.javaClass.canonicalName)
                iterator.remove()
                break
            }
        }
    }

    /**
     * 结束掉所有的页面直到Main页（防止MainActivity被结束掉）
     */
    fun finishUntilMain() {
        try {
            // Walks from newest to oldest and leaves `MainActivity` and everything older alive;
            // entries are only finished here, not taken out of the list.
            for (activity in getActivities()) {
                if (activity is MainActivity)
                    break
                activity?.finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
