/*
 * Runs the screen for a charging session that is in progress. It takes the charger number, order
 * number, station id and free-parking minutes from the launch intent, and listens on EventBus for
 * WebSocket and network events. A two-tab pager decides whether ChargeSender is asked for the
 * "OVERVIEW" or the "LIVE" data stream. Stopping works as a chain: a confirm dialog leads to a
 * view-model lookup, then a stop command with a 60-second countdown. WebSocket replies then end in
 * an order-status poll and the order detail page, or in a hang-up request. The shared pageIndex
 * and resumed fields tie the pager, onResume and other screens together.
 */
package com.welbeno.wckc.activity.charge

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.KeyEvent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import cn.jiguang.analytics.android.api.CountEvent
import cn.jiguang.analytics.android.api.JAnalyticsInterface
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
import com.welbeno.wckc.viewmodel.sapceinfo.SpaceInfoViewModel
import com.google.android.material.tabs.TabLayout
import app.endpoints.ApiEndpoints
import app.dialog.TipsDialog
import app.util.AppLog
import app.util.AppUtils
import app.util.ClickGuard
import app.util.CommonUtils
import app.util.StatusBarUtils
import app.charge.message.ChargeSender
import app.charge.message.WebSocketManager
import app.session.UserSession
import app.permission.util.WebLauncher
import app.network.NetworkTypeHolder
import java.util.Timer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 充电持续中
 */
@BindLayout(id = R.layout.activity_chargerunning_layout)
class ChargeRunningActivity : BaseActivity(), IWebSocketEvent {

    /**
     * Holds the pending stop-charge countdown. It is null whenever no stop is waiting, because
     * cancelCountdown always sets it back to null after cancelling.
     */
    private var chargeStopTimer: CountDownTimer? = null
    private val timer by lazy { Timer() }
    /**
     * These three fields stay empty strings until initData2 copies the intent extras. Every
     * ChargeSender call and the hang-up request read chargeNo and orderNo from here.
     */
    private var chargeNo: String = "" // 电桩编号
    private var orderNo: String = "" // 订单号
    private var stationId: String = "" // 站点ID
    /**
     * Read with a default of 0 in initData2, so a launch without the extra gives 0 rather than
     * null.
     */
    var freeTime: Int? = 0 // 免费时长

    // ViewModel的延迟初始化
    private val chargeViewModel by lazy { ViewModelProvider(this)[ChargeRuningViewModel::class.java] }
    private val spaceInfoViewModel by lazy { ViewModelProvider(this)[SpaceInfoViewModel::class.java] }

    // 对话框的延迟初始化
    private val stopDialog by lazy {
        // The button labelled as continuing has a null handler and only closes the dialog. The
        // cancel button starts the stop flow: it disables the buttons, shows loading and asks the
        // view model to look up the charge by charger number. The answer arrives at the
        // getChargeBeanLiveData observer.
        TipsDialog.Builder(this)
            .setTitle("停止充电")
            .setContent("您确定要停止充电吗？")
            .setConfirmButton("继续充电", null)
            .setCancelButton("停止充电") {
                setLoading(false)
                showLoading("请稍候...")
                chargeViewModel.loadChargeByQrCode(chargeNo)
            }
            .build()
    }

    companion object {
        /**
         * Companion fields are shared by every instance and outlive any single activity, so the
         * page index is reset whenever the pager is set up.
         */
        var pageIndex = 0 //页面位置
        /**
         * Set to true in onResume and back to false only in onDestroy, so it stays true while this
         * activity is alive in the background.
         */
        var resumed = false //是否停留在当前Activity
        /**
         * The extras are written under the keys that initData2 reads back: "no" holds the charger
         * number. freeTime is put only when it is non-null, so a null arrives as 0. A null
         * activity means nothing is started.
         */
        fun start(activity: Activity?, no: String?, orderNo: String?, isFirstStart: Boolean, freeTime: Int?, stationId: String? = null) {
            val intent = Intent(activity, ChargeRunningActivity::class.java)
            val bundle = Bundle().apply {
                putString("no", no)
                putString("orderNo", orderNo)
                putString("station_id", stationId)
                putBoolean("isFirstStart", isFirstStart)
                freeTime?.let { putInt("freeTime", it) }
            }
            intent.putExtras(bundle)
            activity?.startActivity(intent)
        }
    }

    override fun initView() {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE)
        StatusBarUtils.setLightStatusBar(window, true)
        StatusBarUtils.adjustViewForStatusBar(applicationContext, findViewById<ConstraintLayout>(R.id.cl_titlebar))
        observeViewModels()
        setupViewPager()

        // 设置标题
        findViewById<TextView>(R.id.tv_title).text = "充电中"

        // 返回按钮
        findViewById<LinearLayout>(R.id.llayout_gotoback).singleClick { finish() }

