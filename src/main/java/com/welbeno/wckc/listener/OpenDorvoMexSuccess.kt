package com.welbeno.wckc.listener

/**
 * Carries no data. It is the parameter of IBluetoothEvent.onOpenDorvoMexSuccess.
 */
class OpenDorvoMexSuccess
