/*
 * Drives a wallet recharge screen: it requests recharge orders for WeChat, Alipay and UnionPay,
 * fetches the balance, runs the Alipay SDK and offers a fixed list of pay methods. Each public
 * method launches a coroutine on Dispatchers.IO in viewModelScope and reports back only through
 * postValue on the LiveData fields below. Every failure branch the code checks posts to
 * chargeErrorLiveData from BaseViewModel. Alipay takes two calls: rechargeAliPay puts an order
 * string in payForm, and the caller then passes it to payAli with an Activity, which posts the SDK
 * status to payResult.
 */
package com.welbeno.wckc.viewmodel.user

import android.app.Activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.alipay.sdk.app.PayTask
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.PayInfo
import com.welbeno.wckc.model.bean.PayResult
import com.welbeno.wckc.model.bean.PayType
import com.welbeno.wckc.model.bean.Types
import com.welbeno.wckc.model.bean.UnionPayInfo
import com.welbeno.wckc.model.bean.UserMoneyData
import com.welbeno.wckc.model.bean.WechatPayInfo
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel

import app.endpoints.AppConfig
import app.util.AppLog
import app.net.HttpCall
import app.net.HttpHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RechargeViewModel : BaseViewModel() {

    /**
     * Set only by loadBalance, from the data of a response whose code is "00000".
     */
    val userMoney = MutableLiveData<UserMoneyData>()
    val payTypes = MutableLiveData<List<PayType>>()
    val wechatPayInfo = MutableLiveData<WechatPayInfo>()
    /**
     * Alipay order string from rechargeAliPay, meant to be passed to payAli as payInfo.
     */
    val payForm = MutableLiveData<String>()
    /**
     * Raw resultStatus string from the Alipay SDK; this class does not interpret it.
     */
    val payResult = MutableLiveData<String>()
    /**
     * The non-blank tn taken from the UnionPay recharge response.
     */
    val unionPayTn = MutableLiveData<String>()

    /**
     * 银联支付充值
     */
    fun rechargeUnionPay(account: String, money: Float) {
        viewModelScope.launch(Dispatchers.IO) {
            // The amount goes out as Float.toString, so 10f is sent as "10.0".
            val postBody = hashMapOf("payType" to "UNION", "paymentMode" to "APP", "balance" to money.toString())
            val rbJsonStr = HttpCall.requestResponse {
                HttpHelper.post(AppConfig.RECHARGE_PAY_URL, postBody)
            }
            // Success and Error are checked separately, so a result that is neither posts nothing
            // at all.
            if (rbJsonStr is DataResult.Success) {
                val bean = JsonParser.fromJson(rbJsonStr.result, UnionPayInfo::class.java)
                val tn = bean?.tn
                // A missing or blank tn, including a failed parse, is a failure; the server's code
                // and msg are forwarded, and both are null if parsing returned null.
                if (tn.isNullOrBlank()) {
                    chargeErrorLiveData.postValue(DataResult.Error(bean?.code, bean?.msg))
                } else {
                    unionPayTn.postValue(tn)
                }
            }
            if (rbJsonStr is DataResult.Error) {
                chargeErrorLiveData.postValue(rbJsonStr)
            }
        }
    }

    /**
     * 获取用户余额
     */
    fun loadBalance(needDelay: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            // delay suspends this coroutine for 2000 ms before the request without blocking the IO
            // thread.
            if (needDelay) {
                delay(2000)
            }

            val rbJsonStr = HttpCall.requestResponse {
                HttpHelper.post(AppConfig.WALLET_BALANCE_URL, null)
            }
            if (rbJsonStr is DataResult.Success) {
                // Unlike the other calls this one uses fromReqJson; only code "00000" counts as
                // success, and anything else, including a null parse, becomes the fixed error "6".
                val resp = JsonParser.fromReqJson(rbJsonStr.result, UserMoneyData::class.java)
                if (resp != null && resp.code == "00000") {
                    userMoney.postValue(resp.data)
                } else {
                    chargeErrorLiveData.postValue(DataResult.Error("6", "获取用户数据失败"))
                }
            }
            if (rbJsonStr is DataResult.Error) {
                chargeErrorLiveData.postValue(rbJsonStr)
            }

        }
    }

    fun rechargeWechatPay(money: Float) {
        viewModelScope.launch(Dispatchers.IO) {

            val postBody = hashMapOf("payType" to "WX_PAY", "paymentMode" to "APP", "balance" to money.toString())
            val postBodyjson = HttpCall.requestResponse {
                HttpHelper.post(AppConfig.RECHARGE_PAY_URL, postBody)
            }
            if (postBodyjson is DataResult.Success) {

                // WeChat needs two parses: first the outer PayInfo, then its form string is parsed
                // again as WechatPayInfo.
                val wechatPayinfo = JsonParser.fromJson(postBodyjson.result, PayInfo::class.java)

                if (wechatPayinfo != null && wechatPayinfo.code == "00000") {
                    val bean = JsonParser.fromJson(wechatPayinfo.form, WechatPayInfo::class.java)
                    if (bean != null) {
                        wechatPayInfo.postValue(bean)
                    } else {
                        // Outer code was "00000" but the inner form could not be parsed, so a
                        // local error "1001" is posted.
                        chargeErrorLiveData.postValue(DataResult.Error("1001", "获取支付信息失败"))
                    }
                } else {
                    chargeErrorLiveData.postValue(DataResult.Error(wechatPayinfo?.code, wechatPayinfo?.msg))
                }
            }
            if (postBodyjson is DataResult.Error) {
                chargeErrorLiveData.postValue(postBodyjson)
            }
        }
    }

    fun payAli(activity: Activity, payInfo: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val aliPay = PayTask(activity)
            // payV2 is a blocking Alipay SDK call, which is why it runs on Dispatchers.IO and not
            // on the main thread.
            val resultMap = aliPay.payV2(payInfo, true)
            val resultInfo = PayResult(resultMap)
            val resultStatus: String? = resultInfo.resultStatus
            // Logs the text "null" when no status came back.
            AppLog.logInfo(resultStatus.toString())
            if (resultStatus.isNullOrBlank()) {
                chargeErrorLiveData.postValue(DataResult.Error("8", "支付失败"))
            } else {
                payResult.postValue(resultStatus)
            }
        }
    }

    fun rechargeAliPay(money: Float) {
        viewModelScope.launch(Dispatchers.IO) {
            val postBody = hashMapOf("payType" to "ALI_PAY", "paymentMode" to "APP", "balance" to money.toString())
            val postBodyjson = HttpCall.requestResponse {
                HttpHelper.post(AppConfig.RECHARGE_PAY_URL, postBody)
            }
            if (postBodyjson is DataResult.Success) {
                val payInfo = JsonParser.fromJson(postBodyjson.result, PayInfo::class.java)
                // The safe call sends a null payInfo to the else branch with a null code and msg.
                if (payInfo?.code == "00000") {
                    payForm.postValue(payInfo?.form)
                } else {
                    chargeErrorLiveData.postValue(DataResult.Error(payInfo?.code, payInfo?.msg))
                }
            }
            if (postBodyjson is DataResult.Error) {
                chargeErrorLiveData.postValue(postBodyjson)
            }
        }
    }

    /**
     * 获取支付方式
     */
    fun loadPayTypes() {
        // No network call; the list is built locally with two entries, WeChat first and then
        // Alipay.
        viewModelScope.launch(Dispatchers.IO) {
            val types = arrayListOf<PayType>()
            types.add(PayType(Types.TYPE_WECHAT, "微信"))
            types.add(PayType(Types.TYPE_APLIPAY, "支付宝"))
            payTypes.postValue(types)
        }
    }


}
