/*
 * Loads and submits refund data for the user screens. Each public method launches a coroutine on
 * the IO dispatcher and calls an endpoint through HttpCall.requestResponse. It parses the returned
 * string with JsonParser, then posts either the payload to its own LiveData or a DataResult.Error
 * to chargeErrorLiveData, which is inherited from BaseViewModel and shared by every method. The
 * methods share no other state and need no calling order. Because results arrive through
 * postValue, observers see them on the main thread, and a later post to the same LiveData replaces
 * the earlier value.
 */
package com.welbeno.wckc.viewmodel.user

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.endpoints.ApiEndpoints
import app.net.HttpCall
import app.net.HttpHelper
import com.welbeno.base.bean.ApiResult
import com.welbeno.base.bean.ReqResult
import com.welbeno.wckc.model.bean.ApplyRefundResultBean
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.RechargeRecord
import com.welbeno.wckc.model.bean.RechargeRecordList
import com.welbeno.wckc.model.bean.RefundRecordDetailBean
import com.welbeno.wckc.model.bean.UserMoneyData
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 退款流程ViewModel
 */
class RefundViewModel : BaseViewModel() {

    val walletBalance = MutableLiveData<UserMoneyData>()
    val rechargeRecordList = MutableLiveData<List<RechargeRecord>>()
    val rechargeRecord = MutableLiveData<RechargeRecord>()
    /**
     * Holds the whole ReqResult wrapper rather than only its data, so observers can read the
     * server's code and message alongside the ApplyRefundResultBean payload.
     */
    val applyRefundResult = MutableLiveData<ReqResult<ApplyRefundResultBean>>()
    val refundRecordList = MutableLiveData<List<RefundRecordDetailBean>>()
    val refundRecordDetail = MutableLiveData<RefundRecordDetailBean>()
    /**
     * Only ever posted true, after a successful bank refund submission; a failed submission posts
     * to chargeErrorLiveData and leaves this value unchanged.
     */
    val refundSubmitted = MutableLiveData<Boolean>()

