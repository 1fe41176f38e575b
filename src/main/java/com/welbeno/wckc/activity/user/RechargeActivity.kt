/*
 * Runs a wallet top-up screen where the user picks a preset or typed amount and a payment method,
 * then pays. initView wires the amount grid, starts the pay-type and balance loads, and
 * onSingleClick checks the amount against ApiEndpoints bounds before submitRecharge hands it to
 * one of three view-model recharge calls. Results come back three ways: LiveData observers
 * registered in onCreate, a WechatPayEvent posted on EventBus, and a "pay_result" extra in
 * onActivityResult. The canSubmit flag blocks a second submit until a validation failure, an
 * unhandled pay type, or a view-model reply sets it back to true.
 */
package com.welbeno.wckc.activity.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.gridlayout.widget.GridLayout
import androidx.lifecycle.ViewModelProvider
import cn.jiguang.analytics.android.api.Currency
import cn.jiguang.analytics.android.api.JAnalyticsInterface
import cn.jiguang.analytics.android.api.PurchaseEvent
import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.setOnSingleClickListener
import com.welbeno.base.extension.visible
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.listener.WechatPayEvent
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.PayType
import com.welbeno.wckc.model.bean.Types
import com.welbeno.wckc.model.bean.Types.TYPE_APLIPAY
import com.welbeno.wckc.model.bean.Types.TYPE_MOBILE
import com.welbeno.wckc.model.bean.Types.TYPE_UNION
import com.welbeno.wckc.model.bean.Types.TYPE_WECHAT
import com.welbeno.wckc.model.bean.UserMoneyData
import com.welbeno.wckc.model.bean.WechatPayInfo
import com.welbeno.wckc.viewmodel.user.RechargeViewModel
import com.stx.xhb.xbanner.R as XBannerR
import app.endpoints.ApiEndpoints
import app.dialog.TipsDialog
import ui.listener.SingleClickListener
import app.util.CommonUtils
import app.session.UserSession
import app.permission.util.TextFormatter
import app.wechat.WechatManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 充值
 */
@BindLayout(id = R.layout.activity_recharge_current)
class RechargeActivity : BaseActivity(), SingleClickListener {

    /**
     * Obtained lazily from a ViewModelProvider scoped to this activity, so the same instance
     * survives configuration changes.
     */
    private val viewModel: RechargeViewModel by lazy { ViewModelProvider(this).get(RechargeViewModel::class.java) }
    /**
     * Set from the chosen preset, or parsed from the input field at submit time; for example,
     * checking btn_value3 makes it 200f.
     */
    private var rechargeAmount = 0f
    /**
     * Starts as TYPE_WECHAT and is replaced by the first offered type when the loaded list does
     * not contain it.
     */
    private var payType: Types = TYPE_WECHAT
    private var isCustomAmount = false
    private var canSubmit = true
    /**
     * The pay rows are separate inflated RadioButtons in a LinearLayout, not a RadioGroup, so
     * single selection is kept by hand through this reference.
     */
    private var selectedPayButton: RadioButton? = null


