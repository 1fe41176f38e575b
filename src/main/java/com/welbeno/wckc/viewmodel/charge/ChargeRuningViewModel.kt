/*
 * Backs a screen for a charge in progress. It exposes LiveData for the stop state, button
 * enablement, the matching charging record, the hang-up result, an FX flag and the payment
 * outcome. Each network action launches a coroutine on Dispatchers.IO in viewModelScope and wraps
 * an HttpHelper call in HttpCall.requestResponse. It then parses the reply with JsonParser and
 * publishes the result with postValue, because it runs off the main thread. Throughout, a code of
 * "00000" is treated as success. fetchFxChargeFlag reads chargeOrderNo when it is called, so that
 * field must be set first.
 */
package com.welbeno.wckc.viewmodel.charge

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.endpoints.AppConfig
import app.net.HttpCall
import app.net.HttpHelper
import com.welbeno.base.bean.ReqResult
import com.welbeno.wckc.model.bean.ChargeingListBean
import com.welbeno.wckc.model.bean.CreditPayStatus
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.FXCFlagBean
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChargeRuningViewModel : BaseViewModel() {
    private val stoppedLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val buttonEnabledLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val hangupEnabledLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val chargeBeanLiveData: MutableLiveData<ChargeingListBean?> = MutableLiveData()
    private val hangupResultLiveData: MutableLiveData<ReqResult<String?>?> = MutableLiveData()
    private val fxFlagLiveData: MutableLiveData<FXCFlagBean?> = MutableLiveData()
    /**
     * fetchFxChargeFlag reads this field when it is called, so assign it beforehand; orderNo below
     * is overwritten by each startCreditPayPolling call.
     */
    var chargeOrderNo = ""
    var orderNo = ""
    /**
     * Receives true when the order is paid or is not a credit-pay order, and false after three
     * checks that all came back unpaid.
     */
    val paidLiveData: MutableLiveData<Boolean> = MutableLiveData()
    var connectorCode: String = ""
    /**
     * Like the getters below, this returns the mutable instance itself, so callers can both
     * observe and write the same object.
     */
    fun getStoppedLiveData(): MutableLiveData<Boolean> {
        return stoppedLiveData
    }

    fun getButtonEnabledLiveData(): MutableLiveData<Boolean> {
        return buttonEnabledLiveData
    }

    fun getHangupEnabledLiveData(): MutableLiveData<Boolean> {
        return hangupEnabledLiveData
    }

    fun getChargeBeanLiveData(): MutableLiveData<ChargeingListBean?> {
        return chargeBeanLiveData
    }

    fun getHangupResultLiveData(): MutableLiveData<ReqResult<String?>?> {
        return hangupResultLiveData
    }

    fun getFxFlagLiveData(): MutableLiveData<FXCFlagBean?> {
        return fxFlagLiveData
    }

    /**
     * The params map is built before launching, and a null orderNo is passed through unchanged.
     */
    fun hangup(orderNo: String?, type: Int, desc: String) {
        val params = mapOf("orderNo" to orderNo, "desc" to desc)
        viewModelScope.launch(Dispatchers.IO) {
            when (val rs = HttpCall.requestResponse {
                HttpHelper.post(AppConfig.HANGUP_URL, params)
            }) {
                is DataResult.Success -> {
                    val rlt = JsonParser.fromReqJson<String>(rs.result, String::class.java)
                    if (rlt != null) {
                        // Only a "00000" reply gets its message replaced: type 0 gets one fixed
                        // text and any other type gets another, while other codes keep the
                        // server's msg.
                        if (rlt.code == "00000") {
                            if (type == 0) {
                                rlt.msg = "请按急停按钮或拔枪停止充电。充电停止后订单稍后结算"
                            } else {
                                rlt.msg = "订单稍后进行结算"
                            }
                        }
                    }
                    // A reply that fails to parse posts null here, the same value a transport
                    // error posts below, so observers cannot tell the two apart.
                    hangupResultLiveData.postValue(rlt)
                }
                is DataResult.Error -> {
                    hangupResultLiveData.postValue(null)
                }
            }
        }
    }

    /**
     * Both flags always receive the same value, applied once the main thread processes the posts.
     */
    fun setButtonsEnabled(enabled: Boolean) {
        buttonEnabledLiveData.postValue(enabled)
        hangupEnabledLiveData.postValue(enabled)
    }

    fun markStopped() {
        stoppedLiveData.postValue(true)
    }

    fun loadChargeByQrCode(qrCode: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Only the first page of up to 999 records is searched for the connector.
            val params = mapOf("page" to 1, "size" to 999)
            when (val rs = HttpCall.requestResponse {
                HttpHelper.post(AppConfig.CHARGING_LIST_URL, params)
            }) {
                is DataResult.Success -> {
                    val rlt = JsonParser.fromReqPagingJsonArray<ChargeingListBean>(
                            rs.result,
                            ChargeingListBean::class.java
                    )
                    val data = rlt?.data
                    if (rlt?.code == "00000") {
                        if (data != null && data.size > 0) {
                            for (bean in data) {
                                // The first record whose connectorCode exactly equals qrCode wins,
                                // and return@launch ends the coroutine so the null post below is
                                // skipped.
                                if (bean.connectorCode == qrCode) {
                                    chargeBeanLiveData.postValue(bean)
                                    return@launch
                                }
                            }
                        }
                        // Reached on an empty list, a null list or no match; a non-"00000" code or
                        // an Error also posts null.
                        chargeBeanLiveData.postValue(null)
                    } else {
                        chargeBeanLiveData.postValue(null)
                    }
                }
                is DataResult.Error -> {
                    chargeBeanLiveData.postValue(null)
                }
            }
        }
    }

    // Queries the credit-pay status up to 3 times, 3 seconds apart
    fun startCreditPayPolling(orderNo: String) {
        this.orderNo = orderNo
        val urlValues = listOf(orderNo)
        viewModelScope.launch(Dispatchers.IO) {
            // attempt grows only on a still-unpaid answer, and any error or failed code ends the
            // polling at once.
            var attempt = 0
            while (attempt < 3) {
                when (val responseResultRs = HttpCall.requestResponse {
                    HttpHelper.get(
                            AppConfig.QUERY_CREDIT_PAY_STATUS,
                            urlValues
                    )
                }) {
                    is DataResult.Success -> {
                        val payStatusRs =
                                JsonParser.fromReqJson<CreditPayStatus>(
                                        responseResultRs.result,
                                        CreditPayStatus::class.java
                                )
                        if (payStatusRs != null && payStatusRs.code == "00000") {
                            val payStatus = payStatusRs.data
                            // Missing data, or isCreditPay being false or null, means there is
                            // nothing to wait for, so it is reported as paid.
                            if (payStatus == null || payStatus.isCreditPay != true) {
                                paidLiveData.postValue(true)
                                return@launch
                            }
                            if (payStatus.isPayed == true) {
                                // isPayed is necessarily true at this point.
                                paidLiveData.postValue(payStatus.isPayed)
                                return@launch
                            }
                            // The 3000 ms delay follows even the third attempt, so three unpaid
                            // answers post false about 9 seconds after polling starts.
                            attempt++
                            delay(3000)
                        } else {
                            // chargeErrorLiveData is not declared in this class; the error code
                            // "1005" is built here, and its message is null when parsing failed.
                            chargeErrorLiveData.postValue(
                                    DataResult.Error(
                                            "1005",
                                            payStatusRs?.msg
                                    )
                            )
                            return@launch
                        }
                    }
                    is DataResult.Error -> {
                        chargeErrorLiveData.postValue(responseResultRs)
                        return@launch
                    }
                }
            }
            // Reached only after three unpaid answers in a row.
            paidLiveData.postValue(false)
        }
    }

    fun fetchFxChargeFlag() {
        val urlValues = mutableMapOf<String, String?>()
        // chargeOrderNo is sent as a request field named chargeOrderNo.
        urlValues["chargeOrderNo"] = chargeOrderNo
        viewModelScope.launch(Dispatchers.IO) {
            when (val rs = HttpCall.requestResponse {
                HttpHelper.post(
                        AppConfig.FX_CHARGE_FLAG,
                        urlValues
                )
            }) {
                is DataResult.Success -> {
                    val rlt = JsonParser.fromReqJson<FXCFlagBean>(
                            rs.result,
                            FXCFlagBean::class.java
                    )
                    // Only a parsed "00000" reply posts, and its data may be null; other codes and
                    // Errors post nothing, so observers keep the previous value.
                    if (rlt != null && rlt.code == "00000") {
                        fxFlagLiveData.postValue(rlt.data)
                    }
                }
                is DataResult.Error -> {
                }
            }
        }
    }
}
