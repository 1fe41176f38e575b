/*
 * Empty event received by IBluetoothEvent.onOpenAndCloseChargeFail; it holds no data.
 */
package com.welbeno.wckc.listener

class OpenAndCloseChargeFail
