package com.welbeno.base.extension

import com.welbeno.wckc.model.bean.BluetoothChargeStatus

class DorvoMexStatusComparator : Comparator<BluetoothChargeStatus>{
    override fun compare(o1: BluetoothChargeStatus?, o2: BluetoothChargeStatus?): Int {
        return if (o1?.eqCode.equals(o2?.eqCode)) {
            0
        } else 1
    }
}
