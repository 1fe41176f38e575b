/*
 * Lets the user read a charger code with the Huawei scan kit's RemoteView camera or by typing it,
 * then either opens it as a web page or returns it to the caller. initData2 reads the scan_type
 * extra and requests camera permission. The scanner is attached only once cameraPermissionGranted
 * is true, either at onCreate or after request code 100 succeeds in onRequestPermissionsResult.
 * Each decoded value and each confirmed manual entry goes through handleScanValue, which finishes
 * the activity. Lifecycle callbacks are forwarded to the same lazily built RemoteView, which also
 * takes the pause, resume and torch calls.
 */
package com.welbeno.wckc.activity.common

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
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

import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.setOnSingleClickListener
import com.welbeno.base.extension.visible
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.PermissionEnums
import com.huawei.hms.hmsscankit.RemoteView

import app.endpoints.ApiEndpoints
import app.dialog.TipsDialog
import ui.listener.SingleClickListener
import app.util.AppLog
import app.util.AppUtils
import app.util.CommonUtils
import app.util.StatusBarUtils
import app.permission.util.PermissionRequester
import app.permission.util.TextFormatter
import app.permission.util.WebLauncher

import java.util.Timer
import java.util.TimerTask

/**
 * The layout comes from the BindLayout annotation, and this activity is the SingleClickListener
 * for every control wired up in initView.
 */
@BindLayout(id = R.layout.activity_scan_qr)
class ScanQRActivity : BaseActivity(), SingleClickListener {

    /**
     * Set by the permission callback in initData2 or by onRequestPermissionsResult;
     * startScanIfPermitted does nothing while it is false.
     */
    private var cameraPermissionGranted = false
    /**
     * 0 shows the manual-input toggle and 1 hides it; any other value leaves both views as the
     * layout has them.
     */
    private var scanType = 0 /* 0 ，1*/
    private var actionText: TextView? = null
    private var actionIcon: ImageView? = null

    private var lightText: TextView? = null
    private var lightIcon: ImageView? = null
    /**
     * Tracks only taps on the light button: each tap flips this flag and the label and toggles the
     * torch, so they stay in step only while every switch goes through that button.
     */
    private var lightOn = false
    /**
     * Kept so startScanner can hand the same Bundle to the RemoteView when it runs later, after
     * the permission result.
     */
    private var savedState: Bundle? = null
    /**
     * Holds at most one pending resume task; a new scan cancels the previous one, and onDestroy
     * cancels it too.
     */
    private var resumeTimer: Timer? = null

    /**
     * Built on first access, which may be a lifecycle forward such as onStart even when the
     * scanner was never attached.
     */
    private val remoteViewHolder: RemoteView by lazy {
        RemoteView.Builder().setContext(this).setFormat(0).build()
    }
    /**
     * Moves the scan line straight down from the top of its parent to 90% of the parent's height.
     */
    private val scanLineAnimation = TranslateAnimation(
        Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
        Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.9f
    ).apply {
        // Each sweep takes 2000 ms at constant speed and then jumps back to the top, repeating
        // until clearAnimation in showManualInput.
        duration = 2000
        repeatCount = Animation.INFINITE
        repeatMode = Animation.RESTART
        interpolator = LinearInterpolator()
    }

    override fun initView() {
        setTitle()
        // Reads scanType, so the scan_type extra only takes effect if initData2 has already run.
        if (scanType == 0) {
            actionText?.visible()
            actionIcon?.visible()
        } else if (scanType == 1) {
            actionText?.gone()
            actionIcon?.gone()
        }

        findViewById<ImageButton>(R.id.ib_back).setOnSingleClickListener(this)
        actionIcon?.setOnSingleClickListener(this)
        lightIcon?.setOnSingleClickListener(this)
        findViewById<View>(R.id.iv_service).setOnSingleClickListener(this)
        findViewById<View>(R.id.iv_localImg).setOnSingleClickListener(this)
        findViewById<Button>(R.id.btn_confirm).setOnSingleClickListener(this)

    }

    private fun setTitle() {
        StatusBarUtils.setStatusBarColor(this)
        val topBgCl = findViewById<ConstraintLayout>(R.id.cl_top)
        StatusBarUtils.addPaddingTop(this, topBgCl)
        setToolbarTitle("扫一扫")
        actionIcon = findViewById(R.id.iv_action)
        actionText = findViewById(R.id.tv_action)
        lightIcon = findViewById(R.id.iv_light)
        lightText = findViewById(R.id.tv_light)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedState = savedInstanceState
        startScanIfPermitted()
    }

    private fun startScanIfPermitted() {
        if (cameraPermissionGranted) {
            startScanner()
        }
    }

