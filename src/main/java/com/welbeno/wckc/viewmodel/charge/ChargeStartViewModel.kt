/*
 * Drives the charge-start screen: each public method launches a coroutine on the IO dispatcher in
 * viewModelScope, sends one HTTP request through HttpCall.requestResponse, parses the body with
 * JsonParser and posts the outcome to one LiveData field. A response counts as successful only
 * when its code equals "00000". Other codes and transport errors go either to the inherited
 * chargeErrorLiveData or to a null or false post on the method's own field, depending on the
 * method. The methods share no state besides these fields and need no call order; because they use
 * postValue, observers get results on the main thread, and rapid repeated posts may be merged so
 * only the latest is seen.
 */
package com.welbeno.wckc.viewmodel.charge

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.net.HttpCall
import app.net.HttpHelper
import app.charge.message.ChargeSender
import app.session.UserSession
import app.endpoints.ApiEndpoints
import app.util.AppLog
import core.common.base.util.ByteEncoder
import com.welbeno.base.bean.ApiResult
import com.welbeno.base.bean.ReqResult
import com.welbeno.wckc.model.bean.CarBean
import com.welbeno.wckc.model.bean.ChargeingListBean
import com.welbeno.wckc.model.bean.CompanyWalletData
import com.welbeno.wckc.model.bean.CompanyWalletInfo
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.GunInfoBean
import com.welbeno.wckc.model.bean.MemberListInfo
import com.welbeno.wckc.model.bean.ReturnUserWalletData
import com.welbeno.wckc.model.bean.StationCoupon
import com.welbeno.wckc.model.bean.UserWalletData
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Observers read results from these fields. Error cases from several methods land in
 * chargeErrorLiveData from BaseViewModel instead.
 */
class ChargeStartViewModel : BaseViewModel() {
    val gunInfo = MutableLiveData<GunInfoBean>()
    val companyWallet = MutableLiveData<CompanyWalletInfo>()
    val car = MutableLiveData<CarBean>()
    /**
     * Holds the whole parsed ReqResult from hangUp, or null when the request failed before a
     * response was parsed.
     */
    val payResult = MutableLiveData<ReqResult<String>>()
    val stationCoupon = MutableLiveData<StationCoupon>()
    val userWallet = MutableLiveData<UserWalletData>()
    val chargingList = MutableLiveData<ChargeingListBean>()
    val operationResult = MutableLiveData<Boolean>()
    /**
     * Written by both member-list loaders, so whichever request finishes last decides the shown
     * value.
     */
    val memberList=MutableLiveData<MemberListInfo>()


    /**
     * Appends stationId as a path segment. A non-"00000" code forwards the server code and message
     * as an error, and a transport error is reposted unchanged.
     */
    fun loadStationMemberList(stationId:String?){
        viewModelScope.launch(Dispatchers.IO){
          val result=  HttpCall.requestResponse {
                HttpHelper.get("${ApiEndpoints.MEMBER_LIST_INFO}/$stationId")
            }
            if (result is DataResult.Success) {
               // Shadows the outer result with the parsed envelope, which may be null. A null
               // envelope has a null code, so the else branch posts an Error whose code and
               // message are both null.
               val result=  JsonParser.fromReqJson(result.result, MemberListInfo::class.java)
                if(result?.code== "00000"){
                    memberList.postValue(result?.data)
                }else{
                    chargeErrorLiveData.postValue(
                        DataResult.Error(
                            result?.code,
                            result?.msg
                        )
                    )
                }
            }else if(result is DataResult.Error){
                chargeErrorLiveData.postValue(result)
            }
        }
    }

    /**
     * Same flow as loadStationMemberList, keyed by connector code instead of station id.
     */
    fun loadConnectorMemberList(connectorCode:String?){
        viewModelScope.launch(Dispatchers.IO){
            val result=  HttpCall.requestResponse {
                HttpHelper.get("${ApiEndpoints.MEMBER_LIST_CONNECTOR_CODE}/$connectorCode")
            }
            if (result is DataResult.Success) {
                val result=  JsonParser.fromReqJson(result.result, MemberListInfo::class.java)
                if(result?.code== "00000"){
                    memberList.postValue(result?.data)
                }else{
                    chargeErrorLiveData.postValue(
                        DataResult.Error(
                            result?.code,
                            result?.msg
                        )
                    )
                }
            }else if(result is DataResult.Error){
                chargeErrorLiveData.postValue(result)
            }
        }
    }