    /** 分页获取退款申请记录 */
    fun fetchRefundRecordPage(page: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Paging is sent as strings with a fixed page size, so page 3 becomes "page"="3" and
            // "size"="20".
            val params = HashMap<String, String>().apply {
                put("page", "$page")
                put("size", "20")
            }
            HttpCall.requestResponse { HttpHelper.post(ApiEndpoints.refundOrdersUrl, params) }.also {
                when (it) {
                    is DataResult.Success -> {
                        val result = JsonParser.fromReqJsonArray(
                            it.result as String,
                            RefundRecordDetailBean::class.java
                        )
                        // Success needs both a parsed result and the code "00000"; anything else
                        // counts as a failure.
                        if (result != null && result.code == "00000") {
                            refundRecordList.postValue(result.data)
                        } else {
                            // If parsing returned null, the message passed here is null, so the
                            // error carries code "1001" with no text.
                            chargeErrorLiveData.postValue(DataResult.Error("1001", result?.msg))
                        }
                    }
                    is DataResult.Error -> chargeErrorLiveData.postValue(it)
                }
            }
        }
    }

    /** 获取退款记录详情 */
    fun fetchRefundDetail(rcid: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null rcid becomes an empty string, so the request is still sent, as a
            // single-element list argument to HttpHelper.get.
            val paramsList = listOf(rcid ?: "")
            HttpCall.requestResponse { HttpHelper.get(ApiEndpoints.refundOrdersUrl, paramsList) }.also {
                when (it) {
                    is DataResult.Success -> {
                        val result = JsonParser.fromReqJson(
                            it.result as String,
                            RefundRecordDetailBean::class.java
                        )
                        val recordData = result?.data
                        // Unlike the page query, this also rejects a "00000" reply whose data is
                        // null, so refundRecordDetail never receives null from this method.
                        if (result?.code == "00000" && recordData != null) {
                            refundRecordDetail.postValue(recordData)
                        } else {
                            chargeErrorLiveData.postValue(DataResult.Error("1001", result?.msg))
                        }
                    }
                    is DataResult.Error -> chargeErrorLiveData.postValue(it)
                }
            }
        }
    }

    /** 获取钱包余额 */
    fun fetchWalletBalance() {
        viewModelScope.launch(Dispatchers.IO) {
            HttpCall.requestResponse { HttpHelper.post(ApiEndpoints.walletBalanceUrl, null) }.also {
                when (it) {
                    is DataResult.Success -> {
                        val result = JsonParser.fromReqJson(it.result as String, UserMoneyData::class.java)
                        if (result != null && result.code == "00000") {
                            walletBalance.postValue(result.data)
                        } else {
                            // This error uses a fixed code "6" and a fixed message instead of the
                            // server's msg, so the server's own reason for failure is not passed
                            // on.
                            chargeErrorLiveData.postValue(DataResult.Error("6", "获取钱包数据失败"))
                        }
                    }
                    is DataResult.Error -> chargeErrorLiveData.postValue(it)
                }
            }
        }
    }

    /** 申请退款 */
    fun applyRefund(rcid: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null rcid is sent as an empty "rcid" value rather than stopping the request.
            val params = HashMap<String, String>().apply { put("rcid", rcid ?: "") }
            HttpCall.requestResponse { HttpHelper.post(ApiEndpoints.refundRequestUrl, params) }.also {
                when (it) {
                    is DataResult.Success -> {
                        val result = JsonParser.fromReqJson(
                            it.result as String,
                            ApplyRefundResultBean::class.java
                        )
                        if (result != null && result.code == "00000") {
                            // The full result is posted, not result.data, which matches the
                            // ReqResult type of applyRefundResult.
                            applyRefundResult.postValue(result)
                        } else {
                            chargeErrorLiveData.postValue(DataResult.Error("1001", result?.msg))
                        }
                    }
                    is DataResult.Error -> chargeErrorLiveData.postValue(it)
                }
            }
        }
    }

    /** 提交银行卡入账退款申请 */
    fun submitBankRefund(name: String, account: String, bank: String, reason: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val params = HashMap<String, String>().apply {
                put("payee", name)
                put("bankAccount", account)
                put("bankName", bank)
                put("reason", reason)
            }
            HttpCall.requestResponse { HttpHelper.post(ApiEndpoints.applicationUrl, params) }.also {
                when (it) {
                    is DataResult.Success -> {
                        // This reply is parsed with fromJson into a plain ApiResult instead of
                        // fromReqJson, because only its code and msg are checked and no payload is
                        // read.
                        val result = JsonParser.fromJson(it.result as String, ApiResult::class.java)
                        if (result != null && result.code == "00000") {
                            refundSubmitted.postValue(true)
                        } else {
                            chargeErrorLiveData.postValue(DataResult.Error("1001", result?.msg))
                        }
                    }
                    is DataResult.Error -> chargeErrorLiveData.postValue(it)
                }
            }
        }
    }

    /** 获取单条充值记录 */
    fun fetchRechargeRecord(rcid: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val paramsList = listOf(rcid ?: "")
            // Posts to the same endpoint as fetchRechargeRecordPage, but with a null parameter map
            // and the rcid passed as a list argument instead of paging fields.
            HttpCall.requestResponse { HttpHelper.post(ApiEndpoints.refundableOrdersUrl, null, paramsList) }.also {
                when (it) {
                    is DataResult.Success -> {
                        val result = JsonParser.fromReqJson(it.result as String, RechargeRecord::class.java)
                        val rechargeRecordData = result?.data
                        // Success depends only on non-null data: the code is not checked here, so
                        // a reply carrying data is posted whatever its code.
                        if (rechargeRecordData != null) {
                            rechargeRecord.postValue(rechargeRecordData)
                        } else {
                            chargeErrorLiveData.postValue(DataResult.Error("1001", result?.msg))
                        }
                    }
                    is DataResult.Error -> chargeErrorLiveData.postValue(it)
                }
            }
        }
    }

    /** 分页获取充值记录 */
    fun fetchRechargeRecordPage(page: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val params = HashMap<String, String>().apply {
                put("page", "$page")
                put("size", "20")
            }
            HttpCall.requestResponse { HttpHelper.post(ApiEndpoints.refundableOrdersUrl, params) }.also {
                when (it) {
                    is DataResult.Success -> {
                        // The page reply is parsed straight into RechargeRecordList with fromJson,
                        // so the orders are read from the top level of the JSON rather than from a
                        // wrapper's data field.
                        val result = JsonParser.fromJson(it.result as String, RechargeRecordList::class.java)
                        val orders = result?.orders
                        // Only a null orders list counts as failure. An empty list is still
                        // posted, so observers must tell "no more pages" apart from an error
                        // themselves.
                        if (orders != null) {
                            rechargeRecordList.postValue(orders)
                        } else {
                            chargeErrorLiveData.postValue(DataResult.Error("1001", result?.msg))
                        }
                    }
                    is DataResult.Error -> chargeErrorLiveData.postValue(it)
                }
            }
        }
    }
}
