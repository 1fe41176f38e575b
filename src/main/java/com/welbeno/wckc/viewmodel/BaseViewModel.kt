/*
 * Runs the user's account, charging and push-tag network calls in viewModelScope on Dispatchers.IO
 * and reports results through the MutableLiveData fields with postValue. After a successful token
 * refresh, login calls fetchUserInfo, which saves the user and a push alias derived from it and
 * then calls syncChargingOrders. syncChargingOrders subscribes the open orders to "CHARGE_RESULT"
 * tags and unsubscribes them from "CHARGING_DATA" tags under that alias. UserSession is the shared
 * state: login, fetchUserInfo and logout write to it, and checkChargingAndNavigate,
 * fetchUnreadMessages and syncChargingOrders read from it. Login failures go to errorLiveData, and
 * the failures reported by the other methods go to chargeErrorLiveData.
 */
package com.welbeno.wckc.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.charge.message.WebSocketManager
import app.endpoints.ApiEndpoints
import app.net.HttpCall
import app.net.HttpHelper
import app.session.UserSession
import app.util.AppLog
import app.util.KvStore
import app.util.Md5Util
import cn.jpush.android.api.JPushInterface
import com.welbeno.wckc.activity.charge.ChargeRunningActivity
import com.welbeno.wckc.activity.charge.ChargeRunningListActivity
import com.welbeno.wckc.activity.charge.ChargeScanActivity
import com.welbeno.wckc.activity.user.LoginActivity
import com.welbeno.wckc.listener.LoginEvent
import com.welbeno.wckc.model.bean.ChargeingListBean
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.OssConfigBean
import com.welbeno.wckc.model.bean.ResultUser
import com.welbeno.wckc.model.bean.UnreadMessage
import com.welbeno.wckc.model.bean.UnreadRemind
import com.welbeno.wckc.model.bean.User
import com.welbeno.wckc.utils.JsonParser
import com.sobot.chat.SobotApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.greenrobot.eventbus.EventBus

open class BaseViewModel : ViewModel() {
    val userLiveData = MutableLiveData<User?>()
    val unreadRemindLiveData = MutableLiveData<UnreadRemind?>()

    //用于监听登录状态
    val loginStateLiveData = MutableLiveData<Boolean?>()
    /**
     * Only login posts here; the failures reported by the other methods use chargeErrorLiveData.
     */
    val errorLiveData = MutableLiveData<DataResult.Error?>()
    val chargeErrorLiveData = MutableLiveData<DataResult.Error>()
    val ossConfigLiveData = MutableLiveData<OssConfigBean.Data?>()

    //用于监听扫码充电请求情况
    val chargeStateLiveData = MutableLiveData<Boolean?>()
    val chargingListLiveData = MutableLiveData<List<ChargeingListBean?>?>()
    fun login() {
        val token: String? = UserSession.getToken()
        // With no token, or a token that is empty or blank (logout sets ""), nothing is requested
        // and no LiveData is posted, so observers get no login outcome at all.
        if (token.isNullOrBlank()) return
        viewModelScope.launch(Dispatchers.IO) {
            //在子线程中去请求处理网络请求，保证主线程不被阻塞
            val loginResultAsync = async { refreshToken() }
            // If refreshToken has not finished within 5000 ms this returns null, which falls
            // through to the last branch and posts the "登录超时" error with code 1001.
            val loginResult = withTimeoutOrNull(5000L) {
                loginResultAsync.await()
            }
            if (loginResult is DataResult.Success<*>) {
                AppLog.logInfo("登录结果：" + loginResult.result)
                // Only the envelope's code is checked here, so String is just the type given for
                // its data.
                val loginResultBean =
                    JsonParser.fromReqJson(
                        loginResult.result as String,
                        String::class.java
                    )
                // "00000" is the success code checked for every response in this class.
                if (loginResultBean?.code == "00000") {
                    //更新本地登录状态
                    UserSession.setLoggedIn(true)
                    UserSession.setLoginTime(System.currentTimeMillis())
                    // fetchUserInfo starts its own coroutine, so loginStateLiveData is set to true
                    // before the user info arrives, and userLiveData may still be unset when
                    // observers react.
                    fetchUserInfo()
                    loginStateLiveData.postValue(true)
                } else {
                    errorLiveData.postValue(DataResult.Error("1001", "登录失败"))
                }

            } else if (loginResult is DataResult.Error) {
                errorLiveData.postValue(loginResult)
            } else {
                errorLiveData.postValue(DataResult.Error("1001", "登录超时"))
            }
        }
    }

