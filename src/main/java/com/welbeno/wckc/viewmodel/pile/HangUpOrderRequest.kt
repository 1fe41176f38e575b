package com.welbeno.wckc.viewmodel.pile

import app.endpoints.ApiEndpoints
import app.net.HttpHelper

/**
 * Posts query as the request body to orderPendUrl.
 */
internal class HangUpOrderRequest(
  private val query: Map<String, Any>,
) : suspend () -> okhttp3.Response {
  override suspend fun invoke(): okhttp3.Response =
    HttpHelper.post(ApiEndpoints.orderPendUrl, query)
}
