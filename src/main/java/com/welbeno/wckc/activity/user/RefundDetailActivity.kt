/*
 * Shows one refund record. The order number from the launching intent goes to RefundViewModel, and
 * the detail or error it posts back drives the screen. onDetailLoaded maps the refund status onto
 * a three-step StepView: it picks the current step, the last step's label and the timestamp under
 * each step. It then fills in the refund number, amount and payment channel. Errors close the
 * loading dialog and show the message as a toast.
 */
package com.welbeno.wckc.activity.user

import android.graphics.Color
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.util.StatusBarUtils
import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.visible
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.RefundRecordDetailBean
import com.welbeno.wckc.viewmodel.user.RefundViewModel
import com.welbeno.wckc.widget.StepView

/**
 * 退款记录详情Activity
 */
@BindLayout(id = R.layout.refund_detail_activity)
class RefundDetailActivity : BaseActivity() {

    private lateinit var viewModel: RefundViewModel
    private var orderNo: String? = null

    override fun initView() {
        initTitleBar("退款记录")
        StatusBarUtils.setStatusBarColor(this, Color.WHITE)
        StatusBarUtils.adjustViewForStatusBar(this, findViewById<LinearLayout>(R.id.ll_container))
    }

    override fun initData2(savedInstanceState: Bundle?) {
        setStatusBarImmersive(false)
        // The caller must pass a non-blank order number under the extra key_order_no; a missing or
        // blank value closes the screen with a parameter-error toast.
        orderNo = intent?.getStringExtra("key_order_no")
        if (orderNo.isNullOrBlank()) {
            showStyledToast("参数错误")
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[RefundViewModel::class.java]
        showLoadingDialog()
        // The request sends orderNo, so it depends on initData2 having read the intent extra by
        // this point; otherwise null is sent.
        viewModel.fetchRefundDetail(orderNo)
        // Observing after the fetch still works, because LiveData hands its latest value to an
        // observer once the observer becomes active.
        viewModel.refundRecordDetail.observe(this) { detail -> onDetailLoaded(detail) }
        viewModel.chargeErrorLiveData.observe(this) { error -> onDetailError(error) }
    }

    private fun onDetailLoaded(detail: RefundRecordDetailBean) {
        dismissDialogs()

        // 退款描述
        findViewById<TextView>(R.id.tv_remarks).text = detail.refundDesc ?: ""

        // These are the default labels, and the third one is replaced for final statuses. stepDate
        // holds the timestamp under each step and stays null until a status branch fills it.
        var steps: Array<String?> = arrayOf("申请退款", "退款处理", "退款完成")
        var stepDate: Array<String?> = arrayOfNulls(3)

        // The payment channel codes map to Alipay or WeChat; any other code, including null, shows
        // an empty channel.
        val channelStr: String = when (detail.payChannels) {
            "ALI_PAY" -> "支付宝"
            "WX_PAY" -> "微信"
            else -> ""
        }

        // An unknown status matches no branch, so the StepView gets the default labels and null
        // dates, and its current step is not set.
        when (detail.refundStatus) {
            "REQUESTED" -> {
                // Only the application date is known, so the first step is current. The order
                // block is shown and the remarks are hidden, while every other branch shows the
                // remarks.
                stepDate[0] = detail.datadate ?: ""
                stepDate[1] = ""
                stepDate[2] = ""
                findViewById<StepView>(R.id.sv_step).setCurrentStep(0)
                findViewById<ConstraintLayout>(R.id.cl_order).visible()
                findViewById<TextView>(R.id.tv_remarks).gone()
            }

            "ABNORMAL" -> {
                // Abnormal, refunded, failed and cancelled all end on step 2 with the last label
                // replaced. For example, FAIL gives the labels 申请退款, 退款处理 and 退款失败, dated
                // datadate, startedTime and updatedTime.
                stepDate[0] = detail.datadate ?: ""
                stepDate[1] = detail.startedTime ?: ""
                stepDate[2] = detail.updatedTime ?: ""
                findViewById<StepView>(R.id.sv_step).setCurrentStep(2)
                steps[2] = "退款异常"
                findViewById<TextView>(R.id.tv_remarks).visible()
            }

            "REFUNDING" -> {
                // While the refund is in progress, the middle step is current and the completion
                // date stays blank.
                stepDate[0] = detail.datadate ?: ""
                stepDate[1] = detail.startedTime ?: ""
                stepDate[2] = ""
                findViewById<StepView>(R.id.sv_step).setCurrentStep(1)
                findViewById<TextView>(R.id.tv_remarks).visible()
            }

            "REFUNDED" -> {
                stepDate[0] = detail.datadate ?: ""
                stepDate[1] = detail.startedTime ?: ""
                stepDate[2] = detail.updatedTime ?: ""
                findViewById<StepView>(R.id.sv_step).setCurrentStep(2)
                steps[2] = "退款完成"
                findViewById<TextView>(R.id.tv_remarks).visible()
            }

            "FAIL" -> {
                stepDate[0] = detail.datadate ?: ""
                stepDate[1] = detail.startedTime ?: ""
                stepDate[2] = detail.updatedTime ?: ""
                findViewById<StepView>(R.id.sv_step).setCurrentStep(2)
                steps[2] = "退款失败"
                findViewById<TextView>(R.id.tv_remarks).visible()
            }

            "CANCELED" -> {
                stepDate[0] = detail.datadate ?: ""
                stepDate[1] = detail.startedTime ?: ""
                stepDate[2] = detail.updatedTime ?: ""
                steps[2] = "退款取消"
                findViewById<StepView>(R.id.sv_step).setCurrentStep(2)
                findViewById<TextView>(R.id.tv_remarks).visible()
            }
        }

        findViewById<TextView>(R.id.tv_refund_no).text = detail.refundNo
        findViewById<TextView>(R.id.tv_refund_money).text = "${detail.refundFee}元"
        findViewById<TextView>(R.id.tv_channel).text = channelStr
        // Labels and dates are applied last, so any label a status branch changed is included.
        findViewById<StepView>(R.id.sv_step).setSteps(steps, stepDate)
    }

    private fun onDetailError(error: DataResult.Error) {
        dismissDialogs()
        dismissDialogs()
        showStyledToast(error.errorMessage)
    }
}
