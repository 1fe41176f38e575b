/*
 * Wraps the WeChat Open SDK to start payments and login authorization from one shared manager.
 * getInstance creates and caches the manager, whose constructor builds and registers the IWXAPI.
 * pay copies a server-issued payment record into a PayReq, and release detaches the API and clears
 * the cached instance, so the next getInstance builds a fresh one. pay reports its outcome as a
 * string: empty once the request is handed to WeChat, otherwise a message.
 */
package app.wechat

import android.content.Context
import com.welbeno.wckc.model.bean.WechatPayInfo
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.lang.ref.WeakReference

class WechatManager(context: Context) {
    private var contextRef = WeakReference(context)
    var payType = "charging"
    var api : IWXAPI? = null

    init {
        api = WXAPIFactory.createWXAPI(contextRef.get(), WX_APP_ID, true)
        api?.registerApp(WX_APP_ID)
    }

    /**
     * Any exception while building or sending the request is caught and returned as the generic
     * message instead of propagating.
     */
    fun pay(info: WechatPayInfo?) : String {
        return try {
            if (info == null) {
                return "支付信息错误"
            }
            val req = PayReq()
            if (api?.isWXAppInstalled == false) {
                return "手机没有安装微信"
            }

            req.appId = info.appid
            req.partnerId = info.partnerid
            req.prepayId = info.prepayid
            req.nonceStr = info.noncestr
            req.timeStamp = info.timestamp
            req.packageValue = info.`package`
            req.sign = info.sign
            // Joins the pay type and order number with a comma, e.g. "charging,<orderno>" by
            // default, so both travel with the request.
            req.extData = "${payType},${info.orderno}"
            val sendReq = api?.sendReq(req)
            if (sendReq == false) {
                return "无法调用微信支付"
            }
            return ""
        } catch (e: Exception) {
            return "未知错误"
        }
    }

    fun sendAuthRequest() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "demoapp"
        api?.sendReq(req)
    }

    /**
     * Returns this so calls can be chained, e.g. getInstance(ctx).setPayType(type).pay(info).
     */
    fun setPayType(type: String): WechatManager {
        this.payType = type
        return this
    }

    fun release() {
        api?.detach()
        contextRef.clear()
        instance = null
    }

    companion object {
        private const val WX_APP_ID = "YOUR_WECHAT_APP_ID"

        var instance: WechatManager? = null

        fun getInstance(context : Context): WechatManager {
            // Re-checks inside the lock so a thread that waited does not replace a manager another
            // thread has just cached.
            return instance ?: synchronized(this) {
                instance ?: WechatManager(context).apply {
                    instance = this
                }
            }
        }
    }
}
