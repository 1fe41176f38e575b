/*
 * Lets the user pick a charging mode and returns it to the caller as an activity result. The
 * launching intent's "mode" and "value" extras preselect one of four rows in initView. Tapping the
 * auto row finishes at once. The time, money and energy rows open a ChargeModePopup, whose three
 * picked numbers become an integer value and a display text. finishWithResult then packs these
 * into the result intent and closes the screen.
 */
package com.welbeno.wckc.activity.charge

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.format
import com.welbeno.base.extension.setOnSingleClickListener
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.ChargeTypes

import app.charge.popup.ChargeModePopup
import ui.listener.SingleClickListener

/**
 * Charging mode picker: auto / by energy (度) / by money (元) / by time (min).
 */
@BindLayout(id = 2131492899)
class ChargeModeChooseActivity : BaseActivity(), SingleClickListener {

    private var selectedMode: String = "AUTO"
    /**
     * Built from the popup's three picks: minutes for TIME, and first*100+second*10+third for
     * MONEY and ENERGY.
     */
    private var chargeValue: Int = 0
    private var chargeDisplayText: String = "自动充满"

    /**
     * Preselection state copied from the launching intent in initData2; a missing "mode" extra
     * falls back to "AUTO", while a missing "value" leaves initialValue null.
     */
    private var initialMode: String = "AUTO"
    private var initialValue: String? = ""

    override fun initData2(savedInstanceState: Bundle?) {
        initialMode = intent.getStringExtra("mode") ?: "AUTO"
        initialValue = intent.getStringExtra("value")
    }

    override fun initView() {
        initTitle("充电模式")

        // A mode other than the four listed leaves every row unselected; only the three non-auto
        // rows show a value, taken from getValueSummary.
        when (initialMode) {
            "AUTO" -> {
                findViewById<FrameLayout>(R.id.fl_auto).isSelected = true
                findViewById<AppCompatRadioButton>(R.id.rb_auto).isChecked = true
            }
            "TIME" -> {
                findViewById<ConstraintLayout>(R.id.cl_time).isSelected = true
                findViewById<AppCompatRadioButton>(R.id.rb_time).isChecked = true
                findViewById<TextView>(R.id.tv_time_value).text = getValueSummary()
            }
            "MONEY" -> {
                findViewById<ConstraintLayout>(R.id.cl_money).isSelected = true
                findViewById<AppCompatRadioButton>(R.id.rb_money).isChecked = true
                findViewById<TextView>(R.id.tv_money_value).text = getValueSummary()
            }
            "ENERGY" -> {
                findViewById<ConstraintLayout>(R.id.cl_electric).isSelected = true
                findViewById<AppCompatRadioButton>(R.id.rb_electric).isChecked = true
                findViewById<TextView>(R.id.tv_electric_value).text = getValueSummary()
            }
        }

        findViewById<ConstraintLayout>(R.id.cl_electric).setOnSingleClickListener(this)
        findViewById<FrameLayout>(R.id.fl_auto).setOnSingleClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_money).setOnSingleClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_time).setOnSingleClickListener(this)
    }

    override fun onSingleClick(v: View?) {
        when(v?.id) {
            R.id.cl_electric -> { showChargePicker("ENERGY") }
            R.id.cl_money -> { showChargePicker("MONEY") }
            R.id.cl_time -> { showChargePicker("TIME") }
            // Auto mode needs no popup: it returns immediately with the value "0.00" and the
            // localized auto label as display text.
            R.id.fl_auto -> {
                finishWithResult("AUTO", "0.00", resources.getString(R.string.charge_mode_auto))
            }
        }
    }

    private fun showChargePicker(@ChargeTypes chargeType: String) {
        val popup = ChargeModePopup(this, chargeType, object: ChargeModePopup.ChargeModeListener {
            override fun onConfirm(view: ChargeModePopup, first: Int, second: Int, third: Int) {
                // The three picks are summed only to reject a choice whose sum is 0; the toast
                // leaves the popup open so the user can pick again.
                val value = first + second + third
                if (value == 0) {
                    showStyledToast("必须大于0")
                    return
                }
                when (chargeType) {
                    "TIME" -> {
                        // Example: first=2, second=30 gives 2*60+30 = 150 minutes, with the text
                        // showing hours and minutes separately; with first=0 the value is just the
                        // minutes.
                        if (first == 0) {
                            chargeValue = second
                            chargeDisplayText = "选择充电时间：${chargeValue}分钟"
                        } else {
                            chargeValue = first * 60 + second
                            chargeDisplayText = "选择充电时间：${first}小时$second" + "分钟"
                        }
                    }
                    "MONEY" -> {
                        // The picks act as hundreds, tens and units digits: first=1, second=2,
                        // third=5 gives 125.
                        chargeValue = first * 100 + second * 10 + third
                        chargeDisplayText = "选择充电金额：${chargeValue}元"
                    }
                    "ENERGY" -> {
                        chargeValue = first * 100 + second * 10 + third
                        chargeDisplayText = "选择充电电量：${chargeValue}度"
                    }
                }
                // Set only after a nonzero value is confirmed; dismissing the popup also fires the
                // dismiss listener registered below.
                selectedMode = chargeType
                view.dismiss()
                view.setWindowAlpha(1.0f)
                finishWithResult(selectedMode, chargeValue.toDouble().format(), chargeDisplayText)
            }
            override fun onCancel() {}
        })
        // Restores the window alpha on every dismissal, including a cancel, where onCancel itself
        // does nothing.
        popup.setOnDismissListener { restorePopupAlpha(popup) }
        popup.showAtLocation(findViewById<LinearLayoutCompat>(R.id.ll_root), Gravity.BOTTOM, 0, 0)
    }

    private fun restorePopupAlpha(popup: ChargeModePopup) {
        popup.setWindowAlpha(1.0f)
    }

    /**
     * The result reuses the "mode" and "value" keys this screen reads on launch and adds "result"
     * for the display text; RESULT_OK is set before finish so the caller receives it.
     */
    private fun finishWithResult(@ChargeTypes mode: String, value: String, result: String) {
        val data = Intent().apply {
            putExtra("mode", mode)
            putExtra("value", value)
            putExtra("result", result)
        }
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    // Longer values carry a 7-character label prefix that is stripped here
    private fun getValueSummary(): String? {
        // A null value yields null, and values of 8 characters or fewer pass through whole; a
        // 10-character value keeps its last 3 characters.
        return if ((initialValue?.length ?: 0) > 8) initialValue?.substring(7) else initialValue
    }
}
