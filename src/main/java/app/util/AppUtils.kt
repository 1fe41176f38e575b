/*
 * Helpers that read the app's version code, device maker and current process name, check whether a
 * package is installed, and install an APK. installApk is the install entry point: it either
 * passes the file to openApkFile, which fires a system view intent, or first sends the user to the
 * unknown-sources settings page.
 */
package app.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.FileProvider
import java.io.File
import kotlin.jvm.JvmStatic

/**
 * 应用程序工具类
 */

object AppUtils {
    /**
     * Returns the object itself, so callers can reach the singleton through a property.
     */
    val instance get() = this

    /**
     * 获取App当前版本号
     */
    @Throws(Exception::class)
    fun getVersionCode(activity: Activity): Int {
        // Reads the integer version code of this app's own package; getPackageInfo can throw
        // NameNotFoundException, hence the Throws declaration.
        return activity.packageManager.getPackageInfo(activity.packageName, 0).versionCode
    }

    val manufacturer: String
        get() = Build.MANUFACTURER


    /**
     * 获取当前进程名称
     * @param context application context

     * @return 进程名，正常的进程名是包名。获取失败返回null。
     */
    fun getProcessName(context: Context): String? {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processList = am.runningAppProcesses
        // Matches the running processes against the current pid; null means no entry matched.
        for (info in processList) {
            if (info.pid == android.os.Process.myPid()) {
                return info.processName
            }
        }
        return null
    }


    @JvmStatic
    fun installApk(context: Context, apkPath: String?) {
        // From Android O the per-app unknown-sources permission is required; without it the user
        // only lands on that settings page, and the install is not retried afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context.packageManager.canRequestPackageInstalls()) {
                openApkFile(context, apkPath)
            } else {
                val uri = Uri.parse("package:" + context.packageName)
                val intent = Intent(
                    Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri
                )
                context.startActivity(intent)
            }
        } else {
            openApkFile(context, apkPath)
        }
    }

    /**
     * 打开本地apk文件
     */
    fun openApkFile(context: Context, path: String?) {
        // Every exception and error is swallowed, for example a path outside the provider's roots,
        // so a failed install gives no signal.
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            val data: Uri

            // From Android N file URIs cannot be shared, so the path goes through the FileProvider
            // authority packageName + ".fileProvider" with a read grant for the installer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.flags =
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
                data =
                    FileProvider.getUriForFile(context, context.applicationContext.packageName + ".fileProvider", File(path))
            } else {
                data = Uri.fromFile(File(path))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.setDataAndType(data, "application/vnd.android.package-archive")
            context.startActivity(intent)
        } catch (e: Exception) {
        } catch (e: Error) {
        }

    }

    /**
     * 判断对应包是否已安装
     */
    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        // Only NameNotFoundException maps to false.
        try {
            context.packageManager
                .getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }

    }

}