    fun checkChargingAndNavigate(activity: Activity?, isClick: Boolean) {
        // When logged out, no request is made: an error with code 1005 is posted and the login
        // screen opens at once.
        if (!UserSession.isLoggedIn()) {
            chargeErrorLiveData.postValue(DataResult.Error("1005", "充电请先登录"))
            LoginActivity.start(activity)
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val result = async {
                HttpCall.requestString {
                    // Page 1 with size 999 asks for all charging orders in a single page.
                    HttpHelper.post(ApiEndpoints.getChargingOrderUrl(), mapOf("page" to 1, "size" to 999))
                }
            }.await()
            val chargeList = JsonParser.fromReqPagingJsonArray(result, ChargeingListBean::class.java)
            if (chargeList != null && chargeList.code == "00000") {
                //扫码充电成功，去充电完成及相关逻辑判断
                chargeStateLiveData.postValue(true)
                // A non-empty list opens a charging page only when isClick is true. Otherwise the
                // scan page opens, for example with two running orders and isClick false.
                if (!chargeList.data.isNullOrEmpty() && isClick) {
                    //跳转到充电中页面
                    if (!UserSession.getMultiCharging()) {
                        val intent = Intent(activity, ChargeRunningActivity::class.java)
                        val bundle = Bundle().apply {
                            putString("no", chargeList.data!![0].connectorCode)
                            putString("orderNo", chargeList.data!![0].orderNo)
                        }
                        intent.putExtras(bundle)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity?.startActivity(intent)
                    } else {
                        val intent = Intent(activity, ChargeRunningListActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity?.startActivity(intent)
                    }
                } else {
                    val intent = Intent(activity, ChargeScanActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity?.startActivity(intent)
                }

            } else {
                chargeStateLiveData.postValue(false)
            }
        }
    }

    //同步用户所有未充电完成的订单
    fun syncChargingOrders() {
        viewModelScope.launch(Dispatchers.IO) {
            //在子线程中去请求处理网络请求，保证主线程不被阻塞
            val deviceListResult = HttpCall.requestResponse {
                // Fetches the same page 1 / size 999 listing from a different endpoint, and only
                // its order numbers are used.
                HttpHelper.post(ApiEndpoints.chargingDeviceUrl, mapOf("page" to 1, "size" to 999))
            }
            if (deviceListResult is DataResult.Success<*>) {
                val deviceResultBean =
                    JsonParser.fromReqPagingJsonArray(
                        deviceListResult.result as String,
                        ChargeingListBean::class.java
                    )
                val deviceList = deviceResultBean?.data

                if (deviceResultBean?.code == "00000" && !deviceList.isNullOrEmpty()) {
                    val tags = arrayListOf<String>()
                    deviceList.forEach {
                        // return@forEach skips null entries and entries without an orderNo, so [A,
                        // null, B] gives the tags [A, B].
                        tags.add(it?.orderNo ?: return@forEach)
                    }
                    //订阅充电结果都标签
                    subscribeTags(UserSession.getAlias(), ArrayList(tags), "CHARGE_RESULT")
                    //取消订阅充电进度的标签
                    unsubscribeTags(UserSession.getAlias(), ArrayList(tags), "CHARGING_DATA")
                }
            }
        }
    }

    //获取OSS配置
    fun fetchOssConfig() {
        viewModelScope.launch(Dispatchers.IO) {
            val equipmentResult = HttpCall.requestResponse {
                HttpHelper.get(ApiEndpoints.ossStsTokenUrl)
            }
            if (equipmentResult is DataResult.Success<*>) {
                // This response is parsed with fromJson rather than fromReqJson, and the data it
                // posts may be null.
                val equipmentResultBean = JsonParser.fromJson(equipmentResult.result as String, OssConfigBean::class.java)

                if (equipmentResultBean?.code == "00000") {
                    ossConfigLiveData.postValue(equipmentResultBean.data)
                } else {
                    // A server-side code and a transport failure both end in the same generic
                    // error, code 1001.
                    chargeErrorLiveData.postValue(DataResult.Error("1001", "当前服务器异常"))
                }
            } else if (equipmentResult is DataResult.Error) {
                chargeErrorLiveData.postValue(DataResult.Error("1001", "当前服务器异常"))
            }
        }
    }

    fun fetchUnreadMessages() {
        // Failures are never posted; only a "00000" response updates unreadRemindLiveData.
        if (!UserSession.isLoggedIn()) return
        viewModelScope.launch(Dispatchers.IO) {
            val unreadResultBody = HttpCall.requestString {
                HttpHelper.post(ApiEndpoints.remindsUnreadUrl, null)
            }
            val unreadListBean = JsonParser.fromJson(unreadResultBody, UnreadMessage::class.java)
            //获取未读消息
            AppLog.logInfo("结果" + unreadListBean?.code)
            if (unreadListBean?.code == "00000") {
                unreadRemindLiveData.postValue(unreadListBean.reminds)
            }
        }
    }

    fun fetchUserInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            val userResultAsync = HttpCall.requestResponse {
                HttpHelper.get(ApiEndpoints.profileInfoUrl)
            }
            if (userResultAsync is DataResult.Success<*>) {
                val userResultBean = JsonParser.fromJson(userResultAsync.result as String, ResultUser::class.java)
                if (userResultBean?.code == "00000") {
                    UserSession.setUser(userResultBean.userInfoVO)
                    // The alias is built from the mobile number and the stored "devId", joined by
                    // an underscore. The MD5 hex of that string is cut to the 16 characters at
                    // indices 8 to 23. A null mobile is interpolated as the text "null".
                    val deviceId = KvStore.getConfigString("devId")
                    val mdd5 =
                        Md5Util.md5Hex("${userResultBean.userInfoVO?.mobile}_${deviceId}")
                            .substring(8, 24)
                    //截取中间16位
                    UserSession.setAlias(mdd5)
                    // Posted only after UserSession and the alias are updated, so observers see
                    // the saved user.
                    userLiveData.postValue(userResultBean.userInfoVO)
                    //获取充电信息(订阅消息)
                    syncChargingOrders()
                } else {
                    chargeErrorLiveData.postValue(DataResult.Error("1004", "获取用户数据失败"))
                }
            } else if (userResultAsync is DataResult.Error) {
                chargeErrorLiveData.postValue(userResultAsync)
            }
        }
    }

