/*
 * Orders BluetoothChargeStatus items by eqCode ascending via compareValues, so null items or null
 * codes sort first.
 */
package com.welbeno.base.extension

import com.welbeno.wckc.model.bean.BluetoothChargeStatus

class DorvoMexStatusComparator : Comparator<BluetoothChargeStatus>{
    override fun compare(o1: BluetoothChargeStatus?, o2: BluetoothChargeStatus?): Int {
        return compareValues(o1?.eqCode, o2?.eqCode)
    }
}
