/*
 * Drives payment for one charging order. initData reads the order, coupon, card ids and amount
 * from the launching intent, and initView fills the summary and lists three payment methods.
 * Pressing pay sends the chosen channel to OrderPayViewModel, whose LiveData outputs start the
 * wallet, Alipay or WeChat flow. Alipay and WeChat outcomes, whether from an observer, the
 * EventBus subscriber or onActivityResult, go to queryPayResult, which polls the order status and
 * ends in finishWithResult. A wallet payment skips polling and finishes straight away.
 */
package com.welbeno.wckc.activity.charge

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jiguang.analytics.android.api.CountEvent
import cn.jiguang.analytics.android.api.JAnalyticsInterface

import com.welbeno.base.BaseActivity
import com.welbeno.base.BaseViewHolder
import com.welbeno.base.ListBaseAdapter
import com.welbeno.base.extension.format
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.listener.RefreshOrderEvent
import com.welbeno.wckc.listener.WechatPayEvent
import com.welbeno.wckc.model.bean.ChargeOrderInfo
import com.welbeno.wckc.model.bean.PayType
import com.welbeno.wckc.model.bean.Types
import com.welbeno.wckc.model.bean.UserMoneyData
import com.welbeno.wckc.viewmodel.charge.OrderPayViewModel

import app.util.CommonUtils
import app.util.StatusBarUtils
import app.permission.util.ActivityStack
import app.wechat.WechatManager
import ui.listener.ItemClickListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("DEPRECATION")
@BindLayout(id= R.layout.activity_pay)
class ChargeOrderPayActivity : BaseActivity() {

    /**
     * Taken from the order_info extra; initView closes the screen when it is blank, and it is used
     * for every payment request and for polling.
     */
    var orderNo: String? = null
    var couponId: String? = null
    var orderInfo: ChargeOrderInfo? = null
    var adapter: ItemAdapter? = null
    private val viewModel: OrderPayViewModel by lazy {
        ViewModelProvider(this).get(OrderPayViewModel::class.java)
    }
    var payTypes = arrayListOf<PayType>()
    /**
     * The raw amount string from the intent, shown only through formatAmount.
     */
    var amount: String? = ""
    /**
     * Passed unchanged with every requestPayment call; getStringArrayListExtra can replace the
     * default empty list with null.
     */
    var cardIds:ArrayList<String>? = ArrayList()
    /**
     * Starts as wallet so that it matches the adapter's first selected row (position 0, the wallet
     * entry).
     */
    var selectedType:Types = Types.TYPE_WALLET
    /**
     * Shows a zero amount when amount2 is not accepted by CommonUtils.isFloat or when amount1 is
     * "PEND"; otherwise it shows amount2 parsed as a Double and formatted. For example, "abc"
     * gives ¥0.00, and "12.5" with any status other than PEND gives ¥ followed by 12.5 formatted.
     */
    private fun formatAmount(amount1: String?,amount2: String?): String {
        if(CommonUtils.isFloat(amount2)){
            if(amount1 == "PEND"){
                return "¥0.00"
            }else{
                return "¥${amount2?.toDouble()?.format()}"
            }
        }else{
            return "¥0.00"
        }
    }
     /**
      * The order of the adds fixes the list positions (0 wallet, 1 WeChat, 2 Alipay) that
      * onItemClick uses to index payTypes. A second call would add duplicate rows and register the
      * observers again.
      */
     private fun bindPayTypesAndObservers() {
         payTypes.add(PayType(Types.TYPE_WALLET, "星驰余额"))
         payTypes.add(PayType(Types.TYPE_WECHAT, "微信支付"))
         payTypes.add(PayType(Types.TYPE_APLIPAY, "支付宝支付"))
         // Each observer first closes the loading dialog that submitPay or queryPayResult opened.
         viewModel.walletPaySuccess.observe(this) { success ->
             dismissDialogs()
             if (success) {
                 showPlainToast("支付成功")
                 // Passing true skips status polling and finishes at once.
                 queryPayResult(true)
             }
         }
         viewModel.aliPayForm.observe(this) { form ->
             dismissDialogs()
             viewModel.payWithAliPay(this, form.orEmpty())
         }
         viewModel.wechatPayInfo.observe(this) { data ->
             dismissDialogs()
             val wechatManager = WechatManager.getInstance(this)
             // Errors returned directly by pay are shown here; the completed payment is handled in
             // onWechatPayEvent.
             wechatManager.setPayType("recharge")
             val errorMsg = wechatManager.pay(data)
             if (!errorMsg.isNullOrBlank()) showStyledToast(errorMsg)
         }
         viewModel.alipayResult.observe(this) { code ->
             dismissDialogs()
             // 9000 and 8000 are both treated as success and start polling. 5000 and 6001 get
             // their own messages, and any other code is reported as a failure.
             when (code) {
                 "9000", "8000" -> {
                     showPlainToast("支付成功")
                     val countEvent = CountEvent("订单支付")
                     countEvent.addKeyValue("支付方式", "支付宝")
                     JAnalyticsInterface.onEvent(this@ChargeOrderPayActivity, countEvent)
                     queryPayResult()
                 }
                 "5000" -> showToast("重复请求,请核对后重新支付!")
                 "6001" -> showToast("您已取消支付")
                 else -> showToast("支付失败，请核对后重新支付!")
             }
         }
         // This is the end of polling. True refreshes listeners and closes with RESULT_OK. False
         // warns the user and unwinds the activity stack down to the main screen.
         viewModel.orderPaid.observe(this) { paid ->
             dismissDialogs()
             if (paid) {
                 finishWithResult()
             } else {
                 showSystemToast("支付成功，订单状态异常，请稍后查询或联系客服")
                 ActivityStack.instance.finishUntilMain()
             }
         }
     }

