/*
 * Runs the network calls behind the payment-settings screen. Each public fetch or action launches
 * a coroutine on the IO dispatcher and sends one request through HttpCall and HttpHelper. It
 * parses the body with JsonParser, then posts either the parsed data to that call's own LiveData
 * or a DataResult.Error to chargeErrorLiveData from BaseViewModel. A response is accepted only
 * when its code equals "00000"; any other code, or a body that parses to null, goes to the error
 * channel. Within this class only fetchCreditPay assigns creditPay, which the switch getters fall
 * back to.
 */
package com.welbeno.wckc.viewmodel.user

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.endpoints.AppConfig
import app.net.HttpCall
import app.net.HttpHelper
import com.welbeno.base.bean.ReqResult
import com.welbeno.wckc.model.bean.AutoDeductionData
import com.welbeno.wckc.model.bean.CreditPay
import com.welbeno.wckc.model.bean.CreditPayData
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.ScorePayOrderBean
import com.welbeno.wckc.model.bean.ScorePaySwitchBean
import com.welbeno.wckc.model.bean.StationCreditPay
import com.welbeno.wckc.model.bean.UserCreditPayLimit
import com.welbeno.wckc.model.bean.WechatScorePayStatus
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Calls are independent and may run concurrently, so their LiveData posts can arrive in any order
 * relative to each other.
 */
class PaySetViewModel : BaseViewModel() {

    var creditStatus = 0
    var creditPay: CreditPay? = null
    var payMode: Int = 0;


    /**
     * Posted by fetchCreditPay at the same time the creditPay field is assigned.
     */
    val creditPayLiveData: MutableLiveData<CreditPay> = MutableLiveData()
    /**
     * Carries the Boolean parsed from the auto-deduction response's data.result, which can be null
     * even on an accepted response if that field is missing.
     */
    val autoDeductionLiveData: MutableLiveData<Boolean?> = MutableLiveData()

    val creditPayDataLiveData: MutableLiveData<CreditPayData> = MutableLiveData()

    /**
     * 站点可用的信用离场的信息
     */
    val stationCreditPayLiveData: MutableLiveData<StationCreditPay> = MutableLiveData()

    val userCreditPayLimitLiveData: MutableLiveData<UserCreditPayLimit> = MutableLiveData()

    /**
     * Posted right after autoDeductionLiveData with the server msg, so observers of both receive
     * two separate updates.
     */
    val autoDeductionMsgLiveData: MutableLiveData<String?> = MutableLiveData()

    val scorePayOrderLiveData = MutableLiveData<ScorePayOrderBean>()
    val wechatScorePayStatusLiveData = MutableLiveData<WechatScorePayStatus>()
    /**
     * Holds the enable flag from the switch response, or null when the response has no data.
     */
    val scorePaySwitchLiveData = MutableLiveData<Boolean?>()

    /**
     * Receives the whole parsed envelope rather than only its data.
     */
    val payAgainLiveData = MutableLiveData<ReqResult<Any>>()

    // The auto-deduction switches as last set on screen; until then, as the server gave them.
    private var couponStatus: Int? = null
    private var cardStatus: Int? = null
    fun setCouponEnabled(status: Int) { couponStatus = status }
    fun setCardEnabled(status: Int) { cardStatus = status }
    /**
     * Resolution order is the screen override, then the server value, then 0. For example, with
     * couponStatus null and creditPay.coupon equal to 1 this returns 1; after setCouponEnabled(0)
     * it returns 0 whatever the server said.
     */
    fun couponSwitch() = couponStatus ?: creditPay?.coupon ?: 0
    fun cardSwitch() = cardStatus ?: creditPay?.chargeCard ?: 0
    /**
     * Sends the given values as they are and leaves couponStatus and cardStatus untouched, so
     * callers must also use the setters if the getters should match.
     */
    fun saveSwitches(coupon: Int, card: Int) = autoDeduction(coupon, card)


