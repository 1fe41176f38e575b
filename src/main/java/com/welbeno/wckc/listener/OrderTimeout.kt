/*
 * Event handed to IBluetoothEvent.onOrderTimeOut; its type string may be null.
 */
package com.welbeno.wckc.listener

class OrderTimeout(val type: String?)
