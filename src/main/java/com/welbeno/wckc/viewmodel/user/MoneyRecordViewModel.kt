/*
 * Fetches a user's wallet balance, monthly statistics and paged records, plus a company wallet's
 * monthly total and paged records, from HTTP POST endpoints on the IO dispatcher. Each load method
 * builds its parameters, runs the request through HttpCall.requestResponse, parses the body with
 * JsonParser and treats only the code "00000" as success. Successful payloads are posted to the
 * LiveData fields for observers, while any transport error or other code is posted to
 * chargeErrorLiveData from BaseViewModel instead. Month labels are turned into the conditionTime
 * request value by formatConditionTime before the statistics and records requests.
 */
package com.welbeno.wckc.viewmodel.user

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.welbeno.wckc.model.bean.CompanyWalletRecordList
import com.welbeno.wckc.model.bean.CompanyWalletRecordBean
import com.welbeno.wckc.model.bean.CompanyWalletStatisticsBean
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.UserMoneyData
import com.welbeno.wckc.model.bean.UserWalletRecordBean
import com.welbeno.wckc.model.bean.UserWalletStaticticsBean
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel

import app.endpoints.ApiEndpoints
import app.net.HttpCall
import app.net.HttpHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MoneyRecordViewModel : BaseViewModel() {

    val userMoney = MutableLiveData<UserMoneyData>()

    val walletStatistics = MutableLiveData<UserWalletStaticticsBean>()

    val userWalletRecords = MutableLiveData<List<UserWalletRecordBean>>()

    val companyWalletRecords = MutableLiveData<List<CompanyWalletRecordBean>>()

    val monthTotal = MutableLiveData<String>()

    fun loadUserMoney() {
        viewModelScope.launch(Dispatchers.IO) {
            // The body is posted with null parameters, and postValue is used throughout because
            // the coroutine runs off the main thread.
            when (val result = HttpCall.requestResponse { HttpHelper.post(ApiEndpoints.walletBalanceUrl, null) }) {
                is DataResult.Success -> {
                    val data = JsonParser.fromReqJson(result.result, UserMoneyData::class.java)
                    // A null parse result or any code other than "00000" falls to the else branch,
                    // which posts a fixed error code and message rather than the server's own msg.
                    if (data?.code == "00000") {
                        userMoney.postValue(data.data)
                    } else
                        chargeErrorLiveData.postValue(DataResult.Error("6", "获取钱包数据失败"))
                }

                is DataResult.Error -> {
                    chargeErrorLiveData.postValue(result)
                }
            }
        }
    }



    fun loadUserStatistics(time: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val formatTime = formatConditionTime(time)
            val params = HashMap<String, String?>()
            params["conditionTime"] = formatTime
            when (val result = HttpCall.requestResponse { HttpHelper.post(ApiEndpoints.walletStatisticsUrl, params) }) {
                is DataResult.Success -> {
                    val data = JsonParser.fromReqJson(result.result, UserWalletStaticticsBean::class.java)
                    // On failure the server's code and msg are forwarded, and both are null when
                    // parsing returned null.
                    if (data?.code == "00000")
                        walletStatistics.postValue(data.data)
                    else
                        chargeErrorLiveData.postValue(DataResult.Error(data?.code, data?.msg))
                }

                is DataResult.Error -> {
                    chargeErrorLiveData.postValue(result)
                }
            }
        }
    }

    fun loadUserRecords(time: String?, page: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val formatTime = formatConditionTime(time)
            val params = HashMap<String, String?>()
            params["conditionTime"] = formatTime
            params["page"] = page
            // Page size is fixed at 20 records, and page is passed through as given, including
            // null.
            params["size"] = "20"
            when (val result = HttpCall.requestResponse { HttpHelper.post(ApiEndpoints.walletRecordPageUrl, params) }) {
                is DataResult.Success -> {
                    // The list endpoint is parsed with fromReqJsonArray, so data.data is the
                    // record list for this one page, and each call replaces the value of
                    // userWalletRecords rather than adding to it.
                    val data = JsonParser.fromReqJsonArray(result.result, UserWalletRecordBean::class.java)
                    if (data?.code == "00000")
                        userWalletRecords.postValue(data.data)
                    else
                        chargeErrorLiveData.postValue(DataResult.Error(data?.code, data?.msg))
                }

                is DataResult.Error -> {
                    chargeErrorLiveData.postValue(result)
                }
            }
        }
    }

    fun loadCompanyStatistics(time: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val formatTime = formatConditionTime(time)
            val params = HashMap<String, String?>()
            params["conditionTime"] = formatTime
            when (val result = HttpCall.requestResponse { HttpHelper.post(ApiEndpoints.entWalletStatisticsUrl, params) }) {
                is DataResult.Success -> {
                    // Unlike the user calls, this response is parsed with fromJson and the month
                    // total is read straight from the top-level object, so company loads only ever
                    // set monthTotal and never walletStatistics.
                    val data = JsonParser.fromJson(result.result, CompanyWalletStatisticsBean::class.java)
                    if (data?.code == "00000")
                        monthTotal.postValue(data.entWalletMonthTotal)
                    else
                        chargeErrorLiveData.postValue(DataResult.Error(data?.code, data?.msg))
                }

                is DataResult.Error -> {
                    chargeErrorLiveData.postValue(result)
                }
            }
        }
    }

    fun loadCompanyRecords(time: String?, page: String?) {
        // Here the parameters are built on the calling thread before the coroutine starts, while
        // the request itself still runs on IO.
        val formatTime = formatConditionTime(time)
        val params = HashMap<String, String?>()
        params["conditionTime"] = formatTime
        params["page"] = page
        params["size"] = "20"
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = HttpCall.requestResponse { HttpHelper.post(ApiEndpoints.entWalletRecordPageUrl, params) }) {
                is DataResult.Success -> {
                    val data = JsonParser.fromJson(result.result, CompanyWalletRecordList::class.java)
                    if (data?.code == "00000")
                    // The page's records come from the pages field of the parsed list, not from a
                    // data field.
                    companyWalletRecords.postValue(data.pages)
                    else
                    chargeErrorLiveData.postValue(DataResult.Error(data?.code, data?.msg))
                }

                is DataResult.Error -> {
                    chargeErrorLiveData.postValue(result)
                }
            }
        }
    }

    // 2021年1月 -> 2021-01-01, 2021年12月 -> 2021-12-01
    fun formatConditionTime(time: String?): String {
        // Only an eight-character label, meaning a two-digit month, skips zero padding, so
        // "2021年12月" becomes "2021-12-" and then "2021-12-01".
        return if (time != null && time.length == 8) {
            time.replace("年","-").replace("月","-") + "01"
        } else {
            // Other labels get "-0" in place of 年 so that single-digit months are padded, and a
            // null time yields an empty string, which is then sent as conditionTime.
            time?.replace("年","-0")?.replace("月","-")?.plus("01") ?: ""
        }
    }

}
