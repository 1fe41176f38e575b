/*
 * Carries the mutable BleBoundInfo list delivered to IBluetoothEvent.onBoundList.
 */
package com.welbeno.wckc.listener

import com.welbeno.wckc.model.bean.BleBoundInfo

class BoundList(val infos: ArrayList<BleBoundInfo>)
