/*
 * Wraps the result string passed to onBluetoothSecretKeyAuthenticationResult; the string is never
 * null.
 */
package com.welbeno.wckc.listener

class BluetoothSecretKey(val result: String)
