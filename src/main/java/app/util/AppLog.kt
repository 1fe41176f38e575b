package app.util

import android.util.Log

object AppLog {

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
