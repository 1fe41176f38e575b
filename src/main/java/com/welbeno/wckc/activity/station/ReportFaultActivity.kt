/*
 * Collects a fault report made of a scanned charger code, exactly one fault type chosen from a
 * grid of checkboxes, and an optional text. It passes these to `ReportFaultViewModel.submitFault`.
 * The code can come in through the "qrCode" intent extra or come back from `ScanQRActivity`.
 * Either way it replaces the scan button's label and icon. The checkbox click handlers make the
 * grid behave as a single choice. On submit, the first checked index is mapped into `faultTypes`
 * and validated. The ViewModel's LiveData then closes the screen on success or shows the error
 * message.
 */
package com.welbeno.wckc.activity.station

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.gridlayout.widget.GridLayout
import androidx.lifecycle.ViewModelProvider
import app.permission.util.PermissionRequester
import ui.listener.SingleClickListener
import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.setOnSingleClickListener
import com.welbeno.base.extension.singleClick
import com.welbeno.base.utils.BindLayout
import com.welbeno.base.widget.DrawableTextView
import com.welbeno.wckc.R
import com.welbeno.wckc.activity.common.ScanQRActivity
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.PermissionEnums
import com.welbeno.wckc.viewmodel.station.ReportFaultViewModel

/**
 * 故障报修
 */
@BindLayout(id = R.layout.activity_report_fault)
class ReportFaultActivity : BaseActivity(), SingleClickListener {

    /**
     * Assigned in `onCreate`. `onSingleClick` uses it when submitting.
     */
    private lateinit var viewModel :ReportFaultViewModel

    /**
     * Fault type code for the submission. It is filled in only when submit is tapped, and a blank
     * value means no checkbox was checked.
     */
    private  var faultType:String = ""
    /**
     * Charger code from the intent or from the scanner. A null or blank value blocks submission.
     */
    private  var scanCode:String? = ""


    // 与 gl_checkBox 中复选框的顺序一一对应
    private val faultTypes = arrayOf(
        "RECHARGE_FAULT", "CODE_UNRECOGNIZED",
        "PARKING_SPACE", "PARKING_FEE_INTRO_ERROR",
        "POSITION_ERROR", "OTHERS")

    /**
     * The Boolean value is ignored, so any emission of `submitSuccess` shows the toast and closes
     * the screen.
     */
    private fun onSubmitSuccess(aBoolean: Boolean?) {
        showPlainToast("提交成功")
        finish()
    }

    private fun onSubmitError(error: DataResult.Error) {
        showSystemToast(error.errorMessage)
    }


    /**
     * 打开二维码扫描
     */
    private fun openScanner() {
        // The scanner opens only from `onGranted`, so scanning is never started without the
        // permission.
        PermissionRequester.requestPermissions(
            this,
            object : PermissionRequester.PermissionCallback {
                override fun onGranted(permissionEnum: PermissionEnums) {
                    val intent = Intent(this@ReportFaultActivity, ScanQRActivity::class.java)
                    intent.putExtra("scan_type", 0)
                    // This request code is checked again in `onActivityResult` to pick up the
                    // scanned text.
                    startActivityForResult(intent, 0x100)
                }

                // When permission is denied nothing happens, and the scan button keeps its current
                // state.
                override fun onDenied(permissionEnum: PermissionEnums) {

                }
            },
            false,
            PermissionEnums.COUPON_SCAN_PERMISSION
        )
    }

    override fun initParams(bundle: Bundle?) {
        // If a code arrives through the intent, `initView` shows it straight away and the user
        // does not have to scan.
        scanCode = intent?.extras?.getString("qrCode")
    }


    override fun initView() {

        setTitleBar("故障报修")

        findViewById<DrawableTextView>(R.id.btn_scan).setOnSingleClickListener(this)
        findViewById<Button>(R.id.btn_submit).setOnSingleClickListener(this)
        if(!scanCode.isNullOrBlank()){

            findViewById<DrawableTextView>(R.id.btn_scan).text = "$scanCode"
            findViewById<DrawableTextView>(R.id.btn_scan).gravity = Gravity.CENTER
            // Clearing all compound drawables removes the scan icon, so the centred code is the
            // only thing on the button.
            findViewById<DrawableTextView>(R.id.btn_scan).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

        }

        val childCount = findViewById<GridLayout>(R.id.gl_checkBox).childCount
        for (i in 0 until childCount){
            val childAt = findViewById<GridLayout>(R.id.gl_checkBox).getChildAt(i)
            (childAt as CheckBox).singleClick{
                for (j in 0 until findViewById<GridLayout>(R.id.gl_checkBox).childCount){
                    val childAt1 = findViewById<GridLayout>(R.id.gl_checkBox).getChildAt(j)
                    (childAt1 as CheckBox).isChecked = false
                    // The clicked box is checked again after each uncheck, so it still ends up
                    // checked when the inner loop reaches its own index.
                    childAt.isChecked = true
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for this request is used. A cancelled scan keeps the earlier
        // code.
        if (requestCode == 0x100 && resultCode == Activity.RESULT_OK) {
            scanCode = data?.getStringExtra("scan_result")
            findViewById<DrawableTextView>(R.id.btn_scan).text = "$scanCode"
            findViewById<DrawableTextView>(R.id.btn_scan).gravity = Gravity.CENTER
            findViewById<DrawableTextView>(R.id.btn_scan).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(ReportFaultViewModel::class.java)
        // Both observers are bound to this activity's lifecycle, so results are delivered only
        // while it is started.
        viewModel.submitSuccess.observe(this) { onSubmitSuccess(it) }
        viewModel.chargeErrorLiveData.observe(this) { onSubmitError(it) }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onSingleClick(v: View?) {
        // Clicks come through the single-click wrapper set in `initView`, which is meant to filter
        // out repeated taps.
        when(v?.id){
            R.id.btn_scan->{
                openScanner()
            }
            R.id.btn_submit->{
                val childCount = findViewById<GridLayout>(R.id.gl_checkBox).childCount
                // The first checked box in grid order wins, and its index is used directly as the
                // position in `faultTypes`.
                for (i in 0 until childCount){
                    val childAt = findViewById<GridLayout>(R.id.gl_checkBox).getChildAt(i)
                    if((childAt as CheckBox).isChecked) {
                        faultType = faultTypes[i]
                        break
                    }
                }
                // The code is checked before the fault type, so a form missing both only asks for
                // the scan.
                if(scanCode.isNullOrBlank()) {
                    showToast("请扫码关联充电桩")
                    return
                }
                if(faultType.isBlank()) {
                    showToast("请勾选错误类型")
                    return
                }
                // The description is trimmed and may be empty. An empty description is still
                // submitted.
                val orderMessage = findViewById<EditText>(R.id.et_reason).text.toString().trim()
                // The string template turns the nullable code into a plain String. The check above
                // has already ruled out null and blank values.
                viewModel.submitFault("$scanCode", faultType, orderMessage)
            }
        }
    }

}
