/*
 * Hosts a shop page in a WebView that is built in code and configured here, and links it with
 * native download, permission, login and payment flows. onCreate resolves the start URL and
 * registers for bus events, initView builds the view and calls setupWebView, and initData loads
 * the page. The page talks to the app through the JSInterface registered as "android", and the app
 * answers through it. Plain web links open in a separate screen. Links ending in .apk go to a
 * download flow that may first send the user to system settings for storage permission. onDestroy
 * tears down the view, bridge and bus registration in a fixed order.
 */
package com.welbeno.wckc.fragment.main

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.PermissionChecker
import com.welbeno.base.BaseFragment
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.base.utils.DownloadUtils
import com.welbeno.wckc.R
import com.welbeno.wckc.activity.common.askGeolocation
import com.welbeno.wckc.listener.JSInterface
import com.welbeno.wckc.listener.LoginCloseEvent
import com.welbeno.wckc.listener.LoginEvent
import com.welbeno.wckc.listener.WechatPayEvent
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import app.endpoints.ApiEndpoints
import app.permission.util.WebLauncher
import app.session.UserSession
import app.util.AppLog
import app.util.CommonUtils
import app.util.StatusBarUtils
import app.dialog.TipsDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.net.URISyntaxException

class WebViewFragment : BaseFragment(), View.OnClickListener {

    /**
     * Created in initView and set to null in onDestroy, so every use goes through a null-checked
     * call.
     */
    private var webView: WebView? = null
    /**
     * Goes back through the page history while it can; at the first page a tap hides the button
     * itself.
     */
    var backButton: ImageView? = null
    private var titleView: TextView? = null

    /**
     * Filled in onCreate from the shop index endpoint with its placeholders replaced; initData
     * loads it, and the share action reuses it instead of the page currently shown.
     */
    private var startUrl: String? = null

    /**
     * These three hold the last requested download so the request-110 branch of onActivityResult
     * can retry it after settings; apkUrl's isInitialized check guards reading them before any
     * download started.
     */
    lateinit var apkUrl: String
    lateinit var apkName: String
    lateinit var apkVersion: String

    /**
     * Gates both onReceivedError overloads; this class only reads it, so errors always switch to
     * the error view.
     */
    private var reportErrors: Boolean = true
    /**
     * Set in setupWebView; the JS alert hook, onActivityResult, bus handlers, share and onDestroy
     * all reach it, so they need setupWebView to have run first.
     */
    private lateinit var jsInterface: JSInterface
    private var shareTitle: String? = null

    /**
     * Updated on both page start and finish, so it follows redirects as they happen.
     */
    private var currentUrl: String? = ""

    private var shareDescription: String? = ""



    /**
     * True until the first visited-history update, which then clears the history once, so
     * canGoBack is false on the first page loaded.
     */
    private var clearHistoryPending: Boolean = true

