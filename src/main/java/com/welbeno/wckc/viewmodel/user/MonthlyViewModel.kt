package com.welbeno.wckc.viewmodel.user

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.session.UserSession
import com.alipay.sdk.app.PayTask
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.MonthlyPayBean
import com.welbeno.wckc.model.bean.PayResult
import com.welbeno.wckc.model.bean.WechatPayInfo
import com.welbeno.wckc.net.ApiClient
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel
import com.welbeno.wckc.webservice.WebServiceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class MonthlyViewModel : BaseViewModel() {
    val payRecords = MutableLiveData<List<MonthlyPayBean>>()
    val wechatPayInfo = MutableLiveData<WechatPayInfo>()
    val message = MutableLiveData<String>()
    val unionPayTn = MutableLiveData<String>()
    val payStatus = MutableLiveData<String>()

    /** The account's monthly rent bills in this state ("0" unpaid, "1" paid), or the one with this order number. */
    fun checkAccountState(account: String, state: String, carNumber: String?) {
        WebServiceUtils().getMonthly_payment(account, state, carNumber ?: "") { s ->
            soapAnswer(s) { payRecords.value = JsonParser.fromJsonArray(it.optJSONArray("monthlyrentlist")?.toString(), MonthlyPayBean::class.java) ?: listOf() }
        }
    }

    /** WeChat's prepay order for the bill with this number. */
    fun setWechatPayInfo(arg: String?) {
        WebServiceUtils().GetMonthly_RentWeiXinPrepayid(UserSession.username, arg, "") { s ->
            soapAnswer(s) { wechatPayInfo.value = JsonParser.fromJson(s, WechatPayInfo::class.java) }
        }
    }

    /** Alipay's order string for the bill with this number; its observer hands it to pay(). */
    fun setMessage(arg: String?) {
        WebServiceUtils().GetMonthRentAlipayInfo(UserSession.username, arg) { s ->
            soapAnswer(s) { message.value = it.optString("payInfo") }
        }
    }

    /** UnionPay's trade number for the bill with this number; its observer starts the UnionPay plugin. */
    fun setUnionPayTn(arg: String?) {
        ApiClient().requestUnionPayTn(UserSession.username, arg) { s ->
            soapAnswer(s) { unionPayTn.value = it.optString("tn") }
        }
    }

    fun setPayStatus(arg: String?) {
        payStatus.value = arg
    }

    fun pay(activity: Activity, payInfo: String) {
        // payV2 blocks until the payment flow returns, so it runs on the IO dispatcher instead of
        // the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val alipay = PayTask(activity)
            val result = alipay.payV2(payInfo,true)
            val payResult = PayResult(result)
            val resultStatus = payResult.resultStatus
            // A blank or missing status becomes error code "8" on chargeErrorLiveData; every other
            // status, including failures, is posted unchanged to payStatus.
            if (resultStatus.isNullOrBlank()) {
                chargeErrorLiveData.postValue(
                    DataResult.Error(
                        "8",
                        "支付失败"
                    )
                )
            } else {
                payStatus.postValue(resultStatus)
            }
        }
    }
}

/** The monthly-rent service answers one JSON text on the main thread: "result" "true", else "resultmsg" says why. */
internal fun BaseViewModel.soapAnswer(json: String, ok: (JSONObject) -> Unit) {
    val answer = try { JSONObject(json) } catch (e: Exception) { null }
    if (answer?.optString("result") == "true") ok(answer)
    else chargeErrorLiveData.value = DataResult.Error("1001", answer?.optString("resultmsg")?.takeIf { it.isNotBlank() } ?: "服务器异常")
}
