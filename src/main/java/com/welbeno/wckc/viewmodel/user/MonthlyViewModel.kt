package com.welbeno.wckc.viewmodel.user

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alipay.sdk.app.PayTask
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.MonthlyPayBean
import com.welbeno.wckc.model.bean.PayResult
import com.welbeno.wckc.model.bean.WechatPayInfo
import com.welbeno.wckc.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MonthlyViewModel : BaseViewModel() {
    val payRecords = MutableLiveData<List<MonthlyPayBean>>()
    val wechatPayInfo = MutableLiveData<WechatPayInfo>()
    val message = MutableLiveData<String>()
    val payStatus = MutableLiveData<String>()

    fun checkAccountState(account: String, state: String, carNumber: String?) {
    }

    fun setWechatPayInfo(arg: String?) {
    }

    fun setMessage(arg: String?) {
    }

    fun setPayStatus(arg: String?) {
    }

    fun pay(activity: Activity, payInfo: String) {
        // payV2 blocks until the payment flow returns, so it runs on the IO dispatcher instead of
        // the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val alipay = PayTask(activity)
            val result = alipay.payV2(payInfo,true)
            val payResult = PayResult(result)
            val resultStatus = payResult.resultStatus
            // A blank or missing status becomes error code "8" on chargeErrorLiveData; every other
            // status, including failures, is posted unchanged to payStatus.
            if (resultStatus.isNullOrBlank()) {
                chargeErrorLiveData.postValue(
                    DataResult.Error(
                        "8",
                        "支付失败"
                    )
                )
            } else {
                payStatus.postValue(resultStatus)
            }
        }
    }
}