        // 显示扫码按钮
        if (UserSession.isMultiCharging()) {
            // The scan button is shown only when the session allows several charges at once, which
            // matches the back-key handling below.
            findViewById<DrawableTextView>(R.id.dtv_scan).visible()
        } else {
            findViewById<DrawableTextView>(R.id.dtv_scan).gone()
        }

        // 跳转扫码页
        findViewById<DrawableTextView>(R.id.dtv_scan).singleClick(true) {
            showLoading("获取数据中...")
            // Navigation depends on the view model's charging check. The loading view shown just
            // before it is closed by whatever that check triggers.
            chargeViewModel.checkChargingAndNavigate(this@ChargeRunningActivity, false)
        }

        // 跳转客服页
        findViewById<DrawableTextView>(R.id.dtv_service).singleClick(true) {
            // The app version code is sent to the customer-service page as the versionCode query
            // parameter.
            val code = AppUtils.getVersionCode(this@ChargeRunningActivity)
            WebLauncher.openWebViewActivity(
                module = "充电",
                context = this@ChargeRunningActivity,
                title = "客户服务",
                url = "${ApiEndpoints.customerServiceUrl}?versionCode=$code",
            )
        }
    }

    /**
     * 设置ViewPager和TabLayout
     */
    private fun setupViewPager() {
        // The adapter receives stationId, so the tab fragments depend on initData2 having filled
        // it first.
        findViewById<ViewPager>(R.id.viewpager).adapter =
            ChargeRuningFragmentAdapter(supportFragmentManager, stationId)
        // Brings the shared index back in line with this pager's current item. A value left behind
        // by an earlier instance would otherwise pick the wrong stream in onResume.
        pageIndex = findViewById<ViewPager>(R.id.viewpager).currentItem
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewpager))
        findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Every tab change stops the current stream and then starts the one for the new tab:
            // index 0 gives "OVERVIEW" and index 1 gives "LIVE". Any other index leaves no stream
            // running.
            override fun onPageSelected(position: Int) {
                ChargeSender.stopChargingData(chargeNo, orderNo)
                pageIndex = position
                if (pageIndex == 0) {
                    ChargeSender.startChargingData(
                        chargeNo, orderNo, "OVERVIEW"
                    )
                } else if (position == 1) {
                    ChargeSender.startChargingData(
                        chargeNo, orderNo, "LIVE"
                    )
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        resumed = false
        // Cancels the countdown here as well, so its onFinish cannot show a dialog on a destroyed
        // activity.
        timer.cancel()
        cancelCountdown()
        // Pairs with the register call in initData2.
        EventBus.getDefault().unregister(this)
    }

    // 监听返回键按下事件
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the first key-down of a back press is handled; held-key repeats go to the default
        // handling. With several charges running, back opens the charging list and finishes this
        // screen instead of returning to the previous one.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.repeatCount == 0) {
            if (UserSession.isMultiCharging()) {
                val chargeIntent = Intent(this, ChargeRunningListActivity::class.java)
                startActivity(chargeIntent)
                this.finish()
                return true
            } else {
                return super.onKeyDown(keyCode, event) //调用父类的方法
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    //网络变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetChangeEvent(networkType: NetworkTypeHolder) {
        // Any network change is treated as a failed stop attempt: dialogs close, the countdown
        // ends and the buttons are enabled again.
        AppLog.d("网络改变：${networkType.type}")
        dismissDialogs()
        cancelCountdown()
        setLoading(true)
        showSystemToast("连接失败，请重试")
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // Restarts the stream for the remembered tab. onStop stops it, but only while the socket
        // is open.
        if (pageIndex == 0) {
            ChargeSender.startChargingData(
                chargeNo, orderNo, "OVERVIEW"
            )
        } else if (pageIndex == 1) {
            ChargeSender.startChargingData(
                chargeNo, orderNo, "LIVE"
            )
        }
    }

    override fun onStop() {
        super.onStop()
        if (WebSocketManager.isSocketOpen()) {
            ChargeSender.stopChargingData(chargeNo, orderNo)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onWsClosed(event: WSClosedEvent) {
    }

    //WS
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onWsClosing(event: WSClosingEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onWsConnectFailed(event: WSConnectFailedEvent) {
        // Resets the screen the same way onNetChangeEvent does, with a shorter message.
        dismissDialogs()
        cancelCountdown()
        setLoading(true)
        showSystemToast("连接失败")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onWsConnectSuccess(event: WSConnectSuccessEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onWsReceiveMessage(event: WSReceiveMessageEvent) {
        val text = event.message
        // The action name decides which reply this is. Messages with any other action are ignored.
        val action = WebSocketManager.parseAction(text)
        // "StopCharge" is the direct reply to the stop command. "A0001" shows the server message
        // and re-enables the buttons. Any other code except "00000", including a result that
        // failed to parse, ends the countdown and offers a hang-up. "00000" does nothing here, and
        // the countdown keeps running until a "ChargeOrder" message or the timeout.
        if (action == "StopCharge") {
            val result = JsonParser.fromWebSocketJson(text, ChargeStopBean::class.java)
            if ("A0001" == result?.code) {
                cancelCountdown()
                dismissDialogs()
                setLoading(true)
                showSystemToast(result.msg)
                val countEvent = CountEvent("停止充电失败")
                countEvent.addKeyValue("原因", result.msg)
                JAnalyticsInterface.onEvent(this, countEvent)
            } else if ("00000" != result?.code) {
                cancelCountdown()
                dismissDialogs()
                showStopFailedDialog(0, "停止失败")
                val countEvent = CountEvent("停止充电失败")
                countEvent.addKeyValue("原因", result?.msg)
                JAnalyticsInterface.onEvent(this, countEvent)
            }
        } else if (action == "ChargeOrder") {//停止充电回调
            // A "ChargeOrder" push always ends the countdown, whatever its code is.
            cancelCountdown()
            dismissDialogs()
            val result = JsonParser.fromWebSocketJson(text, ChargeStopBean::class.java)
            if ("00000" == result?.code) {
                val msg = "充电已停止，请拔出充电枪！"
                showPlainToast(msg)
                // Uses the order number carried in the push rather than the field. If the push has
                // no number, queryOrderStatus shows an error toast.
                queryOrderStatus(result.data?.ordNo)
                JAnalyticsInterface.onEvent(this, CountEvent("停止充电成功"))
            } else {//接收错误推送的订单
                val msg = "充电订单生成异常，正在为您挂单..."
                showLoading(msg)
                // A non-success order push hangs up the order straight away with code 1, without
                // asking the user.
                chargeViewModel.hangup(orderNo, 1, "WS收到错误订单推送")
                JAnalyticsInterface.onEvent(this, CountEvent("挂单"))
            }
        }
    }

    /**
     * 观察视图模型的变化
     */
    private fun observeViewModels() {
        // These requests are sent as soon as the observers are set up; they use chargeNo as it
        // stands at that moment.
        spaceInfoViewModel.loadSpaceInfoList(null, chargeNo)
        chargeViewModel.fetchFxChargeFlag()

        // 请求停止充电时，网络正常则弹出确认框
        chargeViewModel.getStoppedLiveData().observe(this) { isChargeCompleted ->
            if (CommonUtils.isNetworkConnected(this)) {
                stopDialog.show()
            } else {
                showToast("网络中断，请稍后重试")
            }
        }

        //观察接口响应结果
        chargeViewModel.chargeStateLiveData.observe(this) { isChargeCompleted ->
            dismissDialogs()
            // A true result closes the screen. False or null shows a failure toast.
            if (isChargeCompleted == true) {
                finish()
            } else {
                showStyledToast("获取数据失败")
            }
        }

        // A non-null bean means charging is still active, so the stop command is sent. Null is
        // handled as already stopped, and the order is queried with this screen's own order
        // number.
        chargeViewModel.getChargeBeanLiveData().observe(this) { chargeBean ->
            if (chargeBean != null) {
                stopCharge()
            } else {
                dismissDialogs()
                queryOrderStatus(orderNo)
                JAnalyticsInterface.onEvent(this, CountEvent("停止充电成功"))
            }
        }

        chargeViewModel.getHangupResultLiveData().observe(this) {
            dismissDialogs()
            setLoading(true)
            AppLog.e("WebSocketManager", "挂单：" + it?.msg)
            // The result dialog's confirm button finishes the activity. On success the socket is
            // disconnected as well.
            if (it?.code == "00000") {
                val msg = "挂单成功"
                showResultDialog(msg, it.msg)
                WebSocketManager.disconnect(true) //挂单成功后断开连接
            } else {
                // Falls back to a fixed message when the result or its msg is null.
                val msg = it?.msg ?: "挂单失败，请稍候再试！"
                showStyledToast(msg)
            }
        }

        chargeViewModel.chargeErrorLiveData.observe(this) {
            showStyledToast(it.errorMessage)
            // View-model errors re-enable the buttons, so the user can try again.
            setLoading(true)
        }

        chargeViewModel.paidLiveData.observe(this) {
            dismissDialogs()
            if (it) {
                //支付成功跳转到订单详情
                val intent = Intent()
                // The order number comes from the view model, which initData2 set from the intent.
                intent.putExtra("order_no", chargeViewModel.orderNo)
                intent.putExtra("from", true)
                intent.setClass(this, ChargeOrderDetailActivity::class.java)
                // CLEAR_TOP removes activities above an existing order detail page instead of
                // stacking another copy.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                Log.i("WebSocketManager", "runingViewModel: ")
                WebSocketManager.disconnect(true)
                finish()
            } else {
                // An unpaid result still finishes the screen, and the order is left to be checked
                // later.
                showSystemToast("订单生成中，请稍后查询")
                finish()
            }
        }

        spaceInfoViewModel.chargeErrorLiveData.observe(this) {
            showStyledToast(it.errorMessage)
        }
    }

    /**
     * 设置按钮是否可用
     * @param enabled false表示操作进行中，禁用按钮；true表示恢复
     */
    private fun setLoading(enabled: Boolean) {
        // The flag is passed on unchanged: false disables the buttons while a request runs, and
        // true enables them again.
        chargeViewModel.setButtonsEnabled(enabled)
    }

    /**
     * 显示结果对话框
     * @param title 对话框标题
     * @param content 对话框内容
     */
    fun showResultDialog(title: String, content: String?) {
        TipsDialog.Builder(this)
            .setTitle(title).setContent(content)
            .setConfirmButton("确定") { finish() }
            .build().show()
    }

    /**
     * 显示停止充电失败的对话框
     * @param code 错误码
     * @param msg 失败原因
     */
    fun showStopFailedDialog(code: Int, msg: String) {
        // Every caller here passes code 0. The code and msg go straight into the hang-up request.
        TipsDialog.Builder(this)
            .setTitle("停止充电失败")
            .setContent("是否进行挂单？")
            .setConfirmButton("挂单") {
                // Fast repeated taps are dropped, so one dialog cannot send more than one hang-up
                // request.
                if (!ClickGuard.isFastClick()) {
                    showLoading("正在为您挂单，请稍候...")
                    setLoading(false)
                    chargeViewModel.hangup(orderNo, code, msg)
                    JAnalyticsInterface.onEvent(this@ChargeRunningActivity, CountEvent("挂单"))
                }
            }
            .setCancelButton("取消") { setLoading(true) }
            .build()
            .show()
    }

    /**
     * 查询订单状态
     * @param orderNo 订单号
     */
    fun queryOrderStatus(orderNo: String?) {
        // A non-null order number starts the credit-pay polling, whose result comes back through
        // paidLiveData.
        if (orderNo != null) {
            val msg = "查询订单状态中"
            showLoading(msg) //查看订单状态
            chargeViewModel.startCreditPayPolling(orderNo)
        } else {
            showSystemToast("查询错误，订单号不存在")
        }
    }

    /**
     * 开始停止充电倒计时
     */
    fun startStopCountdown() {
        // 1 分钟倒计时
        chargeStopTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // 更新倒计时提示
                val second = millisUntilFinished / 1000
                // Updates the message of the loading dialog opened by stopCharge.
                updateDialogMessage("充电停止中，请稍候... $second")
            }

            override fun onFinish() {
                // 计时结束，停止充电超时
                cancelCountdown()
                dismissDialogs()
                // 超时弹窗处理逻辑
                showStopFailedDialog(0, "停止超时")
            }
        }.start()
    }


    /**
     * 停止充电操作
     */
    fun stopCharge() {
        val message = "停止充电中，请稍等..."
        // Disables the buttons and starts the countdown before the command goes out. The countdown
        // is then ended by a WebSocket reply, a connection or network failure, or its own timeout.
        showLoading(message)
        setLoading(false)
        startStopCountdown() // 开始停止充电的倒计时
        ChargeSender.stopCharge(chargeNo, orderNo)
    }

    /**
     * 取消停止充电的倒计时
     */
    private fun cancelCountdown() {
        // Clearing the reference makes repeated calls harmless.
        chargeStopTimer?.cancel()
        chargeStopTimer = null
    }

    override fun initData2(bundle: Bundle?) {
        // Registering here means the WebSocket and network handlers start receiving events from
        // now on.
        EventBus.getDefault().register(this)
        setStatusBarImmersive(false)
        this.intent?.extras?.let {
            chargeNo = it.getString("no", "")
            orderNo = it.getString("orderNo", "")
            stationId = it.getString("station_id", "")
            freeTime = it.getInt("freeTime", 0)
            // The view model gets the same charger and order numbers so its own requests match
            // this screen.
            chargeViewModel.connectorCode = chargeNo
            chargeViewModel.orderNo = orderNo
            // The reminder appears only on the first launch of a session and only when free
            // minutes are positive. A missing freeTime reads as 0, so no reminder is shown.
            if (it.getBoolean("isFirstStart") && it.getInt("freeTime") > 0) {
                TipsDialog.Builder(this).setTitle("温馨提醒")
                    .setContent("由于您当前停放车位为充电专用车位，车辆在非充电情况下，最多可以免费停放${freeTime}分钟，超出后会收取充电设备占位费")
                    .setConfirmButton("我已知晓").build().show()
            }
        }
    }
}
