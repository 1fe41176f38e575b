/*
 * Loads parking-space info, space orders, order detail and wallet balance, and submits payments
 * for space orders, exposing each result as LiveData for observers. Each network method launches a
 * coroutine on Dispatchers.IO, wraps HttpHelper.post in HttpCall.requestResponse and, on
 * DataResult.Success, parses the body with JsonParser. Most then require code "00000" before
 * posting to their LiveData. Failures go to chargeErrorLiveData from BaseViewModel. submitPayOrder
 * hands a successful PayInfo to dispatchPayResult, which routes its form to walletPaid, aliPayForm
 * or wechatPayInfo by payment way, while payWithAlipay runs the Alipay SDK and posts its status
 * string.
 */
package com.welbeno.wckc.viewmodel.sapceinfo

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.endpoints.AppConfig
import app.net.HttpCall
import app.net.HttpHelper
import com.alipay.sdk.app.PayTask
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.PayInfo
import com.welbeno.wckc.model.bean.PayResult
import com.welbeno.wckc.model.bean.SpaceInfo
import com.welbeno.wckc.model.bean.SpaceInfoOrder
import com.welbeno.wckc.model.bean.SpaceInfoOrderDetail
import com.welbeno.wckc.model.bean.UserMoneyData
import com.welbeno.wckc.model.bean.WechatPayInfo
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SpaceInfoViewModel : BaseViewModel() {
    val spaceInfoList : MutableLiveData<List<SpaceInfo>> = MutableLiveData()
    val orderList: MutableLiveData<List<SpaceInfoOrder>> = MutableLiveData()
    val orderDetail: MutableLiveData<SpaceInfoOrderDetail> = MutableLiveData()
    val walletData: MutableLiveData<UserMoneyData> = MutableLiveData()
    /**
     * Only ever posted true, when the submitted payment way is WALLET_PAY; no false value is
     * posted here.
     */
    val walletPaid: MutableLiveData<Boolean> = MutableLiveData()
    val wechatPayInfo: MutableLiveData<WechatPayInfo> = MutableLiveData()
    val aliPayForm: MutableLiveData<String> = MutableLiveData()
    /**
     * Holds the raw resultStatus from the Alipay SDK; blank or null statuses never reach it and
     * become an error instead.
     */
    val payResultStatus: MutableLiveData<String> = MutableLiveData()

    //加载占位信息列表
    fun loadSpaceInfoList(stationId:String?,connectorCode:String?) {
        // Runs off the main thread, so every result is published with postValue rather than
        // setValue, which LiveData only allows on the main thread.
        viewModelScope.launch(Dispatchers.IO){
            // Null arguments are stored as null entries rather than being left out of the map.
            val params = hashMapOf<String,String?>()
            params["stationId"] = stationId
            params["connectorCode"] = connectorCode

            val response = HttpCall.requestResponse {
                HttpHelper.post(AppConfig.GET_SPACE_INFO, params)
            }
            if (response is DataResult.Success) {
                val dataBean = JsonParser.fromReqPagingJsonArray(response.result, SpaceInfo::class.java)
                // Any parsed page is posted as it is, including null, with no response-code check
                // in this method.
                spaceInfoList.postValue(dataBean?.data as MutableList<SpaceInfo>?)
            }else{
                // A response that is neither Success nor Error posts nothing.
                if (response is DataResult.Error) {
                    chargeErrorLiveData.postValue(response)
                }
            }
        }
    }

    //加载订单详情
    fun loadOrderDetail(spaceOrderNo: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val params = hashMapOf<String, Any?>()
            params["spaceOrderNo"] = spaceOrderNo
            val response = HttpCall.requestResponse {
                HttpHelper.post(AppConfig.spaceOrderDetailUrl, params)
            }
            if (response is DataResult.Success) {
                val dataBean = JsonParser.fromReqJson(response.result, SpaceInfoOrderDetail::class.java)
                val data = dataBean?.data
                // Both the success code and non-null data are needed; otherwise an Error with code
                // "1001" and the server's msg is posted, and msg may itself be null.
                if (dataBean?.code == "00000" && data != null) {
                    orderDetail.postValue(data!!)
                } else {
                    chargeErrorLiveData.postValue(
                        DataResult.Error(
                            "1001",
                            dataBean?.msg
                        )
                    )
                }
            } else if (response is DataResult.Error) {
                chargeErrorLiveData.postValue(response)
            }
        }
    }

    //加载订单列表
    fun loadOrderList(page: Int, payStatus: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val params = hashMapOf<String, Any?>()
            // The page size is fixed at 20, and page is sent exactly as the caller gives it.
            params["size"] = 20
            params["page"] = page
            // A null or empty payStatus leaves payStatusEnum out, so the request carries no status
            // filter.
            if (!payStatus.isNullOrEmpty()) {
                params["payStatusEnum"] = payStatus
            }

            val response = HttpCall.requestResponse {
                HttpHelper.post(AppConfig.spaceOrderListUrl, params)
            }
            if (response is DataResult.Success) {
                val dataBean = JsonParser.fromReqPagingJsonArray(response.result, SpaceInfoOrder::class.java)
                if (dataBean?.code == "00000") {
                    orderList.postValue(dataBean?.data as MutableList<SpaceInfoOrder>?)
                } else {
                    chargeErrorLiveData.postValue(
                        DataResult.Error(
                            "1001",
                            dataBean?.msg
                        )
                    )
                }
            } else if (response is DataResult.Error) {
                chargeErrorLiveData.postValue(response)
            }
        }
    }

    //加载钱包余额
    fun loadWalletBalance() {
        viewModelScope.launch(Dispatchers.IO) {
            val response = HttpCall.requestResponse {
                // This request sends no parameters.
                HttpHelper.post(AppConfig.walletBalanceUrl, null)
            }
            if (response is DataResult.Success) {
                val dataBean = JsonParser.fromReqJson(response.result, UserMoneyData::class.java)
                if (dataBean?.code == "00000") {
                    walletData.postValue(dataBean?.data)
                } else {
                    // A non-success code here posts a fixed code "6" and a fixed message, not the
                    // server's msg.
                    chargeErrorLiveData.postValue(
                        DataResult.Error(
                            "6",
                            "获取钱包数据失败"
                        )
                    )
                }
            } else if (response is DataResult.Error) {
                chargeErrorLiveData.postValue(response)
            }
        }
    }

    fun payWithAlipay(activity: Activity, payInfo: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // payV2 blocks until the Alipay flow returns, which is why this runs on the IO
                // dispatcher; the true argument asks the SDK to show its loading indicator.
                val result = PayTask(activity).payV2(payInfo,true)
                val resultInfo = PayResult(result)
                val resultStatus = resultInfo.resultStatus
                // A blank or missing status posts error code "8" instead of a status.
                if (resultStatus.isNullOrBlank()) {
                    chargeErrorLiveData.postValue(DataResult.Error("8", "支付失败"))
                } else {
                    payResultStatus.postValue(resultStatus)
                }
            } catch (e: Exception) {
                // Exceptions are only printed, so the UI receives neither a status nor an error.
                e.printStackTrace()
            }
        }
    }

    //按支付方式分发下单结果
    fun dispatchPayResult(paymentWay: String?, payResult: PayInfo) {
        // Any other value, null included, matches no branch and posts nothing. postValue lets this
        // run from the IO coroutine in submitPayOrder.
        when (paymentWay) {
            "WALLET_PAY" -> {
                walletPaid.postValue(true)
            }

            "ALY_PAY" -> {
                aliPayForm.postValue(payResult.form)
            }

            "WECHAT_PAY" -> {
                // For WeChat the form string is itself JSON and is parsed into WechatPayInfo,
                // while for Alipay the form is posted unparsed.
                val result = JsonParser.fromJson(payResult.form, WechatPayInfo::class.java)
                wechatPayInfo.postValue(result)
            }
        }
    }

    //提交支付
    fun submitPayOrder(spaceOrderNo: String?, paymentWayEnum: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val params = hashMapOf<String, Any?>()
            params["spaceOrderNo"] = spaceOrderNo
            params["paymentWayEnum"] = paymentWayEnum
            val response = HttpCall.requestResponse {
                HttpHelper.post(AppConfig.paySpaceOrderUrl, params)
            }
            if (response is DataResult.Success) {
                // The whole body is parsed straight into PayInfo, which carries code, msg and form
                // together.
                val dataBean = JsonParser.fromJson(response.result, PayInfo::class.java)
                if (dataBean?.code == "00000") {
                    // Routing uses the paymentWayEnum the caller sent, not any value read from the
                    // response.
                    dispatchPayResult(paymentWayEnum, dataBean)
                } else {
                    chargeErrorLiveData.postValue(
                        DataResult.Error(
                            "1001",
                            dataBean?.msg
                        )
                    )
                }
            } else if (response is DataResult.Error) {
                chargeErrorLiveData.postValue(response)
            }
        }
    }
}
