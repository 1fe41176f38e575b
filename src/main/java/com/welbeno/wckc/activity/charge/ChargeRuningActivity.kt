/*
 * Shows an ongoing charging session as two tabbed pages and runs the stop-charging flow over view
 * model calls and WebSocket pushes. Charge and order numbers come from the launch extras and key
 * every subscription, stop command and pending-order request. A stop goes: confirmation event,
 * network check, confirm dialog, order query, then a stop command guarded by a 60-second
 * countdown. The countdown ends on a StopCharge or ChargeOrder push, a network change, a
 * connection failure or its own expiry. A failed stop offers a pending order, whose result comes
 * back through pendingOrderLiveData.
 */
package com.welbeno.wckc.activity.charge

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.base.utils.BindLayout
import com.welbeno.base.widget.DrawableTextView
import com.welbeno.wckc.R
import com.welbeno.wckc.adapter.ChargeRuningFragmentAdapter
import com.welbeno.wckc.listener.IWebSocketEvent
import com.welbeno.wckc.listener.WSClosedEvent
import com.welbeno.wckc.listener.WSClosingEvent
import com.welbeno.wckc.listener.WSConnectFailedEvent
import com.welbeno.wckc.listener.WSConnectSuccessEvent
import com.welbeno.wckc.listener.WSReceiveMessageEvent
import com.welbeno.wckc.model.bean.ChargeStopBean
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.charge.ChargeRuningViewModel
import com.google.android.material.tabs.TabLayout
import java.util.Timer
import app.endpoints.AppConfig
import app.util.ClickGuard as ClickUtils
import app.util.AppLog as LogUtils
import lib.common.base.utils.NetworkChecker
import app.util.StatusBarUtils
import app.dialog.TipsDialog
import lib.common.feature.config.ChargeCapability
import lib.common.feature.service.charge.ChargeCommandClient
import lib.common.feature.service.charge.ChargeStateStore
import app.permission.util.WebLauncher as WebNavigator
import lib.common.network.NetChangeEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindLayout(id = R.layout.activity_charging)
class ChargeRuningActivity : BaseActivity(), IWebSocketEvent {

    /**
     * Stays empty until initData reads the "no" extra. Used as the key for push subscriptions and
     * the stop command.
     */
    private var chargeNo = "" // 桩号
    private var orderNo = "" // 订单号

    /**
     * Non-null only while a stop command is waiting for a reply. cancelCountDown cancels it and
     * clears it.
     */
    private var countDownTimer: CountDownTimer? = null

    // 定时器
    private val loadingTimer by lazy { Timer() }

    // ViewModel
    private val runingViewModel by lazy { ViewModelProvider(this)[ChargeRuningViewModel::class.java] }

    // 停止充电二次确定弹窗
    private val stopTipsDialog by lazy {
        // Built once and reused. The "继续充电" button has no listener, so it only closes the dialog.
        // "停止充电" locks the controls and queries the order first; the answer arrives in
        // chargingOrderLiveData.
        TipsDialog.Builder(this).apply {
            setDialogTitle("停止充电")
            setDialogContent("您确定要停止充电吗？")
            setPositiveButton("继续充电", null)
            setNegativeButton("停止充电") {
                setControlsEnabled(false)
                showLoading("请稍候...")
                runingViewModel.queryChargingOrder(chargeNo)
            }
        }.build()
    }

    companion object {
        /**
         * Kept in the companion so the selected page outlives recreation of the activity. initData
         * resets it to 0 only on a fresh start, and onResume resubscribes from it.
         */
        var currentPage: Int = 0

        /**
         * True from onResume until onDestroy. Only this class can change it.
         */
        var isForeground: Boolean = false
            private set

        /**
         * Does nothing for a null activity. The "no" and "orderNo" keys must match the ones read
         * in initData.
         */
        fun launch(activity: Activity?, no: String?, orderNo: String?) {
            if (activity == null) return
            val intent = Intent(activity, ChargeRuningActivity::class.java)
            val bundle = Bundle()
            bundle.putString("no", no)
            bundle.putString("orderNo", orderNo)

            intent.putExtras(bundle)
            activity?.startActivity(intent)
        }
    }

