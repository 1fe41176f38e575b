/*
 * Becomes the default handler for uncaught exceptions once `init` has stored a context. On a crash
 * it builds a text report from the package version, every static field of `Build` and the stack
 * traces, and logs it. It then shows a toast from a separate thread with its own looper, waits 2.5
 * seconds and calls `forceExit`. The stored context is used both for reading package info and for
 * the toast.
 */
package app.permission.util

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.PackageManager.NameNotFoundException
import android.os.Build
import android.os.Looper
import android.widget.Toast
import app.util.AppLog
import com.welbeno.wckc.MainApplication
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.Thread.UncaughtExceptionHandler

/**
 * 捕获全局异常打印到控制台，退出应用
 */
object CrashHandler : UncaughtExceptionHandler {

    /**
     * Set by `init`. `collectDeviceInfo` and the toast both read it, so `init` must run before any
     * crash is handled.
     */
    private var context: Context? = null
    private var defaultHandler: UncaughtExceptionHandler? = null

    /**
     * 收集设备参数信息
     */
    fun collectDeviceInfo(context: Context?): Map<String, String> {
        val infos = HashMap<String, String>()
        try {
            val pm = context!!.packageManager
            val pi = pm.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
            if (pi != null) {
                // A missing version name is stored as the text "null", so the map holds only
                // non-null strings.
                val versionName = if (pi.versionName == null) "null" else pi.versionName
                val versionCode = pi.versionCode.toString() + ""
                infos["versionName"] = versionName
                infos["versionCode"] = versionCode
            }
        } catch (e: NameNotFoundException) {
            AppLog.logErrorWithTag("CrashHandler", e.message)
        }

        // Reads each static field of `Build` by reflection, such as `MODEL` or `BRAND`. A field
        // that cannot be read, or whose value is null and fails in `toString`, is logged and left
        // out without stopping the loop.
        val fields = Build::class.java.declaredFields
        for (field in fields) {
            try {
                field.isAccessible = true
                val name = field.name
                val value = field.get(null).toString()
                infos[name] = value
            } catch (e: Exception) {
                AppLog.logErrorWithTag("CrashHandler", e.message)
            }

        }
        return infos
    }

    /**
     * 生成并打印异常信息
     */
    fun getCrashReport(ex: Throwable): String {
        val sb = StringBuffer()
        sb.append("------------------start-----------------------")
        val deviceInfoMap = collectDeviceInfo(context)
        // Each entry becomes "key=value\n"; the order follows `HashMap` iteration, not declaration
        // order.
        for ((key, value) in deviceInfoMap) {
            sb.append(key + "=" + value + "\n")
        }

        val writer = StringWriter()
        val printWriter = PrintWriter(writer)
        ex.printStackTrace(printWriter)
        // After the top trace, each cause in the chain is also printed as its own full trace.
        var cause: Throwable? = ex.cause
        while (cause != null) {
            cause.printStackTrace(printWriter)
            cause = cause.cause
        }
        printWriter.close()
        val result = writer.toString()
        sb.append(result)
        sb.append("------------------end-------------------------")
        AppLog.logErrorWithTag("CrashHandler", sb.toString())
        val errorResult = sb.toString()
        return errorResult
    }

    /**
     * Returns false only for a null throwable. Otherwise it builds and logs the report, starts the
     * toast thread and returns true.
     */
    fun handleException(ex: Throwable?): Boolean {
        if (ex == null) {
            return false
        }
        // 处理异常信息
        val info = getCrashReport(ex)
        if (!info.isBlank()) {
        }

        CrashToastThread().start()

        return true
    }

    fun init(context: Context) {
        this.context = context
        // Saves the previous handler before replacing it, so `uncaughtException` can hand the
        // crash to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    override fun uncaughtException(thread: Thread, ex: Throwable) {
        // Delegates only when `handleException` returns false and a previous handler was saved.
        // Otherwise it waits and then ends the app itself.
        if (!handleException(ex) && defaultHandler != null) {
            //交给系统进行异常处理
            defaultHandler!!.uncaughtException(thread, ex)
        } else {
            //自行处理
            try {
                // The 2500 ms pause gives the toast started in `handleException` time to appear
                // before `forceExit` runs.
                Thread.sleep(2500)
            } catch (e: InterruptedException) {
                AppLog.logErrorWithTag("CrashHandler", e.toString())
            }

            MainApplication.getInstance().forceExit()
        }
    }

    private class CrashToastThread : Thread() {
        override fun run() {
            // A toast needs a looper on the thread that creates it. `prepare` sets one up on this
            // new thread, and `loop` keeps it processing messages until the process exits.
            Looper.prepare()
            Toast.makeText(context, "抱歉，程序出现异常，即将退出", Toast.LENGTH_SHORT).show()
            Looper.loop()
        }
    }
}
