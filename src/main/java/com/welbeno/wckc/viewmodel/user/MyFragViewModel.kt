/*
 * Loads the data behind a user's personal screen: personal wallet, VIP rights, company wallet, the
 * user's car, ads and member status. Each fetch method starts a coroutine on the IO dispatcher in
 * viewModelScope, sends one request through HttpCall.requestResponse, parses the body with
 * JsonParser and publishes the result with postValue, since the work runs off the main thread.
 * Wallet, VIP, company wallet and member failures go to chargeErrorLiveData from BaseViewModel,
 * while car and ad failures post null to their own LiveData. The methods share no state beyond
 * these fields, need no call order, and each posts whenever its own response arrives.
 */
package com.welbeno.wckc.viewmodel.user

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.welbeno.wckc.MainApplication
import com.welbeno.wckc.model.bean.CarBean
import com.welbeno.wckc.model.bean.CompanyWalletData
import com.welbeno.wckc.model.bean.CompanyWalletInfo
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.HomeAdBean
import com.welbeno.wckc.model.bean.MemberInfo
import com.welbeno.wckc.model.bean.ReturnUserWalletData
import com.welbeno.wckc.model.bean.UserWalletData
import com.welbeno.wckc.model.bean.VipRight
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel

import app.endpoints.AppConfig
import app.util.AppLog
import app.net.HttpCall
import app.net.HttpHelper
import app.session.UserSession

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyFragViewModel : BaseViewModel() {
    /**
     * Every field holds a nullable value; for car and homeAds a posted null means the fetch failed
     * or found nothing, so observers must treat null as a real state.
     */
    val userWallet = MutableLiveData<UserWalletData?>()
    val homeAds = MutableLiveData<List<HomeAdBean>?>()
    val car = MutableLiveData<CarBean?>()
    val companyWallet = MutableLiveData<CompanyWalletInfo?>()
    val vipRights = MutableLiveData<List<VipRight>?>()
    val memberInfo = MutableLiveData<MemberInfo?>()

    fun fetchUserWallet() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = HttpCall.requestResponse {
                HttpHelper.get(AppConfig.USER_WALLET_URL, emptyMap())
            }
            when (result) {
                is DataResult.Success -> {
                    // A body that cannot be parsed gives null, and the safe call then fails the
                    // "00000" check, so it lands in the error branch instead of throwing.
                    val basePageBean = JsonParser.fromJson(result.result, ReturnUserWalletData::class.java)
                    if (basePageBean?.code == "00000") {
                        userWallet.postValue(basePageBean.walletInfoVO)
                    } else {
                        // This branch posts a fixed code and message and drops whatever code or
                        // msg the server returned.
                        chargeErrorLiveData.postValue(DataResult.Error("6", "获取用户数据失败"))
                    }
                }

                is DataResult.Error -> {
                    // Request-level failures from HttpCall are forwarded unchanged, the same way
                    // in all four error-reporting fetches.
                    chargeErrorLiveData.postValue(result)
                }
            }
        }
    }

    fun fetchVipRights() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = HttpCall.requestResponse {
                HttpHelper.get(AppConfig.VIP_RIGHTS_URL)
            }
            when (result) {
                is DataResult.Success -> {
                    val rightList =
                        JsonParser.fromReqJsonArray(result.result, VipRight::class.java)
                    if (rightList?.code == "00000") {
                        vipRights.postValue(rightList.data)
                    } else {
                        // The code is always the fixed "1001", but the message comes from the
                        // server and is null when the body could not be parsed.
                        chargeErrorLiveData.postValue(DataResult.Error("1001", rightList?.msg))
                    }
                }

                is DataResult.Error -> {
                    chargeErrorLiveData.postValue(result)
                }
            }
        }
    }

    fun fetchCompanyWallet() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = HttpCall.requestResponse {
                // The company wallet is requested by POST with no body, unlike the GET calls used
                // elsewhere.
                HttpHelper.post(AppConfig.COMPANY_WALLET_INFO_URL, null)
            }
            when (result) {
                is DataResult.Success -> {
                    val companyWalletData =
                        JsonParser.fromJson(result.result, CompanyWalletData::class.java)
                    if (companyWalletData?.code == "00000") {
                        companyWallet.postValue(companyWalletData.entWalletInfo)
                    } else {
                        // The server's own code and msg are forwarded here; both are null if
                        // parsing failed.
                        chargeErrorLiveData.postValue(
                            DataResult.Error(
                                companyWalletData?.code,
                                companyWalletData?.msg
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

    fun fetchCar() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = HttpCall.requestResponse {
                HttpHelper.get(AppConfig.MY_CAR_LIST_URL)
            }
            when (result) {
                is DataResult.Success -> {
                    // The raw response body is logged before parsing, whatever the outcome of the
                    // check below.
                    AppLog.logInfo(result.result)
                    val carList =
                        JsonParser.fromReqJsonArray(result.result, CarBean::class.java)
                    val carDatas = carList?.data
                    // A failed code, a missing list and an empty list all go to the else branch,
                    // which posts null rather than reporting an error.
                    if (carList?.code == "00000" && carDatas != null && carDatas.isNotEmpty()) {
                        // the default car wins, otherwise the first one
                        var userCar: CarBean? = carDatas[0]
                        for (carData: CarBean in carDatas) {
                            if (carData.isDefault) {
                                userCar = carData
                                break
                            }
                        }
                        // The plate is saved to the session before the post, so observers reacting
                        // to the new car already see it there; a null plate is passed through as
                        // is.
                        UserSession.setDefaultCarNum(userCar?.licensePlate)
                        car.postValue(userCar)
                    } else {
                        car.postValue(null)
                    }
                }

                is DataResult.Error -> {
                    car.postValue(null)
                }
            }
        }
    }

    fun fetchHomeAds() {
        viewModelScope.launch(Dispatchers.IO) {
            val map = HashMap<String, String>()
            // The ad request is scoped by the district read from MainApplication at call time, on
            // the IO thread.
            map["cityCode"] =MainApplication.getInstance().getDistrict()
            map["pageType"] = "PERSONAL_EXTENSION"
            val result = HttpCall.requestResponse {
                HttpHelper.post(AppConfig.HOME_AD_URL, map)
            }
            when (result) {
                is DataResult.Success -> {
                    val res = JsonParser.fromReqJsonArray(result.result, HomeAdBean::class.java)
                    if (res?.code == "00000") {
                        homeAds.postValue(res.data)
                    } else {
                        // A non-success code clears the ads by posting null, so stale ads are not
                        // kept.
                        homeAds.postValue(null)
                    }
                }

                is DataResult.Error -> {
                    homeAds.postValue(null)
                }
            }
        }
    }

    fun fetchMemberInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = HttpCall.requestResponse {
                HttpHelper.get(AppConfig.MEMBER_STATUS, emptyMap())
            }
            when (result) {
                is DataResult.Success -> {
                    val memberInfoData =
                        JsonParser.fromReqJson(result.result, MemberInfo::class.java)
                    if (memberInfoData?.code == "00000") {
                        memberInfo.postValue(memberInfoData.data)
                    } else {
                        chargeErrorLiveData.postValue(
                            DataResult.Error(
                                memberInfoData?.code,
                                memberInfoData?.msg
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
