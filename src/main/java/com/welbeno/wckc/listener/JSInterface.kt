/*
 * Bridges H5 pages in a Tencent X5 WebView to native features. The page calls the
 * @JavascriptInterface methods with plain strings or JSON, and each method parses its input with
 * JsonParser and starts a native action such as sharing, payment, navigation, title-bar changes or
 * a user-data lookup. Most of them return "success" or "failed" at once. Outcomes that arrive
 * later are pushed back into the page by running JavaScript on mWebView, such as
 * onShareListener(n), thirdPartyPaymentResult(n), didPayEnd(json) or a page-named callback. The
 * class is its own MainScope, so work launched from bridge threads runs on the main thread, with
 * IO steps nested inside. All methods share mActivity, and release() clears it and cancels the
 * scope.
 */
package com.welbeno.wckc.listener

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.PlatActionListener
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.api.ShareParams
import cn.jiguang.share.wechat.Wechat
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.welbeno.wckc.MainApplication
import com.welbeno.wckc.activity.common.FeedbackActivity
import com.welbeno.wckc.activity.station.ReportFaultActivity
import com.welbeno.wckc.activity.station.StationListActivity
import com.welbeno.wckc.activity.user.RechargeActivity
import com.welbeno.wckc.model.bean.PayResult
import com.welbeno.wckc.model.bean.Patameters
import com.welbeno.wckc.model.bean.User
import com.welbeno.wckc.model.bean.WebBean
import com.welbeno.wckc.model.bean.WebCallBackBean
import com.welbeno.wckc.model.bean.WebJsBean
import com.welbeno.wckc.model.bean.WebPayInfo
import com.welbeno.wckc.model.bean.WebSharePicBean
import com.welbeno.wckc.model.bean.WechatPayInfo
import com.welbeno.wckc.model.bean.MiniInfo
import com.welbeno.wckc.utils.JsonParser
import com.sobot.chat.ZCSobotApi
import com.sobot.chat.api.model.Information
import com.stx.xhb.xbanner.R
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.WebView
import app.util.AppLog
import app.util.EnvConfig
import app.util.ImageHelper
import app.util.ScreenUtils
import app.util.ToastUtils2
import app.session.UserSession
import app.permission.util.ShareHelper
import app.permission.util.WebHistory
import app.permission.util.WebLauncher
import app.wechat.WechatManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import org.jsoup.Jsoup

/**
 * activity and mWebView may both be null. moduleName is forwarded to every page opened through
 * appPushWindow. Delegating to MainScope() makes launch and async default to Dispatchers.Main
 * under a SupervisorJob, and release() cancels that job.
 */