    private fun openAppSettings(view: View) {
        try {
            val uri = Uri.parse("package:${requireActivity().packageName}")
            // Request code 110 is what onActivityResult checks to retry the stored download once
            // the user returns from the app details screen.
            startActivityForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri), 110)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    private fun downloadAfterConfirm(url: String, segments: List<String>, view: View) {
        // The last URL path segment becomes the file name, and the version is fixed at "1", as in
        // handleDownloadUrl's Wi-Fi branch.
        startDownload(url, segments[segments.size - 1], "1")
        showSystemToast("文件下载中。。")
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(webView: WebView?) {
        // Page lifecycle hooks keep currentUrl current, switch between the page and the error
        // view, and send link clicks through shouldOverrideUrl.
        webView?.setWebViewClient(object : WebViewClient() {
            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                if (clearHistoryPending) {
                    clearHistoryPending = false
                    view?.clearHistory()
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                currentUrl = url
                // hands the page's HTML to the "android" JS bridge
                view?.loadUrl("javascript:window.android.showSource('<head>'+" + "document.getElementsByTagName('html')[0].innerHTML+'</head>');")
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(webView, url, favicon)
                currentUrl = url
                updateWebViewVisibility(true)
                recordStartTime(System.currentTimeMillis())
                AppLog.logInfoWithTag("url", currentUrl)
            }

            override fun onReceivedError(webView: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(webView, request, error)
                if (reportErrors && request != null && request.isForMainFrame) {
                    // Only main-frame failures hide the page; a failed image or script inside a
                    // loaded page leaves it visible.
                    updateWebViewVisibility(false)
                }
            }

            override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                // When shouldOverrideUrl returns true, the WebView drops the navigation because
                // the app has already handled it.
                return shouldOverrideUrl(webView, url) || super.shouldOverrideUrlLoading(webView, url)
            }

            override fun onReceivedError(webView: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                // This older overload has no frame information, so any error it reports switches
                // to the error view.
                super.onReceivedError(webView, errorCode, description, failingUrl)
                if (reportErrors) {
                    updateWebViewVisibility(false)
                }
            }
        })

        webView?.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        webView?.isHorizontalScrollBarEnabled = false
        webView?.isVerticalScrollBarEnabled = false
        // The extension can be null when the extended core is not in use, so these calls may do
        // nothing.
        webView?.x5WebViewExtension?.setVerticalScrollBarEnabled(false)
        webView?.x5WebViewExtension?.setHorizontalScrollBarEnabled(false)

        val settings = webView?.settings
        if (Build.VERSION.SDK_INT >= 21) {
            // mixed content: plain-HTTP images and media load, plain-HTTP scripts are blocked
            settings?.mixedContentMode = 2
        }
        settings?.javaScriptEnabled = true
        settings?.defaultTextEncodingName = "UTF-8"
        settings?.setRenderPriority(WebSettings.RenderPriority.HIGH)
        settings?.loadWithOverviewMode = true
        settings?.setSupportZoom(false)
        settings?.pluginState = WebSettings.PluginState.ON
        settings?.javaScriptCanOpenWindowsAutomatically = true
        settings?.useWideViewPort = true
        settings?.domStorageEnabled = true
        settings?.databaseEnabled = true
        settings?.setAppCacheMaxSize(8L * 1024 * 1024)
        // Appends a marker to whatever user agent the engine already reports, so pages can tell
        // they run inside this app.
        settings?.userAgentString = settings?.userAgentString + "/shopbrowser/1.0"
        settings?.allowFileAccess = true
        settings?.setAppCacheEnabled(false)
        // Every request goes to the network; together with app cache turned off, no pages are
        // served from cache.
        settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        webView?.requestFocus()

        jsInterface = JSInterface(activity, webView)
        webView?.addJavascriptInterface(jsInterface, "android")

        // Geolocation permission data is kept in the app-private "database" directory.
        val databasePath = activity?.getDir("database", Context.MODE_PRIVATE)?.path
        settings?.setGeolocationEnabled(true)
        settings?.setGeolocationDatabasePath(databasePath)
        settings?.setGeolocationEnabled(true)

        webView?.setWebChromeClient(object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissionsCallback?) {
                // askGeolocation receives the callback so the user's answer can be passed back to
                // the page.
                askGeolocation(requireActivity(), origin, callback)
                super.onGeolocationPermissionsShowPrompt(origin, callback)
            }

            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                // The bridge decides the alert's outcome; its return value tells the engine
                // whether the alert was handled.
                return jsInterface.alertIntercept(message, result)
            }

