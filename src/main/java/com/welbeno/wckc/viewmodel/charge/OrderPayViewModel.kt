/*
 * Runs the payment steps for an order: it reads the wallet balance, asks the server for a payment
 * form, sends that form to the LiveData for the chosen channel, runs the Alipay payment, and polls
 * whether the order is paid. Each action starts its own coroutine on the IO dispatcher in
 * viewModelScope and reports only through postValue on these LiveData fields or on
 * chargeErrorLiveData from BaseViewModel. A server reply counts as success only when its code is
 * "00000".
 */
package com.welbeno.wckc.viewmodel.charge

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.endpoints.ApiEndpoints
import app.util.AppLog
import app.net.HttpCall
import app.net.HttpHelper
import com.alipay.sdk.app.PayTask
import com.welbeno.wckc.model.bean.ChargeOrderInfo
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.PayInfo
import com.welbeno.wckc.model.bean.PayResult
import com.welbeno.wckc.model.bean.UserMoneyData
import com.welbeno.wckc.model.bean.WechatPayInfo
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OrderPayViewModel : BaseViewModel() {

    val balance = MutableLiveData<UserMoneyData>()
    val walletPaySuccess = MutableLiveData<Boolean>()
    val wechatPayInfo = MutableLiveData<WechatPayInfo?>()
    val aliPayForm = MutableLiveData<String?>()
    val alipayResult = MutableLiveData<String>()
    val unionPayForm = MutableLiveData<String?>()
    val orderPaid = MutableLiveData<Boolean>()

    /**
     * Shared by every pollOrderStatus run and reset to 0 on each final outcome, so the next
     * polling run starts again from one.
     */
    var pollCount = 0

    fun loadBalance() {
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = HttpCall.requestResponse { HttpHelper.post(ApiEndpoints.getWalletBalanceUrl(), null) }) {
                is DataResult.Success -> {
                    val balanceBean = JsonParser.fromReqJson(result.result, UserMoneyData::class.java)
                    // Any other code, or a reply that fails to parse, leaves balance unchanged.
                    if (balanceBean?.code == "00000") {
                        balance.postValue(balanceBean?.data)
                    }
                }
                is DataResult.Error -> {
                    // 静默失败
                }
            }
        }
    }

    // 轮询订单支付状态，最多6次，间隔5秒
    fun pollOrderStatus(orderNo: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The count rises before the request, so the first call makes it 1. An unpaid order on
            // calls 1 to 5 waits and polls again, and the sixth unpaid reply posts false, so there
            // are at most six requests and 30 seconds of waiting.
            pollCount++
            val params: Map<String, String> = mapOf("orderNo" to orderNo)
            when (val result = HttpCall.requestResponse { HttpHelper.post(ApiEndpoints.getChargeOrderConditionsUrl(), params) }) {
                is DataResult.Success -> {
                    val chargeOrderResult = JsonParser.fromReqJson(result.result, ChargeOrderInfo::class.java)
                    val chargeOrder = chargeOrderResult?.data
                    if (chargeOrderResult?.code == "00000" && chargeOrder != null) {
                        if (chargeOrder.paymentStatusEnum == "PAYED") {
                            pollCount = 0
                            orderPaid.postValue(true)
                        } else {
                            if (pollCount < 6) {
                                delay(5000L)
                                // The call returns at once and starts a new coroutine that carries
                                // the same counter.
                                pollOrderStatus(orderNo)
                            } else {
                                pollCount = 0
                                orderPaid.postValue(false)
                            }
                        }
                    } else {
                        // A reply with another code or no data ends the polling at once, without
                        // any retry.
                        pollCount = 0
                        orderPaid.postValue(false)
                    }
                }
                is DataResult.Error -> {
                    pollCount = 0
                    orderPaid.postValue(false)
                }
            }
        }
    }

    fun payWithAliPay(activity: Activity, payInfo: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // payV2 blocks until the Alipay flow returns, which is why this runs on the IO
            // dispatcher and not on the main thread.
            val aliPayResult = PayTask(activity).payV2(payInfo, true)
            val payResult = PayResult(aliPayResult)
            val resultStatus = payResult.resultStatus
            // A missing status is reported as error "8". Any status that is present, including one
            // that is not a success, goes to alipayResult for the screen to read.
            if (resultStatus.isNullOrBlank()) {
                chargeErrorLiveData.postValue(DataResult.Error("8", "支付失败"))
            } else {
                alipayResult.postValue(resultStatus)
            }
        }
    }

    fun requestPayment(orderNo: String?, payType: String?, couponId: String?, cardIds: List<String>?, quitUrl: String? = "") {
        viewModelScope.launch(Dispatchers.IO) {
            val params: MutableMap<String, Any> = java.util.HashMap()
            params["orderNo"] = orderNo ?: ""
            params["payType"] = payType ?: ""
            // A null coupon becomes the number 0, while a coupon that is given is sent as a
            // string.
            params["couponId"] = couponId ?: 0
            // A null list becomes a list holding one empty string, not an empty list.
            params["cardIds"] = cardIds ?: listOf("")
            params["paymentMode"] = "APP"
            params["quitUrl"] = quitUrl ?: ""
            when (val result = HttpCall.requestResponse { HttpHelper.post(ApiEndpoints.formPayUrl, params) }) {
                is DataResult.Success -> {
                    AppLog.logInfo(result.result)
                    val payInfo = JsonParser.fromJson(result.result, PayInfo::class.java)
                    if (payInfo?.code == "00000") {
                        handlePayType(payType, payInfo)
                    } else {
                        // Server rejections are turned into error code "1001" and carry the
                        // server's message, which may be null.
                        chargeErrorLiveData.postValue(DataResult.Error("1001", payInfo?.msg))
                    }
                }
                is DataResult.Error -> {
                    chargeErrorLiveData.postValue(result)
                }
            }
        }
    }

    private fun handlePayType(payType: String?, payInfo: PayInfo?) {
        // An unknown payType posts nothing. Only WX_PAY parses the form as JSON. The other
        // channels receive the raw form string.
        val info = payInfo ?: return
        when (payType) {
            "WALLET_PAY" -> walletPaySuccess.postValue(true)
            "WX_PAY" -> wechatPayInfo.postValue(JsonParser.fromJson(info.form, WechatPayInfo::class.java))
            "ALY_PAY" -> aliPayForm.postValue(info.form)
            "UNION_PAY" -> unionPayForm.postValue(info.form)
        }
    }
}
