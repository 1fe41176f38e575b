/*
 * Runs three coupon requests on the IO dispatcher through HttpCall.request and feeds the results
 * into LiveData the screen observes. A DataResult.Success body is parsed with JsonParser, and a
 * code of "00000" posts the payload to message, coupon or couponList. Any other code becomes
 * DataResult.Error("1001", msg) on chargeErrorLiveData from BaseViewModel, and a DataResult.Error
 * is forwarded there as it is. postValue is used because the work runs off the main thread.
 */
package com.welbeno.wckc.viewmodel.user

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.endpoints.AppConfig
import app.util.AppLog
import app.net.HttpCall
import app.net.HttpHelper

import com.welbeno.base.bean.ApiResult
import com.welbeno.wckc.model.bean.CouponBean
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.ReturnCoupon
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CouponViewModel : BaseViewModel() {

    /**
     * Only loadCoupons fills this, and each successful page replaces the previous value rather
     * than adding to it.
     */
    private val coupon = MutableLiveData<ReturnCoupon?>()
    private val message = MutableLiveData<String>()
    private val couponList = MutableLiveData<List<CouponBean>>()


    /**
     * Sends the code as certificateCode and reports only the server message, so coupon and
     * couponList are left unchanged after a redemption.
     */
    fun redeemCoupon(code: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val hashMap: HashMap<String, String> = HashMap()
            hashMap["certificateCode"] = code

            val resultType =
                HttpCall.request {
                    HttpHelper.post(AppConfig.CHANGE_COUPON_URL, hashMap)
                }

            when (val apiResponse = resultType) {
                is DataResult.Success -> {
                    val result = JsonParser.fromJson(apiResponse.result, ApiResult::class.java)
                    // If the body cannot be parsed, result is null and result?.code is null too,
                    // so the else branch posts error "1001" with a null message.
                    if(result?.code == "00000"){
                        message.postValue(result.msg)
                    }else{
                        chargeErrorLiveData.postValue(DataResult.Error("1001", result?.msg))
                    }
                }
                is DataResult.Error -> {
                    chargeErrorLiveData.postValue(apiResponse)
                }
            }
        }
    }

    fun getCoupon(): MutableLiveData<ReturnCoupon?> {
        return coupon
    }

    fun loadCoupons(status: String, page: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val hashMap: HashMap<String, Any> = HashMap()
            hashMap["couponStatus"] = status
            // The page size is fixed at 20, and page is sent unchanged, so the server decides
            // whether numbering starts at 0 or 1.
            hashMap["size"] = 20
            hashMap["page"] = page
            val resultType =
                HttpCall.request {
                    HttpHelper.post(AppConfig.COUPON_URL, hashMap)
                }
            when (val apiResponse = resultType) {
                is DataResult.Success -> {
                    AppLog.logInfo(apiResponse.result)
                    val result = JsonParser.fromJson(apiResponse.result, ReturnCoupon::class.java)
                    if (result?.code == "00000") {
                        coupon.postValue(result)
                    } else {
                        chargeErrorLiveData.postValue(DataResult.Error("1001", result?.msg))
                    }
                }
                is DataResult.Error -> {
                    chargeErrorLiveData.postValue(apiResponse)
                }
            }
        }
    }

    fun getMessage(): MutableLiveData<String> {
        return message
    }

    fun getCouponList(): MutableLiveData<List<CouponBean>> {
        return couponList
    }

    fun loadStationCoupons(stationId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val resultType =
                HttpCall.request {
                    // stationId is added as the last path segment; for example, "12" requests
                    // USABLE_COUPON_LIST_URL/12.
                    HttpHelper.get(AppConfig.USABLE_COUPON_LIST_URL + "/" + stationId)
                }
            when (val apiResponse = resultType) {
                is DataResult.Success -> {
                    AppLog.logInfo(apiResponse.result)
                    val result = JsonParser.fromReqJsonArray(
                        apiResponse.result,
                        CouponBean::class.java
                    )
                    if (result?.code == "00000") {
                        // Only the data list is posted, not the wrapper with its code and msg.
                        couponList.postValue(result.data)
                    } else {
                        chargeErrorLiveData.postValue(DataResult.Error("1001", result?.msg))
                    }
                }
                is DataResult.Error -> {
                    chargeErrorLiveData.postValue(apiResponse)
                }
            }
        }
    }


}