    private fun startScanner() {
        remoteViewHolder.setOnResultCallback { result ->
            if (result != null && result.isNotEmpty() && result[0] != null && !TextUtils.isEmpty(
                    result[0].originalValue
                )
            ) {
                val value = result[0].originalValue
                AppLog.logInfo("扫描结果：$value")
                handleScanValue(value)
                // Pausing stops the same code being delivered again while it is handled. Each
                // successful scan starts a new Timer, which resumes scanning 2000 ms later on the
                // main thread.
                remoteViewHolder.pauseContinuouslyScan()
                // Resume continuous scanning after a short pause
                resumeTimer?.cancel()
                resumeTimer = Timer()
                resumeTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        runOnUiThread {
                            // The TimerTask runs on the Timer's own thread, so the resume is
                            // posted to the main thread; handleScanValue has already called
                            // finish, so the activity may be gone by then, and this check skips
                            // the resume.
                            if (!isDestroyed) remoteViewHolder.resumeContinuouslyScan()
                        }
                    }
                }, 2000)
            }
        }
        // Uses the Bundle stored in onCreate, because this can run later from
        // onRequestPermissionsResult.
        remoteViewHolder.onCreate(savedState)
        findViewById<FrameLayout>(R.id.fl_remote).addView(remoteViewHolder)
        findViewById<ImageView>(R.id.iv_scan_line).startAnimation(scanLineAnimation)
    }

    /**
     * Example: a value that TextFormatter.isHttpUrl accepts opens in a web page, and the activity
     * finishes without calling setResult, so the caller sees RESULT_CANCELED; a value such as
     * 12345 comes back as the scan_result extra with RESULT_OK.
     */
    private fun handleScanValue(value: String?) {
        if (TextFormatter.isHttpUrl(value)) {
            WebLauncher.openWebPage(this@ScanQRActivity, "", value, false)
        } else {
            val intent = Intent()
            intent.putExtra("scan_result", value)
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    override fun onSingleClick(view: View?) {
        when (view?.id) {
            R.id.ib_back -> finish()
            R.id.iv_action -> {
                // The visibility of the charger-number field decides the current mode: GONE means
                // the scanner is showing, so this tap switches to manual input.
                if (findViewById<EditText>(R.id.et_chargernum).visibility == View.GONE) {
                    showManualInput()
                } else {
                    showScanner()
                }
            }
            R.id.iv_light -> {
                if (lightOn) {
                    lightOn = false
                    lightText?.text = "轻触照亮"
                    lightIcon?.setImageResource(R.drawable.ic_scan_light_off)
                } else {
                    lightOn = true
                    lightText?.text = "轻触关灯"
                    lightIcon?.setImageResource(R.drawable.ic_scan_light_on)
                }
                remoteViewHolder.switchLight()
            }
            R.id.iv_service -> {
                // Example: version code 42 gives the customer service URL with ?versionCode=42
                // appended.
                val versionCode = AppUtils.getVersionCode(this)
                WebLauncher.openWebViewActivity(
                    "充电", this, "客户服务",
                    ApiEndpoints.customerServiceUrl + "?versionCode=" + versionCode,
                    false
                )
            }
            R.id.btn_confirm -> {
                // The input is trimmed first, so input of only spaces counts as blank and shows
                // the toast; anything else, even text that looks like a URL, goes through
                // handleScanValue like a scanned code.
                val input = findViewById<EditText>(R.id.et_chargernum).text.toString().trim()
                if (input.isBlank()) {
                    showSystemToast("请输入充电桩编号")
                    return
                }
                handleScanValue(input)

            }
        }
    }

    private fun showScanner(){
        findViewById<EditText>(R.id.et_chargernum).gone()
        findViewById<Button>(R.id.btn_confirm).gone()
        // Resumes the scanning that showManualInput paused, and restarts the scan line animation
        // that it cleared.
        remoteViewHolder.resumeContinuouslyScan()
        findViewById<ImageView>(R.id.iv_scan_line).startAnimation(scanLineAnimation)
        findViewById<ImageView>(R.id.iv_scan_line).visible()
        findViewById<FrameLayout>(R.id.fl_scan_scope).setBackgroundResource(R.drawable.ic_scan_scope)
        actionText?.text = "输入桩号"
        CommonUtils.hideKeyboard(this, findViewById<EditText>(R.id.et_chargernum))
        actionIcon?.setImageResource(R.drawable.ic_edit_input)
    }

    private fun showManualInput() {
        remoteViewHolder.pauseContinuouslyScan()
        findViewById<ImageView>(R.id.iv_scan_line).clearAnimation()
        findViewById<ImageView>(R.id.iv_scan_line).gone()
        findViewById<EditText>(R.id.et_chargernum).visible()
        findViewById<Button>(R.id.btn_confirm).visible()
        // Removes the scan frame drawable while the user types; showScanner restores it.
        findViewById<FrameLayout>(R.id.fl_scan_scope).background = null
        CommonUtils.showKeyboard(this, findViewById<EditText>(R.id.et_chargernum))
        actionIcon?.setImageResource(R.drawable.ic_scan_input_return)
        actionText?.text = "返回扫码"
    }

    override fun initData2(savedInstanceState: Bundle?) {
        setStatusBarImmersive(false)

        scanType = intent.getIntExtra("scan_type", 0)

        PermissionRequester.requestPermissions(this, object : PermissionRequester.PermissionCallback {

            override fun onGranted(permissionEnum: PermissionEnums) {
                cameraPermissionGranted = true
            }

            override fun onDenied(permissionEnum: PermissionEnums) {
                cameraPermissionGranted = false
            }
        }, false, PermissionEnums.CHARGE_CAMERA_PERMISSION)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only request code 100 is handled; for it, an empty result array counts as a denial and
        // shows the settings tip dialog.
        if (requestCode == 100) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraPermissionGranted = true
                startScanIfPermitted()
                return
            }
            val builder = TipsDialog.Builder(this)
            builder.setTitle("提示")
            builder.setContent("您禁止了相机权限，请在设置中开启")
            builder.setConfirmButton("确定", null)
            builder.build().show()
        }
    }

    override fun onStart() {
        super.onStart()
        remoteViewHolder.onStart()
    }

    override fun onResume() {
        super.onResume()
        remoteViewHolder.onResume()
    }

    override fun onPause() {
        super.onPause()
        remoteViewHolder.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is cancelled before the RemoteView is destroyed, so no pending task can resume
        // a destroyed view.
        resumeTimer?.cancel()
        remoteViewHolder.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        remoteViewHolder.onStop()
    }
}
