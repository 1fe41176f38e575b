/*
 * Backs a charging-order detail screen by turning each request method into a coroutine on the IO
 * dispatcher that posts through HttpHelper inside HttpCall.requestResponse and then branches on
 * the DataResult it returns. For most calls, a successful reply is parsed with JsonParser, and
 * only the code "00000" reaches the matching LiveData. Other codes and transport errors go to the
 * shared chargeErrorLiveData, so the screen watches one error stream. The exceptions are pushCar
 * and pushCarByPlate, which post the parsed reply whatever its code, and modifyLicensePlate and
 * loadHomeAd, which never report there. The methods share no state besides their LiveData, and
 * postValue keeps only the latest pending value, so rapid repeated calls may deliver once.
 */
package com.welbeno.wckc.viewmodel.charge

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welbeno.base.bean.ReqResult
import com.welbeno.wckc.MainApplication
import com.welbeno.wckc.model.bean.CardInfo
import com.welbeno.wckc.model.bean.ChargeOrderInfo
import com.welbeno.wckc.model.bean.CouponBean
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.HomeAdBean
import com.welbeno.wckc.model.bean.OrderPayDiscountsBean
import com.welbeno.wckc.model.bean.PayInfo
import com.welbeno.wckc.model.bean.PushParkingCar
import com.welbeno.wckc.model.bean.ReturnOrderUsableCoupon
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel
import app.endpoints.ApiEndpoints
import app.net.HttpCall
import app.net.HttpHelper
import app.session.UserSession
import app.util.AesUtils
import app.util.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

class OrderDetailViewModel :BaseViewModel() {
    val chargeOrderInfo = MutableLiveData<ChargeOrderInfo>()
    val pushCarByPlateResult = MutableLiveData<ReqResult<PushParkingCar>>()
    val pushCarResult = MutableLiveData<ReqResult<PushParkingCar>>()
    val qrCodeData = MutableLiveData<String>()
    val orderDiscounts = MutableLiveData<OrderPayDiscountsBean>()
    val couponDiscounts = MutableLiveData<OrderPayDiscountsBean>()
    val submitFlag = MutableLiveData<Boolean>()
    val payInfo = MutableLiveData<PayInfo>()
    /**
     * Null means there is no ad to show; loadHomeAd posts null on every failure path too.
     */
    val homeAd = MutableLiveData<HomeAdBean?>()
    val modifyResult = MutableLiveData<Boolean?>()
    /**
     * Both list fields forward server data unchanged, so the list itself may be null after a
     * "00000" reply.
     */
    val coupons = MutableLiveData<List<CouponBean?>?>()
    val cards = MutableLiveData<List<CardInfo?>?>()

    /**
     * Requires both the success code and non-null data, so a "00000" reply with an empty body is
     * still reported as an error.
     */
    fun loadOrderDetail(orderNo: String) {
        viewModelScope.launch(Dispatchers.IO) {
                val map = mapOf("orderNo" to orderNo)
                when (val result = HttpCall.requestResponse{ HttpHelper.post(ApiEndpoints.chargeOrderConditionsUrl, map) }) {
                    is DataResult.Success -> {
                        val reqResult = JsonParser.fromReqJson(result.result, ChargeOrderInfo::class.java)
                        if (reqResult?.code == "00000" && reqResult.data != null) {
                            chargeOrderInfo.postValue(reqResult.data)
                        } else {
                            // If parsing fails, reqResult is null and the posted error carries a
                            // null message.
                            chargeErrorLiveData.postValue(DataResult.Error("1001", reqResult?.msg))
                        }
                    }
                    is DataResult.Error -> chargeErrorLiveData.postValue(result)
                }
            }
    }

    /**
     * The order number goes as a positional parameter list in post's third argument rather than a
     * map, with null sent as "".
     */
    fun loadCards(orderNo: String?) {
        viewModelScope.launch(Dispatchers.IO) {
                val params = listOf(orderNo ?: "")
                when (val result = HttpCall.requestResponse{ HttpHelper.post(ApiEndpoints.availableCardUrl, null, params) }) {
                    is DataResult.Success -> {
                        // Unlike loadOrderDetail, data is not null-checked here, so a "00000"
                        // reply may post a null list.
                        val reqResult = JsonParser.fromReqJsonArray(result.result, CardInfo::class.java)
                        if (reqResult?.code == "00000") {
                            cards.postValue(reqResult.data)
                        } else {
                            chargeErrorLiveData.postValue(DataResult.Error("1001", reqResult?.msg))
                        }
                    }
                    is DataResult.Error -> chargeErrorLiveData.postValue(result)
                }
            }
    }

