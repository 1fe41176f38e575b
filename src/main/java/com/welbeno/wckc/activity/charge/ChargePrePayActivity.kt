/*
 * Lets the user pick a charging prepayment amount and a payment channel, then starts the payment
 * and reports its outcome. The amount comes from the preset radio buttons in gl_money, or from
 * typed text when the last preset opens the input row. The channel rows are built from the list
 * the view model loads. Pressing btn_next goes through onSingleClick and submitPayment to one of
 * the payWith methods, which show a loading dialog and pass the user name and rechargeAmount to
 * the view model. The view model's LiveData answers come back to the handlers registered in
 * onCreate, each of which first dismisses that dialog; WeChat outcomes arrive later as an EventBus
 * event, and pay_result extras through onActivityResult.
 */
package com.welbeno.wckc.activity.charge

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.gridlayout.widget.GridLayout
import androidx.lifecycle.ViewModelProvider
import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.setOnSingleClickListener
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.listener.WechatPayEvent
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.PayType
import com.welbeno.wckc.model.bean.Types
import com.welbeno.wckc.model.bean.WechatPayInfo
import com.welbeno.wckc.viewmodel.charge.ChargePrePayViewModel
import app.session.UserSession
import app.util.CommonUtils
import app.wechat.WechatManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.listener.SingleClickListener

@BindLayout(id = R.layout.activity_charge_pre_pay)
class ChargePrePayActivity : BaseActivity(), View.OnClickListener, SingleClickListener {
    /**
     * The pay-type radio that is currently checked, kept so that tapping another row can uncheck
     * it; set while rows are built and on each row tap.
     */
    private var selectedRadio: RadioButton? = null
    /**
     * Amount sent with the payment request; set by selectMoney from the presets and overwritten by
     * the typed value when the input row is visible at submit time.
     */
    private var rechargeAmount: Float = 0f
    val viewModel: ChargePrePayViewModel by lazy {
        ViewModelProvider(this).get(ChargePrePayViewModel::class.java)
    }

    /**
     * Starts as WeChat, but onPayTypesLoaded switches it to the first loaded type when the loaded
     * list does not offer it.
     */
    private var payType: Types = Types.TYPE_WECHAT

