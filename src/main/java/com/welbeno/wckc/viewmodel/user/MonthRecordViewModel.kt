package com.welbeno.wckc.viewmodel.user

import androidx.lifecycle.MutableLiveData
import com.welbeno.wckc.model.bean.MonthlyPayBean
import com.welbeno.wckc.model.bean.MonthlySettlement
import com.welbeno.wckc.viewmodel.BaseViewModel

/**
 * Pay records and settlements are separate lists, so observers can watch either one alone.
 */
class MonthRecordViewModel : BaseViewModel() {
    val payRecords = MutableLiveData<List<MonthlyPayBean>>()
    val settlements = MutableLiveData<List<MonthlySettlement>>()

    fun refreshPayRecords() {
    }

    fun refreshSettlements() {
    }
}
