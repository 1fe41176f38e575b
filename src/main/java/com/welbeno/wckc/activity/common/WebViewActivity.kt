/*
 * Shows one web page in a WebView built at runtime and connects it to the native screen: title
 * bar, back navigation, file picking, location prompts, login and payment results. initData2 reads
 * the launch extras. initView builds the WebView and calls loadUrlWithSettings, which installs the
 * clients and the JSInterface registered as "android" before the first load. EventBus login and
 * pay events, and the public pay and title-bar methods, report back to the page through
 * mJSInterface. payPending and clearHistoryPending are set in one callback and consumed in a later
 * one. onDestroy reports a browse event and then tears the WebView down.
 */
package com.welbeno.wckc.activity.common

import android.annotation.SuppressLint
import android.app.Activity
import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import cn.jiguang.analytics.android.api.BrowseEvent
import cn.jiguang.analytics.android.api.CountEvent
import cn.jiguang.analytics.android.api.JAnalyticsInterface
import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.visible
import com.welbeno.base.utils.BindLayout
import com.welbeno.base.utils.DownloadUtils
import com.welbeno.wckc.R
import com.welbeno.wckc.listener.AliPayEvent
import com.welbeno.wckc.listener.JSInterface
import com.welbeno.wckc.listener.LoginCloseEvent
import com.welbeno.wckc.listener.LoginEvent
import com.welbeno.wckc.listener.WechatPayEvent
import com.welbeno.wckc.model.bean.JsTitleBarBean
import com.welbeno.wckc.model.bean.Patameters
import com.welbeno.wckc.model.bean.WechatPayInfo
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.charge.OrderPayViewModel
import com.welbeno.wckc.viewmodel.common.WebViewModel
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import app.util.AppLog
import app.util.CommonUtils
import app.util.ImageHelper
import app.util.StatusBarUtils
import app.dialog.TipsDialog
import app.net.HttpHelper
import app.permission.util.WebLauncher
import app.wechat.WechatManager
import app.session.UserSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.net.URISyntaxException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * The layout comes from BindLayout. backButton, rightButton, rightText, setTopTitle and the
 * initData2/initView/onBackPressed2 hooks are used here but declared outside this class.
 */
