/*
 * Loads timed-charge details for one connector: it posts the connector code through
 * ChargeQueryRequest, parses the reply into TimedChargeInfo and posts its data to
 * timedChargeInfoLiveData when the code is "00000".
 */
package com.welbeno.wckc.viewmodel.pile

import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.TimedChargeInfo
import com.welbeno.wckc.utils.JsonParser

import app.net.HttpCall
import app.util.AppLog

internal class LoadTimedChargeInfo(
  private val connectorCode: String,
  private val viewModel: PrivateViewModel,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
  override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
    val params = mapOf("connectorCode" to connectorCode)
    AppLog.logInfo("参数$params")
    when(val rp = HttpCall.requestResponse(ChargeQueryRequest(params))) {
      is DataResult.Success<*> -> {
        val bean = JsonParser.fromReqJson(rp.result as String, TimedChargeInfo::class.java)
        if (bean != null && bean.code == "00000") {
          viewModel.timedChargeInfoLiveData.postValue(bean.data)
        } else {
          // Rejected or unparsed replies are reported with code "40041" and the server's msg.
          viewModel.chargeErrorLiveData.postValue(DataResult.Error("40041", bean?.msg))
        }
      }
      is DataResult.Error -> {
        // Transport errors are forwarded unchanged, keeping their own code and message.
        viewModel.chargeErrorLiveData.postValue(rp)
      }
    }
  }
}