            override fun onProgressChanged(view: WebView?, progress: Int) {
                // The bar is hidden at 100% and otherwise shows the current value, e.g. 40 shows
                // 40.
                if (progress >= 100) {
                    requireView().findViewById<View>(R.id.pb_progress).gone()
                } else {
                    requireView().findViewById<View>(R.id.pb_progress).visible()
                    requireView().findViewById<ProgressBar>(R.id.pb_progress).progress = progress
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // Blank titles are skipped, so the last real title, or the initial one set in
                // initView, stays shown.
                title?.takeIf { it.isNotBlank() }?.let {
                    applyTitle(it)
                }
            }
        })
    }

    private fun startDownload(url: String, fileName: String, version: String) {
        // Stored before the permission check, so a denied check can still be retried from
        // onActivityResult.
        apkUrl = url
        apkName = fileName
        apkVersion = version

        // Without write permission, no download starts here; the dialog can lead to settings, and
        // the retry happens in onActivityResult.
        if (PermissionChecker.checkSelfPermission(requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            val dialog = TipsDialog.Builder(requireContext())
                    .apply {
                        setTitle("提示")
                        setContent("当前读写存储权限未开启，是否开启")
                        setCancelButton("拒绝") { onDenyPermission(it) }
                        setConfirmButton("去设置") { openAppSettings(it) }
                    }
                    .build()
            // Not cancelable, so the user must press one of the two buttons.
            dialog.setCancelable(false)
            dialog.show()
        } else {
            DownloadUtils(requireActivity()).startInstallDownload(url, fileName, version, null)
        }
    }

    /**
     * Only colors longer than five characters are parsed: "#FFF" (4) is ignored, "#FF0000" (7) is
     * applied, and Color.parseColor throws on a malformed value.
     */
    private fun applyTitle(title: String?, colorHex: String? = "") {
        title?.let {
            titleView?.text = it
            if (!colorHex.isNullOrBlank() && colorHex.length > 5) {
                titleView?.setTextColor(Color.parseColor(colorHex))
            }
        }
    }

    private fun shouldOverrideUrl(webView: WebView?, url: String?): Boolean {
        return when {
            // Web links never load in this view: .apk links go to the download flow and every
            // other one opens in a separate web screen, and returning true stops the in-place
            // load.
            url != null && (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) -> {
                if (url.endsWith(".apk")) {
                    handleDownloadUrl(url)
                } else {
                    WebLauncher.shared.openWebViewActivity("商城", activity, "积分商城", url)
                }
                true
            }
            else -> {
                // Any other scheme is parsed as an Intent URI; a null or malformed URL returns
                // false from the whole function and leaves the load to the WebView.
                val intent = try {
                    Intent.parseUri(url, 1)
                } catch (exception: URISyntaxException) {
                    return false
                }
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                // Clearing the component and selector means the intent resolves by its action,
                // data and the BROWSABLE category, not by a named class.
                intent.component = null
                intent.selector = null
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                try {
                    // Returns true only if an activity accepted the intent; with no handler the
                    // WebView gets the URL back.
                    startActivity(intent)
                    true
                } catch (exception: ActivityNotFoundException) {
                    false
                }
            }
        }
    }

    private fun handleDownloadUrl(url: String) {
        val segments = url.split("/")
        // On Wi-Fi the download starts at once; otherwise a dialog asks first, and its confirm
        // button runs the same steps through downloadAfterConfirm.
        if (CommonUtils.instance.isWifiConnected(requireActivity())) {
            startDownload(url, segments[segments.size - 1], "1")
            showSystemToast("文件下载中。。")
        } else {
            TipsDialog.Builder(requireActivity())
                    .apply {
                        setTitle("")
                        setContent("当前网络不是连接到wifi网络\n\n是否下载更新？")
                        setConfirmButton(getString(R.string.soft_update_updatebtn)) {
                            downloadAfterConfirm(url, segments, it)
                        }
                        setCancelButton(getString(R.string.soft_update_later), null)
                    }
                    .build()
                    .show()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Depends on onCreate having set startUrl and initView having created webView; otherwise
        // nothing is loaded.
        webView?.loadUrl(startUrl)
    }

    /**
     * Shows either the page or the error view, never both; the visibility checks skip calls whose
     * state is already correct.
     */
    private fun updateWebViewVisibility(isSuccess: Boolean) {
        val webView = webView
        if (isSuccess) {
            if (webView?.visibility != View.VISIBLE) {
                webView?.visible()
            }
            val errorView = requireView().findViewById<View>(R.id.error_view)
            if (errorView.visibility != View.GONE) {
                errorView.gone()
            }
        } else {
            if (webView?.visibility != View.GONE) {
                webView?.gone()
            }
            with(requireView().findViewById<View>(R.id.error_view)) {
                if (visibility != View.VISIBLE) {
                    visible()
                }
            }
        }
    }


    override fun getLayoutId() = R.layout.fragment_webview

    override fun initView() {
        StatusBarUtils.setStatusBarColor(requireActivity(), Color.WHITE)
        val rlTop = requireView().findViewById<View>(R.id.rl_top)
        StatusBarUtils.addMarginTop(requireActivity(), rlTop)
        // The title and back views are looked up before applyTitle, which writes through
        // titleView.
        titleView = rootView?.findViewById(R.id.tv_action_title)
        backButton = rootView?.findViewById(R.id.iv_action_back)
        applyTitle("积分商城")

        // The WebView is made in code and placed in fl_container, and setupWebView runs last so it
        // configures this instance.
        webView = WebView(activity)
        requireView().findViewById<LinearLayout>(R.id.fl_container)
                .addView(webView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT))

        backButton?.singleClick {
            val currentWebView = webView
            if (currentWebView != null && currentWebView.canGoBack()) {
                currentWebView.goBack()
            } else {
                backButton?.gone()
            }
        }
        // Tapping the error view retries the failed page; onPageStarted then brings the page back
        // into view.
        requireView().findViewById<View>(R.id.error_view).singleClick {
            webView?.reload()
        }
        setupWebView(webView)
    }

    fun recordStartTime(startTime: Long) {

    }

    fun onDenyPermission(view: View) {

    }

    /**
     * Request 100 passes an optional "popWindow" extra to the page, e.g. "x" becomes resume('x');
     * request 110 retries the stored download only if storage permission is now granted.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                data.takeIf { it.hasExtra("popWindow") }?.let {
                    val popWindow = it.getStringExtra("popWindow")
                    // The value goes inside single quotes in the script unescaped, so a quote in
                    // it changes the script.
                    jsInterface.invokJSMothod("resume('$popWindow')")
                }
            }
        }
        if (requestCode == 110) {
            if (PermissionChecker.checkSelfPermission(requireActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                // The download info is lost with the previous instance; the user taps the link again.
                if (::apkUrl.isInitialized) {
                    startDownload(apkUrl, apkName, apkVersion)
                }
            } else {
                showToast("下载失败，请开启存储权限")
            }
        }
    }

    /**
     * Page history is used before the fragment's own back handling; true tells the caller the
     * press was consumed.
     */
    override fun onBackPressed(): Boolean {
        val webView = webView
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return super.onBackPressed()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_close -> webView?.reload()
            R.id.iv_action_right -> {
                // The description is chosen in order: the bridge's page description, then
                // shareDescription, then the fixed fallback text.
                val descrip = when {
                    !TextUtils.isEmpty(jsInterface.pageDescription) -> jsInterface.pageDescription
                    !TextUtils.isEmpty(shareDescription) -> shareDescription
                    else -> "来自好友的分享"
                }


                jsInterface.showShareView(
                        shareTitle, descrip,
                        startUrl, "http://img.shop.example/img/logo.png"
                )
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The URL is fixed when the fragment is created; later page navigation never changes
        // startUrl.
        startUrl = WebLauncher.shared.fillUrlPlaceholders(ApiEndpoints.instance.getShopIndexPageUrl())
        // Paired with unregister in onDestroy; the @Subscribe methods run on the main thread while
        // registered.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // The bridge is released first, then loading stops, the clients are detached and the view
        // leaves its parent before destroy() and the null assignment.
        jsInterface.release()
        webView?.stopLoading()
        webView?.removeAllViewsInLayout()
        webView?.removeAllViews()
        try {
            // Errors from stopping cookie sync are swallowed so teardown goes on.
            CookieSyncManager.getInstance().stopSync()
        } catch (exception: Exception) {
        }
        webView?.settings!!.javaScriptEnabled = false
        webView?.setWebViewClient(null)
        webView?.setWebChromeClient(null)
        (webView?.parent as ViewGroup?)?.removeView(webView)
        webView?.destroy()
        webView = null

        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(loginEvent: LoginEvent) {
        try {
            // The JSON is placed in the call as a quoted string, e.g.
            // loginResultCallback('{"result":"cancel"}'); login adds the session token, and
            // exceptions are dropped without notice.
            val result = JSONObject()
            if (loginEvent.isLogin) {
                result.put("result", "login")
                result.put("token", UserSession.instance.getToken())
            } else {
                result.put("result", "cancel")
            }
            jsInterface.invokJSMothod("loginResultCallback('$result')")
        } catch (exception: Exception) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWechatPayEvent(wechatPayEvent: WechatPayEvent) {
        // Maps the event code to the page callback: -2 gives 2, 0 gives 0 and any other value
        // gives 1.
        val errCode = wechatPayEvent.errCode
        when {
            errCode == -2 -> {
                jsInterface.invokePayCallback(2)
            }
            errCode == 0 -> {
                jsInterface.invokePayCallback(0)
            }
            else -> {
                jsInterface.invokePayCallback(1)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginCloseEvent(loginCloseEvent: LoginCloseEvent) {
        try {
            // Sends the same cancel payload as onLoginEvent's not-logged-in branch.
            val result = JSONObject()
            result.put("result", "cancel")
            jsInterface.invokJSMothod("loginResultCallback('$result')")
        } catch (exception: Exception) {
        }
    }
}