    override fun initView() {
        initTitle("钱包充值")

        findViewById<Button>(R.id.btn_next).setOnSingleClickListener(this)

        val rb_value1 = findViewById<RadioButton>(R.id.btn_value1)
        // Preselecting the first option makes 50f the amount before the user touches anything.
        selectAmountOption(rb_value1)

        // Set radio button listeners
        val gridLayout = findViewById<GridLayout>(R.id.gl_money)
        // The cast assumes every child of gl_money is a RadioButton. selectAmountOption unchecks
        // the other buttons, which fires their listeners with isChecked false, and this listener
        // ignores that case.
        for (i in 0 until gridLayout.childCount) {
            val radioButton = gridLayout.getChildAt(i) as RadioButton
            radioButton.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    selectAmountOption(radioButton)
                }
            }
        }


        val tv_balance = findViewById<TextView>(R.id.tv_balance)
        val balanceText = "当前账户余额:0.00元"
        // Index 7 is where the amount begins after the seven-character label, and 12 is the end of
        // the five-character "0.00元". The userMoney observer later uses the full string length as
        // the end instead.
        tv_balance.text =
            TextFormatter.colorRange(balanceText, 7, 12, resources.getColor(XBannerR.color.color_orange))

        // The pay-types observer closes this loading dialog on every emission, including the empty
        // or failed one.
        showLoading()
        observePayTypes()
        viewModel.loadBalance()

        findViewById<TextView>(R.id.tv_balance).singleClick {
            // Logged-out users stay on this screen when they tap the balance.
            if (!UserSession.isLoggedIn) {
                return@singleClick
            }

            val intent = Intent(this, MyWalletActivity::class.java)
            startActivity(intent)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {}

    private fun observePayTypes() {
        viewModel.loadPayTypes()
        viewModel.payTypes.observe(this) { payTypes ->
            dismissDialogs()

            // 判断空
            if (payTypes.isNullOrEmpty()) {
                showStyledToast("获取支付方式失败")
                return@observe
            }

            val container = findViewById<LinearLayout>(R.id.ll_pay_type)
            // Clearing the container first means a second emission replaces the rows instead of
            // appending duplicates.
            container.removeAllViews()
            // Example: if the list holds only TYPE_APLIPAY and TYPE_UNION, payType becomes
            // TYPE_APLIPAY so that exactly one row starts checked.
            if (payTypes.none { it.type == payType }) payType = payTypes[0].type

            for ((k, value) in payTypes.withIndex()) {

                val view = LayoutInflater.from(this).inflate(R.layout.item_pay_type, null)

                val ivIcon = view.findViewById<ImageView>(R.id.iv_icon)
                val tvDiscount = view.findViewById<TextView>(R.id.tv_discount)
                val tvName = view.findViewById<TextView>(R.id.tv_name)
                val rbPay = view.findViewById<RadioButton>(R.id.rb_pay)

                when (value.type) {
                    TYPE_WECHAT -> ivIcon.setImageResource(R.drawable.ic_round_weixin)
                    TYPE_APLIPAY -> ivIcon.setImageResource(R.drawable.ic_round_zhifubao)
                    TYPE_UNION -> ivIcon.setImageResource(R.drawable.ic_round_bank)
                    // TYPE_MOBILE gets a row and can be selected, but submitRecharge has no branch
                    // for it, so submitting it closes the loading dialog and re-enables submit
                    // without paying.
                    TYPE_MOBILE -> ivIcon.setImageResource(R.drawable.ic_round_bank)
                    else -> {}
                }

                // Only the row that matches the current payType starts checked. The default is
                // TYPE_WECHAT, or the first offered type when WeChat is not offered.
                rbPay.isChecked = this.payType == value.type

                tvName.text = value.name

                // Without a non-blank discount the label keeps the visibility set in the item
                // layout.
                if (!value.discount.isNullOrBlank()) {
                    tvDiscount.visible()
                    tvDiscount.text = value.discount
                }

                // The row that starts checked is recorded as the selected button, and the next tap
                // on any row unchecks it.
                if (rbPay.isChecked) {
                    this.selectedPayButton = rbPay
                }

                view.singleClick {
                    // Unchecking the previous button first keeps at most one row checked after
                    // each tap.
                    selectedPayButton?.isChecked = false
                    payType = value.type
                    rbPay.isChecked = true
                    selectedPayButton = rbPay
                }

                container.addView(view)
            }
        }
    }


    private fun selectAmountOption(selectedOption: View) {
        val gridLayout = findViewById<GridLayout>(R.id.gl_money)
        for (i in 0 until gridLayout.childCount) {
            val radioButton = gridLayout.getChildAt(i) as RadioButton
            radioButton.isChecked = radioButton.id == selectedOption.id
        }

        isCustomAmount = false
        // For btn_other, rechargeAmount keeps its previous preset value until onSingleClick parses
        // the typed text.
        when (selectedOption.id) {
            R.id.btn_value1 -> rechargeAmount = 50f
            R.id.btn_value2 -> rechargeAmount = 100f
            R.id.btn_value3 -> rechargeAmount = 200f
            R.id.btn_value4 -> rechargeAmount = 300f
            R.id.btn_value5 -> rechargeAmount = 500f
            R.id.btn_other -> {
                isCustomAmount = true
            }

            else -> {}
        }

        if (selectedOption.id == R.id.btn_other) {
            findViewById<LinearLayout>(R.id.ll_recharge_input).apply { visible() }
        } else {
            findViewById<LinearLayout>(R.id.ll_recharge_input).apply { gone() }
        }
    }

    override fun onClick(v: View) {
        // The explicit qualifier chooses SingleClickListener's default onClick, which routes taps
        // on btn_next toward onSingleClick.
        super<SingleClickListener>.onClick(v)
    }

    override fun onSingleClick(v: View?) {
        when (v?.id) {
            R.id.btn_next -> {

                if (!canSubmit) {
                    return
                }

                // Cleared before validation, so every early return below has to set it back to
                // true.
                canSubmit = false

                // 自定义金额
                if (isCustomAmount) {
                    val trim = findViewById<EditText>(R.id.et_money)
                        .text.toString().trim()
                    // The text is converted with toFloat only after CommonUtils.isFloat accepts
                    // it.
                    if (trim.isBlank() || !CommonUtils.isFloat(trim)) {
                        showMessageDialog("请输入正确的金额")
                        canSubmit = true
                        return
                    } else {
                        rechargeAmount = trim.toFloat()
                    }
                }

                val apiEndpoints = ApiEndpoints

                // 单次充值金额上限
                if (rechargeAmount > apiEndpoints.maxAmount) {
                    showMessageDialog("单次充值金额不能超过${apiEndpoints.maxAmount}元")
                    canSubmit = true
                    return
                }
                // 最低充值金额
                if (rechargeAmount < apiEndpoints.defaultScale) {
                    showMessageDialog("最低充值${apiEndpoints.defaultScale}元")
                    canSubmit = true
                    return
                }
                submitRecharge()
            }
        }
    }

    /**
     * canSubmit stays false after a successful dispatch until the view model replies through
     * wechatPayInfo, payForm or chargeErrorLiveData.
     */
    private fun submitRecharge() {
        showLoading("加载中...")
        when (payType) {
            TYPE_WECHAT -> payWithWechat()
            TYPE_APLIPAY -> payWithAlipay()
            TYPE_UNION -> payWithUnion()
            else -> {
                dismissDialogs()
                canSubmit = true
            }
        }
    }


    // 微信支付实现
    private fun payWithWechat() {
        viewModel.rechargeWechatPay(rechargeAmount)
    }

    // 支付宝支付实现
    private fun payWithAlipay() {
        viewModel.rechargeAliPay(rechargeAmount)
    }

    private fun payWithUnion() {
        viewModel.rechargeUnionPay(UserSession.username, rechargeAmount)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 注册EventBus
        EventBus.getDefault().register(this)

        viewModel.userMoney.observe(this) {
            val balanceText = "当前账户余额:${it?.availableBalance}元"
            // Using the string length as the end colors the whole amount whatever its digit count.
            // A null body shows "null" in the text.
            findViewById<TextView>(R.id.tv_balance).text = TextFormatter.colorRange(
                balanceText, 7, balanceText.length, resources.getColor(XBannerR.color.color_orange)
            )
        }

        viewModel.wechatPayInfo.observe(this) {
            canSubmit = true
            dismissDialogs()

            // 拉起支付
            val wechatManager = WechatManager.getInstance(this)
            wechatManager.setPayType("recharge")
            // A non-blank return from pay is treated as an error message and shown as a toast.
            val s = wechatManager.pay(it)
            if (!s.isNullOrBlank()) {
                showStyledToast(s)
            }
        }

        viewModel.payForm.observe(this) {
            canSubmit = true
            dismissDialogs()
            // The activity is passed along with the form, so payAli can start the Alipay flow from
            // this screen. Its outcome returns through payResult.
            viewModel.payAli(this, it)
        }

        // Any recharge failure from the view model ends the loading state and re-enables submit.
        viewModel.chargeErrorLiveData.observe(this) {
            canSubmit = true
            dismissDialogs()
            showStyledToast(it.errorMessage)
        }

        // canSubmit is not touched here because the payForm observer has already reset it.
        viewModel.payResult.observe(this) {
            dismissDialogs()
            when (it) {
                "9000", "8000" -> {
                    JAnalyticsInterface.onEvent(
                        this, PurchaseEvent(
                            "recharge", "充值", rechargeAmount.toDouble(), true, Currency.CNY, "支付宝", 1
                        )
                    )
                    showSuccessDialog()
                }

                "5000" -> {
                    showMessageDialog("重复请求,请核对后重新支付!")
                }

                "6001" -> {
                    showMessageDialog("您已取消支付")
                }

                // A null result and any unlisted code show the same failure message.
                null -> showMessageDialog("支付失败，请核对后重新支付!")
                else -> showMessageDialog("支付失败，请核对后重新支付!")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //反注册EventBus
        EventBus.getDefault().unregister(this)

        // Releasing the WechatManager singleton here balances the getInstance calls made for
        // payment.
        WechatManager.getInstance(this).release()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without a "pay_result" value the result becomes an empty string and matches no branch
        // below, so nothing is shown. The requestCode is not checked, so any returning activity
        // with that extra is handled.
        if (data == null) {
            return
        }

        /**
         * 处理支付控件返回的支付结果
         */

        val result = data.extras?.getString("pay_result") ?: ""

        if (result.equals("success", true)) {
            showSuccessDialog()
        } else if (result.equals("fail", true)) {
            showMessageDialog("充值失败，请重试")
        } else if (result.equals("cancel", true)) {
            showMessageDialog("您已取消支付")
        }
    }

    /**
     * Confirming the dialog returns RESULT_OK to the caller and closes the screen, so the caller
     * can refresh after a successful top-up.
     */
    private fun showSuccessDialog() {
        val builder = TipsDialog.Builder(this)
        builder.setContent("充值成功")
        builder.setConfirmButton(
            "确定"
        ) {
            setResult(Activity.RESULT_OK)
            this.finish()
        }
        builder.build().show()
    }

    private fun showMessageDialog(msg: String) {
        val builder = TipsDialog.Builder(this)
        builder.setContent(msg)
        // Passing null leaves the confirm button with no action, so the dialog only informs the
        // user and the screen stays open.
        builder.setConfirmButton("确定", null)
        builder.build().show()
    }

    // 微信支付结果的监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWechatPayEvent(event: WechatPayEvent) {
        // Only errCode 0 counts as success and records the purchase with the WeChat channel label.
        // Codes other than 0, -1 and -2 are ignored.
        when (event.errCode) {
            0 -> {
                JAnalyticsInterface.onEvent(
                    this, PurchaseEvent(
                        "recharge", "充值", rechargeAmount.toDouble(), true, Currency.CNY, "微信", 1
                    )
                )
                showSuccessDialog()
            }

            -1 -> {
                //-1	普通错误类型
                showMessageDialog("充值失败")
            }

            -2 -> {
                //-2	用户取消
                showMessageDialog("您已取消支付")
            }

            else -> {}
        }
    }

}
