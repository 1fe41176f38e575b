/*
 * Fetches charge-order data on the IO dispatcher and publishes each outcome to its own LiveData: a
 * paged order list, an order count object, and the result of putting an order on hold. Every
 * request goes through HttpCall.requestResponse, and its DataResult is checked as Success or Error
 * before any parsing. Results are set with postValue because the work runs off the main thread.
 */
package com.welbeno.wckc.viewmodel.charge

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.endpoints.ApiEndpoints
import app.net.HttpCall
import app.net.HttpHelper
import app.util.AppLog
import com.welbeno.base.bean.ReqResult
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.OrderListCountBean
import com.welbeno.wckc.model.bean.OrderListItemBean
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChargeOrderViewModel:BaseViewModel() {

    private val orderListLiveData = MutableLiveData<List<OrderListItemBean>?>()

    private val orderCountLiveData = MutableLiveData<OrderListCountBean?>()

    private val hangUpLiveData = MutableLiveData<ReqResult<String>?>()

    /**
     * Requests one page of 20 orders filtered by orderStatus. The page is sent exactly as given,
     * so the caller decides whether numbering starts at 0 or 1.
     */
    fun loadOrderPage(orderStatus:String,page: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val params: MutableMap<String, Any> = HashMap()
            params["size"] = 20
            params["page"] = page
            params["orderStatus"] = orderStatus
            val postResult = HttpCall.requestResponse(
                { HttpHelper.post(ApiEndpoints.chargeOrderPageUrl, params)}
            )
            if (postResult is DataResult.Success) {
                AppLog.logInfo(postResult.result)
                val resultBean = JsonParser.fromReqPagingJsonArray(postResult.result, OrderListItemBean::class.java)
                // Only code "00000" counts as success, and its data list is posted even if it is
                // null. Any other code, or an unparsable body, is reported as an Error with code
                // "1001" and the server's msg.
                if (resultBean?.code == "00000") {
                    orderListLiveData.postValue(resultBean?.data)
                } else {
                    chargeErrorLiveData.postValue(DataResult.Error("1001", resultBean?.msg))
                }
            }else if (postResult is DataResult.Error) {
                chargeErrorLiveData.postValue(postResult)
            }
        }
    }

    /**
     * Returns the mutable holder itself, so observers can also set values on it.
     */
    fun getHangUpLiveData(): MutableLiveData<ReqResult<String>?> {
        return hangUpLiveData
    }

    /**
     * 查询订单列表数量
     */
    fun fetchOrderCount() {
        // Only a successful request with code "00000" updates the count. Transport errors and
        // other codes leave the previous value in place and report nothing.
        viewModelScope.launch(Dispatchers.IO) {
            val postResult = HttpCall.requestResponse(
                { HttpHelper.get(ApiEndpoints.getAbnormalOrderUrl())}
            )
            if (postResult is DataResult.Success) {
                AppLog.logInfo(postResult.result)
                val abnormalOrderBean = JsonParser.fromJson(postResult.result, OrderListCountBean::class.java)
                if (abnormalOrderBean?.code == "00000") {
                    orderCountLiveData.postValue(abnormalOrderBean)
                }
            }
        }
    }

    /**
     * 挂单
     */
    fun hangUpOrder(orderNo:String?) {
        // orderNo may be null and goes into the body as is, next to a fixed desc text.
        val params = mapOf("orderNo" to orderNo,"desc" to "订单列表用户挂单")
        viewModelScope.launch(Dispatchers.IO) {
            val postResult = HttpCall.requestResponse(
                { HttpHelper.post(ApiEndpoints.getPendingOrderUrl(),params)}
            )
            if (postResult is DataResult.Success) {
                AppLog.logInfo("挂单数据:"+ postResult.result)
                val resultBean = JsonParser.fromReqJson(postResult.result,String::class.java)
                // The parsed ReqResult is posted whatever its code, so observers must check it. A
                // null value means the request itself failed.
                hangUpLiveData.postValue(resultBean)
            } else if (postResult is DataResult.Error) {
                hangUpLiveData.postValue(null)
            }
        }
    }

    fun getOrderCountLiveData(): MutableLiveData<OrderListCountBean?> {
        return orderCountLiveData
    }

    fun getOrderListLiveData(): MutableLiveData<List<OrderListItemBean>?> {
        return orderListLiveData
    }
}