    fun logout(context: Context) {
        // The session fields are cleared at once on the calling thread. The empty token makes any
        // later login() call return early.
        UserSession.setName("")
        UserSession.setLoggedIn(false)
        UserSession.setId(null)
        UserSession.setToken("")
        UserSession.setUser(null)
        // Removes the push alias with sequence 1. The session clearing above is done without
        // waiting for this call.
        JPushInterface.deleteAlias(context.applicationContext, 1)
        SobotApi.exitSobotChat(context, "")
        // Broadcasts the logged-out state on EventBus, separately from loginStateLiveData, which
        // is not changed here.
        EventBus.getDefault().post(LoginEvent(false))
        KvStore.putConfigFlag("key_user_car_tips", true)
        viewModelScope.launch(Dispatchers.IO) {
            // The socket is disconnected in a coroutine so the call does not run on the caller's
            // thread.
            WebSocketManager.disconnect(false)
        }
    }

    /**
     * Posts with no body, and the response is passed back as-is for login to parse.
     */
    private suspend fun refreshToken(): DataResult<String> {
        return HttpCall.requestResponse {
            HttpHelper.post(ApiEndpoints.refreshTokenUrl, null)
        }
    }

    /**
     * 订阅设备标签
     *
     * @param equipmentId 设备id
     * @param orderNo     订单号集合
     * @param type        标签类型
     */
    fun subscribePush(equipmentId: String, orderNo: ArrayList<String>, type: String) = subscribeTags(equipmentId, orderNo, type)
    /**
     * Both wrappers only forward to the methods below; the parameter named action is used as the
     * tag type.
     */
    fun unsubscribePush(equipmentId: String, orderNo: ArrayList<String>, action: String) = unsubscribeTags(equipmentId, orderNo, action)

    fun subscribeTags(equipmentId: String, orderNo: ArrayList<String>, type: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Adds the type to the caller's list in place, even if the request later fails. For
            // example ["A","B"] becomes ["A","B","CHARGE_RESULT"], so passing the same list twice
            // adds the type twice.
            orderNo.add(type)
            // The body has the shape {"equipmentId": id, "tags": {"must": [orders…, type]}}. When
            // called from syncChargingOrders, equipmentId is the user's push alias.
            val tags = mapOf("must" to orderNo)
            val params = mapOf("equipmentId" to equipmentId, "tags" to tags)
            val tagResult = HttpCall.requestResponse {
                HttpHelper.post(ApiEndpoints.tagSubscribeUrl, params)
            }
            if (tagResult is DataResult.Success<*>) {
                val tagResultBean =
                    JsonParser.fromReqJson(tagResult.result as String, Any::class.java)

                if (tagResultBean?.code == "00000") {
                    AppLog.logError("订阅数据" + tagResultBean?.data)
                } else {
                    // A server rejection is reported with code "40041" and the server's message,
                    // which may be null.
                    chargeErrorLiveData.postValue(DataResult.Error("40041", tagResultBean?.msg))
                }
            } else if (tagResult is DataResult.Error) {
                chargeErrorLiveData.postValue(tagResult)
            }
        }
    }

    /**
     * 取消订阅
     *
     * @param equipmentId 设备id
     * @param orderNo     订单号集合
     * @param action      标签类型
     */
    fun unsubscribeTags(equipmentId: String, orderNo: ArrayList<String>, action: String) {
        viewModelScope.launch(Dispatchers.IO) {
            orderNo.add(action)
            // Unlike subscribe, the list is sent flat under the key "tag", for example
            // {"equipmentId": id, "tag": ["A","B","CHARGING_DATA"]}.
            val params = mapOf("equipmentId" to equipmentId, "tag" to orderNo)

            val tagResult = HttpCall.requestResponse {
                HttpHelper.post(ApiEndpoints.tagUnsubscribeUrl, params)
            }
            if (tagResult is DataResult.Success<*>) {
                val tagResultBean =
                    JsonParser.fromReqJson(
                        tagResult.result as String,
                        Any::class.java
                    )

                if (tagResultBean?.code == "00000") {
                    AppLog.logError("取消订阅数据" + tagResultBean?.data)
                } else {
                    // Uses the same "40041" mapping as subscribeTags, so observers cannot tell
                    // which of the two calls failed.
                    chargeErrorLiveData.postValue(DataResult.Error("40041", tagResultBean?.msg))
                }
            } else if (tagResult is DataResult.Error) {
                chargeErrorLiveData.postValue(tagResult)
            }
        }
    }
}
