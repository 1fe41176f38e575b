package com.welbeno.wckc.listener

/**
 * Carries no data. It is the parameter of IBluetoothEvent.onBoundCurrentDeviceFail.
 */
class BoundCurrentDeviceFail
