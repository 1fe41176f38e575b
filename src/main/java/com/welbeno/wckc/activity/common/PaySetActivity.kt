/*
 * Shows the user's payment settings (credit-payment status, the coupon and charge-card switches
 * and the credit quota) and lets the user change them. initView wires the click and switch
 * listeners, then initData starts the fetches and observes the view model's LiveData. Each result
 * goes to one handler that dismisses any loading dialog and updates the views. Toggling a switch
 * shows a loading dialog and saves both switch values. Credit-pay state is fetched again after a
 * new intent, on restart and whenever autoDeductionLiveData emits. The signing data returned by
 * openCreditPay is handed to Alipay.
 */
package com.welbeno.wckc.activity.common

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.ViewModelProvider
import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.setOnSingleClickListener
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.CreditPay
import com.welbeno.wckc.model.bean.CreditPayData
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.UserCreditPayLimit
import com.welbeno.wckc.viewmodel.user.PaySetViewModel
import kotlinx.android.synthetic.main.acty_pay_set.*
import app.session.UserSession as UserCache
import app.dialog.TipsDialog as TipDialog
import ui.listener.SingleClickListener
import app.util.AppLog as LogUtil
import java.net.URLEncoder

@BindLayout(id = R.layout.acty_pay_set)
class PaySetActivity : BaseActivity(), SingleClickListener {
    private val viewModel by lazy { ViewModelProvider(this).get(PaySetViewModel::class.java) }

    override fun initData2(mSavedInstanceState: Bundle?) {}

    private fun updateCreditPayState(result: CreditPay) {
        dismissDialogs()
        tv_zhima_open.text = if (result.creditPayment == 1) "解约" else "立即开通"
        // The listeners are removed before isChecked is set, so this programmatic change doesn't
        // run onCouponSwitchChanged or onCardSwitchChanged and save again. They are attached again
        // right after.
        sw_coupon.setOnCheckedChangeListener(null)
        sw_card.setOnCheckedChangeListener(null)
        // A switch shows as checked only when its own flag and creditPayment are both 1. For
        // example, coupon=1 with creditPayment=0 shows unchecked.
        sw_coupon.isChecked =
            result.coupon == 1 && result.creditPayment != null && result.creditPayment == 1
        sw_card.isChecked =
            result.chargeCard == 1 && result.creditPayment != null && result.creditPayment == 1
        sw_coupon.setOnCheckedChangeListener { v, isChecked -> onCouponSwitchChanged(v, isChecked) }
        sw_card.setOnCheckedChangeListener { v, isChecked -> onCardSwitchChanged(v, isChecked) }
        // While credit payment isn't 1, both switches are greyed out, so the user can't toggle
        // them.
        sw_coupon.isEnabled = result.creditPayment != null && result.creditPayment == 1
        sw_card.isEnabled = result.creditPayment != null && result.creditPayment == 1
        UserCache.setCreditPay(result.creditPayment != null && result.creditPayment == 1)
    }

    /**
     * The Boolean is ignored: any emission fetches the credit-pay state again, and the answer
     * comes back through creditPayLiveData.
     */
    private fun refreshOnSignal(result: Boolean?) {
        dismissDialogs()
        viewModel.fetchCreditPay()
    }

    // Opens Alipay with the sign string to sign the credit payment agreement
    private fun openAlipaySign(successResult: CreditPayData) {
        dismissDialogs()
        // signStr is encoded once as a query value of the inner page URL. That whole URL is then
        // encoded again as the url parameter of the alipays: link, so its ? and & don't split the
        // outer query.
        val intent = Intent.parseUri(
            "alipays://platformapi/startapp?appId=20000067&" +
                "url=" + URLEncoder.encode(
                "https://render.alipay.com/p/yuyan/180020010000706007/index.html?signStr=" +
                    URLEncoder.encode(successResult.signStr, "UTF-8"),
                "UTF-8"
            ),
            Intent.URI_INTENT_SCHEME
        )
        startActivity(intent)
    }

    private fun showCreditQuota(result: UserCreditPayLimit) {
        // The quota is written only when the view model's cached creditPay has creditPayment 1. If
        // that is null or any other value, the label keeps its layout text.
        val expectChecked = viewModel.creditPay?.creditPayment == 1
        if (expectChecked) {
            tv_zhima_quota.text = "信用额度" + result.amount + "元"
        }
    }