    override fun initView() {
        StatusBarUtils.setStatusBarTranslucent(this, Color.WHITE)
        setTitleBar("订单支付")
        bindPayTypesAndObservers()
        findViewById<TextView>(R.id.tv_site_name).text = orderInfo?.stationName
        findViewById<TextView>(R.id.tv_order_time).text = orderInfo?.createTime
        findViewById<TextView>(R.id.tv_money).text = formatAmount(orderInfo?.orderStatusEnum,amount)
        findViewById<Button>(R.id.btn_pay).singleClick { submitPay() }
        findViewById<RecyclerView>(R.id.lv_container).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.lv_container).isNestedScrollingEnabled = false
        adapter = ItemAdapter(this)
        findViewById<RecyclerView>(R.id.lv_container).adapter = adapter
        adapter?.setItems(payTypes)
        adapter?.setSelectedPosition(0)
        adapter?.setListener(object : ItemClickListener {
            override fun onItemClick(pos: Int) {
                // Keeps selectedType in step with the highlighted row. Both are updated from the
                // same position.
                selectedType = payTypes[pos].type
                adapter?.setSelectedPosition(pos)
            }
        })
        // A balance update redraws the list so that the wallet row shows the available and total
        // amounts.
        viewModel.balance.observe(this) { data ->
            adapter?.setUserMoney(data)
        }
        viewModel.chargeErrorLiveData.observe(this){e->
            dismissDialogs()
            // Error code "7" gets a styled toast asking for another payment method; any other
            // error shows its own message.
            if("7".equals(e.errorCode)){
                showStyledToast("支付失败，请选择其他支付方式")
            }else{
                showSystemToast(e.errorMessage)
            }
        }
        // orderNo is filled in by initData, so a missing or broken order_info extra ends up here
        // and closes the screen.
        if (!orderNo.isNullOrBlank()) {
            viewModel.loadBalance()
        } else {
            showStyledToast("订单号错误")
            finish()
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is ignored. A pay_result value other than success, fail
        // or cancel does nothing.
        if (resultCode != RESULT_OK) return
        val pay = data?.extras?.getString("pay_result")
        if (pay.equals("success", ignoreCase = true)) {
            showPlainToast("支付成功！")
            queryPayResult()
        } else if (pay.equals("fail", ignoreCase = true)) {
            showToast("支付失败，请重试")
        } else if (pay.equals("cancel", ignoreCase = true)) {
            showToast("您已取消支付")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in initData. Without it the EventBus would keep a reference
        // to the destroyed activity.
        EventBus.getDefault().unregister(this)
        WechatManager.getInstance(this).release()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWechatPayEvent(event: WechatPayEvent) {
        // Only 0 leads to polling. Codes not listed here are ignored silently.
        when (event.errCode) {
            0 -> {
                showPlainToast("支付成功")
                val countEvent = CountEvent("订单支付")
                countEvent.addKeyValue("支付方式", "微信")
                JAnalyticsInterface.onEvent(this@ChargeOrderPayActivity, countEvent)
                queryPayResult()
            }
            -2 -> showToast("您已取消支付")
            -1 -> showToast("支付失败")
        }
    }

    private fun submitPay() {
        // The loading dialog stays open until a viewModel observer or the error observer closes
        // it.
        showLoading("请稍候...")
        when (selectedType) {
            Types.TYPE_WALLET -> viewModel.requestPayment(orderNo, "WALLET_PAY",couponId, cardIds)
            Types.TYPE_WECHAT -> viewModel.requestPayment(orderNo, "WX_PAY",couponId, cardIds)
            Types.TYPE_APLIPAY -> viewModel.requestPayment(orderNo, "ALY_PAY",couponId ,cardIds)
            // The list built in bindPayTypesAndObservers never offers UNION, so that branch and
            // the else branch are reached only if selectedType is set some other way.
            Types.TYPE_UNION -> viewModel.requestPayment(orderNo, "UNION_PAY",couponId, cardIds)
            else -> viewModel.requestPayment(orderNo, "UNION_PAY",couponId, cardIds)
        }
    }

    /**
     * Non-wallet payments confirm the order through pollOrderStatus, and the orderPaid observer
     * then decides the outcome.
     */
    private fun queryPayResult(fromWallet: Boolean = false) {
        if (!fromWallet) {
            showLoading("正在获取支付结果，请稍候...", false)
            viewModel.pollOrderStatus(orderNo!!)
        } else {
            finishWithResult()
        }
    }

    private fun finishWithResult() {
        // Posts RefreshOrderEvent before finishing so that subscribers can reload the order.
        EventBus.getDefault().post(RefreshOrderEvent())
        setResult(RESULT_OK)
        finish()
    }
    override fun initData(data: Bundle?) {
        // Registers with EventBus here so that onWechatPayEvent can receive events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this)
        setStatusBarImmersive(false)
        try {
            val obj = intent.getSerializableExtra("order_info")
            // A missing or wrong-typed extra throws here, is caught below, and leaves orderNo
            // null.
            this.orderInfo = obj as ChargeOrderInfo
            this.orderNo = orderInfo?.orderNo
            this.couponId = intent.getStringExtra("couponId")
            this.cardIds = intent.getStringArrayListExtra("cardIds")
            this.amount = intent.getStringExtra("amount")
        } catch (ignored: java.lang.Exception) {
            // a missing order leaves orderNo empty; initView reports it and closes
        }
    }

    inner class ItemAdapter(private val context: Context) : ListBaseAdapter<PayType>(context) {
        /**
         * -1 means no row is checked until setSelectedPosition is called.
         */
        private var selectedPosition = -1
        private var userMoney: UserMoneyData?=null
        override fun createItemHolder(
            parent: ViewGroup?,
            viewType: Int
        ): BaseViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_order_payment, parent, false)
            return PayHolder(view)
        }

        override fun bindItem(holder: BaseViewHolder?, position: Int) {
            holder?.bindData(position)
        }

        fun setUserMoney(data: UserMoneyData?) {
            userMoney = data
            notifyDataSetChanged()
        }

        /**
         * Redraws every row because the old and the new selected rows both change their radio
         * state.
         */
        fun setSelectedPosition(pos: Int) {
            selectedPosition = pos
            notifyDataSetChanged()
        }

        inner class PayHolder(itemView: View) : BaseViewHolder(itemView) {
            override fun bindData(i: Int) {
                val pay = items?.get(i)
                val type = pay?.type

                val iconView = itemView.findViewById<ImageView?>(R.id.iv_icon)
                when (type) {
                    Types.TYPE_WALLET -> iconView?.setImageResource(R.drawable.pay_icon_wallet)
                    Types.TYPE_WECHAT -> iconView?.setImageResource(R.drawable.pay_icon_wx)
                    Types.TYPE_UNION,Types.TYPE_MOBILE -> iconView?.setImageResource(R.drawable.pay_icon_union)
                    Types.TYPE_APLIPAY -> iconView?.setImageResource(R.drawable.pay_icon_alipay)
                    else -> {}
                }

                val rb = itemView.findViewById<RadioButton?>(R.id.rb_pay)
                // Exactly one row is checked, the one whose position equals selectedPosition.
                rb?.isChecked = selectedPosition == position

                itemView.findViewById<TextView?>(R.id.tv_name)?.text = pay?.name
                // The wallet row shows both balances once they have loaded. The other rows, and
                // the wallet row before loading, show the discount text from PayType.
                if (userMoney != null && Types.TYPE_WALLET == pay?.type) {
                    itemView.findViewById<TextView?>(R.id.tv_discount)?.visible()
                    val sStr = SpannableString("(可用${userMoney?.availableBalance}元)${userMoney?.totalBalance}元")
                    val colorSpan = ForegroundColorSpan(ContextCompat.getColor(this@ChargeOrderPayActivity, com.stx.xhb.xbanner.R.color.color_orange))
                    // highlight everything after the available-balance part
                    val index = "(可用${userMoney?.availableBalance}元)".length
                    sStr.setSpan(colorSpan, index, sStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    itemView.findViewById<TextView?>(R.id.tv_discount)?.text = sStr
                } else {
                    itemView.findViewById<TextView?>(R.id.tv_discount)?.text = pay?.discount
                }

                // The click passes the bound index to the activity's listener, which sets
                // selectedType and moves the selection.
                itemView.findViewById<RelativeLayout>(R.id.rl_pay).singleClick {
                    listener?.onItemClick(i)
                }
            }

            override fun initView() {

            }
        }
    }

}
