/*
 * Starts an automatic charge on one connector: it builds a StartCharge body whose nested data
 * holds the connector code and fixed fields, then sends it through HttpCall with
 * StartChargeRequest. A successful reply is parsed into PrivatePileChargeSuccess. When its code is
 * "00000" and it has an order number, that number is saved on the view model and the charge-result
 * view opens for the session alias. Rejected replies and transport errors post an Error with code
 * "40041" to chargeErrorLiveData.
 */
package com.welbeno.wckc.viewmodel.pile

import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.PrivatePileChargeSuccess
import com.welbeno.wckc.utils.JsonParser

import app.net.HttpCall
import app.session.UserSession

internal class CheckChargeStatusTask(
  private val connectorCode: String?,
  private val viewModel: PrivateViewModel,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
  override suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
    // data 对象
    val dataParams = mapOf(
      "connectorCode" to connectorCode,
      "source" to "APP",
      "mode" to "APP",
      "type" to "AUTO",
      "value" to "0",
      "licensePlate" to "",
    )
    // 请求体 LinkedHashMap
    val body: Map<String, Any> = mapOf(
      "action" to "StartCharge",
      "data" to dataParams,
    )
    // 发起请求
    when(val resp = HttpCall.requestResponse(StartChargeRequest(body))) {
      is DataResult.Success<*> -> {
        val bean =
          JsonParser.fromReqJson(resp.result as String, PrivatePileChargeSuccess::class.java)
        // Any other code, or a null bean, takes the error branch, carrying the bean's msg or null.
        if (bean != null && bean.code == "00000") {
          val orderNo = bean.data?.orderNo
          // A "00000" reply without an order number posts nothing, so neither a result nor an
          // error reaches the view model.
          if (orderNo != null) {
            // 保存到 ViewModel
            viewModel.saveOrderNo(orderNo)
            val alias = UserSession.alias
            viewModel.openChargeResult(
              gunNo = alias,
              orderNos = arrayListOf(orderNo),
              tab = "CHARGE_RESULT",
            )
          }
        } else {
          viewModel.chargeErrorLiveData.postValue(
            DataResult.Error("40041", bean?.msg)
          )
        }
      }
      is DataResult.Error -> {
        viewModel.chargeErrorLiveData.postValue(
          DataResult.Error("40041", resp.errorMessage)
        )
      }
    }
  }
}
