/*
 * Shows one monthly rent bill and lets the user pay it by WeChat, Alipay or UnionPay. onCreate
 * creates the view model, requests the bill for orderNo, and observes its LiveData, which passes
 * the bill to bindBill. The confirm button opens PayDialog, and the chosen channel calls one view
 * model setter. The LiveData that setter feeds then starts that channel's payment. Results come
 * back through payStatus, onActivityResult or an EventBus WechatPayEvent, and each success shows a
 * toast and closes the screen.
 */
package com.welbeno.wckc.activity.user

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import app.session.UserSession
import app.wechat.WechatManager
import app.dialog3.PayDialog

import com.unionpay.UPPayAssistEx
import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.listener.WechatPayEvent
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.MonthlyPayBean
import com.welbeno.wckc.model.bean.PayType
import com.welbeno.wckc.model.bean.Types
import com.welbeno.wckc.model.bean.WechatPayInfo
import com.welbeno.wckc.viewmodel.user.MonthlyViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.Locale

@BindLayout(id = R.layout.activity_monthly_pay_detail_current)
class MonthlyPayDetailActivity : BaseActivity() {

    private lateinit var viewModel: MonthlyViewModel

    /**
     * "1" makes the screen read-only, and any other value, including null from a missing extra,
     * shows the payment layout.
     */
    var type: String? = "0"
    /**
     * The bill number is sent with the account-state query and with every pay request.
     */
    var orderNo: String? = ""
    /**
     * setupObservers fills this with the three channels shown in PayDialog, in the order WeChat,
     * Alipay, UnionPay.
     */
    private var payTypes = arrayListOf<PayType>()
    /**
     * showPayTypeDialog sets this to 0 for UnionPay and to 1 for any type outside the three
     * listed.
     */
    var payMode: Int = 0

