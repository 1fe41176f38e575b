/*
 * Scans a QR code through HMS ScanKit's RemoteView, or takes a typed pile number, and sends the
 * code either to pile binding or to a gun lookup in ChargeScanViewModel, chosen by the "key_type"
 * extra held in pageType. Decoded frames reach onScanResult, which passes the first value to
 * handleScanResult and then pauses scanning for four seconds on a Timer. The gunInfo observer
 * either opens ChargeStartActivity or closes on a GROUND_LOCK code. Each lifecycle callback is
 * forwarded to remoteView, and the EventBus registration made in onCreate and dropped in onDestroy
 * lets any posted FinishEvent close the screen.
 */
package com.welbeno.wckc.activity.charge

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.setOnSingleClickListener
import com.welbeno.base.extension.visible
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.activity.common.WebViewActivity
import com.welbeno.wckc.activity.privatepile.PileBindingActivity
import com.welbeno.wckc.listener.FinishEvent
import com.welbeno.wckc.model.bean.GunInfoBean
import com.welbeno.wckc.viewmodel.charge.ChargeScanViewModel
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanBase

import app.util.CommonUtils
import app.util.AppLog
import app.util.AppUtils
import app.util.StatusBarUtils
import app.endpoints.ApiEndpoints
import app.permission.util.WebLauncher
import ui.listener.SingleClickListener

import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindLayout(id = R.layout.activity_charge_scan)
class ChargeScanActivity : BaseActivity(), SingleClickListener {

    /**
     * Built for the QR-code format only, and lazy so it is first created in initScanner, where the
     * Activity can already serve as its context; it must then get every lifecycle call forwarded
     * below.
     */
    private val remoteView: RemoteView by lazy {
        RemoteView.Builder().setContext(this)
            .setFormat(HmsScanBase.QRCODE_SCAN_TYPE).build()
    }

    private val viewModel by lazy {
        ViewModelProvider(this).get(ChargeScanViewModel::class.java)
    }
    /**
     * Drives only the torch label and icon; the torch itself is flipped by remoteView.switchLight,
     * so the two stay in step only while every toggle goes through the iv_light branch.
     */
    private var lightOn = false
    /**
     * Gates the WebView route in handleScanResult, together with debug mode and a result that
     * contains "http".
     */
    private var webEnabled = false

    private var lastInput: String = ""
    /**
     * Pending timer that resumes scanning; it is cancelled before it is replaced, on entering
     * input mode and in onDestroy, so an old timer cannot restart the camera scan.
     */
    private var resumeTimer: Timer? = null
    /**
     * "type_add_pile" selects the binding flow; any other value, including null, selects the
     * charging flow.
     */
    private var pageType: String? = ""

    /**
     * The scan line stays at X 0 and moves from the top to 90% of the parent's height, restarting
     * at the top every 2000 ms at a constant speed, without end.
     */
    private val scanLineAnimation = TranslateAnimation(
        Animation.ABSOLUTE,
        0.0f,
        Animation.ABSOLUTE,
        0.0f,
        Animation.RELATIVE_TO_PARENT,
        0.0f,
        Animation.RELATIVE_TO_PARENT,
        0.9f
    ).apply {
        duration = 2000
        repeatCount = Animation.INFINITE
        repeatMode = Animation.RESTART
        interpolator = LinearInterpolator()
    }

    /**
     * 查询枪信息
     */
    private fun queryGunInfo(gId: String?) {
        // The loading dialog shown here is dismissed by either observer in observeViewModel.
        showLoading("请稍候...")
        viewModel.loadGunInfo(gId)
    }

    private fun initScanner(savedInstanceState: Bundle?) {
        // Every decoded frame set goes to onScanResult, which filters and throttles it.
        remoteView.setOnResultCallback { onScanResult(it) }
        remoteView.onCreate(savedInstanceState)

        val flScanScope = findViewById<FrameLayout>(R.id.fl_remote)
        flScanScope.addView(remoteView)

        val ivScanLine = findViewById<ImageView>(R.id.iv_scan_line)
        ivScanLine.startAnimation(scanLineAnimation)
    }

    private fun observeViewModel() {
        // The lookup outcome arrives here. A non-null result carrying a GROUND_LOCK code shows the
        // server message and closes, any other non-null result opens the charge page, and null
        // means no device was found.
        viewModel.gunInfo.observe(this) { result ->
            dismissDialogs()
            if (result != null) {
                if (result.data?.qrCodeType == "GROUND_LOCK") {
                    showSystemToast(result.msg)
                    finish()
                } else {
                    openChargeStart(result.data!!)
                }
            } else {
                showToast("查询不到此设备信息！")
            }
        }
        // A failed lookup also dismisses the loading dialog, then shows the error text.
        viewModel.chargeErrorLiveData.observe(this) { e ->
            dismissDialogs()
            showToast(e.errorMessage)
        }
    }