class JSInterface(activity: Activity?, val mWebView: WebView?, val moduleName: String? = null) :
        CoroutineScope by MainScope() {
    /**
     * 网页的meta描述
     */
    var pageDescription = ""

    /**
     * This is a var so release() can drop it. Methods using ?. quietly do nothing afterwards,
     * while those using !! throw, and callers with a catch of Exception turn that into "failed".
     */
    private var mActivity: Activity? = activity

    /**
     * These are returned to JavaScript as plain strings. "success" usually means an action was
     * started, not that it finished.
     */
    private val JS_RESULT_SUCCESS = "success"
    private val JS_RESULT_FAILED = "failed"

    /**
     * This callback is shared by the web-page share overloads. It reports to the page through
     * onShareListener: 0 on completion, 1 on error and 2 on cancel. Toasts are posted with
     * runOnUiThread so they show on the main thread whichever thread the SDK calls back on.
     */
    private val shareListener = object : PlatActionListener {
        override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
            try {
                mActivity?.runOnUiThread { ToastUtils2.showToast("分享成功") }
                mWebView?.loadUrl("javascript:onShareListener(0)")
            } catch (e: Exception) {
            }

        }

        override fun onError(platform: Platform, i: Int, errorCode: Int, throwable: Throwable) {
            try {
                mActivity?.runOnUiThread {
                    // One specific error code gets its own "app not installed" toast, and every
                    // other error code shows the generic failure toast.
                    if (errorCode == 40009) {
                        ToastUtils2.showToast("您未安装相关应用")
                    } else {
                        ToastUtils2.showToast("分享失败")
                    }
                }
                mWebView?.loadUrl("javascript:onShareListener(1)")
            } catch (e: Exception) {
            }

        }

        // Unlike the other two callbacks, cancel shows no toast and has no try/catch around the
        // page call.
        override fun onCancel(platform: Platform, i: Int) {
            mWebView?.loadUrl("javascript:onShareListener(2)")
        }
    }

    /**
     * H5 分享功能
     */
    @JavascriptInterface
    fun showShareView(title: String?, text: String?, url: String?) {
        // This overload has no icon and passes an empty icon string. No exception is caught here.
        ShareHelper.shareWebpage(mActivity!!, title, text, url, "", shareListener)
    }

    /**
     * @param title    分享标题
     * @param text     分享描述
     * @param url      分享链接
     * @param iconUrl  分享图标
     */
    @JavascriptInterface
    fun showShareView(title: String?, text: String?, url: String?, iconUrl: String?): String {
        // Same share as the three-argument overload, plus an icon. Any exception returns "failed".
        // The real outcome comes later through shareListener.
        return try {
            ShareHelper.shareWebpage(mActivity!!, title, text, url, iconUrl, shareListener)
            JS_RESULT_SUCCESS
        } catch (e: Exception) {
            JS_RESULT_FAILED
        }

    }

    @JavascriptInterface
    fun showShareView(data: String?): String {
        try {
            // The page sends a JSON object with the keys shareTitle, shareDescription, shareUrl
            // and shareImageURLString, and missing keys read as null. For example,
            // {"shareTitle":"A","shareUrl":"u"} shares with no description or icon.
            val shareData = JsonParser.parseJsonToMap(data)!!
            val shareDescription = shareData["shareDescription"] as String?
            val shareTitle = shareData["shareTitle"] as String?
            val url = shareData["shareUrl"] as String?
            val iconUrl = shareData["shareImageURLString"] as String?
            ShareHelper.shareWebpage(mActivity!!, shareTitle, shareDescription, url, iconUrl, shareListener)
            return JS_RESULT_SUCCESS
        } catch (e: JSONException) {
            e.printStackTrace()
            return JS_RESULT_FAILED
        }

    }

    /**
     * 显示登录界面activity
     */
    @JavascriptInterface
    fun showLogin() {
        try {
            toLoginActivity(mActivity)
        } catch (e: Exception) {
            e.printStackTrace()

        }

    }

    /**
     * 拦截page 界面跳转
     *
     * @param message
     * @param result
     * @return
     */
    fun alertIntercept(message: String?, result: JsResult?): Boolean {
        // Decides whether a JavaScript alert message is really an app command. A message
        // containing the text "type" is parsed as WebJsBean. When that yields a bean, the alert is
        // cancelled and true is returned, whatever the type, even an unknown one. A null message,
        // text without "type", a null bean or any exception returns false, leaving the alert to
        // normal handling.
        try {
            if (null != message) {
                if (message.contains("type")) {
                    val msg = JsonParser.fromJson(message, WebJsBean::class.java)
                    if (null != msg) {
                        // The loop body runs exactly once, and break@loop jumps to the cancel
                        // below. For example, {"type":"login","data":{"content":"1"}} opens the
                        // login screen, while content "0" does nothing but is still consumed.
                        loop@ do {
                            // Only "login" is matched ignoring case. The other types must match
                            // exactly, so "News" falls through unhandled but is still consumed.
                            if ("login".equals(msg.type, true)) {
                                if ("1" == msg.data?.content) {
                                    toLoginActivity(mActivity)
                                }
                            } else if ("img" == msg.type) {
                                // 图片不做处理
                            } else if ("news" == msg.type) {
                                // 打开新闻
                                WebLauncher.openWebPage(mActivity!!, msg.data?.name, msg.data?.url, true)
                            } else if ("charge" == msg.type) {
                                // 打开列表
                                toChargeList()
                            } else if ("share" == msg.type) {
                                // 断定为分享
                                showShareView(msg.data?.name, "来自好友的分享", msg.data?.url, "http://img.example/img/logo.png")
                            }
                            break@loop
                        } while (true)
                        // 已判定为自有协议，取消弹窗并拦截
                        result?.cancel()
                        return true
                    }
                }
            }
            return false
        } catch (e: Exception) {
            return false
        }

    }


    /**
     * 跳转回第一个ViewController
     */
    @JavascriptInterface
    fun popToRoot(): String {
        // The string result only reports whether WebHistory.returnToHome() threw.
        return try {
            WebHistory.returnToHome()
            JS_RESULT_SUCCESS
        } catch (e: Exception) {
            e.printStackTrace()
            JS_RESULT_FAILED
        }
    }

    /**
     * 根据URL数组，关闭对应的页面
     */
    @JavascriptInterface
    fun popWindowsWithURLArray(json: String?): String {
        AppLog.logInfoWithTag("popWindowsWithURLArray", json)
        val pageUrls: Array<String>? = JsonParser.fromJson(json, Array<String>::class.java)
        return try {
            // A null or empty array is not treated as an error: the method still returns "success"
            // without closing any page.
            if (pageUrls != null && pageUrls.isNotEmpty()) {
                WebHistory.closeWebViewsByUrls(pageUrls)
            }
            JS_RESULT_SUCCESS
        } catch (e: Exception) {
            e.printStackTrace()
            JS_RESULT_FAILED
        }
    }

    /**
     * 根据数字（须为负数），关闭相应层数的页面
     */
    @JavascriptInterface
    fun popLastWindowCount(popCount: String): String {
        return try {
            // Only negative counts are used. "-2" passes -2 to WebHistory.finishWebViews. "0" or
            // "3" return "failed" without closing anything. Text such as "x" fails in parseInt and
            // is caught, which also gives "failed".
            val count = Integer.parseInt(popCount)
            if (count >= 0) {
                JS_RESULT_FAILED
            } else {
                WebHistory.finishWebViews(count)
                JS_RESULT_SUCCESS
            }
        } catch (e: Exception) {
            e.printStackTrace()
            JS_RESULT_FAILED
        }

    }

    /**
     * 关闭当前webview
     */
    @JavascriptInterface
    fun popViewController(): String {
        AppLog.logInfoWithTag("webview", "popViewController")
        return try {
            WebHistory.closeTopActivity()
            JS_RESULT_SUCCESS
        } catch (e: Exception) {
            e.printStackTrace()
            JS_RESULT_FAILED
        }

    }


    /**
     * 关闭当前Activity
     */
    @JavascriptInterface
    fun finishWebview() {
        // Called directly on the bridge thread. It does nothing after release() because mActivity
        // is then null.
        mActivity?.finish()
    }

    /**
     * 跳转Activity控制(原生交互)
     *
     * @param json
     */
    @JavascriptInterface
    fun appPushWindow(json: String?): String {
        AppLog.logInfo("appPush:$json")
        // Opens the next page in a new WebViewActivity. The URL is recorded in WebHistory and then
        // passed as an extra, together with the title, customTitleBar flag, objData (as
        // "jsParams", later read back by getPushParams) and this page's moduleName. Request code
        // 100 routes any result to the host's onActivityResult. With a null mActivity the start is
        // skipped but "success" is still returned.
        val intent = Intent(mActivity, com.welbeno.wckc.activity.common.WebViewActivity::class.java)
        return try {
                val bean = JsonParser.fromJson(json, WebBean::class.java)
                val url = bean?.urlString
                WebHistory.pushUrl(url)
                intent.putExtra("url", url)
                intent.putExtra("title", bean?.viewTitle)
                intent.putExtra("module", moduleName)
                intent.putExtra("customTitleBar", bean?.customTitleBar)
                intent.putExtra("jsParams", bean?.objData)
                mActivity?.startActivityForResult(intent,100)
                JS_RESULT_SUCCESS
        } catch (e: Exception) {
            e.printStackTrace()
            JS_RESULT_FAILED
        }
    }

    /**
     * 截取网页图片并分享
     *
     * @param json
     */
    @JavascriptInterface
    fun appSharePicture(json: String?): String {
        // The method returns right after launching the coroutine, so "success" only means the JSON
        // parsed into a WebSharePicBean. Capture, crop, save and share all happen later.
        return try {
            val shareData = JsonParser.fromJson(json, WebSharePicBean::class.java)
            if (null != shareData) {
                launch(Dispatchers.Main) {
                    if (mActivity is com.welbeno.base.BaseActivity) {
                        (mActivity as com.welbeno.base.BaseActivity).showLoading("正在生成图片，请稍候...")
                    }
                    // The capture stays on the main thread because it reads the WebView. Only the
                    // cropping and file writing below move to IO, and await() resumes on main
                    // before sharing.
                    val bitmap = WebLauncher.captureBitmap(mWebView)
                    //截图的裁剪与保存在IO线程中处理
                    val imagePath = async(Dispatchers.IO) {
                        // offsetTop and offsetHeight come from the page in dp and are converted to
                        // pixels. For example, at density 3, values 100 and 400 crop a 1200 px
                        // high strip starting at y = 300.
                        val shareBitmap = ImageHelper.cropBitmap(bitmap,
                            ScreenUtils.dpToPx(MainApplication.getInstance(), shareData.offsetTop),
                            ScreenUtils.dpToPx(MainApplication.getInstance(), shareData.offsetHeight))
                        ImageHelper.saveToShareDir(shareBitmap)
                    }.await()
                    // A null or empty path means no file was saved, so the failure toast is shown
                    // and nothing is shared.
                    if (!TextUtils.isEmpty(imagePath)) {
                        ShareHelper.shareImage(mActivity!!, imagePath, object : PlatActionListener {
                            override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
                                mActivity?.runOnUiThread {
                                    // Non-empty success and error texts sent by the page replace
                                    // the default toasts. The page is still notified with codes 0,
                                    // 1 and 2 as in shareListener.
                                    toast(if (TextUtils.isEmpty(shareData.success)) "分享成功" else shareData.success)
                                    mWebView?.loadUrl("javascript:onShareListener(0)")
                                }
                            }

                            override fun onError(platform: Platform, i: Int, i1: Int, throwable: Throwable) {
                                mActivity?.runOnUiThread {
                                    toast(if (TextUtils.isEmpty(shareData.error)) "分享失败" else shareData.error)
                                    mWebView?.loadUrl("javascript:onShareListener(1)")
                                }
                            }

                            override fun onCancel(platform: Platform, i: Int) {
                                mActivity?.runOnUiThread {
                                    toast("取消分享")
                                    mWebView?.loadUrl("javascript:onShareListener(2)")
                                }
                            }
                        })
                    } else {
                        toast("生成图片失败")
                    }
                    // The loading dialog closes once the share has been handed to the SDK, not
                    // when the user finishes sharing.
                    if (mActivity is com.welbeno.base.BaseActivity)
                        (mActivity as com.welbeno.base.BaseActivity).dismissDialogs()
                }
                JS_RESULT_SUCCESS
            } else {
                JS_RESULT_FAILED
            }
        } catch (e: Exception) {
            e.printStackTrace()
            JS_RESULT_FAILED
        } finally {
            if (mActivity is com.welbeno.base.BaseActivity) {
                (mActivity as com.welbeno.base.BaseActivity).dismissDialogs()
            }
        }
    }

    //监听支付结果，本地data
    fun memberPayResult(status: Boolean, payMethod: String, payResultCode: Int, msg: String) {
        // Sends a native payment outcome to the page as one JSON object quoted as a string. For
        // example, (true, "WX_PAY", 0, "ok") runs
        // didPayEnd('{"success":true,"payMethod":"WX_PAY","payResultCode":0,"payResultMsg":"ok"}').
        val statusJO: JSONObject = JSONObject()
        statusJO.put("success", status)
        statusJO.put("payMethod", payMethod)
        statusJO.put("payResultCode", payResultCode)
        statusJO.put("payResultMsg", msg)
        mWebView?.evaluateJavascript("javascript:didPayEnd('$statusJO')", null)

    }


    /**
     * Routes on payMethod. ALI_PAY hands the whole Patameters to the hosting WebViewActivity.
     * WX_PAY first parses data.form into WechatPayInfo. Any other value, or a null info, does
     * nothing.
     */
    private fun memberPay(info: Patameters?, funcName: String?) {
        Log.i("1354866", "memberPay: 支付 = ${info?.payMethod}")
        if (info?.payMethod == "ALI_PAY") {
            val wx = mActivity as com.welbeno.wckc.activity.common.WebViewActivity?
            wx?.observePayResult(info)
        } else if (info?.payMethod == "WX_PAY") {
            val payInfo = JsonParser.fromJson(info.data?.form, WechatPayInfo::class.java)
            //具体实现支付
            val wx = mActivity as com.welbeno.wckc.activity.common.WebViewActivity?
            wx?.payWithWechat(payInfo)
        }
    }

    /**
     * 支付相关接口
     * @param data
     * @return String
     */
    @JavascriptInterface
    fun callThirdPartyPayment(data: String?): String {
        // A second payment entry point, keyed by payType. WECHAT and ALIPAY return "success" as
        // soon as payment starts, and any other or missing type returns "failed". For WeChat, the
        // shared WechatManager is tagged with pay type "recharge", and a non-blank string from
        // pay() is shown as a toast. The Alipay outcome reaches the page later through
        // thirdPartyPaymentResult.
        val payInfoForH5 = JsonParser.fromJson(data, WebPayInfo::class.java)

        if (payInfoForH5?.payType == "WECHAT") {
            val payInfo = JsonParser.fromJson(payInfoForH5?.form, WechatPayInfo::class.java)
            val msg = WechatManager.getInstance(mActivity!!)
            msg.setPayType("recharge")
            val payResult = msg.pay(payInfo)
            if (!payResult.isNullOrBlank()) {
                ToastUtils2.showToast(payResult)
            }
            return JS_RESULT_SUCCESS
        } else if (payInfoForH5?.payType == "ALIPAY") {
            callAlipay(mActivity!!, payInfoForH5?.form)
            return JS_RESULT_SUCCESS
        }
        return JS_RESULT_FAILED
    }

    //对于一些不属于接口的命令，这边做处理
    @JavascriptInterface
    fun mcAppNativeMethod(data: String?) {
        // A general command channel: the JSON names a methodName, optional patameters and a
        // callBack function. Unknown or missing method names are ignored.
        Log.i("1354866", "data: ${data}")
        val bean = JsonParser.fromJson(data, WebCallBackBean::class.java)
        when (bean?.methodName) {
            "pay" -> {
                launch (Dispatchers.Main){
                    if (bean?.patameters != null) {
                        // patameters is turned back into text and parsed again into the typed
                        // Patameters before being passed to memberPay.
                        val info = JsonParser.fromJson(
                            bean.patameters.toString(),
                            Patameters::class.java
                        )
                        memberPay(info, bean.callBack)
                    }
                }
            }
            "loginData" -> {
                //用户登录信息：城市，token，env：uat环境为dev，其余为product
                launch (Dispatchers.Main) {
                    val currentInfo = JSONObject()
                    currentInfo.put("city", MainApplication.getInstance().city)
                    currentInfo.put("token", UserSession.token)
                    var env = when (EnvConfig.environment) {
                        "uat" -> "dev"
                        "pre_prod", "release" -> "product"
                        else -> "product"
                    }
                    currentInfo.put("env", env)

                    // The callback name comes from the page. For example, a callBack of "onLogin"
                    // outside uat runs onLogin('{"city":…,"token":…,"env":"product"}').
                    mWebView?.evaluateJavascript("javascript:${bean?.callBack}('$currentInfo')", null)
                }
            }
            "back" -> {
                // This branch finishes the activity directly on the bridge thread, unlike the
                // other two branches, which launch on main.
                mActivity?.finish()
            }

        }
    }


    /**
     * 静默调用
     */
    fun invokJSMothod(methodName: String) {
        // Runs a script without reading its result, and an empty name is ignored. The code splits
        // on API level 18: older versions use loadUrl, newer ones use evaluateJavascript.
        if (TextUtils.isEmpty(methodName)) {
            return
        }
        if (Build.VERSION.SDK_INT < 18) {
            mWebView?.loadUrl("javascript:$methodName")
        } else {
            mWebView?.evaluateJavascript("javascript:$methodName", null)
        }
    }

    /**
     * Reports a payment outcome number to the page's thirdPartyPaymentResult, and the empty lambda
     * discards the script's return value.
     */
    fun invokePayCallback(res: Int) {
        if (Build.VERSION.SDK_INT < 18) {
            mWebView?.loadUrl("javascript:thirdPartyPaymentResult($res)")
        } else {
            mWebView?.evaluateJavascript("javascript:thirdPartyPaymentResult($res)") { }
        }
    }

    /**
     * A blank order string returns without any callback. PayTask.payV2 blocks until the Alipay
     * flow ends, so it runs on IO. The page callback and the EventBus post are then made on main.
     */
    fun callAlipay(activity: Activity, payInfo: String?) {
        if (payInfo.isNullOrBlank()) {
            return
        }
        launch(Dispatchers.IO) {
            val result = PayTask(activity).payV2(payInfo, true)
            val payResult = PayResult(result)
            // 支付结果
            val resultStatus = payResult.resultStatus
            withContext(Dispatchers.Main) {
                //第三方支付
                when (resultStatus) {
                    "9000" -> invokePayCallback(0)
                    "6001" -> invokePayCallback(2)
                    "8000" -> invokePayCallback(0)
                    else -> invokePayCallback(1)

                }
                // Native subscribers receive the raw status string, for example "6001", while the
                // page only sees the mapped number.
                EventBus.getDefault().post(AliPayEvent(resultStatus))
            }

        }
    }

    /**
     * 固定getUID()接口返回的数据字段必须为UID
     */
    @JavascriptInterface
    fun getUID(): String {
        // The key name is fixed. If the value is null, JSONObject.put removes the key, so the page
        // receives {}. The same holds for getToken, getUserName and getAccount.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("UID", UserSession.userId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return jsonObject.toString()
    }

    /**
     * 获取应用的token，固定api接口名称
     */
    @JavascriptInterface
    fun getToken(): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("token", UserSession.token)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return jsonObject.toString()
    }

    /**
     * 获取用户名，固定api接口名称
     */
    @JavascriptInterface
    fun getUserName(): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("UserName", UserSession.userName)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return jsonObject.toString()
    }

    /**
     * 获取用户所有信息，固定api接口名称
     */
    @JavascriptInterface
    fun getUserInfo(): String {
        val userSession = UserSession
        // A logged-out user gets a toast and an empty string instead of JSON, so callers see two
        // different return shapes.
        if (!userSession.isLoggedIn) {
            ToastUtils2.showToast("请先登录")
            return ""
        }

        val jsonObject = JSONObject()
        try {
            val user = userSession.user
            // Only the user id, username, head image URL and userName are filled in, and the other
            // constructor arguments are null. The User is stored as a JSON string, so UserInfo
            // holds escaped text rather than a nested object.
            val bean = User(userSession.userId, userSession.username, user?.headUrl, null, null, null, userSession.userName, null)
            jsonObject.put("UserInfo", JsonParser.toJson(bean, User::class.java))
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return jsonObject.toString()
    }


    /**
     * 获取用户账号，固定api接口名称
     */
    @JavascriptInterface
    fun getAccount(): String {
        val jsonObject = JSONObject()
        try {
            // username and userName are separate UserSession properties. This method returns
            // username under "Account", while getUserName returns userName.
            jsonObject.put("Account", UserSession.username)
        } catch (e: JSONException) {
            e.printStackTrace()

        }
        return jsonObject.toString()
    }

    /**
     * 获取打开相应h5页面push时，传递过来的参数
     */
    @JavascriptInterface
    fun getPushParams(): String {
        return try {
            // Returns the jsParams that appPushWindow put on the intent, read through
            // WebViewActivity.getJsParams(). A null value, or a host that is not a WebViewActivity
            // (ClassCastException, caught), gives "failed".
            AppLog.logInfo("执行了getPushParams方法:" + (mActivity as com.welbeno.wckc.activity.common.WebViewActivity).getJsParams())
            (mActivity as com.welbeno.wckc.activity.common.WebViewActivity).getJsParams() ?: JS_RESULT_FAILED
        } catch (e: Exception) {
            e.printStackTrace()
            JS_RESULT_FAILED
        }

    }

    @JavascriptInterface
    fun appShareMini(data: String?): String {
        // Shares a WeChat mini program through JShare. "success" is returned right after
        // launching, and the outcome arrives through onShareListener with 0, 1 or 2.
        return try {
            val shareData = JsonParser.fromJson(data, MiniInfo::class.java)
            val description = shareData?.shareDescription
            val title = shareData?.shareTitle
            val username = shareData?.userName
            val path = shareData?.miniPath
            val miniprogramType = shareData?.miniprogramType
            val withShareTicket = shareData?.withShareTicket
            val hdImageUrl = shareData?.hdImageUrl
            val webPageUrl = shareData?.hdImageUrl
            launch(Dispatchers.Main) {
                var shareImagepath = ""
                if (!hdImageUrl.isNullOrBlank()) {
                    // The thumbnail is loaded with Glide's blocking submit().get() on IO,
                    // compressed, and written as share.jpg in the cache dir. A null or failed load
                    // falls back to the launcher icon. Without an hdImageUrl the image path stays
                    // empty.
                    shareImagepath = withContext(Dispatchers.IO) {
                        val future = Glide.with(mActivity!!).asBitmap().load(hdImageUrl).submit()
                        var bitmap: Bitmap?
                        try {
                            val loaded: Bitmap? = future.get()
                            bitmap = if (loaded == null) {
                                BitmapFactory.decodeResource(mActivity?.resources, R.mipmap.ic_launcher)
                            } else {
                                ImageHelper.compressBitmap(loaded, 128)
                            }
                        } catch (ex: java.lang.Exception) {
                            bitmap = BitmapFactory.decodeResource(mActivity?.resources, R.mipmap.ic_launcher)
                        }
                        ImageHelper.saveBitmap(bitmap, mActivity?.cacheDir?.absolutePath!!, "share.jpg")
                    }
                }
                val sp = ShareParams()
                // 微信小程序分享类型
                sp.shareType = 10
                sp.title = title
                sp.text = description
                sp.url = webPageUrl
                // A missing withShareTicket defaults to false, and a missing miniprogramType
                // defaults to 0.
                sp.setMiniProgramWithShareTicket(withShareTicket ?: false)
                sp.miniProgramType = miniprogramType ?: 0
                sp.miniProgramPath = path
                sp.miniProgramUserName = username
                sp.miniProgramImagePath = shareImagepath
                JShareInterface.share(Wechat.Name, sp, object : PlatActionListener {
                    override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
                        mActivity?.runOnUiThread { mWebView?.loadUrl("javascript:onShareListener(0)") }

                    }

                    override fun onError(platform: Platform, i: Int, errorCode: Int, throwable: Throwable) {
                        AppLog.logThrowable(throwable)
                        mActivity?.runOnUiThread { mWebView?.loadUrl("javascript:onShareListener(1)") }

                    }

                    override fun onCancel(platform: Platform, i: Int) {
                        mActivity?.runOnUiThread { mWebView?.loadUrl("javascript:onShareListener(2)") }

                    }
                })
            }

            JS_RESULT_SUCCESS
        } catch (e: Exception) {
            AppLog.logThrowable(e)
            JS_RESULT_FAILED
        }
    }

    /**
     * 隐藏原生头部
     */
    @JavascriptInterface
    fun hideTitleBar(): String {
        // The type check runs on the bridge thread, and the title-bar change is posted to main.
        // "success" only means it was posted.
        return if (mActivity is com.welbeno.wckc.activity.common.WebViewActivity) {
            launch(Dispatchers.Main) {
                (mActivity as com.welbeno.wckc.activity.common.WebViewActivity).hideTitleBar()
            }
            JS_RESULT_SUCCESS
        } else {
            JS_RESULT_FAILED
        }
    }

    /**
     * 设置原生头部
     * @param json 头部参数
     */
    @JavascriptInterface
    fun setTitleBar(json: String): String {
        AppLog.logInfo("setTitleBar:" + json)
        // Same pattern as hideTitleBar. The raw JSON is passed unchanged to
        // WebViewActivity.setupJsTitleBar on the main thread.
        return if (mActivity is com.welbeno.wckc.activity.common.WebViewActivity) {
            launch(Dispatchers.Main) {
                (mActivity as com.welbeno.wckc.activity.common.WebViewActivity).setupJsTitleBar(json)
            }
            JS_RESULT_SUCCESS
        } else {
            JS_RESULT_FAILED
        }
    }

    /**
     * 禁用右滑关闭
     */
    @JavascriptInterface
    fun forbidRightSwipe(): String {
        (mActivity as com.welbeno.wckc.activity.common.WebViewActivity).emptyHook()
        // Returns "success" whenever the cast above succeeds, whatever emptyHook does.
        return JS_RESULT_SUCCESS
    }

    /**
     * 打开PDF
     */
    @JavascriptInterface
    fun openPDF(url: String?) {
        // The title and description extras are fixed texts, and only the URL comes from the page.
        val intent = Intent(mActivity, com.welbeno.wckc.activity.common.PDFActivity::class.java)
        intent.putExtra("key_url", url)
        intent.putExtra("key_title", "发票详情")
        intent.putExtra("key_desc", "示例充电发票下载")
        mActivity?.startActivity(intent)
    }

    @JavascriptInterface
    fun openWindow(json: String?) {
        try {
            // Invalid or null JSON makes the JSONObject constructor throw, which is logged and
            // ignored. The login check comes before the type switch, so a logged-out user gets the
            // toast for every type, including unhandled ones.
            var jsonObject = JSONObject(json)

            var type = jsonObject.optString("type")
            jsonObject.optString("params")
            AppLog.logInfo("JS参数：" + json)
            if (!UserSession.isLoggedIn) {
                ToastUtils2.showToast("请先登录")
                return
            }

            // Unknown types and "payOrder" do nothing.
            when (type) {
                "onlineService" -> {
                    //联系客服
                    startSobotChat()
                }
                "message" -> {
                    val intent = Intent(mActivity, com.welbeno.wckc.activity.main.MessageActivity::class.java)
                    mActivity?.startActivity(intent)
                }
                "recharge" -> {
                    val intent = Intent(mActivity, RechargeActivity::class.java)
                    mActivity?.startActivity(intent)
                }
                "feedback" -> {
                    //意见反馈
                    val intent = Intent(mActivity, FeedbackActivity::class.java)
                    mActivity?.startActivity(intent)
                }
                "faultReport" -> {
                    //故障报修
                    val intent = Intent(mActivity, ReportFaultActivity::class.java)
                    mActivity?.startActivity(intent)
                }
                "payOrder" -> {
                    //挂单支付
                }
            }
        } catch (e: Exception) {
            AppLog.logThrowable(e)
        }

    }


    /**
     * 打开系统浏览器
     */
    @JavascriptInterface
    fun openSystemWebview(url: String?) {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        // Hands the URL to whichever app handles ACTION_VIEW for it. The WebView itself is not
        // used.
        intent.data = Uri.parse(url)
        mActivity?.startActivity(intent)
    }


    /**
     * 解析网页Html代码，获取其中的meta内容
     * 回调方法
     *
     * @param html
     */
    @JavascriptInterface
    fun showSource(html: String) {
        // The page passes its own HTML here, and the result is stored in pageDescription for later
        // readers.
        getHtmlContent(html)

    }

    private fun getHtmlContent(html: String) {
        // Reset first so that each call starts empty. A page without a description meta makes
        // elems[0] throw IndexOutOfBoundsException, which is swallowed and leaves "".
        pageDescription = ""
        try {
            val doc = Jsoup.parse(html)
            val elems = doc.select("meta[name=description]")
            val content = elems[0].attr("content")
            pageDescription = content
            Log.d("PageDesc", "网页描述:$content")
        } catch (ex: Exception) {
        }

    }


    /**
     * 打开充电站列表
     */
    private fun toChargeList() {
        // Reached from alertIntercept for the "charge" command. The !! throws if mActivity has
        // been released.
        val intent = Intent()
        intent.setClass(mActivity!!, StationListActivity::class.java)
        mActivity?.startActivity(intent)
    }

    @JavascriptInterface
    fun popWindow(json: String?): String {
        try {
            // Passes the page's JSON to WebViewActivity.finishWithPopWindow. Any other host, or
            // any exception, returns "failed".
            if (mActivity is com.welbeno.wckc.activity.common.WebViewActivity) {
                AppLog.logInfo("执行popWindow，返回:" + json)
                (mActivity as com.welbeno.wckc.activity.common.WebViewActivity).finishWithPopWindow(json)
                return JS_RESULT_SUCCESS
            }
        } catch (e: Exception) {
        }
        return JS_RESULT_FAILED
    }


    /**
     * native交互，跳转登录界面
     */
    private fun toLoginActivity(activity: Activity?) {
        com.welbeno.wckc.activity.user.LoginActivity.start(mActivity)
    }


    /**
     * 释放资源，防止内存泄漏
     */
    fun release() {
        // Call this when the host goes away. It drops the activity and cancels the scope, so
        // pending shares, payment callbacks and title-bar updates stop. Later launch calls start
        // no work, and bridge methods see a null activity.
        mActivity = null
        cancel()
    }

    fun toast(content: String?) {
        ToastUtils2.showToastForDuration(content, 0)
    }


    /**
     * 启动客服会话
     */
    private fun startSobotChat() {
        // Builds the customer-service session from UserSession. username serves as partner id and
        // phone, and userName as name and nickname. The app's street and "longitude,latitude" (for
        // example "120.1,30.2") go into customField7 and customField8. Notification, connection
        // check and mark status are set before openZCChat opens the chat.
        val info = Information()
        info.partnerid = UserSession.username
        info.app_key = mActivity?.resources?.getString(R.string.sobot_key)
        info.isArtificialIntelligence = false
        info.artificialIntelligenceNum = 3
        info.isUseVoice = true
        info.service_mode = -1
        info.user_name = UserSession.userName
        info.user_nick = UserSession.userName
        info.user_tels = UserSession.username
        info.isHideMenuVedio = true
        var userInfo = UserSession.user
        info.face = userInfo?.headUrl
        info.isShowSatisfaction = true   //评价
        val customerFields = HashMap<String, String>()
        customerFields["customField7"] = MainApplication.getInstance().street
        customerFields["customField8"] = "${MainApplication.getInstance().longitude},${MainApplication.getInstance().latitude}"
        info.customer_fields = customerFields
        ZCSobotApi.setNotificationFlag(mActivity, true, R.mipmap.ic_launcher, R.mipmap.ic_launcher)
        ZCSobotApi.checkIMConnected(mActivity, UserSession.username)
        ZCSobotApi.setSwitchMarkStatus(16, true)
        ZCSobotApi.openZCChat(mActivity, info)
    }
}
