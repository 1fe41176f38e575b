package com.welbeno.wckc.viewmodel.pile

import kotlinx.coroutines.coroutineScope

// The task names PrivateViewModel calls, joined to the loaders of this package that do the work

typealias OrderCountRequest = OrderHeadRequest

internal suspend fun QueryOrdersByStatusTask(page: Int, status: String, vm: PrivateViewModel) = OrderListLoader(page, status, vm).load()
internal suspend fun FetchOrderDetailTask(orderNo: String, vm: PrivateViewModel) = OrderDetailLoader(orderNo, vm).load()
internal suspend fun LoadPilesTask(page: Int, vm: PrivateViewModel) = PrivatePileLoader(page, vm).load()
internal suspend fun LoadOrdersTask(page: Int, vm: PrivateViewModel) = ChargeListPageLoader(page, vm).load()
internal suspend fun QueryOrderTask(orderNo: String, vm: PrivateViewModel) = ChargeDataLoader(orderNo, vm).load()
internal suspend fun ConnectPileTask(connectorCode: String?, token: String?, vm: PrivateViewModel) =
    coroutineScope { CheckChargeStatusTask(connectorCode, vm)(this) }
internal suspend fun StopChargeTask(connectorCode: String, vm: PrivateViewModel) = ConnectorOrderLoader(connectorCode, vm).load()
internal suspend fun StartTimedChargeTask(start: Long, end: Long, open: Boolean, connectorCode: String, chargeTime: Long, vm: PrivateViewModel) =
    SubscribeChargeAction(start, end, open, connectorCode, chargeTime, vm).run()
internal suspend fun FetchByQrCodeTask(qrCode: String, vm: PrivateViewModel) = ConnectorOrderLoader(qrCode, vm).load()
internal fun SubmitJsonTask(json: String, vm: PrivateViewModel) = ChargeResultDispatcher(json, vm).dispatch()