    override fun initView() {
        StatusBarUtils.setStatusBarColor(this)
        val clTop = findViewById<ConstraintLayout>(R.id.cl_top)
        StatusBarUtils.addPaddingTop(this, clTop)

        findViewById<ImageButton>(R.id.ib_back).setOnSingleClickListener(this)
        findViewById<ImageView>(R.id.iv_input).setOnSingleClickListener(this)
        findViewById<ImageView>(R.id.iv_light).setOnSingleClickListener(this)
        findViewById<ImageView>(R.id.iv_service).setOnSingleClickListener(this)
        findViewById<ImageView>(R.id.iv_localImg).setOnSingleClickListener(this)
        findViewById<Button>(R.id.btn_confirm).setOnSingleClickListener(this)

        if (pageType == "type_add_pile") {
            setTitleText("扫一扫")
        } else {
            setTitleText("充电")
        }
    }

    /**
     * 处理扫码结果
     */
    private fun handleScanResult(result: String?) {
        // Vibrates for each result that reaches this point, whether it came from the camera or
        // from the confirm button.
        CommonUtils.vibrate(this)
        // 测试 webview
        if (webEnabled && ApiEndpoints.isDebugMode && result?.contains("http") == true) {
            val intent = Intent()
            intent.putExtra("type", 3)
            intent.putExtra("title", "前端调试")
            intent.putExtra("url", result)
            intent.setClass(this, WebViewActivity::class.java)
            startActivity(intent)
            finish()
            return
        }
        // The same code goes to binding or to gun lookup, depending on pageType.
        if (pageType == "type_add_pile") {
            openPileBinding(result)
        } else {
            // 获取充电桩信息
            queryGunInfo(result)
        }
    }

    /**
     * Pauses the scan and cancels any pending resume, so the timer cannot restart the camera while
     * the user types.
     */
    private fun switchToInputMode() {
        remoteView.pauseContinuouslyScan()
        resumeTimer?.cancel()

        val ivScanLine = findViewById<ImageView>(R.id.iv_scan_line)
        ivScanLine.clearAnimation()
        ivScanLine.gone()

        findViewById<TextView>(R.id.tv_scan_tip).gone()

        findViewById<EditText>(R.id.et_chargernum).visible()
        findViewById<Button>(R.id.btn_confirm).visible()

        val flScanScope = findViewById<FrameLayout>(R.id.fl_scan_scope)
        // Clearing the background hides the scan-area frame, which switchToScanMode puts back.
        flScanScope.background = null

        CommonUtils.showKeyboard(this, findViewById(R.id.et_chargernum))
        findViewById<ImageView>(R.id.iv_input).setImageResource(R.mipmap.scan)
        findViewById<TextView>(R.id.tv_input).text = "返回扫码"
    }

    /**
     * Reverses switchToInputMode: scanning resumes at once, with no delay, and the scan-line
     * animation restarts.
     */
    private fun switchToScanMode() {
        findViewById<EditText>(R.id.et_chargernum).gone()
        findViewById<Button>(R.id.btn_confirm).gone()

        remoteView.resumeContinuouslyScan()

        val ivScanLine = findViewById<ImageView>(R.id.iv_scan_line)
        ivScanLine.startAnimation(scanLineAnimation)
        ivScanLine.visible()

        findViewById<TextView>(R.id.tv_scan_tip).visible()

        val flScanScope = findViewById<FrameLayout>(R.id.fl_scan_scope)
        flScanScope.setBackgroundResource(R.mipmap.scan_area)
        findViewById<TextView>(R.id.tv_input).text = "输入桩号"

        CommonUtils.hideKeyboard(this, findViewById(R.id.et_chargernum))
        findViewById<ImageView>(R.id.iv_input).setImageResource(R.mipmap.input)
    }

    /**
     * 开始充电页面
     */
    private fun openChargeStart(pileInfo: GunInfoBean) {
        // Passes the gun's qrCode as "gunid" and the whole bean as the Serializable "pileInfo";
        // finishing afterwards keeps the scanner off the back stack.
        val intent = Intent(this@ChargeScanActivity, ChargeStartActivity::class.java)
        val bundle = Bundle().apply {
            putString("gunid", pileInfo.qrCode)
            putSerializable("pileInfo", pileInfo)
        }
        intent.putExtras(bundle)
        startActivity(intent)
        finish()
    }