@BindLayout(id = R.layout.activity_web_view)
class WebViewActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set in initView and nulled at the end of onDestroy, so every use goes through a null-checked
     * call.
     */
    private var webView: WebView? = null
    private var url: String? = null
    private var title: String? = null
    private var customTitleBar = false
    private var showShare = false
    /**
     * Key that reportPageEvent maps to an analytics category. A blank value means no report is
     * sent on destroy.
     */
    private var module: String? = null
    private var jsParams: String? = null
    /**
     * Only checked in onActivityResult together with a "popWindow" extra. The one request this
     * class starts itself uses 0x1000.
     */
    private val REQUEST_REDPACKET = 100
    /**
     * Pending single-Uri callback from openFileChooser. It must be answered once in
     * onActivityResult and is then cleared.
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Pending multi-Uri callback from onShowFileChooser. It is answered with null if a newer
     * request replaces it.
     */
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null
    private lateinit var mJSInterface: JSInterface
    /**
     * Set by payWithWechat and cleared by the next WechatPayEvent. While it is set, results go to
     * memberPayResult instead of invokePayCallback.
     */
    private var payPending = false
    /**
     * Set by onLoginEvent just before a reload. doUpdateVisitedHistory consumes it once, dropping
     * the history built up before login.
     */
    private var clearHistoryPending = false
    /**
     * URL of the last page that started or finished loading. onDestroy only reports when it is
     * non-blank, meaning at least one load began.
     */
    private var pageUrl: String? = ""
    private var shareDescription: String? = ""
    private var showTitleBar = true

    /**
     * Created lazily, so the pay ViewModel only exists once observePayResult needs it.
     */
    private val orderPayViewModel: OrderPayViewModel by lazy {
        ViewModelProvider(this).get(OrderPayViewModel::class.java)
    }

    /**
     * Missing boolean extras default to false, except "title_bar", which defaults to true so the
     * bar shows.
     */
    override fun initData2(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title")
        customTitleBar = intent.getBooleanExtra("customTitleBar", false)
        url = intent.getStringExtra("url")
        showShare = intent.getBooleanExtra("showShare", false)
        shareDescription = intent.getStringExtra("desc")
        module = intent.getStringExtra("module")
        jsParams = intent.getStringExtra("jsParams")
        showTitleBar = intent.getBooleanExtra("title_bar", true)
    }

    override fun initView() {
        // With customTitleBar no native title is set here. A title can still arrive later from
        // onReceivedTitle or setupJsTitleBar.
        if (customTitleBar) {
            backButton?.gone()
        } else {
            backButton?.visible()
            setTopTitle(title)
        }

        if (showShare) {
            rightButton?.visible()
        } else {
            rightButton?.gone()
        }

        if (showTitleBar) {
            findViewById<View>(R.id.layout_titleBar).visible()
        } else {
            findViewById<View>(R.id.layout_titleBar).gone()
        }

        rightButton?.setOnClickListener(this)
        findViewById<View>(R.id.error_view)?.setOnClickListener(this)

        // 初始化 WebView
        webView = WebView(this)
        // The WebView fills fl_container. onDestroy detaches it from this parent before destroying
        // it.
        findViewById<FrameLayout>(R.id.fl_container).addView(webView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        loadUrlWithSettings(webView, url)
    }

    /**
     * Share text falls back in order: description reported by the page, then the "desc" extra,
     * then a fixed text. The shared link is the launch url, not the current pageUrl.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_action_right -> {
                val description = when {
                    !TextUtils.isEmpty(mJSInterface.pageDescription) -> mJSInterface.pageDescription
                    !TextUtils.isEmpty(shareDescription) -> shareDescription
                    else -> "来自好友的分享"
                }
                mJSInterface.showShareView(title, description, url, "http://img.app.example/img/logo.png")
            }
            // Tapping the error view retries the current page. onPageStarted then swaps the
            // WebView back in.
            R.id.error_view -> webView?.reload()
        }
    }

    /**
     * Steps back through the page's own history first, and only closes the screen when there is
     * nothing left to go back to.
     */
    override fun onBackPressed2() {
        if (webView?.canGoBack() == true) {
            webView?.goBack()
            return
        }
        super.onBackPressed2()
    }

    /**
     * Order matters: clients, settings and the "android" interface are all in place before the
     * final loadUrl, so the first page already sees them.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun loadUrlWithSettings(webView: WebView?, url: String?) {
        webView?.webViewClient = object : WebViewClient() {
            // Runs on the first history update after clearHistoryPending is set. It wipes the
            // entries before it, so back no longer returns to the pre-login page.
            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                if (clearHistoryPending) {
                    clearHistoryPending = false
                    view?.clearHistory()
                }
            }

            // window.android in the injected script resolves to mJSInterface, because it is
            // registered under the name "android".
            override fun onPageFinished(view: WebView?, url: String?) {
                pageUrl = url
                // 把页面源码回传给 JS 接口
                view?.loadUrl("javascript:window.android.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');")
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                pageUrl = url
                // true means the content is visible. Every new load starts by hiding the error
                // view, and an error later in the same load flips it back.
                setErrorViewVisible(true)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // Only main-frame failures replace the page. A failed image or script leaves the
                // page on screen.
                if (request != null && request.isForMainFrame) {
                    setErrorViewVisible(false)
                }
            }

            // Returning true means handleUrlOverride dealt with the URL outside the WebView. false
            // lets the WebView load it itself.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return if (handleUrlOverride(url)) {
                    true
                } else super.shouldOverrideUrlLoading(view, url)
            }

            @Deprecated("Deprecated in Java")
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // This older overload has no frame filter, so any error it reports shows the error
                // view.
                setErrorViewVisible(false)
            }
        }

        // Scrollbars are hidden on both the view and its x5WebViewExtension. The extension can be
        // null, hence the null-checked calls.
        webView?.scrollBarStyle = WebView.SCROLLBARS_INSIDE_OVERLAY
        webView?.isHorizontalScrollBarEnabled = false
        webView?.isVerticalScrollBarEnabled = false
        webView?.x5WebViewExtension?.setVerticalScrollBarEnabled(false)
        webView?.x5WebViewExtension?.setHorizontalScrollBarEnabled(false)

        webView?.settings?.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // https 页面可加载 http 图片和媒体，http 脚本被阻止
                mixedContentMode = 2
            }
            javaScriptEnabled = true
            defaultTextEncodingName = "UTF-8"
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            loadWithOverviewMode = true
            setSupportZoom(false)
            pluginState = WebSettings.PluginState.ON
            javaScriptCanOpenWindowsAutomatically = true
            useWideViewPort = true
            domStorageEnabled = true
            databaseEnabled = true
            setAppCacheMaxSize((1024 * 1024 * 8).toLong())
            // Servers see the engine's default agent string followed by "/appbrowser/1.0".
            userAgentString = "$userAgentString/appbrowser/1.0"
            allowFileAccess = true
            setAppCacheEnabled(false)
            // Pages are always fetched from the network rather than the HTTP cache.
            cacheMode = WebSettings.LOAD_NO_CACHE
        }

        webView?.requestFocus()
        // mJSInterface is lateinit and assigned only here. onClick, onActivityResult, the event
        // handlers and onDestroy all assume initView has already run.
        mJSInterface = JSInterface(this@WebViewActivity, webView)
        webView?.addJavascriptInterface(mJSInterface, "android")

        // getDir creates the app-private "database" directory if it is missing. Its path stores
        // the geolocation permission data.
        val appCachePath = getDir("database", Context.MODE_PRIVATE).path
        webView?.settings?.apply {
            setGeolocationEnabled(true)
            setGeolocationDatabasePath(appCachePath)
            setGeolocationEnabled(true)
        }

        webView?.webChromeClient = object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissionsCallback?) {
                // askGeolocation only shows a dialog and returns at once. The callback is answered
                // later, when the user taps a button.
                askGeolocation(this@WebViewActivity, origin, callback)
                super.onGeolocationPermissionsShowPrompt(origin, callback)
            }

            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                // The boolean tells the engine whether the alert was handled. true stops it from
                // showing its own dialog.
                return mJSInterface.alertIntercept(message, result)
            }

            override fun onProgressChanged(view: WebView?, progress: Int) {
                // For example, progress 40 shows the bar at 40, and 100 hides it.
                if (progress >= 100) {
                    findViewById<ProgressBar>(R.id.pb_progress).gone()
                } else {
                    findViewById<ProgressBar>(R.id.pb_progress).visible()
                    findViewById<ProgressBar>(R.id.pb_progress).progress = progress
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // The page title is used only when no "title" extra was given. The first title
                // received wins, because title is no longer blank afterwards.
                if (this@WebViewActivity.title.isNullOrBlank()) {
                    this@WebViewActivity.title = title
                    setTopTitle(title)
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                // An earlier unanswered request is closed with null before the new callback is
                // stored.
                uploadMessageAboveL?.let {
                    it.onReceiveValue(null)
                    uploadMessageAboveL = null
                }
                uploadMessageAboveL = filePathCallback
                val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                    type = "image/*"
                }
                return try {
                    startActivityForResult(Intent.createChooser(intent, "文件选择"), 0x1000)
                    true
                } catch (e: ActivityNotFoundException) {
                    // No app can pick the file, so the callback is dropped and false tells the
                    // engine the chooser did not open.
                    uploadMessageAboveL = null
                    false
                }
            }

            // Older engines take this path with a single-Uri callback. Its result comes back under
            // the same 0x1000 code.
            override fun openFileChooser(uploadMsg: ValueCallback<Uri>?, acceptType: String?, capture: String?) {
                uploadMessage = uploadMsg
                val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                    type = "image/*"
                }
                startActivityForResult(Intent.createChooser(intent, "文件选择"), 0x1000)
            }
        }

        AppLog.logInfo("加载URL：$url")
        webView?.loadUrl(url)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_REDPACKET && resultCode == RESULT_OK && data != null && data.hasExtra("popWindow")) {
            val popWindow = data.getStringExtra("popWindow")
            // The returned popWindow text is placed inside single quotes in the JS call
            // resume('...').
            mJSInterface.invokJSMothod("resume('$popWindow')")
        }
        if (requestCode == 0x1000) {
            // Which callback to answer depends on SDK_INT. parseResult gives null when the user
            // cancels (resultCode RESULT_CANCELED), so the page still gets an answer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (uploadMessageAboveL == null) return
                uploadMessageAboveL?.onReceiveValue(
                    WebChromeClient.FileChooserParams.parseResult(resultCode, data)
                )
                uploadMessageAboveL = null
            } else {
                if (uploadMessage == null) return
                // The Uri is passed on only for RESULT_OK with data. Otherwise the page receives
                // null.
                val result = if (data != null && resultCode == RESULT_OK) data.data else null
                uploadMessage?.onReceiveValue(result)
                uploadMessage = null
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAliPayEvent(event: AliPayEvent) {
        val resultCode = event.errCode
        // Only these two codes count as a purchase for analytics. The page callback for Alipay
        // comes from handleAliPayResult instead.
        if (resultCode == "8000" || resultCode == "9000") {
            val countEvent = CountEvent("购买商品")
            countEvent.addKeyValue("支付类型", "支付宝")
            JAnalyticsInterface.onEvent(this, countEvent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy, so the @Subscribe handlers only run while the
        // activity exists.
        EventBus.getDefault().register(this)
        val viewModel = ViewModelProvider(this).get(WebViewModel::class.java)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        mJSInterface.release()
        // Reports only when a page started loading and a module key was given.
        if (!pageUrl.isNullOrBlank() && !module.isNullOrBlank()) {
            AppLog.logInfo("上传埋点:$module")
            reportPageEvent(module)
        }
        // Teardown order: stop loading, drop child views, detach clients, remove from the parent,
        // then destroy.
        webView?.stopLoading()
        webView?.removeAllViewsInLayout()
        webView?.removeAllViews()
        try {
            CookieSyncManager.getInstance().stopSync()
        } catch (e: Exception) {}
        webView?.settings!!.javaScriptEnabled = false
        webView?.setWebViewClient(null)
        webView?.setWebChromeClient(null)
        (webView?.parent as ViewGroup?)?.removeView(webView)
        webView?.destroy()
        webView = null
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginCloseEvent(e: LoginCloseEvent) {
        try {
            // JSONObject.toString yields {"result":"cancel"} with double quotes, which fits inside
            // the single-quoted JS argument.
            val result = JSONObject().apply { put("result", "cancel") }
            mJSInterface.invokJSMothod("loginResultCallback('$result')")
        } catch (e2: Exception) {}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        // For URLs containing this host string, the page is reloaded with placeholders filled
        // instead of being sent a callback, and the older history is cleared once the reload
        // lands.
        if (url?.contains("jifen.app.example") == true) {
            clearHistoryPending = true
            webView?.loadUrl(WebLauncher.fillUrlPlaceholders(url))
        } else {
            try {
                val result = JSONObject()
                // The token is sent only on a successful login. Otherwise the result is "logout".
                if (event.isLogin) {
                    result.put("result", "success")
                    result.put("token", UserSession.getToken())
                } else {
                    result.put("result", "logout")
                }
                mJSInterface.invokJSMothod("loginResultCallback('$result')")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWechatPayEvent(event: WechatPayEvent) {
        // -2 is treated as cancel, 0 as success and anything else as failure. While payPending is
        // set the result goes to memberPayResult. Otherwise invokePayCallback gets 2, 0 or 1.
        when (event.errCode) {
            -2 -> {
                if (payPending) {
                    payPending = false
                    mJSInterface.memberPayResult(false, "WX_PAY", -2, "您已取消支付")
                    return
                }
                mJSInterface.invokePayCallback(2)
            }
            0 -> {
                if (payPending) {
                    payPending = false
                    mJSInterface.memberPayResult(true, "WX_PAY", 0, "支付成功")
                    return
                }
                mJSInterface.invokePayCallback(0)
                val countEvent = CountEvent("购买商品")
                countEvent.addKeyValue("支付类型", "微信")
                JAnalyticsInterface.onEvent(this, countEvent)
            }
            else -> {
                if (payPending) {
                    mJSInterface.memberPayResult(false, "WX_PAY", event.errCode, "支付失败")
                    payPending = false
                    return
                }
                mJSInterface.invokePayCallback(1)
            }
        }
    }

    private fun downloadFile(url: String, fileName: String, operationType: String) {
        val downloadUtils = DownloadUtils(this)
        downloadUtils.startInstallDownload(url, fileName, operationType, null)
    }

    /**
     * Maps module to statType and statName. Example: "ad_pop" gives the ad category, and
     * "ad_button" puts the page title into the name. An unknown key leaves statName blank, so
     * nothing is sent.
     */
    private fun reportPageEvent(type: String?) {
        when (type) {
            "ad_button" -> {
                statType = "功能按钮"
                statName = "浏览$title"
            }
            "ad_rotation" -> {
                statType = "广告"
                statName = "浏览滚动轮播广告"
            }
            "ad_pop" -> {
                statType = "广告"
                statName = "浏览弹窗广告"
            }
            "ad_extension" -> {
                statType = "广告"
                statName = "浏览推广广告"
            }
            "ad_order" -> {
                statType = "广告"
                statName = "浏览订单详情广告"
            }
            "ad_business" -> {
                statType = "广告"
                statName = "浏览公司业务广告"
            }
            "ad_splash" -> {
                statType = "广告"
                statName = "浏览闪屏广告"
            }
            "ad_station" -> {
                statType = "广告"
                statName = "浏览站点详情广告"
            }
            "消息中心" -> {
                statType = "广告"
                statName = "浏览消息中心消息"
            }
            "商城" -> {
                statType = "商城"
                statName = "浏览积分商城商品"
            }
            "个人中心" -> {
                statType = "广告"
                statName = "浏览个人中心广告"
            }
        }

        if (statName.isNotBlank()) {
            // 页面销毁时上报，需脱离页面生命周期执行
            GlobalScope.launch(Dispatchers.IO) {
                HttpHelper.reportBrowse(statType, statName, url, createTime)
                // Seconds since createTime. For example, 12,500 ms gives 12.5f.
                val duration = (System.currentTimeMillis() - createTime) / 1000.0f
                // The event id is the launch url's hashCode as a string, so every visit to the
                // same url shares one id.
                val event = BrowseEvent(url.hashCode().toString(), title, statType, duration)
                event.addKeyValue("url", url)
                JAnalyticsInterface.onEvent(this@WebViewActivity, event)
            }
        }
    }

    /**
     * Returns the launch url, not the page currently shown.
     */
    fun getWebUrl(): String? = url

    /**
     * The observer is bound to this activity's lifecycle. Payment starts only when the parameters
     * contain a form, but the observer is registered either way.
     */
    fun observePayResult(payResult: Patameters?) {
        orderPayViewModel.alipayResult.observe(this) { result -> handleAliPayResult(result) }
        payResult?.data?.form?.let { form -> orderPayViewModel.payWithAliPay(this, form) }
    }

    /**
     * Every Alipay outcome closes the dialogs and reports to the page with a code: 0 for
     * 9000/8000, 5000, 6001, or -1 for anything else.
     */
    private fun handleAliPayResult(result: String?) {
        dismissDialogs()
        when (result) {
            "9000", "8000" -> mJSInterface.memberPayResult(true, "ALI_PAY", 0, "支付成功")
            "5000" -> {
                showToast("重复请求,请核对后重新支付!")
                mJSInterface.memberPayResult(true, "ALI_PAY", 5000, "重复请求,请核对后重新支付!")
            }
            "6001" -> {
                showToast("您已取消支付")
                mJSInterface.memberPayResult(true, "ALI_PAY", 6001, "您已取消支付")
            }
            else -> {
                showToast("支付失败，请核对后重新支付!")
                mJSInterface.memberPayResult(true, "ALI_PAY", -1, "支付失败，请核对后重新支付!")
            }
        }
    }

    fun payWithWechat(wechatPayInfo: WechatPayInfo?) {
        // A non-blank return from pay is an error text and is sent to the page at once. payPending
        // is still set, so the next WechatPayEvent also goes to memberPayResult.
        val result = WechatManager.getInstance(this@WebViewActivity).pay(wechatPayInfo)
        payPending = true
        if (!result.isNullOrBlank()) {
            mJSInterface.memberPayResult(false, "WX_PAY", -1, result)
        }
    }

    /**
     * Produces exactly what onActivityResult looks for with REQUEST_REDPACKET: RESULT_OK plus a
     * "popWindow" extra.
     */
    fun finishWithPopWindow(popWindow: String?) {
        val intent = Intent()
        intent.putExtra("popWindow", popWindow)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * The argument is the visibility of the content: true shows the WebView and hides error_view,
     * false does the reverse. Each view changes only when it is not already in the target state.
     */
    private fun setErrorViewVisible(visible: Boolean) {
        if (visible) {
            if (webView?.visibility != View.VISIBLE) {
                webView?.visible()
            }
            if (findViewById<View>(R.id.error_view).visibility != View.GONE) {
                findViewById<View>(R.id.error_view).gone()
            }
        } else {
            if (webView?.visibility != View.GONE) {
                webView?.gone()
            }
            if (findViewById<View>(R.id.error_view).visibility != View.VISIBLE) {
                findViewById<View>(R.id.error_view).visible()
            }
        }
    }

    /**
     * Resets the bar to back visible with right items hidden, then applies the parsed JSON. Colors
     * get a "#" prefix, so "FF0000" becomes "#FF0000". A malformed color makes Color.parseColor
     * throw, and the outer catch then skips the rest, including the title.
     */
    fun setupJsTitleBar(jsoninfo: String?) {
        try {
            backButton?.visible()
            rightButton?.gone()
            rightText?.gone()

            val titleBarBean = JsonParser.fromJson(jsoninfo, JsTitleBarBean::class.java)
            if (!titleBarBean?.left1Img.isNullOrBlank()) {
                // The literal string "null" hides the back button. Any other value is loaded as
                // the back image.
                if ("null" == titleBarBean?.left1Img) {
                    backButton?.gone()
                } else {
                    ImageHelper.loadImageWithPlaceholder(
                        this, backButton, titleBarBean?.left1Img, R.drawable.ic_back_black
                    )
                }
            }

            if (!titleBarBean?.leftCallback.isNullOrBlank()) {
                // The stored name is called as a JS function when the back button is tapped. It
                // replaces the default back handling.
                leftCallback = titleBarBean?.leftCallback ?: ""
                backButton?.setOnClickListener { view ->
                    onLeftButtonClick(view)
                }
            }

            val rightTextListener = if (!titleBarBean?.rightCallback.isNullOrBlank()) {
                View.OnClickListener { view -> onRightButtonClick(titleBarBean, view) }
            } else null

            // rightText wins over right1Img. When both are present, only the text is shown.
            when {
                !titleBarBean?.rightText.isNullOrBlank() -> {
                    setRightTextView(
                        titleBarBean?.rightText ?: "",
                        rightTextListener,
                        "#${titleBarBean?.rightTextColor}",
                        titleBarBean?.rightTextSize
                    )
                }
                !titleBarBean?.right1Img.isNullOrBlank() -> {
                    rightButton?.visible()
                    ImageHelper.loadImageWithPlaceholder(
                        this, rightButton, titleBarBean?.right1Img, R.drawable.icon_share
                    )
                    rightButton?.setOnClickListener(rightTextListener)
                }
            }

            findViewById<View>(R.id.layout_titleBar)?.visible()

            if (!titleBarBean?.backgroundColor.isNullOrBlank()) {
                val color = Color.parseColor("#${titleBarBean?.backgroundColor}")
                StatusBarUtils.setStatusBarTranslucent(this, color)
                findViewById<View>(R.id.layout_titleBar)?.setBackgroundColor(color)
            }

            title = titleBarBean?.title
            setTopTitle(titleBarBean?.title, "#${titleBarBean?.titleColor}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onLeftButtonClick(v: View?) {
        // Builds a call from the stored name, so "goBack" runs goBack().
        mJSInterface.invokJSMothod("$leftCallback()")
    }

    private var leftCallback = ""

    /**
     * Written by reportPageEvent just before the asynchronous report reads them.
     */
    private var statType = ""
    private var statName = ""

    private fun onRightButtonClick(t: JsTitleBarBean?, view: View?) {
        AppLog.logInfo("执行了右")
        mJSInterface.invokJSMothod("${t?.rightCallback}()")
    }

    fun setRightTextView(text: String, click: View.OnClickListener?, color: String?, size: Float?) {
        rightText?.text = text
        rightText?.visible()
        rightText?.setOnClickListener(click)
        // The color falls back to black when it cannot be parsed. The size applies in sp only when
        // it is positive, so null or 0 keeps the current size.
        if (!color.isNullOrBlank()) {
            rightText?.setTextColor(CommonUtils.parseColorOrDefault(color, Color.BLACK))
        }
        if (size != null && size > 0) {
            rightText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        }
    }

    fun getJsParams(): String? = jsParams

    private fun handleUrlOverride(url: String?): Boolean {
        var intent: Intent
        // Web schemes stay inside the WebView. A URL ending in ".apk" also starts a download while
        // the load continues.
        if (url != null && (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp"))) {
            if (url.endsWith(".apk")) {
                downloadApk(url)
            }
            return false
        }
        // 其他协议的链接交给外部应用处理
        try {
            // Other schemes become an Intent. For example, "tel:123" turns into a VIEW intent with
            // that data.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        } catch (e: URISyntaxException) {
            return false
        }
        // Clearing component and selector, and adding the BROWSABLE category, leaves the target to
        // be chosen by action and data alone.
        intent.component = null
        intent.selector = null
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        try {
            startActivity(intent)
            // true only when an app accepted the intent. If none did, the WebView gets the URL
            // back.
            return true
        } catch (e: ActivityNotFoundException) {
            return false
        }
    }

    private fun downloadApk(url: String) {
        // The file name is the last path segment, so ".../files/app-2.apk" saves as "app-2.apk".
        val split = url.split("/")
        if (CommonUtils.isWifiConnected(this)) {
            downloadFile(url, split[split.size - 1], "1")
            showSystemToast("文件下载中。。")
        } else {
            val dialogBuilder = TipsDialog.Builder(this)
            dialogBuilder.setTitle("")
            dialogBuilder.setContent("当前网络不是连接到wifi网络\n\n是否下载更新？")
            dialogBuilder.setConfirmButton(getString(R.string.soft_update_updatebtn)) { view ->
                downloadFile(url, split[split.size - 1], "1")
                showSystemToast("文件下载中。。")
            }
            dialogBuilder.setCancelButton(getString(R.string.soft_update_later), null)
            dialogBuilder.build().show()
        }
    }

    fun hideTitleBar() {
        findViewById<View>(R.id.layout_titleBar)?.gone()
    }

    fun emptyHook() {}
}

/** Asks the user whether origin may read the location, and gives the answer to callback. */
fun askGeolocation(activity: Activity, origin: String?, callback: GeolocationPermissionsCallback?) {
    val dialogBuilder = TipsDialog.Builder(activity)
    dialogBuilder.setTitle("")
    dialogBuilder.setContent("$origin 请求获取您的位置信息，是否允许？")
    // The third argument, false, means the answer is not remembered, so the same origin is asked
    // again next time.
    dialogBuilder.setConfirmButton("允许") { view ->
        callback?.invoke(origin, true, false)
    }
    dialogBuilder.setCancelButton("拒绝") { view ->
        callback?.invoke(origin, false, false)
    }
    dialogBuilder.build().show()
}