    //扫码搜索站信息
    fun loadGunInfo(qrCode: String) {
        // The QR text is turned into bytes and passed through ByteEncoder before being sent under
        // "qrCode". Both failure paths report code "1009": a server rejection keeps the server
        // message, while a transport failure swaps in a fixed message.
        viewModelScope.launch(Dispatchers.IO) {
            val data = mapOf(
                "qrCode" to ByteEncoder.encode(qrCode.toByteArray()),
            )
            val result = HttpCall.requestResponse {
                HttpHelper.post(ApiEndpoints.CHARGE_GUN_DETAIL_URL, data)
            }
            if (result is DataResult.Success) {
                val result = JsonParser.fromReqJson(result.result, GunInfoBean::class.java)
                if (result?.code == "00000") {
                    // Plain result.data compiles here because the == "00000" check smart-casts
                    // result to non-null.
                    gunInfo.postValue(result.data)
                } else {
                    chargeErrorLiveData.postValue(
                        DataResult.Error(
                            "1009",
                            result?.msg
                        )
                    )
                }
            } else if (result is DataResult.Error) {
                chargeErrorLiveData.postValue(
                    DataResult.Error(
                        "1009",
                        "获取数据失败"
                    )
                )
            }
        }
    }

    //站的优惠券
    fun loadStationCoupon(id:String?){
        // Coupon failures are not reported as errors. Any non-success posts null, so observers
        // must read null as no coupon.
        viewModelScope.launch(Dispatchers.IO){
            val result=HttpCall.requestResponse {
                HttpHelper.get("${ApiEndpoints.STATION_COUPON_URL}/$id")
            }
           if(result is DataResult.Success){
               val result=JsonParser.fromReqJson(result.result,StationCoupon::class.java)
               if(result?.code== "00000"){
                   stationCoupon.postValue(result?.data)
               }else{
                   stationCoupon.postValue(null)
               }
           }else if(result is DataResult.Error){
               stationCoupon.postValue(null)
           }
        }
    }

    fun loadReturnUserWallet() {
        viewModelScope.launch(Dispatchers.IO) {
            //获取用户钱包
            val result = HttpCall.requestResponse {
                HttpHelper.get(ApiEndpoints.USER_WALLET_URL, emptyMap())
            }
            if (result is DataResult.Success) {
                // Uses fromJson rather than fromReqJson and reads walletInfoVO instead of a data
                // field, so this endpoint's response shape differs from the others. Non-success
                // codes report "6" with a fixed message; transport errors pass through as they
                // are.
                val result = JsonParser.fromJson(result.result, ReturnUserWalletData::class.java)
                if (result?.code == "00000") {
                    userWallet.postValue(result.walletInfoVO)
                } else {
                    chargeErrorLiveData.postValue(
                        DataResult.Error(
                            "6",
                            "获取用户数据失败"
                        )
                    )
                }
            } else if (result is DataResult.Error) {
                chargeErrorLiveData.postValue(result)
            }
        }
    }

    //启动失败，挂起账单
    fun hangUp(orderNo: String) {
        // Built outside the coroutine; "desc" always carries the same fixed reason text.
        val data = mapOf(
            "orderNo" to orderNo,
            "desc" to "启动超时"
        )
        viewModelScope.launch(Dispatchers.IO) {
            val result = HttpCall.requestResponse {
                HttpHelper.post(ApiEndpoints.HANGUP_URL, data)
            }
            if (result is DataResult.Success) {
                // Posted without checking its code, so observers must inspect the code themselves.
                val result = JsonParser.fromReqJson(result.result, String::class.java)
                payResult.postValue(result)
            } else if (result is DataResult.Error) {
                payResult.postValue(null)
            }
        }
    }