    // 初始化 ViewPager
    private fun initViewPager() {
        // The adapter gets chargeNo as it stands at this call.
        findViewById<ViewPager>(R.id.viewpager).adapter =
            ChargeRuningFragmentAdapter(chargeNo, supportFragmentManager)
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))

        findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Drops the current push subscription before picking a new one, so only one stream is
            // active at a time. Page 0 gets OVERVIEW, page 1 gets LIVE, and any other page gets
            // none. Storing the position lets onResume restore the same stream.
            override fun onPageSelected(position: Int) {
                val ev = ChargeCommandClient
                ev.unsubscribe(chargeNo, orderNo)
                currentPage = position

                if (currentPage == 0) { // 开启概览数据推送
                    ev.subscribe(chargeNo ?: "", orderNo, "OVERVIEW")
                } else if (position == 1) { // 开启实时数据推送
                    ev.subscribe(chargeNo ?: "", orderNo, "LIVE")
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

    }

    private fun observeViewModel() {
        // Stopping needs a network request, so the confirm dialog opens only when the network is
        // available.
        runingViewModel.stopConfirmLiveData().observe(this) {
            // 检查网络状态,停止充电需要网络操作，请检查网络
            if (!NetworkChecker.isNetworkAvailable(this)) {
                showWarning("网络中断，请稍后重试")
                return@observe
            }
            stopTipsDialog.show()
        }
        // Answers the scan button. A true result closes this screen; a false one shows an error.
        runingViewModel.fetchResultLiveData().observe(this) {
            hideLoading()
            if (it) {
                finish()
            } else {
                showError("获取数据失败")
            }
        }
        // A non-null order means the session still has an order, so the stop command is sent. Null
        // skips stopping and goes straight to the detail page for this order number.
        runingViewModel.chargingOrderLiveData().observe(this) { it ->               // 订单请求回调
            if (it != null) {
                stopCharging()
            } else {
                hideLoading()
                navigateToOrderDetail(this.orderNo)
            }
        }
        // Loading ends and the controls come back on both outcomes. "00000" means success: a
        // dialog whose OK button closes the screen is shown, and a refresh is flagged. Otherwise
        // the server message is shown, or a default text when there is none.
        runingViewModel.pendingOrderLiveData().observe(this) {                     // 挂单接口结果
            hideLoading()
            setControlsEnabled(true)
            LogUtils.d("挂单：${it?.msg}")
            if ("00000" == it?.code) {
                showResultDialog("挂单成功", it.msg)
                ChargeStateStore.setNeedRefresh(true)
            } else {
                showError(it?.msg ?: "挂单失败，请稍候再试！")
            }
        }
        // Any view model error releases the controls, so the user can retry.
        runingViewModel.errorLiveData().observe(this) {                     // 错误回调
            showError(it.errorMessage)
            setControlsEnabled(true)
        }

    }

    override fun initView() {
        observeViewModel()
        initViewPager()

        // 沉浸式标题栏
        StatusBarUtils.setTransparent(this)
        StatusBarUtils.setTitleBarPadding(this, findViewById<ConstraintLayout>(R.id.cl_titlebar))
        findViewById<TextView>(R.id.tv_title).text = "充电中"

        findViewById<LinearLayout>(R.id.llayout_gotoback).singleClick {
            finish()
        }
        // The scan entry appears only when multi-charge is enabled. Its click is still bound
        // either way, and the result arrives in fetchResultLiveData.
        if (ChargeCapability.isMultiChargeEnabled()) {
            findViewById<DrawableTextView>(R.id.dtv_scan).visible()
        } else {
            findViewById<DrawableTextView>(R.id.dtv_scan).gone()
        }
        findViewById<DrawableTextView>(R.id.dtv_scan).singleClick {
            showLoading("获取数据中...")
            runingViewModel.fetchChargingData(false)
        }
        findViewById<DrawableTextView>(R.id.dtv_service).singleClick {
            WebNavigator.openWebViewActivity("充电", this, "客户服务", AppConfig.customerServiceUrl(), false)
        }
    }

    // 控制按钮状态
    private fun setControlsEnabled(isEnable: Boolean) {
        // The enabled state lives in the view model; the activity keeps no flag of its own.
        runingViewModel.setOperationEnabled(isEnable)
    }

    // 显示提示弹窗
    private fun showResultDialog(title: String?, content: String?) {
        // Confirming closes the activity, so this dialog is used only for final outcomes.
        TipsDialog.Builder(this).apply {
            setDialogTitle(title)
            setDialogContent(content)
            setPositiveButton("确定") {
                finish()
            }
        }.build().show()
    }

    // 显示弹框
    fun showOrderConfirmDialog(status: Int, msg: String) {
        // status and msg pass unchanged to pendOrder; the callers here use status 0 for a timeout
        // or a failed stop. The fast-click guard stops a double tap from sending two pending
        // requests. Cancel only releases the controls.
        TipsDialog.Builder(this).apply {
            setDialogTitle("停止充电失败")
            setDialogContent("是否进行挂单？")
            setPositiveButton("挂单") {
                if (ClickUtils.isFastClick()) return@setPositiveButton
                showLoading("正在为您挂单，请稍候...")
                setControlsEnabled(false)

                runingViewModel.pendOrder(orderNo, status, msg)

            }
            setNegativeButton("取消") {
                setControlsEnabled(true)
            }
        }.build().show()
    }

    /**
     * Registers for network and WebSocket events; onDestroy unregisters. Without extras both
     * numbers stay empty and the view model is not given them.
     */
    override fun initData(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        if (savedInstanceState == null) currentPage = 0

        setTitleBarVisible(false)
        val bundle = intent?.extras
        if (null != bundle) {
            // A missing key yields "" instead of null.
            chargeNo = bundle.getString("no", "")
            orderNo = bundle.getString("orderNo", "")

            runingViewModel.setChargeNo(chargeNo)
            runingViewModel.setOrderNo(orderNo)
        }
    }

    /**
     * CLEAR_TOP removes any activities above an existing detail page. The refresh flag is set
     * before this screen finishes.
     */
    private fun navigateToOrderDetail(orderNo: String?) {
        hideLoading()
        val intent = Intent().apply {
            putExtra("order_no", orderNo)
            setClass(this@ChargeRuningActivity, ChargeOrderDetailActivity::class.java)
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        startActivity(intent)
        ChargeStateStore.setNeedRefresh(true)
        finish()
    }

    // 开启倒计时
    private fun startStopCountDown() {
        // Waits 60,000 ms with a tick every 1,000 ms. Each tick shows the whole seconds left, so
        // 42,500 ms shows 42. If no reply arrives in time, the pending-order prompt opens with
        // status 0.
        countDownTimer = object : CountDownTimer(60_000L, 1_000L) {
            override fun onFinish() {
                cancelCountDown()
                hideLoading()
                showOrderConfirmDialog(0, "停止超时")
            }

            override fun onTick(l1: Long) {
                updateLoadingText("充电停止中，请稍候... ${l1.div(1000)}")
            }
        }.also { it.start() }
    }

    // 停止充电
    private fun stopCharging() {
        // The countdown starts before the command is sent, so a fast reply always finds a timer to
        // cancel.
        showLoading("停止充电中，请稍等...")
        setControlsEnabled(false)
        startStopCountDown() // 启动停止倒计时
        ChargeCommandClient.sendStopCharge(chargeNo, orderNo)
    }

    /**
     * Stops the timers so no countdown callback fires after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        isForeground = false
        loadingTimer.cancel()
        cancelCountDown()
        EventBus.getDefault().unregister(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // With multi-charge on, the first back press (repeatCount 0) opens the running list and
        // consumes the event. Otherwise the default back handling runs.
        if (KeyEvent.KEYCODE_BACK == keyCode && event?.repeatCount == 0 && ChargeCapability.isMultiChargeEnabled()) {
            startActivity(Intent(this, ChargeRunningListActivity::class.java))
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetChangeEvent(event: NetChangeEvent) {        // 网络改变
        LogUtils.d("网络改变：${event.networkType()}")
        hideLoading()
        cancelCountDown()
        setControlsEnabled(true)
        showFailure("连接失败，请重试")
    }

    override fun onResume() {
        super.onResume()
        isForeground = true
        // Restores the subscription for the page that was showing, matching onPageSelected.
        if (currentPage == 0) {
            ChargeCommandClient.subscribe(chargeNo ?: "", orderNo, "OVERVIEW")
        } else if (currentPage == 1) {
            ChargeCommandClient.subscribe(chargeNo ?: "", orderNo, "LIVE")
        }
    }

    override fun onStop() {
        super.onStop()
        // Unsubscribes only while the store reports a connection.
        if (ChargeStateStore.isConnected()) {
            ChargeCommandClient.unsubscribe(chargeNo, orderNo)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onWsClosed(event: WSClosedEvent) {} // WS关闭

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onWsClosing(event: WSClosingEvent) {} // WS断开

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onWsConnectFailed(event: WSConnectFailedEvent) {
        hideLoading()
        cancelCountDown()
        setControlsEnabled(true)
        showFailure("连接失败")
    } // WS连接失败

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onWsConnectSuccess(event: WSConnectSuccessEvent) {
    } // WS连接成功

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onWsReceiveMessage(event: WSReceiveMessageEvent) {
        val message = event.message
        // The action string picks the handler; messages with other actions are ignored.
        val action = ChargeStateStore.parseAction(message) // 消息类型
        // "A0001" shows the server message and enables the controls again, with no pending-order
        // prompt. Any other non-"00000" code offers a pending order. "00000" leaves the countdown
        // running until the ChargeOrder push arrives.
        if ("StopCharge" == action) {
            val r = JsonParser.fromWebSocketJson(message, ChargeStopBean::class.java)
            if ("A0001" == r?.code) {
                cancelCountDown()
                hideLoading()
                setControlsEnabled(true)
                showFailure(r?.msg)
            } else if ("00000" != r?.code) {
                cancelCountDown()
                hideLoading()
                showOrderConfirmDialog(0, "停止失败")
            }
        } else if ("ChargeOrder" == action) { // 订单通知
            // An order push ends the wait whatever its code. On "00000" the payload's ordNo, which
            // may be null, picks the detail page. On any other code the screen pends the order
            // directly with status 1, without asking the user.
            cancelCountDown()
            hideLoading()
            val r = JsonParser.fromWebSocketJson(message, ChargeStopBean::class.java)
            if ("00000" == (r?.code)) {
                val data = r.data as ChargeStopBean?
                showSuccess("充电已停止，请拔出充电枪！")
                navigateToOrderDetail(data?.ordNo)
            } else { // 订单接口失败
                showLoading("充电订单生成异常，正在为您挂单...")
                // The loading shown here is hidden when pendingOrderLiveData delivers its result.
                runingViewModel.pendOrder(orderNo, 1, "WS收到错误订单推送")
            }
        }
    }

    /**
     * Has no effect when no countdown is running, so every stop path can call it.
     */
    private fun cancelCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }
}
