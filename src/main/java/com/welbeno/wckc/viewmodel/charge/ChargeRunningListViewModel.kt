/*
 * Fetches the user's in-progress charging orders with one paged POST request. It publishes either
 * the order list through runningList or a failure through listErrorLiveData, posting from an IO
 * coroutine.
 */
package com.welbeno.wckc.viewmodel.charge

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welbeno.wckc.model.bean.ChargeingListBean
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel
import app.endpoints.ApiEndpoints
import app.net.HttpCall
import app.net.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChargeRunningListViewModel : BaseViewModel() {

    val runningList = MutableLiveData<List<ChargeingListBean>>()

    /**拉取失败*/
    val listErrorLiveData = MutableLiveData<DataResult.Error>()

    /**加载正在充电的列表*/
    fun loadRunningList() {
        viewModelScope.launch(Dispatchers.IO) {
            // Requests page 1 with size 999 so that one call returns the whole list; orders past
            // the 999th would need another page.
            val map = mapOf("page" to 1, "size" to 999)

            HttpCall.requestResponse { HttpHelper.post(ApiEndpoints.chargingOrderUrl, map) }.let {
                when (it) {
                    is DataResult.Success -> {
                        JsonParser.fromReqPagingJsonArray(it.result, ChargeingListBean::class.java).let { c ->
                            if (c != null && c.code == "00000")
                                runningList.postValue(c.data)
                            else
                                listErrorLiveData.postValue(DataResult.Error("1001", c?.msg))
                        }
                    }
                    is DataResult.Error -> listErrorLiveData.postValue(it)
                }
            }
        }


    }



}