    /**
     * 获取站点可用的信用离场信息
     */
    fun fetchStationCreditPay(id: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = HttpCall.instance.requestResponse {
                // The id goes straight into the path through a string template, so a null id
                // becomes the text "null".
                HttpHelper.get("${AppConfig.STATION_TYPE}/${id}")
            }) {
                is DataResult.Success -> {
                    val reqResult = JsonParser.fromReqJson(result.result, StationCreditPay::class.java)
                    // A null envelope and a rejected code both land in the else branch; the
                    // message is then the server msg, or null if parsing failed.
                    if (reqResult != null && reqResult.code == "00000") {
                        stationCreditPayLiveData.postValue(reqResult.data)
                    } else {
                        chargeErrorLiveData.postValue(
                                DataResult.Error(
                                        errorCode = "1009",
                                        errorMessage = reqResult?.msg
                                )
                        )
                    }
                }
                is DataResult.Error -> {
                    // Transport errors are relabelled "1009", so observers see one code for both
                    // failure paths of this fetch; the received result object itself is modified.
                    result.errorCode = "1009"
                    chargeErrorLiveData.postValue(result)
                }
            }
        }
    }

    /**
     * 获取用户信用离场信息
     */
    fun fetchUserCreditPayLimit() {
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = HttpCall.instance.requestResponse {
                HttpHelper.get(AppConfig.USER_LIMIT)
            }) {
                is DataResult.Success -> {
                    val reqResult = JsonParser.fromReqJson(result.result, UserCreditPayLimit::class.java)
                    if (reqResult != null && reqResult.code == "00000") {
                        userCreditPayLimitLiveData.postValue(reqResult.data)
                    } else {
                        chargeErrorLiveData.postValue(
                                DataResult.Error(
                                        errorCode = "1009",
                                        errorMessage = reqResult?.msg
                                )
                        )
                    }
                }
                is DataResult.Error -> {
                    // Same relabelling as the station fetch: every failure of this call reports
                    // "1009".
                    result.errorCode = "1009"
                    chargeErrorLiveData.postValue(result)
                }
            }
        }
    }

    fun openCreditPay(cancelBackLink: String, returnBackLink: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val map = HashMap<String, String>().apply {
                put("cancelBackLink", cancelBackLink + "://zhima?sign=0")
                put("returnBackLink", returnBackLink + "://zhima?sign=1")
            }
            when (val result = withContext(Dispatchers.IO) {
                HttpCall.instance.requestResponse {
                    HttpHelper.post(AppConfig.OPEN_CREDIT_PAY, map)
                }
            }) {
                is DataResult.Success -> {
                    val reqResult = JsonParser.fromReqJson(result.result, CreditPayData::class.java)
                    if (reqResult != null && reqResult.code == "00000") {
                        creditPayDataLiveData.postValue(reqResult.data)
                    } else {
                        chargeErrorLiveData.postValue(
                                DataResult.Error(
                                        errorCode = "1004",
                                        errorMessage = reqResult?.msg
                                )
                        )
                    }
                }
                is DataResult.Error -> {
                    // Unlike the two fetches above, a transport error keeps its own errorCode
                    // here.
                    chargeErrorLiveData.postValue(result)
                }
            }
        }
    }

    fun payAgain(orderNo: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val map = HashMap<String, String>().apply {
                put("orderNo", orderNo)
            }
            when (val result = withContext(Dispatchers.IO) {
                HttpCall.instance.requestResponse {
                    HttpHelper.post(AppConfig.PAY_AGAIN, map)
                }
            }) {
                is DataResult.Success -> {
                    val reqResult = JsonParser.fromReqJson(result.result, Any::class.java)
                    // A null envelope compares false and falls through to the error branch with a
                    // null message.
                    if (reqResult?.code == "00000") {
                        payAgainLiveData.postValue(reqResult)
                    } else {
                        chargeErrorLiveData.postValue(
                                DataResult.Error(
                                        errorCode = "1004",
                                        errorMessage = reqResult?.msg
                                )
                        )
                    }
                }
                is DataResult.Error -> {
                    chargeErrorLiveData.postValue(result)
                }
            }
        }
    }


    /**
     * 查询支持微信分支付
     */
    fun fetchScorePaySwitch() {
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = HttpCall.instance.requestResponse {
                // The request is sent with a null body.
                HttpHelper.post(AppConfig.SCORE_PAY_SWITCH, null)
            }) {
                is DataResult.Success -> {
                    val scoreSupportId =
                            JsonParser.fromReqJson(result.result, ScorePaySwitchBean::class.java)
                    // The constant is on the left, so a null parse result compares false instead
                    // of throwing, and the !! below is reached only with a non-null envelope.
                    if ("00000" == scoreSupportId?.code) {
                        val data: ScorePaySwitchBean? = scoreSupportId!!.data
                        scorePaySwitchLiveData.postValue(data?.enable)
                    } else {
                        // The server's own code is forwarded instead of a fixed one; it is null
                        // when the body did not parse.
                        chargeErrorLiveData.postValue(
                                DataResult.Error(
                                        errorCode = scoreSupportId?.code,
                                        errorMessage = scoreSupportId?.msg
                                )
                        )
                    }
                }
                is DataResult.Error -> {
                    chargeErrorLiveData.postValue(result)
                }
            }
        }
    }


    /**
     * 优惠券，充值卡 自动抵扣
     */
    fun autoDeduction(couponStatus: Int, chargeCardStatus: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Both switch values are sent as integers under the keys the server reads.
            val map = HashMap<String, Int>().apply {
                put("couponStatus", couponStatus)
                put("chargeCardStatus", chargeCardStatus)
            }

            when (val result = withContext(Dispatchers.IO) {
                HttpCall.instance.requestResponse {
                    HttpHelper.post(AppConfig.AUTO_DEDUCTION, map)
                }
            }) {
                is DataResult.Success -> {
                    val reqResult = JsonParser.fromReqJson(result!!.result, AutoDeductionData::class.java)
                    // The nested result string is parsed before the code check. Its value is used
                    // only in the accepted branch, which posts it even when null.
                    val b: Boolean? =
                            JsonParser.fromJson(reqResult?.data?.result, Boolean::class.java)
                    if (reqResult?.code == "00000") {
                        autoDeductionLiveData.postValue(b)
                        autoDeductionMsgLiveData.postValue(reqResult?.msg)
                    } else {
                        chargeErrorLiveData.postValue(
                                DataResult.Error(
                                        errorCode = "1004",
                                        errorMessage = reqResult?.msg
                                )
                        )
                    }
                }
                is DataResult.Error -> {
                    chargeErrorLiveData.postValue(result)
                }
            }
        }
    }


    /**
     * 微信分状态
     */
    fun scorePayStatus(payScoreId: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null payScoreId is kept in the map as a null value rather than dropped.
            val mapOf = mapOf("payScoreId" to payScoreId)
            when (val result = HttpCall.instance.requestResponse {
                HttpHelper.post(AppConfig.SCORE_STATUS_URL, mapOf)
            }) {
                is DataResult.Success -> {
                    val score =
                            JsonParser.fromReqJson(result.result, WechatScorePayStatus::class.java)
                    if ("00000" == score?.code) {
                        // Only the data part is posted; a response with code "00000" but no data
                        // posts null.
                        wechatScorePayStatusLiveData.postValue(score!!.data)
                    } else {
                        chargeErrorLiveData.postValue(DataResult.Error(errorCode = score?.code, errorMessage = score?.msg))
                    }
                }
                is DataResult.Error -> {
                    chargeErrorLiveData.postValue(result)
                }
            }
        }

    }

    /**
     * Creates a score-pay order with an empty body and posts its data. A rejection forwards the
     * server code and msg rather than a fixed error code.
     */
    fun fetchScorePayOrder() {
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = HttpCall.instance.requestResponse {
                HttpHelper.post(AppConfig.CREATE_SCORE_PAY_ORDER, null)
            }) {
                is DataResult.Success -> {
                    val scorePayOrder =
                            JsonParser.fromReqJson(result.result, ScorePayOrderBean::class.java)
                    if ("00000" == scorePayOrder?.code) {
                        scorePayOrderLiveData.postValue(scorePayOrder!!.data)
                    } else {
                        // Error code and message come from the parsed envelope and are null if the
                        // body did not parse.
                        chargeErrorLiveData.postValue(DataResult.Error(errorCode = scorePayOrder?.code, errorMessage = scorePayOrder?.msg))
                    }
                }
                is DataResult.Error -> {
                    chargeErrorLiveData.postValue(result)
                }
            }
        }
    }

    /**
     * 获取用户信用
     */
    fun fetchCreditPay() {
        viewModelScope.launch(Dispatchers.IO) {
            // The result of this block picks the branch below; a Success still needs its code
            // checked before it counts.
            when (val result = withContext(Dispatchers.IO) {
                HttpCall.instance.requestResponse {
                    HttpHelper.get(AppConfig.GET_CREDIT_PAY)
                }
            }) {
                is DataResult.Success -> {
                    val payResult = JsonParser.fromReqJson(
                            result.result,
                            CreditPay::class.java
                    )
                    if (payResult?.code == "00000") {
                        // The value is posted before the field is assigned, and the field is
                        // written on the IO thread. A main-thread read of couponSwitch or
                        // cardSwitch right after the LiveData update may still see the old
                        // creditPay.
                        creditPayLiveData.postValue(payResult?.data)
                        creditPay = payResult?.data
                    } else {
                        // Rejected responses report "1004" with the server msg; creditPay keeps
                        // its previous value.
                        chargeErrorLiveData.postValue(
                                DataResult.Error(
                                        errorCode = "1004",
                                        errorMessage = payResult?.msg
                                )
                        )
                    }
                }
                is DataResult.Error -> {
                    chargeErrorLiveData.postValue(result)
                }
            }
        }
    }
}