    fun findChargingByQrCode(qrCode: String) {
        AppLog.logError("6")
        viewModelScope.launch(Dispatchers.IO) {
            // Asks for page 1 with size 999 so one call covers the user's sessions; sessions past
            // the first 999 are never searched.
            val data = mapOf(
                "page" to 1,
                "size" to 999,
            )
            //获取启动中的session
            val result = HttpCall.requestResponse {
                HttpHelper.post(ApiEndpoints.CHARGING_LIST_URL, data)
            }
            if (result is DataResult.Success) {
                val result = JsonParser.fromReqPagingJsonArray(
                    result.result,
                    ChargeingListBean::class.java
                )
                val resultList = result?.data
                if (result?.code == "00000" && resultList != null && resultList.isNotEmpty()) {
                    // The full list goes to ChargeSender before the search, so the refresh happens
                    // whether or not a match is found.
                    ChargeSender.sendRefreshSession(resultList)

                    // The first session whose connectorCode equals qrCode is posted and
                    // return@launch ends the coroutine, skipping the null post below. With codes
                    // A, B, A and qrCode A, the first A is posted.
                    for (bean in resultList) {
                        if (bean.connectorCode == qrCode) {
                            chargingList.postValue(bean)
                            return@launch
                        }
                    }
                    // Reached only when no session matches, so null here means not found, the same
                    // signal as an empty list or a failed request.
                    chargingList.postValue(null)

                } else {
                    chargingList.postValue(null)
                }
            } else if (result is DataResult.Error) {
                chargingList.postValue(null)
            }
        }
    }


    /**
     * Reduces the outcome to a boolean: true only for a successful request with code "00000",
     * false otherwise, with no error detail kept.
     */
    fun checkStationAvailable(stationId: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = HttpCall.requestResponse {
                HttpHelper.get("${ApiEndpoints.AUTO_PARKING_REDUCE}/$stationId")
            }
            if (result is DataResult.Success) {
                // Parsed as a generic ApiResult because only the code is checked.
                val result = JsonParser.fromReqJson(result.result, ApiResult::class.java)
                if (result?.code == "00000") {
                    operationResult.postValue(true)
                } else {
                    operationResult.postValue(false)
                }
            } else if (result is DataResult.Error) {
                operationResult.postValue(false)
            }
        }
    }


    //获得默认车牌
    fun loadMyCarList() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = HttpCall.requestResponse {
                HttpHelper.get(ApiEndpoints.MY_CAR_LIST_URL)
            }
            if (result is DataResult.Success) {
                AppLog.logInfo(result.result)
                val result = JsonParser.fromReqJsonArray(result.result, CarBean::class.java)
                val userCarBeanArrayList = result?.data
                // size > 0 ensures index 0 exists for the fallback below.
                if (result?.code == "00000" && userCarBeanArrayList != null && userCarBeanArrayList.size > 0) {
                    // Falls back to the first car when none is marked default. Cars [X,
                    // Y(default)] yield Y; [X, Y] with no default yield X.
                    var userCarBean = userCarBeanArrayList[0]
                    for (bean in userCarBeanArrayList) {
                        if (bean.isDefault) {
                            userCarBean = bean
                            break
                        }
                    }
                    // The plate is stored in UserSession before posting, so code that reads the
                    // session when the observer fires sees the new plate.
                    UserSession.setDefaultCarNum(userCarBean?.licensePlate)
                    car.postValue(userCarBean)
                } else {
                    car.postValue(null)
                }
            } else if (result is DataResult.Error) {
                car.postValue(null)
            }
        }
    }

    //获得企业钱包余额
    fun loadCompanyWallet() {
        viewModelScope.launch(Dispatchers.IO) {

            val result = HttpCall.requestResponse {
                HttpHelper.post(ApiEndpoints.COMPANY_WALLET_INFO_URL, null)
            }
            if (result is DataResult.Success) {
                val result = JsonParser.fromJson(result.result, CompanyWalletData::class.java)
                if (result?.code == "00000") {
                    // Both failure paths report "1010": a server rejection keeps the server
                    // message, while a transport failure uses a fixed message.
                    companyWallet.postValue(result?.entWalletInfo)
                } else {
                    chargeErrorLiveData.postValue(
                        DataResult.Error(
                            "1010",
                            result?.msg
                        )
                    )
                }
            } else if (result is DataResult.Error) {
                chargeErrorLiveData.postValue(
                    DataResult.Error(
                        "1010",
                        "获取数据失败"
                    )
                )
            }
        }
    }
}