    /**
     * Acts as a hand-made radio group over gl_money, so every child must be a RadioButton or the
     * cast throws. Unchecking the other buttons fires their listeners with false, which
     * onMoneyChecked ignores. Re-checking the tapped button fires nothing because it is already
     * checked, so there is no recursion. For example, tapping btn_value3 leaves only it checked
     * and sets rechargeAmount to 20.
     */
    fun selectMoney(view: View) {
        val childCount = findViewById<GridLayout>(R.id.gl_money).getChildCount()
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val button = findViewById<GridLayout>(R.id.gl_money).getChildAt(i) as RadioButton
                button.isChecked = button.id == view.id
            }
        }
        // An id outside the six presets leaves rechargeAmount unchanged.
        when (view.id) {
            R.id.btn_value1 -> rechargeAmount = 5f
            R.id.btn_value2 -> rechargeAmount = 10f
            R.id.btn_value3 -> rechargeAmount = 20f
            R.id.btn_value4 -> rechargeAmount = 30f
            R.id.btn_value5 -> rechargeAmount = 50f
            R.id.btn_value6 -> rechargeAmount = 100f
        }
        // Only the 100 preset reveals the typed-amount row; with it visible, onSingleClick takes
        // the amount from et_money instead of the 100.
        if (view.id == R.id.btn_value6)
            findViewById<LinearLayout>(R.id.ll_recharge_input).visible()
        else
            findViewById<LinearLayout>(R.id.ll_recharge_input).gone()
    }

    /**
     * Reacts only when a button becomes checked, so the unchecks made inside selectMoney are
     * dropped here.
     */
    fun onMoneyChecked(button: CompoundButton, z: Boolean) {
        if (z)
            selectMoney(button)
    }

    /**
     * Rebuilds the pay-type rows on each emission of viewModel.payTypes; a null or empty list
     * keeps any old rows and only shows an error toast.
     */
    fun onPayTypesLoaded(list: List<PayType>?) {
        dismissDialogs()
        if (list != null && list.isNotEmpty()) {
            // Clearing first keeps repeated emissions from stacking duplicate rows.
            findViewById<LinearLayout>(R.id.ll_pay_type).removeAllViews()
            // Keeps the current payType if it is offered, else falls back to the first entry so
            // that some row starts checked.
            if (list.none { it.type == payType }) payType = list[0].type
            list.forEachIndexed { i, it ->
                val view =
                    LayoutInflater.from(this@ChargePrePayActivity)
                        .inflate(R.layout.item_pay_type2, null)

                val img =
                    (view.findViewById<ImageView>(R.id.iv_icon))
                val tvTag =
                    (view.findViewById<TextView>(R.id.tv_discount))
                val tvName =
                    (view.findViewById<TextView>(R.id.tv_name))
                val rbBtn =
                    (view.findViewById<RadioButton>(R.id.rb_pay))
                // TYPE_MOBILE reuses the union pay icon; any other type gets no icon set here.
                when (it.type) {
                    Types.TYPE_WECHAT -> {
                        img.setImageResource(R.drawable.wc_chongzhi)
                    }

                    Types.TYPE_APLIPAY -> {
                        img.setImageResource(R.drawable.zhi_fb_chongzhi)
                    }

                    Types.TYPE_UNION -> {
                        img.setImageResource(R.drawable.ylzf_chongdian)
                    }

                    Types.TYPE_MOBILE -> {
                        img.setImageResource(R.drawable.ylzf_chongdian)
                    }

                    else -> {
                    }
                }

                rbBtn.isChecked = payType == it.type
                tvName.text = it.name
                // Rows are freshly inflated, so the tag keeps its layout visibility unless this
                // type has a non-blank discount.
                if (!it.discount.isNullOrBlank()) {
                    tvTag.visible()
                    tvTag.text = it.discount
                }
                if (payType == it.type)
                    selectedRadio = rbBtn
                // A tap anywhere on the row moves the check: the old selected radio is cleared,
                // this row's type becomes payType and its radio becomes selectedRadio.
                view.singleClick { _ ->
                    selectedRadio?.isChecked = false
                    payType = it.type
                    rbBtn.isChecked = true
                    selectedRadio = rbBtn
                }
                this.findViewById<LinearLayout>(R.id.ll_pay_type)
                    .addView(view)
            }
        } else {
            showStyledToast("获取支付方式失败")
        }
    }

    /**
     * The order data goes to WechatManager marked as a recharge payment; a non-blank string
     * returned by pay is shown as a toast, while the payment outcome comes later through
     * onWechatPayEvent.
     */
    fun onWechatPayInfo(info: WechatPayInfo) {
        dismissDialogs()
        val wechat = WechatManager.getInstance(this)
        wechat.setPayType("recharge")
        val errorMsg = wechat.pay(info)
        if (!errorMsg.isNullOrBlank()) {
            showStyledToast(errorMsg)
        }
    }

    /**
     * Passes the payMessage value, together with this activity, to the view model's startPay.
     */
    fun onPayOrderCreated(msg: String) {
        dismissDialogs()
        viewModel.startPay(this, msg)
    }

    override fun initData2(bundle: Bundle?) {
    }

    /**
     * Matches pay_result case-insensitively: success, fail and cancel each map to their own toast
     * text. Any other value, including a missing extra, gives an empty string, and a null Intent
     * skips the toast entirely.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        val result =
            data.extras?.getString("pay_result") ?: ""
        val msg =
            if (result.equals("success", true)) "充值成功！" else if (result.equals(
                    "fail",
                    true
                )
            ) "充值失败，请重试" else if (result.equals("cancel", true)) "您已取消支付" else ""
        showToast(msg)
    }


    override fun initView() {
        setupTitle("充电预付")

        findViewById<Button>(R.id.btn_next).setOnSingleClickListener(this)
        val btn_value1 = findViewById<RadioButton>(R.id.btn_value1)
        // Preselects the first preset (5) before the change listeners below are attached, so the
        // start state is set without going through onMoneyChecked.
        selectMoney(btn_value1)
        val childCount = findViewById<GridLayout>(R.id.gl_money).getChildCount()
        for (i in 0 until childCount) {
            findViewById<GridLayout>(R.id.gl_money).getChildAt(i)
                .let { it as RadioButton }.setOnCheckedChangeListener { btn, b ->
                    onMoneyChecked(btn, b)
                }
        }

        // This dialog is dismissed in onPayTypesLoaded.
        showLoadingDialog()
        loadPayTypes()
    }

    /**
     * Each payWith method opens the loading dialog that the result handlers later dismiss; only
     * the view-model method called differs per channel.
     */
    fun payWithUnionPay() {
        showLoadingDialog();
        viewModel.onAccountFocus(UserSession.USERNAME, rechargeAmount) //银联
    }

    fun payWithWechat() {
        showLoadingDialog();
        viewModel.onAccountInput(UserSession.USERNAME, rechargeAmount) //微信
    }

    fun payWithAlipay() {
        showLoadingDialog();
        viewModel.onAccountChanged(UserSession.USERNAME, rechargeAmount) //支付宝
    }

    /**
     * Maps the payResult value to feedback. 9000 and 8000 both show success and close the page,
     * 6001 and 5000 get their own messages, and any other value, null included, gets the generic
     * failure toast.
     */
    fun onAlipayResult(data: String?) {
        dismissDialogs()
        when (data) {
            "9000" -> {
                showPlainToast("充值成功");
                finish();
            }

            "8000" -> {
                showPlainToast("充值成功");
                finish();
            }

            "6001" -> {
                showToast("您已取消支付");
            }

            "5000" -> {
                showToast("重复请求,请核对后重新支付!");
            }

            else -> {
                showToast("支付失败，请核对后重新支付!");
            }
        }
    }

    /**
     * Errors from chargeErrorLiveData end the loading dialog and show the message as a styled
     * toast.
     */
    fun onPayError(errMsg: DataResult.Error) {
        dismissDialogs()
        showStyledToast(errMsg.errorMessage)
    }

    /**
     * The EventBus registration here pairs with the unregister in onDestroy; the four observers
     * are tied to this activity's lifecycle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        viewModel.wechatPayInfo.observe(this, this::onWechatPayInfo)
        viewModel.payMessage.observe(this, this::onPayOrderCreated)
        viewModel.chargeErrorLiveData.observe(this, this::onPayError)
        viewModel.payResult.observe(this, this::onAlipayResult)
    }

    override fun onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // WechatManager is released after leaving EventBus, once no more pay events are handled.
        WechatManager.getInstance(this).release()
    }

    /**
     * Hands the click to the SingleClickListener interface's default onClick instead of handling
     * it here.
     */
    override fun onClick(view: View) {
        super<SingleClickListener>.onClick(view)
    }

    override fun onSingleClick(v: View?) {
        when (v?.id) {
            R.id.btn_next -> {
                // While the amount row is shown, the amount typed in et_money replaces the preset
                // chosen in gl_money and an empty field is rejected. Otherwise the preset is used.
                if (findViewById<LinearLayout>(R.id.ll_recharge_input).visibility != View.VISIBLE) {
                    submitPayment()
                    return
                }
                val input_money =
                    findViewById<EditText>(R.id.et_money).text.toString().trim()
                // Blank text, or text that CommonUtils' isFloat rejects, gets the invalid-amount
                // toast and no payment.
                if (input_money.isNotBlank() && CommonUtils.instance.isFloat(input_money)) {
                    rechargeAmount = input_money.toFloat()
                    val limitStart = 5000f//充电预付最大金额
                    val limitEnd = 0.01f//充电预付最小金额
                    // Both limits are inclusive: 5000 and 0.01 pass, while 5000.5 or 0.001 get a
                    // toast and the method returns without paying.
                    if (rechargeAmount > limitStart) {
                        showToast("单次充值金额不能超过${limitStart}元")
                        return
                    }
                    if (rechargeAmount < limitEnd) {
                        showToast("最低充值${limitEnd}元")
                        return
                    }
                    submitPayment()
                } else {
                    showToast("请输入正确的金额")
                }
            }
        }
    }

    /**
     * The load starts before observing; LiveData still gives the latest value to a new observer
     * once the activity is active, so an early reply is not lost.
     */
    fun loadPayTypes() {
        //支付方式
        viewModel.loadPayTypes()
        viewModel.payTypes.observe(this, this::onPayTypesLoaded)
    }

    /**
     * Only WeChat, Alipay and union pay start a request; for any other payType a click on btn_next
     * shows no dialog and sends nothing.
     */
    fun submitPayment() {
        when (payType) {
            Types.TYPE_WECHAT -> payWithWechat()
            Types.TYPE_APLIPAY -> payWithAlipay()
            Types.TYPE_UNION -> payWithUnionPay()
            else -> {
            }
        }

    }

    /**
     * Runs on the main thread so it can show toasts. errCode 0, -2 and -1 each get a message and
     * other codes are ignored; unlike onAlipayResult, success here does not finish the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWechatPayEvent(event: WechatPayEvent) {
        when (event.errCode) {
            0 -> {
                showPlainToast("充值成功")
            }

            -2 -> {
                showToast("您已取消支付")
            }

            -1 -> {
                showToast("充值失败")
            }
        }
    }
}
