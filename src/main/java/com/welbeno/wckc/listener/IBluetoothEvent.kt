/*
 * Declares one callback per Bluetooth event class of this package: connecting, opening and closing
 * charging, pile plug status, binding and unbinding, bound lists, disconnects, order and
 * connection timeouts, and key authentication. An implementer must handle every one of them. Most
 * events carry no data, so the method that is called is the message.
 */
package com.welbeno.wckc.listener

interface IBluetoothEvent {
    /**
     * Receives the in-progress connection event; BleDiscoverServiceEvent marks the completed
     * connection instead.
     */
    fun onConnectBle(event: BleConnecting)
    fun onOpenAndCloseChargeFail(event: OpenAndCloseChargeFail)
    fun onOpenDorvoMexSuccess(event: OpenDorvoMexSuccess)
    fun onCloseChargeSuccess(event: CloseDorvoMexSuccess)
    fun onDiscoverService(event: BleDiscoverServiceEvent)

    /**
     * 充电桩插枪口充电状态
     */
    fun onPileChargeStatus(event: PilePlugChargeStatus)
    fun onUnbindDorvoMex(event: UnbindDorvoMex)
    fun onBoundList(event: BoundList)
    fun onBoundCurrentDeviceSuccess(event: BoundCurrentDeviceSuccess)
    fun onBoundCurrentDeviceFail(event: BoundCurrentDeviceFail)
    fun onBleDisConnect(event: BleDisconnectEvent)
    fun onOrderTimeOut(event: OrderTimeout)

    /**
     * 蓝牙连接超时
     */
    fun onConnectTimeOut(event: BleConnectTimeOut)

    /**
     * 蓝牙秘钥认证回调
     */
    fun onBluetoothSecretKeyAuthenticationResult(event: BluetoothSecretKey)

}
