/*
 * General helpers for colour parsing, input checks, phone and number formatting, keyboard control,
 * APK install, network state, snackbars and vibration. The phone helpers build on each other:
 * maskPhoneNumber masks only what isPhoneNumber accepts. installApk either calls openApkFile or
 * opens the unknown-sources settings. The two keyboard helpers take any number of EditTexts and
 * act on each one in turn. Nothing is stored between calls.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Vibrator
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.welbeno.base.R
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.util.regex.Pattern
import kotlin.jvm.JvmStatic

/**
 * 应用程序工具类
 */
object CommonUtils {
    /**
     * Returns the object itself, so callers can reach the singleton through a property.
     */
    val instance get() = this


    fun parseColorOrDefault(colorString: String?, defaultColor: Int): Int {
        var colorInt: Int = defaultColor
        try {
            // Any parsing exception, such as an unknown colour name, leaves defaultColor as the
            // result.
            colorInt = Color.parseColor(colorString)
        } catch (e: Exception) {
        }
        return colorInt
    }


    /**
     * 是否是中文,或者特殊字符
     */
    fun hasIllegalChars(input: String): Boolean {
        //[\u4e00-\u9fa5]+   中文
        val pattern = Pattern.compile("[\\u4e00-\\u9fa5]+")
        // A single CJK ideograph anywhere in the input is enough to return true.
        val matcher = pattern.matcher(input)
        if (matcher.find()) {
            return true
        }

        // The second check looks for ASCII and full-width punctuation; letters, digits and spaces
        // pass both checks.
        val regEx = "[`~!^*()|{}':;',\\[\\].<>/?~！￥%……&*（）——+|{}【】‘；：”“’。，、？]"
        val pattern1 = Pattern.compile(regEx)
        val matcher1 = pattern1.matcher(input)
        if (matcher1.find()) {
            return true
        }

        return false
    }


    /**
     * 隐藏电话号码中间四位
     */
    fun maskPhoneNumber(phone: String?): String? {
        var phone: String? = phone
        try {
            if (isPhoneNumber(phone)) {
                // Keeps the first three and last four digits, e.g. "13812345678" becomes
                // "138****5678"; input that fails the phone check is returned unchanged.
                phone = StringBuilder()
                    .append(phone?.substring(0, 3))
                    .append("****")
                    .append(phone?.substring(7, phone.length))
                    .toString()
            }
        } catch (e: Exception) {
        }

        return phone
    }

    /**
     * 隐藏键盘
     */
    fun hideKeyboard(context: Context, vararg editText: EditText) {
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard for each field's window and drops its focus; passing no fields does
        // nothing.
        editText.forEach {
            inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
            it.clearFocus()
        }
    }

    @JvmStatic
    fun installApk(context: Context, apkPath: String) {
        // From Android O, installing needs the unknown-sources permission; without it only the
        // settings page opens and no install follows.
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
    fun openApkFile(context: Context, path: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        val data: Uri
        // From Android N the path must go through the FileProvider authority packageName +
        // ".fileProvider" with read access granted. Unlike AppUtils, exceptions here reach the
        // caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            data = FileProvider.getUriForFile(
                context,
                context.applicationContext.packageName + ".fileProvider", File(path)
            )
        } else {
            data = Uri.fromFile(File(path))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive")
        context.startActivity(intent)
    }

    /**
     * 字符串是否是float类型的变量
     */
    fun isFloat(str: String?): Boolean {
        try {
            // A null string fails on the !! operator and is caught, so null returns false, as does
            // any text toFloat rejects.
            str!!.toFloat()
            return true
        } catch (e: Exception) {
            return false
        }

    }

    /**
     * 判断是否为合法的手机号
     * @return {Boolean} true为合法
     */
    fun isPhoneNumber(mobiles: String?): Boolean {
        // Accepts exactly 11 digits starting with 1, e.g. "13812345678"; the length check and the
        // regex both enforce the 11 characters.
        return mobiles != null
                && !mobiles.isBlank()
                && mobiles.length == 11
                && Regex("[1]\\d{10}").matches(mobiles)
    }


    /**
     * 获取网络连接状态
     */
    fun isNetworkConnected(context: Context): Boolean {
        //获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        //获取当前活动网络的信息
        val info = connectivityManager.activeNetworkInfo
        // No active network counts as not connected.
        return if (info != null) {
            info.isConnected
        } else {
            false
        }
    }

    /**
     * 获取当前wifi连接状态
     * @return true 为wifi已连接，false为wifi未连接
     */
    fun isWifiConnected(context: Context): Boolean {
        //获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        // 利用 Connectivity Manager 检查网络可用性
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = manager.activeNetworkInfo
        // True only when the active network reports the Wi-Fi type.
        if (networkInfo != null && manager.activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI) {
            return true
        }
        return false
    }

    /**
     * 展示提示条
     */
    fun showSnackbar(
        context: Context,
        v: View,
        text: String?,
        duration: Int,
        actionText: String? = "",
        actionListener: View.OnClickListener? = null,
        callback: Snackbar.Callback? = null
    ) {
        // Null, empty or blank text shows nothing.
        if (text.isNullOrBlank()) {
            return
        }
        val snackBar =
            Snackbar.make(v, text.toString(), duration)
        // The action button is added only when a listener is given; the theme action colour is
        // applied either way.
        if (actionListener != null)
            snackBar.setAction(actionText, actionListener)
        snackBar.setActionTextColor(ContextCompat.getColor(context, R.color.theme_color))

        if (callback != null) {
            snackBar.setCallback(callback)
        }
        snackBar.show()
    }


    /**
     * 显示键盘
     */
    fun showKeyboard(context: Context, vararg editText: EditText) {
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Each field takes focus before its keyboard request, so with several fields the last one
        // ends up focused.
        editText.forEach {
            it.requestFocus()
            inputMethodManager.showSoftInput(it, 0)
        }
    }

    /**
     * 在前3位及其后4位数字之后各增加一个空格
     */
    fun formatWithSpaces(input: String?): String {
        if (input == null || input.isBlank()) {
            return ""
        }
        var result = input
        // The first space goes after three characters, e.g. "13812345678" becomes "138 12345678".
        if (result.length > 3) {
            val before = result.substring(0, 3)
            val after = result.substring(3, result.length)
            result = "$before $after"
        }
        // The length now includes the first space, so index 8 falls after the next four digits:
        // "138 12345678" becomes "138 1234 5678"; "1234" becomes "123 4" and gets no second space.
        if (result.length > 8) {
            val before = result.substring(0, 8)
            val after = result.substring(8, result.length)
            result = "$before $after"
        }
        return result
    }

    fun isValidPassword(password: String?): Boolean {
        // Accepts 6 to 32 characters inclusive; a string of only spaces is rejected even when its
        // length fits.
        return if (password == null || password.isBlank() || password.length !in 6..32)
            false
        else
            true
    }

    /**
     * 震动
     */
    fun vibrate(context: Context, milliseconds:Long = 200L) {
        // A missing vibrator service leaves the call doing nothing.
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        vibrator?.vibrate(milliseconds)
    }
}
