/*
 * Fieldless event received by IBluetoothEvent.onBleDisConnect; the type itself is the signal.
 */
package com.welbeno.wckc.listener

class BleDisconnectEvent
