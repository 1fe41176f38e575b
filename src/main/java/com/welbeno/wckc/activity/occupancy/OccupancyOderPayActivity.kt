/*
 * Shows the payment screen for a space order, lets the user pick wallet, WeChat or Alipay, and
 * submits the payment through SpaceInfoViewModel. Intent extras fill orderDetail, orderNo and
 * amount, which initView copies into the header views. Tapping a row in ItemAdapter updates
 * selectedPayType, and doPay sends the matching channel string. Results come back through view
 * model LiveData observers and, for WeChat, through an EventBus WechatPayEvent. Success paths end
 * in finishWithRefresh, which posts RefreshOrderEvent, sets RESULT_OK and closes the screen.
 */
package com.welbeno.wckc.activity.occupancy

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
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
import cn.jiguang.analytics.android.api.Event
import cn.jiguang.analytics.android.api.JAnalyticsInterface

import com.welbeno.base.BaseActivity
import com.welbeno.base.BaseViewHolder
import com.welbeno.base.ListBaseAdapter
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.listener.RefreshOrderEvent
import com.welbeno.wckc.listener.WechatPayEvent
import com.welbeno.wckc.model.bean.PayType
import com.welbeno.wckc.model.bean.SpaceInfoOrderDetail
import com.welbeno.wckc.model.bean.Types
import com.welbeno.wckc.model.bean.UserMoneyData
import com.welbeno.wckc.model.bean.WechatPayInfo
import com.welbeno.wckc.viewmodel.sapceinfo.SpaceInfoViewModel

import ui.listener.ItemClickListener
import app.util.StatusBarUtils
import app.wechat.WechatManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindLayout(id = 2131492903)
class OccupancyOderPayActivity : BaseActivity() {
    /**
     * Filled from the "order_info" extra in initData2; it stays null if the cast throws there.
     */
    var orderDetail: SpaceInfoOrderDetail? = null
    private lateinit var adapter: ItemAdapter
    private var orderNo: String? = null
    @JvmField
    var payTypes: ArrayList<PayType> = ArrayList()
    @JvmField
    var amount: String? = ""
    /**
     * Starts as wallet to match adapter.setSelectedPosition(0), because the wallet entry is added
     * first in initPayTypes.
     */
    var selectedPayType = Types.TYPE_WALLET

    //view model
    private val viewModel: Lazy<SpaceInfoViewModel> = lazy {
        ViewModelProvider(this).get(SpaceInfoViewModel::class.java)
    }
    private val spaceInfoViewModel get() = viewModel.value

    /**
     * Each call appends three more entries and registers the observers again, so it is meant to
     * run once per activity.
     */
    private fun initPayTypes() {
        payTypes.add(PayType(Types.TYPE_WALLET, "易行钱包余额"))
        payTypes.add(PayType(Types.TYPE_WECHAT, "微信支付"))
        payTypes.add(PayType(Types.TYPE_APLIPAY, "支付宝支付"))

        // A wallet payment closes the screen only when the flag is true; a false value just
        // removes the loading dialog.
        spaceInfoViewModel.walletPaid.observe(this) { paid ->
            dismissDialogs()
            if (paid) {
                showPlainToast("支付成功")
                finishWithRefresh()
            }
        }
        // The Alipay form from the server is passed on to the view model's payWithAlipay, and its
        // result comes back through payResultStatus.
        spaceInfoViewModel.aliPayForm.observe(this) {
            dismissDialogs()
            spaceInfoViewModel.payWithAlipay(this, it)
        }
        spaceInfoViewModel.wechatPayInfo.observe(this) { data: WechatPayInfo? ->
            dismissDialogs()
            // A non-blank message from pay means the WeChat call could not start and is shown to
            // the user; the final result arrives later in onWechatPayEvent.
            val manager = WechatManager.getInstance(this)
            manager.setPayType("recharge")
            val message = manager.pay(data)
            if (!message.isNullOrBlank()) {
                showStyledToast(message)
            }
        }
        spaceInfoViewModel.payResultStatus.observe(this) {
            dismissDialogs()
            finishWithRefresh()
            // A null status has no code to match, so it shows the generic failure toast and stops
            // here.
            when(it ?: run {
                showToast("支付失败，请核对后重新支付!")
                return@observe
            }) {
                "6001" -> {
                    showToast("您已取消支付")
                    return@observe
                }
                "5000" -> {
                    showToast("重复请求,请核对后重新支付!")
                    return@observe
                }
                "8000", "9000" -> {
                    showPlainToast("支付成功")
                    val countEvent: Event = CountEvent("订单支付")
                    countEvent.addKeyValue("支付方式", "支付宝")
                    JAnalyticsInterface.onEvent(this@OccupancyOderPayActivity, countEvent)
                }
                else -> {
                    showToast("支付失败，请核对后重新支付!")
                }
            }
        }
    }