    fun loadCoupons(orderNo: String?) {
        viewModelScope.launch(Dispatchers.IO) {
                val params = listOf(orderNo ?: "")
                when (val result = HttpCall.requestResponse{ HttpHelper.post(ApiEndpoints.chargeOrderUsableCouponUrl, null, params) }) {
                    is DataResult.Success -> {
                        // The reply is parsed as a whole-response bean, and the coupons come from
                        // usableCouponVOs rather than a data field.
                        val reqResult = JsonParser.fromJson(result.result, ReturnOrderUsableCoupon::class.java)
                        if (reqResult?.code == "00000") {
                            coupons.postValue(reqResult.usableCouponVOs)
                        } else {
                            chargeErrorLiveData.postValue(DataResult.Error("1001", reqResult?.msg))
                        }
                    }
                    is DataResult.Error -> chargeErrorLiveData.postValue(result)
                }
            }
    }

    /**
     * Runs synchronously on the caller's thread, and the result is delivered through postValue.
     */
    fun generateQrCode(infoResource: ChargeOrderInfo?) {
        val info = infoResource
        val sb = StringBuilder()
        // The plate is upper-cased with Locale.ROOT so the text does not depend on the device
        // language; a missing or blank plate falls back to UserSession.defaultCarNum.
        var num = info?.carPlate?.uppercase(Locale.ROOT)
        if (num.isNullOrBlank()) {
            num = UserSession.defaultCarNum
        }
        // The payload is eight comma-separated fields in a fixed order, and the last two are
        // constants. Because these are String? concatenations, a null info or null field puts the
        // literal text "null" into its slot.
        sb.append(info?.orderNo + ",")
        sb.append(num + ",")
        sb.append(info?.startTime + ",")
        sb.append(info?.endTime + ",")
        sb.append(info?.stationName + ",")
        sb.append(formatNow() + ",")
        sb.append("1440,")
        sb.append("185905")
        try {
            // Both the plain and the encrypted payload are written to the log.
            AppLog.logInfoWithTag("停车券加密前数据", sb.toString())
            val encrypt: String = AesUtils.encrypt(sb.toString())
            AppLog.logInfoWithTag("停车券加密后数据", encrypt)
            qrCodeData.postValue(encrypt)
        } catch (e: Exception) {
            e.printStackTrace()
            // An empty string signals that encryption failed, so observers of qrCodeData must
            // treat "" as no code.
            qrCodeData.postValue("")
        }
    }

    /**
     * The whole parsed ReqResult is posted regardless of its code, so the observer has to check
     * the code itself. If parsing fails, null is posted.
     */
    fun pushCar(orderNo: String?, licensePlate: String) {
        viewModelScope.launch(Dispatchers.IO) {
                val map: MutableMap<String, String> = HashMap<String, String>()
                map["orderNo"] = orderNo ?: ""
                map["licensePlate"] = licensePlate
                when (val result = HttpCall.requestResponse{ HttpHelper.post(ApiEndpoints.autoParkingReduceUrl, map) }) {
                    is DataResult.Success -> {
                        AppLog.logInfo(result.result)
                        val reqResult = JsonParser.fromReqJson(result.result, PushParkingCar::class.java)
                        pushCarResult.postValue(reqResult)
                    }
                    is DataResult.Error -> chargeErrorLiveData.postValue(result)
                }
            }
    }

    /**
     * Sends the same two fields as pushCar, but to autoParkingReduceAndUpdateUrl.
     */
    fun modifyLicensePlate(orderNo: String?, licensePlate: String?) {
        viewModelScope.launch(Dispatchers.IO) {
                val map: MutableMap<String, String> = HashMap<String, String>()
                map["orderNo"] = orderNo ?: ""
                map["licensePlate"] = licensePlate ?: ""
                // Completion is signalled whether or not the request succeeded
                when (val result = HttpCall.requestResponse{ HttpHelper.post(ApiEndpoints.autoParkingReduceAndUpdateUrl, map) }) {
                    is DataResult.Success -> modifyResult.postValue(true)
                    is DataResult.Error -> modifyResult.postValue(true)
                }
            }
    }

    /**
     * Builds a mixed-type body: a null couponId is sent as the number 0 rather than "", cardIds
     * goes as a list, and paymentMode is fixed to "APP". The parsed PayInfo is posted only for
     * code "00000".
     */
    fun payOrder(orderNo: String?, payType: String?, couponId: String?, cardIds: List<String>, quitUrl: String? = "") {
        viewModelScope.launch(Dispatchers.IO) {
                val map: MutableMap<String, Any?> = HashMap<String, Any?>()
                map["orderNo"] = orderNo ?: ""
                map["payType"] = payType ?: ""
                map["couponId"] = couponId ?: 0
                map["cardIds"] = cardIds
                map["paymentMode"] = "APP"
                map["quitUrl"] = quitUrl ?: ""
                when (val result = HttpCall.requestResponse{ HttpHelper.post(ApiEndpoints.formPayUrl, map) }) {
                    is DataResult.Success -> {
                        val reqResult = JsonParser.fromJson(result.result, PayInfo::class.java)
                        if ("00000" == reqResult?.code) {
                            payInfo.postValue(reqResult)
                        } else {
                            chargeErrorLiveData.postValue(DataResult.Error("1001", reqResult?.msg))
                        }
                    }
                    is DataResult.Error -> chargeErrorLiveData.postValue(DataResult.Error("1001", "支付失败，请稍后再试"))
                }
            }
    }

