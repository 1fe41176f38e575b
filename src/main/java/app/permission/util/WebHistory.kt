/*
 * Tracks opened web page URLs and closes activities held by ActivityStack. It can return to the
 * main screen, close the first listed activity, close web view activities whose URL contains a
 * given string, or close a run of web view activities at the front of the list. openedUrls is a
 * shared list that pushUrl fills newest-first, and closeWebViewsByUrls reads it only as a gate.
 */
package app.permission.util

import app.util.AppLog
import com.welbeno.wckc.activity.common.WebViewActivity
import com.welbeno.wckc.listener.SwitchTabEvent
import org.greenrobot.eventbus.EventBus

object WebHistory {

    val openedUrls = ArrayList<String?>()

    fun returnToHome() {
        try {
            // The tab switch event is posted before the stack is unwound. Any exception from
            // either step is printed and swallowed.
            EventBus.getDefault().post(SwitchTabEvent(0))
            ActivityStack.instance.finishUntilMain()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun closeTopActivity() {
        try {
            val acts = ActivityStack.instance.getActivities()
            if (acts.isNotEmpty()) {
                // Only the entry at index 0 of the stack list is finished. An empty list does
                // nothing.
                acts[0]!!.finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun pushUrl(url: String?) {
        openedUrls.add(0, url)
    }

    fun closeWebViewByUrl(closeUrl: String) {
        // Removes only the first entry equal to closeUrl. Activity matching below uses substring
        // containment, so one call can close a web view whose URL merely includes closeUrl.
        openedUrls.remove(closeUrl)
        val it = ActivityStack.instance.getActivities()
        for (a in it) {
            if (a is WebViewActivity) {
                if (a.getWebUrl()?.contains(closeUrl) == true) {
                    AppLog.logInfoWithTag("webview", "关闭了$closeUrl")
                    a.finish()
                    // Stops after the first match, so at most one activity is closed per URL.
                    break
                }
            }
        }
    }

    fun closeWebViewsByUrls(closeUrls: Array<String>?) {
        if (openedUrls.size > 0 && closeUrls != null) {
            // Does nothing when openedUrls is empty, even if matching web views are open.
            for (url in closeUrls) closeWebViewByUrl(url)
        }
    }

    // 关闭多少次WebView
    // 如果closeTimes = 1，则前一个
    // =2，则再之前的
    // =3，则再再之前
    fun finishWebViews(closeTimes: Int) {
        // Negative counts act like positive ones, so -2 closes up to two activities.
        val times = Math.abs(closeTimes)

        var webViewCount = 0
        val it = ActivityStack.instance.getActivities()
        val count = it.size - 1
        for (i in 0..count) {
            val name = it[i]?.localClassName

            if (it[i] is WebViewActivity) {
                // Holds the index, not the count, of the last web view in the unbroken run
                // starting at index 0. For example, [Web, Web, Web, Main] gives 2, so at most
                // indices 0 and 1 are finished below.
                webViewCount = i
            } else {
                break
            }
        }

        if (webViewCount < 1) return

        if (times > 0) {
            var sc = 0
            for (i in 0 until webViewCount) {
                it[i]?.finish()
                sc++
                if (sc >= times) break
            }
        }
    }
}
