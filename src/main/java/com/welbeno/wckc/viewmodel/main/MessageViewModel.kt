/*
 * Loads one page of reminder messages on the IO dispatcher and publishes it through
 * remindMessages; a page holding any unread message then triggers a server call that marks that
 * whole message type as read. Transport errors go to chargeErrorLiveData from BaseViewModel
 * instead of the list.
 */
package com.welbeno.wckc.viewmodel.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.endpoints.ApiEndpoints
import app.net.HttpCall
import app.net.HttpHelper
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.RemindMessageBean
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 消息中心：按类型分页取提醒消息，取到后把该类型标记为已读（已读状态保存在服务端）。
 */
class MessageViewModel : BaseViewModel() {
    private val remindMessages = MutableLiveData<List<RemindMessageBean>>()

    fun getRemindMessages(): LiveData<List<RemindMessageBean>> = remindMessages

    /**
     * A null type asks for every type.
     */
    fun loadRemindMessages(type: String?, page: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val map = HashMap<String, Any?>()
            map["page"] = page
            map["size"] = 20
            map["msgType"] = type
            when (val result = HttpCall.requestResponse { HttpHelper.post(ApiEndpoints.homePageMessagesUrl, map) }) {
                is DataResult.Success<*> -> {
                    val list = JsonParser.fromReqJsonArray(result.result as String, RemindMessageBean::class.java)?.data
                    // A body that fails to parse publishes an empty list rather than keeping the
                    // old one.
                    remindMessages.postValue(list ?: emptyList())
                    // Runs after postValue, so the published list still shows those messages as
                    // unread; only the server state changes. A page whose messages are all read,
                    // or an empty one, skips the call.
                    if (list?.any { !it.isRead } == true) setRead(type)
                }
                is DataResult.Error -> chargeErrorLiveData.postValue(result)
            }
        }
    }

    private suspend fun setRead(type: String?) {
        val map = HashMap<String, Any?>()
        map["msgType"] = type
        // The response is discarded, so a failure here reports nothing and leaves the type unread
        // on the server.
        HttpCall.requestString { HttpHelper.post(ApiEndpoints.setReadByMsgTypeUrl, map) }
    }
}
