/*
 * Has no fields; IBluetoothEvent.onConnectTimeOut receives it and reads only its type.
 */
package com.welbeno.wckc.listener

class BleConnectTimeOut
