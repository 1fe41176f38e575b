/*
 * Stops the charging session on a private pile and then sends the user to the order that results.
 * Intent extras set orderNo and pileNo and subscribe to charging pushes, which arrive through
 * EventBus and are passed to the view model. initView builds the tab pager from those values and
 * asks for the charging connector. A found connector starts a 60-second countdown alongside the
 * stop request. The order result, an error or the countdown's end then decides what follows:
 * opening the order page, a toast, or an offer to hang the order.
 */
package com.welbeno.wckc.activity.privatepile

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.dialog.TipsDialog
import app.session.UserSession
import app.util.ClickGuard
import app.util.KvStore
import cn.jiguang.analytics.android.api.CountEvent
import cn.jiguang.analytics.android.api.JAnalyticsInterface
import com.welbeno.base.BaseActivity
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.adapter.PrivateChargeFragmentAdapter
import com.welbeno.wckc.listener.OnMessage
import com.welbeno.wckc.viewmodel.pile.PrivateViewModel
import com.google.android.material.tabs.TabLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindLayout(id = R.layout.activity_private_charger)
class PrivateChargeActivity() : BaseActivity() {

    /**
     * Kept so cancelTimer can stop the countdown. It is null until startCountDown runs and again
     * after cancelTimer.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set from the ORDER_NO extra in initData2, and stays empty when the extras are missing. It is
     * used for the query, the push subscription and hangOrder.
     */
    var orderNo: String = ""
    var pileNo: String = ""

    private val viewModel: PrivateViewModel by lazy {
        ViewModelProvider(this).get(PrivateViewModel::class.java)
    }

    override fun initView() {
        setTitleBar("我的充电")
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        // The adapter takes pileNo and orderNo as they stand when initView runs, so they must
        // already be read from the intent by this point.
        viewPager.adapter = PrivateChargeFragmentAdapter(pileNo,orderNo,supportFragmentManager)
        val tablayout = findViewById<TabLayout>(R.id.tabLayout)
        tablayout.setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))

        // A connector means a session is live, so the stop request goes out while the countdown
        // allows it up to a minute. Null means there is nothing to stop, so the dialogs and the
        // timer are cleared.
        viewModel.connectorOrderLiveData().observe(this
        ) { it ->
            if (it != null) {
                startCountDown()
                setLoading(false)
                viewModel.stopCharge(it.connectorCode,it.orderNo)
            }else{
                showStyledToast("当前没有充电中设备或正在使用蓝牙即插即充")
                dismissDialogs()
                cancelTimer()
            }
        }

        // A non-null result opens the detail page under the order_no key it reads. The
        // CHARGING_DATA push for that order is then dropped using the stored devId.
        viewModel.orderResultData().observe(this) {
            if (it != null){
                dismissDialogs()
                val intent = Intent(this, PrivateOrderPileActivity::class.java)
                val bundle = Bundle()
                bundle.putString("order_no", it.orderNo)
                intent.putExtras(bundle)
                startActivity(intent)
                finish()
                it.orderNo?.let { it1 -> viewModel.unsubscribePush(KvStore.getConfigString("devId"), arrayListOf(it1), "CHARGING_DATA") }
            }else{
                showSystemToast("订单生成中，请稍后查询")
                finish()
            }
        }

        // Only code 00000 counts as success; its dialog closes the page on confirm. Any other code
        // or a null result toasts the message, or a default one, and closes at once.
        viewModel.hangOrderResultData().observe(this) {
            dismissDialogs()
            setLoading(true)
            if (it != null && it.code == "00000") {
                showSuccessDialog("挂单成功", it.msg)
            } else {
                showStyledToast(it?.msg ?: "挂单失败，请稍候再试！")
                finish()
            }
        }

        // The timer is cancelled here so a failed stop does not later turn into the hang-order
        // prompt.
        viewModel.chargeErrorLiveData.observe(this) {
            showStyledToast(it.errorMessage)
            dismissDialogs()
            cancelTimer()
        }

        viewModel.queryChargingList(orderNo)
    }

    fun setLoading(hidden: Boolean) {
       viewModel.setLoadingHidden(hidden)
    }

    fun showSuccessDialog(title: String?, content: String?) {
        val builder = TipsDialog.Builder(this)
        builder.setTitle(title)
        builder.setContent(content)
        builder.setConfirmButton("确定") {
            finish()
        }
        builder.build().show()
    }

    /**
     * 停止充电失败弹框
     */
    fun showStopFailDialog() {
        val builder = TipsDialog.Builder(this)
        builder.setTitle("停止充电失败")
        builder.setContent("是否进行挂单？")
        builder.setConfirmButton("挂单") {
            // Rapid repeat taps are dropped, so one confirm sends a single hangOrder with the
            // fixed reason text.
            if (!ClickGuard.instance.isFastClick()) {
                showProgressDialog("正在为您挂单，请稍候...")
                setLoading(false)
                viewModel.hangOrder(orderNo, "停止超时")
                JAnalyticsInterface.onEvent(this, CountEvent("挂单"))
            }
        }
        builder.setCancelButton("取消") {
            dismissDialogs()
            setLoading(true)
        }
        builder.build().show()
    }


    // Waits up to 60 seconds for charging to stop, then offers to hang the order.
    fun startCountDown() {
        // Runs for 60,000 ms and ticks every 1,000 ms; each tick shows the whole seconds left, so
        // 42000 ms left shows 42.
        countDownTimer = object : CountDownTimer((60 * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                showProgressDialog("充电停止中，请稍候... ${millisUntilFinished / 1000}")
            }

            override fun onFinish() {
                // Nulls the finished timer, then replaces the progress dialog with the hang-order
                // prompt.
                cancelTimer()
                dismissDialogs()
                showStopFailDialog()
            }

        }
        countDownTimer?.start()

    }

    fun cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping the timer keeps its ticks from opening dialogs on a destroyed page. The
        // unregister matches the register in initData2.
        cancelTimer()
        EventBus.getDefault().unregister(this)
    }

    override fun initData2(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        // 从Intent中获取Bundle数据
        val bundle = intent?.extras
        if (bundle != null) {
            orderNo = bundle.getString("ORDER_NO", "")
            pileNo = bundle.getString("PILE_NO", "")
            // Skipped entirely when the intent carries no extras.
            viewModel.subscribePush(UserSession.instance.getAlias(), arrayListOf(orderNo), "CHARGING_DATA")
        }
    }

    /**
     * Runs on the main thread. Events with no custom message or no text are ignored; the rest go
     * to the view model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(event: OnMessage) {
        val customMessage = event.customMessage
        customMessage?.message?.let { viewModel.handlePushMessage(it) }
    }
}
