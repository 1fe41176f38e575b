/*
 * Wraps card and recharge-record endpoints for the UI. Each public method starts a coroutine on
 * the IO dispatcher, sends a request through HttpCall and parses the JSON body. A reply whose code
 * is "00000" goes to the matching LiveData. Any other code, or a body that fails to parse, becomes
 * DataResult.Error("1001", msg) on chargeErrorLiveData, and transport failures are forwarded there
 * unchanged. Calls run independently, so results are posted in the order they complete.
 */
package com.welbeno.wckc.viewmodel.user

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.endpoints.ApiEndpoints
import app.net.HttpCall
import app.net.HttpHelper
import app.util.AppLog
import com.welbeno.base.bean.ApiResult
import com.welbeno.base.bean.ReqPagingResult
import com.welbeno.wckc.model.bean.CardInfo
import com.welbeno.wckc.model.bean.ChargeCardRecordBean
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChargeCardViewModel : BaseViewModel() {
    /**
     * Receives pages from both fetchCardList and fetchStationCards, so an observer sees whichever
     * reply lands last and cannot tell the two sources apart.
     */
    val cardListLiveData=MutableLiveData<ReqPagingResult<List<CardInfo>>>()
    val chargeRecordLiveData=MutableLiveData<ReqPagingResult<List<ChargeCardRecordBean>>>()
    /**
     * Holds the server's message text after a successful exchange, not a parsed object.
     */
    val exchangeResultLiveData=MutableLiveData<String>()
    /**
     * 兑换卡
     */
    fun exchangeCard(code:String) {
        // postValue is used throughout because these blocks run off the main thread, where
        // setValue would throw.
        viewModelScope.launch(Dispatchers.IO) {
            val map = hashMapOf("exchangeCode" to code)
            val result = HttpCall.requestResponse { HttpHelper.post(ApiEndpoints.exchangeCardUrl, map) }
            if (result is DataResult.Success) {
                AppLog.logInfo(result.result)
                val data = JsonParser.fromJson(result.result, ApiResult::class.java)
                // data is null when parsing fails, so the safe call makes the comparison false and
                // the error branch posts a null message.
                if (data?.code == "00000") {
                    exchangeResultLiveData.postValue(data.msg)
                } else
                    chargeErrorLiveData.postValue(DataResult.Error("1001",data?.msg))
            } else if (result is DataResult.Error) {
                chargeErrorLiveData.postValue(result)
            }
        }
    }


    /**
     * 获取卡券列表
     */
    fun fetchCardList(cardStatus:String,page:Int){
        viewModelScope.launch(Dispatchers.IO) {
            // Page size is fixed at 20, and page is sent as given with no range check.
            val map= mapOf("cardStatus" to cardStatus,"page" to page,"size" to 20)
            val result= HttpCall.requestResponse { HttpHelper.post(ApiEndpoints.userCardPageUrl,map) }
            if (result is DataResult.Success){
                val data=JsonParser.fromReqPagingJsonArray(result.result,CardInfo::class.java)
                if (data?.code=="00000"){
                    cardListLiveData.postValue(data)
                }else chargeErrorLiveData.postValue(DataResult.Error("1001",data?.msg))

            }else if (result is DataResult.Error){
                chargeErrorLiveData.postValue(result)
            }
        }
    }

    /**
     * 获取充值记录
     */
    fun fetchChargeRecords(cardId:String?,page:Int){
        viewModelScope.launch(Dispatchers.IO) {
            // cardId may be null, in which case the map carries a null value for that key.
            val map= mapOf("cardId" to cardId,"page" to page,"size" to 20)
            val result= HttpCall.requestResponse { HttpHelper.post(ApiEndpoints.cardRecordPageUrl,map) }
            if (result is DataResult.Success){
                val data=JsonParser.fromReqPagingJsonArray(result.result,ChargeCardRecordBean::class.java)
                if (data?.code=="00000"){
                    chargeRecordLiveData.postValue(data)
                }else chargeErrorLiveData.postValue(DataResult.Error("1001",data?.msg))

            }else if (result is DataResult.Error){
                chargeErrorLiveData.postValue(result)
            }
        }
    }


    /**
     * 获取站点卡券列表
     */
    fun fetchStationCards(stationId: String){
        viewModelScope.launch(Dispatchers.IO) {
            // stationId is appended as a path segment, so "12" yields usableCardsUrl + "/12".
            val result= HttpCall.requestResponse { HttpHelper.get(ApiEndpoints.usableCardsUrl+"/$stationId") }
            if (result is DataResult.Success){
                val data=JsonParser.fromReqPagingJsonArray(result.result,CardInfo::class.java)
                if (data?.code=="00000"){
                    cardListLiveData.postValue(data)
                }else chargeErrorLiveData.postValue(DataResult.Error("1001",data?.msg))

            }else if (result is DataResult.Error){
                chargeErrorLiveData.postValue(result)
            }
        }
    }

}
