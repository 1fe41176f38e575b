/*
 * Debug-only logging over android.util.Log: every method returns at once unless debugEnabled is
 * true, then writes at info or error level to the given tag or a fixed default tag. Null messages
 * are dropped, except in logThrowable, which passes the throwable's message as it is. The short
 * d/e names and the Throwable extension only forward to these methods.
 */
package app.util

import android.util.Log

fun Throwable.logThrowable() = AppLog.logThrowable(this)

object AppLog {
    fun d(msg: String?) = logInfo(msg)
    fun d(tag: String, msg: String?) = logInfoWithTag(tag, msg)
    fun e(tag: String, msg: String?) = logErrorWithTag(tag, msg)


    // Starts false, so nothing is logged until a caller sets it; @JvmField exposes it to Java as a
    // plain static field.
    @JvmField
    var debugEnabled = false
    @JvmStatic
    fun logError(msg: String?) {
        if (!debugEnabled) {
            return
        }
        if (msg != null) {
            Log.e("wcwc", msg)
        }
    }

    @JvmStatic
    fun logErrorWithTag(tag: String, msg: String?) {
        if (!debugEnabled) {
            return
        }
        if (msg != null) {
            Log.e(tag, msg)
        }
    }

    @JvmStatic
    fun logThrowable(throwable: Throwable) {
        if (!debugEnabled) {
            return
        }
        Log.e("wcwc", throwable.message, throwable)
    }

    @JvmStatic
    fun logInfo(msg: String?) {
        if (!debugEnabled) {
            return
        }
        if (msg != null) {
            Log.i("wcwc", msg)
        }
    }

    @JvmStatic
    fun logInfoWithTag(tag: String, msg: String?) {
        if (!debugEnabled) {
            return
        }
        if (msg != null) {
            Log.i(tag, msg)
        }
    }

}