    override fun initView() {
        // Read-only mode hides the right-hand text and the confirm button, but bindBill sets the
        // button's visibility again from payment_status once the bill arrives.
        if ("1" == type) {
            getRightText()?.gone()
            setTitleBar("租金详情")
            val mBtnConfirm = findViewById<Button>(R.id.btn_confirm)
            mBtnConfirm.gone()
        } else {
            setTitleBar("缴纳租金")
            setRightAction("缴费记录", {
                val intent = Intent(this, MonthlyRecordActivity::class.java)
                intent.putExtra("show_flag", "1")
                startActivity(intent)
            })
        }

        // The click handler is attached in both modes, even when the button was hidden above.
        val mBtnConfirm = findViewById<Button>(R.id.btn_confirm)
        mBtnConfirm.singleClick { showPayTypeDialog() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A null intent does nothing, and so does a pay_result other than success, fail or cancel,
        // compared case-insensitively.
        data ?: return
        //处理支付结果
        val payResult = data.extras?.getString("pay_result") ?: ""
        when {
            payResult.equals("success", ignoreCase = true) -> {
                showPlainToast("支付成功！")
                finish()
            }
            payResult.equals("fail", ignoreCase = true) -> {
                showToast("支付失败，请重试")
            }
            payResult.equals("cancel", ignoreCase = true) -> {
                showToast("您已取消支付")
            }
        }
    }

    override fun initData2(savedInstanceState: Bundle?) {
        // Missing extras come back as null and overwrite the defaults declared above.
        type = intent.getStringExtra("type")
        orderNo = intent.getStringExtra("orderNo")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This pairs with unregister in onDestroy, so onWechatPayEvent receives events only while
        // the activity is alive.
        EventBus.getDefault().register(this)
        viewModel = ViewModelProvider(this).get(MonthlyViewModel::class.java)
        // 查询账单
        showLoadingDialog()
        // Whichever observer fires next, bill or error, dismisses this loading dialog.
        viewModel.checkAccountState(UserSession.instance.username, "0", orderNo)

        viewModel.payRecords.observe(this) { data: List<MonthlyPayBean>? ->
            dismissDialogs()
            // Only the first bill in the list is shown, and a null or empty list switches to the
            // empty view.
            if (data.isNullOrEmpty()) {
                findViewById<View>(R.id.empty_view).visible()
                findViewById<ScrollView>(R.id.sv_container).gone()
            } else {
                bindBill(data[0])
            }
        }

        viewModel.chargeErrorLiveData.observe(this) { error: DataResult.Error ->
            dismissDialogs()
            showStyledToast(error.errorMessage)
            // Error code "7" only shows the message and keeps the current layout, while every
            // other code replaces it with the empty view.
            if ("7" != error.errorCode) {
                findViewById<View>(R.id.empty_view).visible()
                findViewById<ScrollView>(R.id.sv_container).gone()
            }
        }

        setupObservers()
    }

    private fun setupObservers() {
        // This must run once per activity, because each call appends these three entries again.
        payTypes.add(PayType(Types.TYPE_WECHAT, "微信支付"))
        payTypes.add(PayType(Types.TYPE_APLIPAY, "支付宝支付"))
        payTypes.add(PayType(Types.TYPE_UNION, "银联支付"))

        // 观察支付数据并发起支付
        viewModel.message.observe(this) { s: String ->
            dismissDialogs()
            // The string from the view model is handed back to pay together with this activity.
            viewModel.pay(this, s)
        }

        // 观察微信支付信息
        viewModel.wechatPayInfo.observe(this) { info: WechatPayInfo ->
            dismissDialogs()
            val manager = WechatManager.getInstance(this@MonthlyPayDetailActivity)
            // The "recharge" pay type is set before pay, and a non-blank return value is an error
            // message shown as a toast.
            manager.setPayType("recharge")
            val error = manager.pay(info)
            if (!error.isNullOrBlank()) showToast(error)
        }

        // 观察银联支付流水号: the plugin hands its result to onActivityResult. -1 and 2 mean the
        // plugin is missing or too old.
        viewModel.unionPayTn.observe(this) { tn: String ->
            dismissDialogs()
            val ret = UPPayAssistEx.startPay(this, null, null, tn, "00")
            if (ret == -1 || ret == 2) showToast("完成支付需要安装银联支付控件")
        }

        // 观察支付结果
        viewModel.payStatus.observe(this) { status: String? ->
            dismissDialogs()
            // "8000" and "9000" both count as success and close the screen. "6001" and "5000" get
            // their own messages, and null or any other code shows the failure text.
            when (status) {
                "8000", "9000" -> {
                    showPlainToast("支付成功")
                    finish()
                }

                "6001" -> showToast("您已取消支付")
                "5000" -> showToast("重复请求,请核对后重新支付!")
                else -> showToast("支付失败，请核对后重新支付!")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The WeChat manager for this context is released after unsubscribing.
        WechatManager.getInstance(this).release()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWechatPayEvent(event: WechatPayEvent) {
        // 微信回调错误码：0 成功，-1 失败，-2 取消
        when (event.errCode) {
            // Any errCode other than 0, -1 and -2 is ignored.
            0 -> {
                showPlainToast("支付成功")
                finish()
            }
            -2 -> showToast("您已取消支付")
            -1 -> showToast("支付失败")
        }
    }

    private fun bindBill(data: MonthlyPayBean?) {
        findViewById<View>(R.id.empty_view).gone()
        findViewById<View>(R.id.sv_container).visible()
        // Every field accepts a null bill through safe calls, and the plate number is upper-cased
        // with the default locale.
        findViewById<TextView>(R.id.tv_name).text = data?.dname
        findViewById<TextView>(R.id.tv_car_licence).text = data?.carnum?.uppercase(Locale.getDefault())
        findViewById<TextView>(R.id.tv_order_num).text = data?.orderno

        // rentalmonth is split into four year characters and the rest as the month, so "202403"
        // shows as "2024年03月". It needs at least four characters.
        val year = data?.rentalmonth?.substring(0, 4)
        val month = data?.rentalmonth?.substring(4)
        findViewById<TextView>(R.id.tv_pay_time).text = "${year}年${month}月"

        findViewById<TextView>(R.id.tv_base_rent).text = "${data?.rental_base}元"
        // A null or blank remark shows "无" instead.
        findViewById<TextView>(R.id.tv_remark).text = data?.remarks
            .takeIf { !it.isNullOrBlank() }
            ?: "无"

        findViewById<TextView>(R.id.tv_should_pay).text = data?.amountpayable.toString()
        findViewById<TextView>(R.id.tv_derate).text = "${data?.reductionday}天"

        val mBtnConfirm = findViewById<Button>(R.id.btn_confirm)
        // A payment_status of "1" hides the pay button, and any other value, including a null
        // bill, shows it.
        if ("1" == data?.payment_status) {
            mBtnConfirm.gone()
        } else {
            mBtnConfirm.visible()
        }
    }

    private fun showPayTypeDialog() {
        val builder = PayDialog.Builder(this)
        builder.setPayTypes(payTypes)
        builder.setListener(
            object : PayDialog.PayTypeListener {
                override fun onPayTypeSelected(type: Types) {
                    // The waiting dialog is dismissed by the observer of the LiveData that the
                    // chosen setter feeds.
                    showWaitingDialog("请稍候...")
                    when (type) {
                        Types.TYPE_WECHAT -> {
                            //微信支付
                            viewModel.setWechatPayInfo(orderNo)
                        }
                        Types.TYPE_APLIPAY -> {
                            //支付宝支付
                            viewModel.setMessage(orderNo)
                        }
                        Types.TYPE_UNION -> {
                            //银联支付
                            payMode = 0
                            viewModel.setUnionPayTn(orderNo)
                        }
                        else -> {
                            // A type outside the three listed still goes through the WeChat flow,
                            // with payMode set to 1.
                            payMode = 1
                            viewModel.setWechatPayInfo(orderNo)
                        }
                    }
                }
            }
        )
        // Cancelling has no listener, so no request is sent and no waiting dialog opens.
        builder.setCancelButton("取消", null)
        builder.build().show()
    }
}
