/*
 * A suspend function object that posts to the order-head endpoint with no parameters and returns
 * the raw response.
 */
package com.welbeno.wckc.viewmodel.pile

import app.endpoints.AppConfig
import app.net.HttpHelper
import okhttp3.Response

class OrderHeadRequest : suspend () -> Response {
    override suspend fun invoke(): Response = HttpHelper.post(AppConfig.PRIVATE_ORDER_HEAD, null)


}
