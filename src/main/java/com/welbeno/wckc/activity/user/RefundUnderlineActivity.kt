/*
 * Collects bank details for an offline refund and submits them through RefundViewModel, showing
 * the available wallet balance alongside. Submitting goes through a confirmation dialog, and then
 * submit validates the form and starts the request. The result and any error arrive through the
 * view model's LiveData, and both close the progress dialog. A successful submission shows a toast
 * and finishes the activity.
 */
package com.welbeno.wckc.activity.user

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.dialog.TipsDialog
import cn.jiguang.analytics.android.api.CountEvent
import cn.jiguang.analytics.android.api.JAnalyticsInterface
import com.welbeno.base.BaseActivity
import com.welbeno.base.utils.BindLayout
import com.welbeno.base.widget.DrawableTextView
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.UserMoneyData
import com.welbeno.wckc.viewmodel.user.RefundViewModel

/**
 * 线下退款Activity
 */
@BindLayout(id = R.layout.refund_underline_activity)
class RefundUnderlineActivity : BaseActivity() {

    /**
     * The view model is created lazily on first use, which is the balance fetch in onCreate.
     */
    private val viewModel: RefundViewModel by lazy {
        ViewModelProvider(this)[RefundViewModel::class.java]
    }

    override fun initView() {
        initTitleBar("线下退款申请")
        findViewById<DrawableTextView>(R.id.tv_refund_tips).setOnClickListener { view -> onRefundTipsClick(view) }
        findViewById<TextView>(R.id.btn_submit).setOnClickListener { view -> onSubmitClick(view) }
    }

    override fun initData2(savedInstanceState: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.fetchWalletBalance()
        viewModel.walletBalance.observe(this) { balance -> onBalanceLoaded(balance) }
        viewModel.refundSubmitted.observe(this) { success -> onSubmitResult(success) }
        // This error stream serves both the balance fetch and the submission, so either failure is
        // shown as a toast here.
        viewModel.chargeErrorLiveData.observe(this) { error -> onSubmitError(error) }
    }

    private fun onRefundTipsClick(v: View) {
        val builder = TipsDialog.Builder(this)
        builder.setTitle("提示")
        builder.setContent(getString(R.string.withdraw_underline_content))
        builder.setConfirmButton("确定", null)
        builder.build().show()
    }

    private fun onSubmitClick(v: View) {
        val builder = TipsDialog.Builder(this)
        builder.setTitle("提交线下退款申请")
        builder.setContent(getString(R.string.withdraw_offline_content))
        builder.setConfirmButton("确定") { view ->
            onConfirmSubmit(view)
        }
        builder.setCancelButton("取消", null)
        builder.build().show()
    }

    private fun onConfirmSubmit(v: View) {
        submit()
    }

    private fun onBalanceLoaded(balance: UserMoneyData?) {
        // A null balance or a null availableBalance shows 0.0.
        findViewById<TextView>(R.id.tv_refund_num).text = balance?.availableBalance ?: "0.0"
    }

    private fun onSubmitResult(success: Boolean) {
        dismissDialogs()
        // A false result only closes the dialog and leaves the form open for another try.
        if (success) {
            showPlainToast("申请已提交")
            finish()
        }
    }

    private fun onSubmitError(error: DataResult.Error) {
        dismissDialogs()
        showStyledToast(error.errorMessage)
    }

    fun submit() {
        val name = findViewById<EditText>(R.id.et_name).text.toString()
        val account = findViewById<EditText>(R.id.et_account).text.toString()
        val bank = findViewById<EditText>(R.id.et_bank).text.toString()
        val bankName = findViewById<EditText>(R.id.et_bank_name).text.toString()
        val reason = findViewById<EditText>(R.id.et_reason).text.toString()

        // Fields are checked in form order, and only the first blank one is reported;
        // whitespace-only input counts as blank.
        if (name.isBlank()) {
            showStyledToast("请填写收款人")
            return
        }
        if (account.isBlank()) {
            showStyledToast("请填写收款账号")
            return
        }
        if (bank.isBlank()) {
            showStyledToast("请填写银行卡开户行")
            return
        }
        if (bankName.isBlank()) {
            showStyledToast("请填写银行卡开户支行名称")
            return
        }
        if (reason.isBlank()) {
            showStyledToast("请填写退款原因")
            return
        }

        showProgressDialog("提交中")
        // The branch name and the bank name are joined with no separator into one bank string,
        // branch name first.
        viewModel.submitBankRefund(name, account, bankName + bank, reason)
        // The analytics event is counted when the request is sent, whatever the outcome.
        JAnalyticsInterface.onEvent(this, CountEvent("申请退款"))
    }
}
