/*
 * Loads a charging station's detail, coupon and price data and the ads for its detail page, and
 * sends favourite or unfavourite requests. Each public method launches an IO coroutine in
 * viewModelScope, runs the HTTP call through HttpCall.requestResponse and parses the body with
 * JsonParser. Successful results are posted to the LiveData fields the screen observes. A response
 * code other than "00000", or a transport error, goes to the inherited chargeErrorLiveData, except
 * for ads, which post null instead.
 */
package com.welbeno.wckc.viewmodel.station

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.endpoints.AppConfig
import app.net.HttpCall
import app.net.HttpHelper
import com.welbeno.base.bean.ApiResult
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.HomeAdBean
import com.welbeno.wckc.model.bean.StationBean
import com.welbeno.wckc.model.bean.StationCoupon
import com.welbeno.wckc.model.bean.StationPrice
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StationInfoViewModel : BaseViewModel() {

    /**
     * Set to true only after a successful collect or uncollect request; a failure never posts
     * false here, it goes to chargeErrorLiveData instead.
     */
    val collectResultLiveData = MutableLiveData<Boolean>()

    val stationLiveData = MutableLiveData<StationBean>()

    val priceLiveData = MutableLiveData<StationPrice>()

    /**
     * Receives null when the ad request fails or returns a non-success code, so observers must
     * accept a null list.
     */
    val homeAdsLiveData = MutableLiveData<List<HomeAdBean>>()

    val couponLiveData = MutableLiveData<StationCoupon>()

    /**
     * 获取站
     */
    fun fetchStation(stationId: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = HttpCall.requestResponse {
                HttpHelper.get(AppConfig.STATION_DETAIL_URL + '/' + stationId)
            }
            when (result) {
                is DataResult.Success -> {
                    val r = JsonParser.fromReqJson(result.result, StationBean::class.java)
                    // With safe calls, a null parse result makes this comparison false, so an
                    // Error with code "1009" and a null message is posted.
                    if (r?.code == "00000") {
                        stationLiveData.postValue(r.data)
                    } else {
                        chargeErrorLiveData.postValue(DataResult.Error("1009", r?.msg))
                    }
                }
                is DataResult.Error -> {
                    // Transport errors are given code "1009" before posting, so detail failures
                    // share one code whatever the error carried.
                    result.errorCode = "1009"
                    chargeErrorLiveData.postValue(result)
                }
            }
        }
    }

    /**
     *  优惠券
     */
    fun fetchCoupon(stationId: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = HttpCall.requestResponse {
                HttpHelper.get(AppConfig.STATION_COUPON_URL + '/' + stationId)
            }
            when (result) {
                is DataResult.Success -> {
                    val r = JsonParser.fromReqJson(result.result, StationCoupon::class.java)
                    if (r?.code == "00000") {
                        couponLiveData.postValue(r.data)
                    } else {
                        // Same pattern as fetchStation: business failures and transport errors for
                        // coupons are both reported with code "1009".
                        chargeErrorLiveData.postValue(DataResult.Error("1009", r?.msg))
                    }
                }
                is DataResult.Error -> {
                    result.errorCode = "1009"
                    chargeErrorLiveData.postValue(result)
                }
            }
        }
    }

    /**
     * 收藏/取消收藏
     * @param stationId 站点id
     * @param action 收藏操作
     */
    fun collectStation(stationId: String?, action: String) {
        // A null or blank id returns before any coroutine starts, so nothing is posted to any
        // LiveData; the check also lets the null-safe smart cast pass stationId to put as a
        // non-null String.
        if (stationId.isNullOrBlank())
            return
        viewModelScope.launch(Dispatchers.IO) {
            val params = HashMap<String, String>().apply {
                put("stationId", stationId)
                put("action", action)
            }
            val result = HttpCall.requestResponse {
                HttpHelper.post(AppConfig.COLLECT_STATION_URL, params)
            }
            when (result) {
                is DataResult.Success -> {
                    // Parsed with fromJson into ApiResult rather than fromReqJson, since only code
                    // and msg are read here, not a data payload.
                    val r = JsonParser.fromJson(result.result, ApiResult::class.java)
                    if (r?.code == "00000") {
                        collectResultLiveData.postValue(true)
                    } else {
                        // Business failures from collecting use code "1001", unlike the "1009"
                        // used by the detail and coupon fetches.
                        chargeErrorLiveData.postValue(DataResult.Error("1001", r?.msg))
                    }
                }
                is DataResult.Error -> {
                    // Unlike fetchStation, the transport error is posted with whatever code it
                    // already carries.
                    chargeErrorLiveData.postValue(result)
                }
            }
        }
    }


    /**
     * 查询页面的广告数据
     * @param cityCode 城市Code
     */
    fun fetchHomeAds(cityCode: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val params = HashMap<String, String>().apply {
                put("cityCode", cityCode)
                // The page type is fixed to SITE_DETAILS, so only the cityCode varies between
                // calls.
                put("pageType", "SITE_DETAILS")
            }
            val result = HttpCall.requestResponse {
                HttpHelper.post(AppConfig.HOME_AD_URL, params)
            }
            when (result) {
                is DataResult.Success -> {
                    // Parses a list payload; a null result leaves r?.code null and falls into the
                    // branch that posts null.
                    val r = JsonParser.fromReqJsonArray(result.result, HomeAdBean::class.java)
                    if (r?.code == "00000") {
                        homeAdsLiveData.postValue(r.data)
                    } else {
                        homeAdsLiveData.postValue(null)
                    }
                }
                is DataResult.Error -> {
                    homeAdsLiveData.postValue(null)
                }
            }
        }
    }

    /**
     * 查询充电站的价格
     * @param stationId 充电站的id
     */
    fun fetchPrice(stationId: String?) {
        if (stationId.isNullOrBlank())
            return
        viewModelScope.launch(Dispatchers.IO) {
            val result = HttpCall.requestResponse {
                HttpHelper.get(AppConfig.CHARGE_PRICE_URL + '/' + stationId)
            }
            when (result) {
                is DataResult.Success -> {
                    val r = JsonParser.fromReqJson(result.result, StationPrice::class.java)
                    // data is read before the code check but is posted only when the code is
                    // "00000".
                    val temp = r?.data
                    if (r?.code == "00000") {
                        priceLiveData.postValue(temp)
                    } else {
                        // Price failures reuse code "1001", the same code as collect failures.
                        chargeErrorLiveData.postValue(DataResult.Error("1001", r?.msg))
                    }
                }
                is DataResult.Error -> {
                    chargeErrorLiveData.postValue(result)
                }
            }
        }
    }

}