    override fun onSingleClick(v: View?) {
        when (v?.id) {
            R.id.ib_back -> {
                finish()
            }
            R.id.iv_input -> {
                // The input field's visibility serves as the mode flag: GONE means scan mode, so a
                // tap switches to input mode, and the reverse.
                if (findViewById<EditText>(R.id.et_chargernum).visibility == View.GONE) {
                    switchToInputMode()
                } else {
                    switchToScanMode()
                }
            }

            R.id.iv_light -> {
                if (lightOn) {
                    lightOn = false
                    findViewById<TextView>(R.id.tv_light).text = "轻触照亮"
                    findViewById<ImageView>(R.id.iv_light).setImageResource(R.mipmap.flash_highlight_light)
                } else {
                    lightOn = true
                    findViewById<TextView>(R.id.tv_light).text = "轻触关灯"
                    findViewById<ImageView>(R.id.iv_light).setImageResource(R.mipmap.flash)
                }
                // switchLight toggles the torch without reading lightOn, so the flag is flipped
                // above to match.
                remoteView.switchLight()
            }

            R.id.iv_service -> {
                //打开客服
                val versionCode = AppUtils.getVersionCode(this)
                // Opens the customer-service page with the app's version code added as the
                // versionCode query parameter.
                WebLauncher.openWebViewActivity(
                    "充电", this, "客户服务",
                    ApiEndpoints.customerServiceUrl + "?versionCode=" + versionCode, false
                )
            }

            R.id.btn_confirm -> {
                // Trimmed first, so input made only of spaces counts as blank and triggers the
                // prompt.
                lastInput = findViewById<EditText>(R.id.et_chargernum).text.toString().trim()
                if (lastInput.isBlank()) {
                    showSystemToast("请输入充电桩编号")
                    return
                } else {
                    if (pageType == "type_add_pile") {
                        openPileBinding(lastInput)
                    } else {
                        queryGunInfo(lastInput)
                    }
                }
            }
        }
    }

    /**
     * Unlike openChargeStart, this does not finish, so the scanner stays on the back stack until a
     * FinishEvent or the back button closes it.
     */
    private fun openPileBinding(gId: String?) {
        val intent = Intent(this, PileBindingActivity::class.java)
        val bundle = Bundle()
        bundle.apply {
            putString("key_qrcode", gId)
        }
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun initData2(savedInstanceState: Bundle?) {
        // Null if the extra is missing, which falls through to the charging flow.
        pageType = intent.getStringExtra("key_type")
        observeViewModel()
        setStatusBarImmersive(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers so that onFinishEvent can close this screen; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        initScanner(savedInstanceState)
    }


    /**
     * Delivered on the main thread, so finish runs on the UI thread whichever thread posts the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishEvent(event: FinishEvent) {
        finish()
    }

    /**
     * This and the following overrides forward each lifecycle step to remoteView, which needs them
     * to manage the camera.
     */
    override fun onStart() {
        super.onStart()
        remoteView.onStart()
    }

    override fun onResume() {
        super.onResume()
        remoteView.onResume()
    }

    override fun onPause() {
        super.onPause()
        remoteView.onPause()
    }

    override fun onStop() {
        super.onStop()
        remoteView.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is cancelled before remoteView is destroyed, so no pending task resumes a
        // destroyed view.
        resumeTimer?.cancel()
        remoteView.onDestroy()
        findViewById<ImageView>(R.id.iv_scan_line).clearAnimation()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only the first entry is used, and only if the array is non-null and non-empty and its value
     * is non-empty; anything else is ignored and scanning simply continues.
     */
    private fun onScanResult(obj: Array<HmsScan?>?) {
        if (obj != null && obj.isNotEmpty() && obj[0] != null && !TextUtils.isEmpty(obj[0]!!.originalValue)) {
            AppLog.logInfo("扫描结果：${obj[0]!!.originalValue}")
            handleScanResult(obj[0]!!.originalValue)
            // Pausing after the hand-off keeps the same code from being reported again and again.
            // For example, a result at t=0 resumes scanning at t=4 s unless another result, input
            // mode or onDestroy cancels the timer first; after its single run the timer cancels
            // itself, which ends its thread.
            remoteView.pauseContinuouslyScan()
            resumeTimer?.cancel()
            val timer = Timer()
            resumeTimer = timer
            timer.schedule(object : TimerTask() {
                override fun run() {
                    remoteView.resumeContinuouslyScan()
                    timer.cancel()
                }
            }, 4000)
        }
    }

}
