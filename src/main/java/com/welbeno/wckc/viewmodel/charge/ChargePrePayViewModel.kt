/*
 * Drives the prepay screen: loadPayTypes publishes a fixed list of three payment channels, and
 * startPay runs the Alipay SDK on an IO coroutine. startPay reports the returned status through
 * payResult, or an error through chargeErrorLiveData.
 */
package com.welbeno.wckc.viewmodel.charge

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alipay.sdk.app.PayTask
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.PayResult
import com.welbeno.wckc.model.bean.PayType
import com.welbeno.wckc.model.bean.Types
import com.welbeno.wckc.model.bean.WechatPayInfo
import com.welbeno.wckc.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChargePrePayViewModel : BaseViewModel() {

    /**支付通道*/
    val payTypes = MutableLiveData<List<PayType>>()

    /**微信的信息*/
    val wechatPayInfo = MutableLiveData<WechatPayInfo>()


    val payMessage = MutableLiveData<String>()

    val needPay = MutableLiveData<Any>()

    /**支付状态*/
    val payResult = MutableLiveData<String>()


    fun onAccountInput(account: String, amount: Float) {
    }

    fun onAccountChanged(account: String, amount: Float) {
    }

    fun onAccountFocus(account: String, amount: Float) {
    }

    /**启动支付*/
    fun startPay(activity: Activity, payInfo: String) {
        // payV2 blocks until the Alipay flow finishes, so it runs on Dispatchers.IO, and results
        // are sent with postValue because this is not the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val alipay = PayTask(activity)
            val map = alipay.payV2(payInfo, true)
            val pr = PayResult(map)
            val resultStatus = pr.resultStatus
            // A null or blank status becomes error code 8. Any non-blank status, whether success
            // or not, goes to payResult for the observer to interpret.
            if (resultStatus.isNullOrBlank()) {
                chargeErrorLiveData.postValue(DataResult.Error("8", "支付失败"))
            } else {
                payResult.postValue(resultStatus)
            }

        }
    }

    /**加载支付渠道 */
    fun loadPayTypes() {
        viewModelScope.launch(Dispatchers.IO) {


            // The channel list is built locally and no request is made; the union-pay entry is
            // created without the third text argument.
            val pt = mutableListOf<PayType>()
            pt.add(PayType(Types.TYPE_WECHAT, "微信", "支付满30减2"))
            pt.add(PayType(Types.TYPE_APLIPAY, "支付宝", "充值送一套房"))
            pt.add(PayType(Types.TYPE_UNION, "银联"))
            payTypes.postValue(pt)


        }
    }




}
