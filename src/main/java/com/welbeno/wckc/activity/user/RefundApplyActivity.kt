/*
 * Shows one recharge order's amounts and lets the user submit a refund request for it. The order
 * number comes from the launching intent, and onCreate asks RefundViewModel for that record. The
 * record's observer fills the detail views and works out the amount still refundable. Submitting
 * calls applyRefund and logs an analytics count event. A result whose data says refunded is false
 * shows the server message; any other result posts RefundEvent so the order list reloads, then
 * opens the refund record screen and closes this one.
 */
package com.welbeno.wckc.activity.user

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import cn.jiguang.analytics.android.api.CountEvent
import cn.jiguang.analytics.android.api.JAnalyticsInterface
import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.format
import com.welbeno.base.extension.singleClick
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.listener.RefundEvent
import com.welbeno.wckc.viewmodel.user.RefundViewModel
import app.util.CommonUtils
import org.greenrobot.eventbus.EventBus

@BindLayout(id = R.layout.activity_refund_apply)
class RefundApplyActivity : BaseActivity() {

    private lateinit var viewModel: RefundViewModel
    private var orderNo: String? = null

    override fun initData2(savedInstanceState: Bundle?) {
        orderNo = intent?.getStringExtra("key_order_no")
        // A null or blank number cannot identify an order, so the screen closes after a toast.
        if (orderNo == null || orderNo!!.isBlank()) {
            showStyledToast("参数错误")
            finish()
        }
    }

    override fun initView() {
        initTitle("申请退款")
        findViewById<Button>(R.id.btn_submit).singleClick {
            showProgress("提交中...")
            viewModel.applyRefund(orderNo)
            JAnalyticsInterface.onEvent(
                this,
                CountEvent("申请退款")
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(RefundViewModel::class.java)

        showLoading()
        viewModel.fetchRechargeRecord(orderNo)
        viewModel.rechargeRecord.observe(this) { record ->
            dismissProgress()
            dismissProgress()

            // Arguments map to the helper's parameters in order: refundableAmount as available,
            // money as total, refundedAmount as already refunded, and refundingAmount as in
            // progress.
            val refundAmount = calcRefundAmount(
                "${record.refundableAmount}",
                "${record.money}",
                "${record.refundedAmount}",
                "${record.refundingAmount}"
            )

            // An unknown payment code shows an empty label.
            val payType = when (record.paidType) {
                "ALI_PAY" -> "支付宝"
                "WX_PAY" -> "微信"
                else -> ""
            }

            findViewById<TextView>(R.id.tv_refund_money).text = refundAmount
            findViewById<TextView>(R.id.tv_gunName).text = record.rechargeOrderno
            findViewById<TextView>(R.id.tv_order_time).text = record.orderTime
            findViewById<TextView>(R.id.tv_pay_type).text = payType
            findViewById<TextView>(R.id.tv_recharge_num).text = "${record.money}元"
            findViewById<TextView>(R.id.tv_refunding).text = "${record.refundingAmount}元"
            findViewById<TextView>(R.id.tv_refunded).text = "${record.refundedAmount}元"
            findViewById<TextView>(R.id.tv_remark).text = "备注:${record.remark ?: "无"}"

            // Only the exact text "0.00" hides the button; a nonzero amount, or an empty result
            // from unparseable input, leaves it shown.
            findViewById<Button>(R.id.btn_submit).visibility =
                if (refundAmount == "0.00") View.GONE else View.VISIBLE
        }

        viewModel.applyRefundResult.observe(this) {
            dismissProgress()
            // Only an explicit refunded == false counts as a rejection; null data also takes the
            // success path.
            if (it.data != null && it.data?.refunded == false) {
                showStyledToast(it.msg)
            } else {
                CommonUtils.showSnackbar(this, findViewById<Button>(R.id.btn_submit), it.msg, 0, null, null)
                // RefundActivity subscribes to this event and reloads its balance and list.
                EventBus.getDefault().post(RefundEvent(true))
                showPlainToast("提交成功")
                startActivity(Intent(this, RefundRecordActivity::class.java))
                finish()
            }
        }

        viewModel.chargeErrorLiveData.observe(this) {
            dismissProgress()
            dismissProgress()
            showSystemToast(it.errorMessage)
        }
    }

    /**
     * Returns the smaller of the available amount and total minus refunded minus refunding, or
     * "0.00" when available is negative. For example, total 100, refunded 30 and refunding 20 give
     * remain 50: available 80 returns 50 formatted, available 40 returns 40 formatted, and
     * available -5 returns "0.00". If any input fails CommonUtils.isFloat, the result is an empty
     * string.
     */
    private fun calcRefundAmount(
        availableStr: String,
        totalStr: String,
        frozenAlreadyStr: String,
        frozingStr: String
    ): String {
        var good = ""
        if (CommonUtils.isFloat(availableStr) && CommonUtils.isFloat(
                totalStr
            ) && CommonUtils.isFloat(frozenAlreadyStr) && CommonUtils.isFloat(frozingStr)
        ) {
            val total = totalStr.toDouble()
            val frozenAlready = frozenAlreadyStr.toDouble()
            val frozenMay = frozingStr.toDouble()
            val remain: Double = total - frozenAlready - frozenMay

            val available = availableStr.toDouble()
            good = when {
                available >= remain -> remain.format()
                available >= 0 -> available.format()
                else -> "0.00"
            }
        }

        return good
    }
}
