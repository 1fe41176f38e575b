/*
 * Builds and starts web view activities. Placeholders in the URL are filled from the user session
 * and the app location, location and city query parameters can be appended, and the result is sent
 * in an Intent with title, share, description and module extras. The openWeb and startWebPage
 * overloads delegate to openWebPage or openWebViewActivity, and openWebViewNewTask repeats the
 * same URL steps for a new task. captureBitmap separately renders a WebView's picture into a
 * bitmap.
 */
package app.permission.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import app.session.UserSession
import com.welbeno.wckc.MainApplication
import com.welbeno.wckc.activity.common.NativeWebViewActivity
import com.welbeno.wckc.activity.common.WebViewActivity
import com.welbeno.wckc.activity.user.LoginActivity
import com.tencent.smtt.sdk.WebView

object WebLauncher {
    /**
     * Returns the object itself, so shared.x and x are the same call.
     */
    val shared get() = this

    fun openWeb(context: Context?, title: String?, url: String?) = openWebPage(context, title, url)
    fun openWeb(module: String, context: Context?, title: String?, url: String?, showShare: Boolean = false) =
        openWebViewActivity(module, context, title, url, showShare)
    fun startWebPage(context: Context?, title: String?, url: String?) = openWebPage(context, title, url)


    fun captureBitmap(v: WebView?): Bitmap? {
        if (v == null) return null
        try {
            val pic = v.capturePicture()
            val w = pic.width
            val h = pic.height
            // An empty picture yields null, because a bitmap cannot be created with zero width or
            // height.
            if (w <= 0 || h <= 0) return null
            // RGB_565 uses two bytes per pixel and keeps no alpha, so a 1000 by 3000 page takes
            // about 6 MB.
            val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
            val canvas = Canvas(bmp)
            pic.draw(canvas)
            return bmp
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun fillUrlPlaceholders(url: String?): String? {
        if (url == null) return null
        var newUrl = url
        // Mobile, latitude and longitude tokens are replaced whether or not the user is logged in.
        // The later tokens are replaced only when logged in and otherwise stay literally in the
        // URL, so ?m={mobile}&t={token} keeps {token} when logged out.
        if (newUrl.contains("{mobile}")) {
            newUrl = newUrl.replace("{mobile}", UserSession.instance.username)
        }
        if (newUrl.contains("{lat}")) {
            newUrl = newUrl.replace("{lat}", MainApplication.instance.latitude.toString())
        }
        if (newUrl.contains("{lng}")) {
            newUrl = newUrl.replace("{lng}", MainApplication.instance.longitude.toString())
        }
        if (newUrl.contains("{cnum}")) {
            val s = UserSession.instance
            if (s.isLoggedIn) {
                newUrl = newUrl.replace("{cnum}", s.defaultCarNum)
            }
        }
        if (newUrl.contains("{uname}")) {
            val s = UserSession.instance
            if (s.isLoggedIn) {
                newUrl = newUrl.replace("{uname}", s.userName)
            }
        }
        if (newUrl.contains("{uid}")) {
            val s = UserSession.instance
            if (s.isLoggedIn) {
                newUrl = newUrl.replace("{uid}", s.userId)
            }
        }
        if (newUrl.contains("{token}")) {
            val s = UserSession.instance
            if (s.isLoggedIn) {
                // A null token becomes an empty string, leaving t= with no value.
                newUrl = newUrl.replace("{token}", s.token.orEmpty())
            }
        }
        return newUrl
    }

    fun openNativeWebView(context: Context, title: String?, url: String?) {
        val i = Intent(context, NativeWebViewActivity::class.java).apply {
            putExtra("title", title)
            putExtra("url", url)
        }
        context.startActivity(i)
    }

    fun openWebPage(context: Context?, title: String?, url: String?, showShare: Boolean = false, appendLocation: Boolean = false) {
        // needLogin is false here, so this path never redirects to login.
        openWebViewActivity("", context, title, url, showShare, appendLocation, false, "")
    }

    fun openWebViewActivity(module: String, context: Context?, title: String?, url: String?, showShare: Boolean = false,
        appendLocation: Boolean = false, needLogin: Boolean = false, desc: String? = "") {

        // When login is required and the user is logged out, the login screen opens instead and
        // this method does not open the page afterwards.
        if (needLogin && !UserSession.instance.isLoggedIn) {
            context?.startActivity(Intent(context, LoginActivity::class.java))
            return
        }

        // Placeholders are filled first, and the location suffix below is appended to this filled
        // URL.
        var finalUrl = fillUrlPlaceholders(url)

        if (appendLocation) {
            val latitude = MainApplication.instance.latitude
            val longitude = MainApplication.instance.longitude
            val city = MainApplication.instance.city
            var appendStr = ""
            // These checks use the raw url, not finalUrl, and match keys preceded by '&' or by
            // '?', so a key already present is not appended again.
            if (url != null && url.contains(Regex("[?&]city=")) && url.contains(Regex("[?&]location="))) {
                // no need
            } else if (url != null && url.contains(Regex("[?&]city=")) && !url.contains(Regex("[?&]location="))) {
                appendStr = "${appendStr}location=$latitude,$longitude"
            } else if (url != null && url.contains(Regex("[?&]location=")) && !url.contains(Regex("[?&]city="))) {
                appendStr = "${appendStr}city=$city"
            } else {
                // With neither key present, a url of page becomes page?location=lat,lng&city=name.
                // With only city present, just location is added.
                appendStr = "${appendStr}location=$latitude,$longitude&city=$city"
            }
            if (appendStr.isNotBlank()) {
                // The separator is chosen from the raw url: & when it already has a query, ?
                // otherwise.
                appendStr = if (url != null && url.contains("?")) "&$appendStr" else "?$appendStr"
            }
            finalUrl = "${finalUrl}${appendStr}"
        }

        val i = Intent(context, WebViewActivity::class.java).apply {
            putExtra("title", title)
            putExtra("url", finalUrl)
            putExtra("showShare", showShare)
            putExtra("desc", desc)
            putExtra("module", module)
        }
        
        // A null context means nothing is started.
        context?.startActivity(i)
    }

    fun openWebViewNewTask(module: String, context: Context?, title: String?, url: String?, showShare: Boolean = false,
        appendLocation: Boolean = false, desc: String? = "") {

        // Unlike openWebViewActivity, there is no login check here.
        var finalUrl = fillUrlPlaceholders(url)

        if (appendLocation) {
            val latitude = MainApplication.instance.latitude
            val longitude = MainApplication.instance.longitude
            val city = MainApplication.instance.city
            var appendStr = ""
            // These checks match keys only after '&', so a key placed directly after '?' is not
            // seen and both parameters are appended. For example, p?city=X becomes
            // p?city=X&location=lat,lng&city= followed by the app city.
            if (url != null && url.contains("&city=") && url.contains("&location=")) {
                // no need
            } else if (url != null && url.contains("&city=") && !url.contains("&location=")) {
                appendStr = "${appendStr}location=$latitude,$longitude"
            } else if (url != null && url.contains("&location=") && !url.contains("&city=")) {
                appendStr = "${appendStr}city=$city"
            } else {
                appendStr = "${appendStr}location=$latitude,$longitude&city=$city"
            }
            if (appendStr.isNotBlank()) {
                appendStr = if (url != null && url.contains("?")) "&$appendStr" else "?$appendStr"
            }
            finalUrl = "${finalUrl}${appendStr}"
        }

        val i = Intent(context, WebViewActivity::class.java).apply {
            putExtra("title", title)
            putExtra("url", finalUrl)
            putExtra("showShare", showShare)
            putExtra("desc", desc)
            putExtra("module", module)
            // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such
            // as the application context.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        
        context?.startActivity(i)
    }
}