    /**
     * Works like pushCar but calls chargeOrderParkingUrl and accepts a nullable plate, which is
     * sent as "". The raw reply is logged and then posted to pushCarByPlateResult whatever its
     * code.
     */
    fun pushCarByPlate(orderNo: String?, licensePlate: String?) {
        viewModelScope.launch(Dispatchers.IO) {
                val map: MutableMap<String, String> = HashMap<String, String>()
                map["orderNo"] = orderNo ?: ""
                map["licensePlate"] = licensePlate ?: ""
                when (val result = HttpCall.requestResponse{ HttpHelper.post(ApiEndpoints.chargeOrderParkingUrl, map) }) {
                    is DataResult.Success -> {
                        AppLog.logInfo(result.result)
                        val reqResult = JsonParser.fromReqJson(result.result, PushParkingCar::class.java)
                        pushCarByPlateResult.postValue(reqResult)
                    }
                    is DataResult.Error -> chargeErrorLiveData.postValue(result)
                }
            }
    }

    /**
     * Recalculates the fee for a chosen coupon and set of cards. Unlike the other methods, a null
     * orderNo is sent as null, not "", and the cards go under the key "cards" rather than
     * payOrder's "cardIds".
     */
    fun loadCouponDiscounts(orderNo: String?, couponId: String?, cards: List<String>?) {
        viewModelScope.launch(Dispatchers.IO) {
                val map: MutableMap<String, Any?> = HashMap<String, Any?>()
                map["orderNo"] = orderNo
                map["couponId"] = couponId ?: 0
                map["cards"] = cards
                when (val result = HttpCall.requestResponse{ HttpHelper.post(ApiEndpoints.orderFeeCalculateUrl, map) }) {
                    is DataResult.Success -> {
                        val reqResult = JsonParser.fromReqJson(result.result, OrderPayDiscountsBean::class.java)
                        if (reqResult?.code == "00000") {
                            // Writes couponDiscounts, which is kept apart from orderDiscounts, so
                            // the screen can tell a user-picked coupon result from the default
                            // one.
                            couponDiscounts.postValue(reqResult.data)
                        } else {
                            chargeErrorLiveData.postValue(DataResult.Error("1001", reqResult?.msg))
                        }
                    }
                    is DataResult.Error -> chargeErrorLiveData.postValue(result)
                }
            }
    }

    /**
     * Formats the current time in the device's default time zone as a 19-character "yyyy-MM-dd
     * HH:mm:ss" string for the QR payload.
     */
    fun formatNow(): String {
        val now = System.currentTimeMillis()
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(now))
    }

    /**
     * Asks for ads of page type "CHARGING_ORDER" in the city stored on MainApplication.
     */
    fun loadHomeAd() {
        viewModelScope.launch(Dispatchers.IO) {
                val map: MutableMap<String, String> = HashMap<String, String>()
                map["cityCode"] = MainApplication.instance.cityCode
                map["pageType"] = "CHARGING_ORDER"
                when (val result = HttpCall.requestResponse{ HttpHelper.post(ApiEndpoints.homeAdUrl, map) }) {
                    is DataResult.Success -> {
                        val reqResult = JsonParser.fromReqJsonArray(result.result, HomeAdBean::class.java)
                        if (reqResult?.code == "00000") {
                            // Only the first ad is shown
                            if (!reqResult.data.isNullOrEmpty()) {
                                // Only the first element is posted. The isNullOrEmpty check above
                                // makes get(0) in range here.
                                homeAd.postValue(reqResult.data?.get(0))
                            } else {
                                homeAd.postValue(null)
                            }
                        } else {
                            homeAd.postValue(null)
                        }
                    }
                    is DataResult.Error -> homeAd.postValue(null)
                }
            }
    }

    /**
     * Fetches the coupon the server chooses by default and posts the resulting discount breakdown
     * to orderDiscounts. Rejected replies go to chargeErrorLiveData.
     */
    fun loadDefaultCoupon(orderNo: String?) {
        viewModelScope.launch(Dispatchers.IO) {
                val map: MutableMap<String, String> = HashMap<String, String>()
                map["orderNo"] = orderNo ?: ""
                when (val result = HttpCall.requestResponse{ HttpHelper.post(ApiEndpoints.defaultCouponUrl, map) }) {
                    is DataResult.Success -> {
                        val reqResult = JsonParser.fromReqJson(result.result, OrderPayDiscountsBean::class.java)
                        if (reqResult?.code == "00000") {
                            orderDiscounts.postValue(reqResult.data)
                        } else {
                            chargeErrorLiveData.postValue(DataResult.Error("1001", reqResult?.msg))
                        }
                    }
                    is DataResult.Error -> chargeErrorLiveData.postValue(result)
                }
            }
    }

}
