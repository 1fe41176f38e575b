/*
 * Loads the signed-in user's monthly rent payments and monthly statements into LiveData. Each
 * refresh asks WebServiceUtils with UserSession.username, and soapAnswer replaces the list only
 * when the reply's "result" is "true"; otherwise it sets chargeErrorLiveData.
 */
package com.welbeno.wckc.viewmodel.user

import androidx.lifecycle.MutableLiveData
import app.session.UserSession
import com.welbeno.wckc.model.bean.MonthlyPayBean
import com.welbeno.wckc.model.bean.MonthlySettlement
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel
import com.welbeno.wckc.webservice.WebServiceUtils

class MonthRecordViewModel : BaseViewModel() {
    val payRecords = MutableLiveData<List<MonthlyPayBean>>()
    val settlements = MutableLiveData<List<MonthlySettlement>>()

    fun refreshPayRecords() {
        // State "1" requests paid bills, per the codes documented on checkAccountState. If the
        // parser returns null, the list is set to empty rather than null.
        WebServiceUtils().getMonthly_payment(UserSession.username, "1", "") { s ->
            soapAnswer(s) { payRecords.value = JsonParser.fromJsonArray(it.optJSONArray("monthlyrentlist")?.toString(), MonthlyPayBean::class.java) ?: listOf() }
        }
    }

    fun refreshSettlements() {
        WebServiceUtils().getMonthlyServiceChargeList(UserSession.username) { s ->
            soapAnswer(s) { settlements.value = JsonParser.fromJsonArray(it.optJSONArray("monthlystatementlist")?.toString(), MonthlySettlement::class.java) ?: listOf() }
        }
    }
}