    override fun initView() {
        StatusBarUtils.setStatusBarTranslucent(this, Color.WHITE)
        initTitle("订单支付")
        initPayTypes()

        // orderDetail and amount are set in initData2; a null orderDetail leaves these texts
        // empty.
        val mTvName = findViewById<TextView>(R.id.tv_site_name)
        mTvName.text = orderDetail?.stationName
        val mTvTime = findViewById<TextView>(R.id.tv_order_time)
        mTvTime.text = orderDetail?.spaceOrderTime
        val mTvMoney = findViewById<TextView>(R.id.tv_money)
        mTvMoney.text = amount
        val mBtn = findViewById<Button>(R.id.btn_pay)
        mBtn.singleClick { doPay() }
        findViewById<RecyclerView>(R.id.lv_container).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.lv_container).isNestedScrollingEnabled = false
        adapter = ItemAdapter(this)
        findViewById<RecyclerView>(R.id.lv_container).adapter = adapter
        adapter.setItems(payTypes)
        // Position 0 is the wallet row, which matches the default selectedPayType.
        adapter.setSelectedPosition(0)
        // The row tap updates both the pay type used by doPay and the radio button highlight.
        adapter.setListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                selectedPayType = payTypes[position].type
                adapter.setSelectedPosition(position)
            }
        })
        // Balance data reaches the adapter only after loadWalletBalance below, so the wallet row
        // shows its plain discount text until then.
        spaceInfoViewModel.walletData.observe(this) {
            adapter.setMoneyData(it)
        }

        spaceInfoViewModel.chargeErrorLiveData.observe(this) { chargeError ->
            dismissDialogs()
            // Error code "7" gets a fixed prompt to choose another method; any other code shows
            // the server's errorMessage.
            if ("7" == chargeError.errorCode)
                showStyledToast("支付失败，请选择其他支付方式")
            else showSystemToast(chargeError.errorMessage)
        }

        // Without an order number nothing can be submitted, so the screen closes before any
        // balance request is made.
        if (orderNo.isNullOrBlank()) {
            showStyledToast("订单号错误")
            finish()
        } else spaceInfoViewModel.loadWalletBalance()
    }

    /**
     * Matches the register call in initData2, so this activity receives no more WechatPayEvent
     * posts after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        WechatManager.getInstance(this).release()
    }

    /**
     * Delivered on the main thread so toasts and finish run safely; errCode 0 is success, -1
     * failure, -2 cancel, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWechatPayEvent(event: WechatPayEvent) {
        when(event.errCode) {
            0 -> {
                showPlainToast("支付成功")
                val countEvent: Event = CountEvent("订单支付")
                countEvent.addKeyValue("支付方式", "微信")
                JAnalyticsInterface.onEvent(this@OccupancyOderPayActivity, countEvent)
                finishWithRefresh()
            }
            -1 -> showToast("支付失败")
            -2 -> showToast("您已取消支付")
        }
    }

    /**
     * The loading dialog shown here is dismissed by whichever observer answers first; the three
     * pay types map to "WECHAT_PAY", "ALY_PAY" and "WALLET_PAY".
     */
    private fun doPay() {
        showLoading("请稍候...")
        when(selectedPayType) {
            Types.TYPE_WECHAT -> {
                spaceInfoViewModel.submitPayOrder(orderNo, "WECHAT_PAY")
            }
            Types.TYPE_APLIPAY -> {
                spaceInfoViewModel.submitPayOrder(orderNo, "ALY_PAY")
            }
            Types.TYPE_WALLET -> {
                spaceInfoViewModel.submitPayOrder(orderNo, "WALLET_PAY")
            }
            else -> {}
        }
    }

    /**
     * RefreshOrderEvent lets other subscribers reload their order data, while RESULT_OK informs
     * the activity that started this one.
     */
    private fun finishWithRefresh() {
        EventBus.getDefault().post(RefreshOrderEvent())
        setResult(RESULT_OK)
        finish()
    }

    override fun initData2(savedInstanceState: Bundle?) {
        setStatusBarImmersive(false)
        EventBus.getDefault().register(this)
        try {
            // A missing or wrong-typed extra throws here and is caught, which leaves orderNo null,
            // so initView then shows the error and finishes.
            orderDetail = intent.getSerializableExtra("order_info") as SpaceInfoOrderDetail
            orderNo = orderDetail?.spaceOrderNo
            amount = intent.getStringExtra("amount")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Inner class so rows can read the activity context and its colour resources; listener and
     * items come from ListBaseAdapter.
     */
    inner class ItemAdapter(private val context: Context) :
        ListBaseAdapter<PayType>(context) {

        /**
         * Null until the first walletData update; while null the wallet row shows its discount
         * text and no balance.
         */
        private var moneyData: UserMoneyData? = null
        /**
         * -1 means no row is selected until initView sets position 0.
         */
        private var selectedPosition = -1

        override fun createViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            val view = LayoutInflater.from(context).inflate(2131493069, parent, false)
            return PayHolder(view)
        }

        override fun bindItem(holder: BaseViewHolder?, position: Int) {
            holder?.bindData(position)
        }

        /**
         * Rebinds every row, although only the wallet row uses the balance.
         */
        fun setMoneyData(data: UserMoneyData?) {
            moneyData = data
            notifyDataSetChanged()
        }

        /**
         * Rebinds every row so the old radio button is cleared and the new one is checked.
         */
        fun setSelectedPosition(position: Int) {
            selectedPosition = position
            notifyDataSetChanged()
        }

        /**
         * 内部类
         */
        inner class PayHolder(itemView: View) : BaseViewHolder(itemView) {
            override fun initView2() {}
            override fun bindData(position: Int) {
                val data = items?.get(position)
                when(data?.type) {
                    Types.TYPE_WALLET -> {
                        itemView.findViewById<ImageView>(R.id.iv_icon)?.setImageResource(2131231133)
                    }
                    Types.TYPE_WECHAT -> {
                        itemView.findViewById<ImageView>(R.id.iv_icon)?.setImageResource(2131231134)
                    }
                    Types.TYPE_APLIPAY -> {
                        itemView.findViewById<ImageView>(R.id.iv_icon)?.setImageResource(2131231131)
                    }
                    else -> {}
                }
                // Checked only when this holder's getPosition() equals the stored selection, so
                // only one row is checked at a time.
                itemView.findViewById<RadioButton>(R.id.rb_pay)?.isChecked = selectedPosition == getPosition()
                itemView.findViewById<TextView>(R.id.tv_name)?.text = data?.name
                if (moneyData != null && data?.type == Types.TYPE_WALLET) {
                    itemView.findViewById<TextView>(R.id.tv_discount)?.visible()
                    // For availableBalance 10 and totalBalance 12 the text is "(可用10元)12元"; the
                    // prefix "(可用10元)" has 7 characters, so the orange span covers index 7 to the
                    // end, which is "12元".
                    val span = SpannableString("(可用" + moneyData?.availableBalance + "元)" + moneyData?.totalBalance + '元')
                    span.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@OccupancyOderPayActivity, R.color.color_orange)), ("(可用" + moneyData?.availableBalance + "元)").length, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    itemView.findViewById<TextView>(R.id.tv_discount)?.text = span
                } else {
                    itemView.findViewById<TextView>(R.id.tv_discount)?.text = data?.discount
                }
                // Reports the bound position to the adapter's listener, which in this activity is
                // the handler set in initView.
                itemView.findViewById<RelativeLayout>(R.id.rl_pay).singleClick {
                    listener?.onItemClick(position)
                }
            }
        }
    }
}
