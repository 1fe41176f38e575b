/*
 * Has no fields; IBluetoothEvent.onConnectBle receives it, and only its type matters.
 */
package com.welbeno.wckc.listener

class BleConnecting