    private fun showError(error: DataResult.Error) {
        dismissDialogs()
        showSystemToast(error.errorMessage)
    }

    /**
     * Both branches save the pair of current switch values, not just the coupon flag. The loading
     * dialog stays open until updateCreditPayState, refreshOnSignal, openAlipaySign or showError
     * dismisses it.
     */
    private fun onCouponSwitchChanged(v: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            showLoadingDialog()
            viewModel.setCouponEnabled(1)
            viewModel.saveSwitches(viewModel.couponSwitch(), viewModel.cardSwitch())
        } else {
            showLoadingDialog()
            viewModel.setCouponEnabled(0)
            viewModel.saveSwitches(viewModel.couponSwitch(), viewModel.cardSwitch())
        }
    }

    /**
     * Mirrors onCouponSwitchChanged for the charge-card flag and also sends both values.
     */
    private fun onCardSwitchChanged(v: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            showLoadingDialog()
            viewModel.setCardEnabled(1)
            viewModel.saveSwitches(viewModel.couponSwitch(), viewModel.cardSwitch())
        } else {
            showLoadingDialog()
            viewModel.setCardEnabled(0)
            viewModel.saveSwitches(viewModel.couponSwitch(), viewModel.cardSwitch())
        }
    }

    /**
     * Called once from initView. The fetches start before the observers are attached, so a result
     * that arrives first is still delivered as the LiveData's latest value.
     */
    fun initData() {
        viewModel.fetchCreditPay()
        viewModel.fetchUserCreditPayLimit()
        viewModel.creditPayLiveData.observe(this) {
            updateCreditPayState(it)
        }
        viewModel.autoDeductionLiveData.observe(this) {
            refreshOnSignal(it)
        }
        viewModel.creditPayDataLiveData.observe(this) {
            openAlipaySign(it)
        }
        viewModel.userCreditPayLimitLiveData.observe(this) {
            showCreditQuota(it)
        }
        viewModel.chargeErrorLiveData.observe(this) {
            showError(it)
        }
    }

    override fun initView() {
        setToolbarTitle("支付设置")
        tv_zhima_open.setOnSingleClickListener(this)
        sw_coupon.setOnCheckedChangeListener { v, isChecked -> onCouponSwitchChanged(v, isChecked) }
        sw_card.setOnCheckedChangeListener { v, isChecked -> onCardSwitchChanged(v, isChecked) }
        tv_coupon.setOnSingleClickListener(this)
        tv_card.setOnSingleClickListener(this)
        initData()
    }

    /**
     * Reached when the app is reopened through an intent, for example after signing in Alipay. The
     * URI parts are only logged, and the state is fetched again.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val uri = intent?.data
        LogUtil.d(
            "host = " + uri?.host +
                " path = " + uri?.path + " query = " + uri?.query
        )
        val sign = uri?.getQueryParameter("sign")
        viewModel.fetchCreditPay()
    }

    /**
     * Fetches again on the way back to this screen, so changes made in another app are picked up.
     */
    override fun onRestart() {
        super.onRestart()
        viewModel.fetchCreditPay()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onSingleClick(v: View?) {
        when (v?.id) {
            R.id.tv_zhima_open -> {
                val creditPay = viewModel.creditPay
                // An active agreement can't be ended here, so the dialog tells the user where to
                // end it in Alipay.
                if (creditPay?.creditPayment == 1) {
                    TipDialog.Builder(this).apply {
                        setTitle("信用支付解约方式")
                        setContent("打开支付宝APP，在【我的-设置-支付设置-免密支付/自动扣款】中进行解约")
                        setConfirmButton("知道了", null)
                    }.build().show()
                } else {
                    showLoadingDialog()
                    viewModel.openCreditPay("mcchargepayset", "mcchargepayset")
                }
            }
            R.id.tv_coupon -> {
                TipDialog.Builder(this).apply {
                    setTitle("优惠券使用规则")
                    setContent("1.优先使用快到期的优惠券\n" + "2.到期时间相同时，优先使用可抵扣金额多的优惠券")
                    setConfirmButton("知道了", null)
                }.build().show()
            }
            R.id.tv_card -> {
                TipDialog.Builder(this).apply {
                    setTitle("充电卡使用规则")
                    setContent("1.优先使用快到期的充电卡\n" + "2.到期时间相同时，优先使用可用余额多的充电卡")
                    setConfirmButton("知道了", null)
                }.build().show()
            }
        }
    }
}
