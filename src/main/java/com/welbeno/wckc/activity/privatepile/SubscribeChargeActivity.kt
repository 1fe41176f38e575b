/*
 * Lets the user view and edit the scheduled-charging window of one connector, then save it. The
 * screen loads the stored schedule through the view model, and the user can change the start and
 * stop times in bottom-sheet time pickers while the switch is on. Times are kept as milliseconds
 * since midnight. A stop earlier than the start means the next day. The hour, minute and
 * millisecond fields and the shared calendar are written by the load observer, the picker
 * listeners and confirmTimeFromListener. connectorCode must be set by initData2 before
 * observeViewModel runs.
 */
package com.welbeno.wckc.activity.privatepile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import android.widget.TimePicker

import androidx.lifecycle.ViewModelProvider

import app.ui.charge.ChargeOptionClickListener

import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.singleClick
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.listener.OpenSubscribeChargeEvent
import com.welbeno.wckc.viewmodel.pile.PrivateViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.EventBus

@BindLayout(id = R.layout.activity_subscribe_charge)
class SubscribeChargeActivity : BaseActivity() {

    /**
     * Milliseconds since midnight, so 8:30 gives 8*3,600,000 + 30*60,000 = 30,600,000.
     */
    var startMillis: Long = 0
    /**
     * Hour and minute stay null until a time is loaded or picked, and showTimePicker then falls
     * back to the current time.
     */
    var startHour: Int? = null
    var startMinute: Int? = null
    /**
     * After a confirm this can exceed one day, because a stop earlier than the start has 24 hours
     * added.
     */
    var stopMillis: Long = 0
    var stopHour: Int? = null
    var stopMinute: Int? = null
    /**
     * Minutes. Saving with the switch on is refused when this is below 1.
     */
    var duration: Long = 0
    lateinit var connectorCode : String
    private val viewModel by lazy {
        ViewModelProvider(this).get(PrivateViewModel::class.java)
    }
    /**
     * Shared by the load and picker code, and each use first sets its time.
     */
    val calendar = Calendar.getInstance()
    override fun initView() {
        setTitleBar("预约充电")

        findViewById<TextView>(R.id.tv_start_time).singleClick {

            // Times can be picked only while scheduled charging is switched on.
            if (findViewById<Switch>(R.id.sw_charge).isChecked){
                showTimePicker(it,startHour,startMinute)
            }
        }

        findViewById<TextView>(R.id.tv_stop_time).singleClick {
            if (findViewById<Switch>(R.id.sw_charge).isChecked){
                showTimePicker(it,stopHour,stopMinute)
            }
        }
        findViewById<Button>(R.id.btn_save).singleClick {
            // With the switch off, the save goes through whatever the duration is.
            if (findViewById<Switch>(R.id.sw_charge).isChecked && duration<1){
                showSystemToast("充电时长不能为0")
            }else{
                showLoadingDialog()
                viewModel.saveTimedCharge(connectorCode, findViewById<Switch>(R.id.sw_charge).isChecked,startMillis,stopMillis,duration)
            }
        }
        observeViewModel()
    }

    fun observeViewModel(){
        // The query starts before the observers attach, and LiveData hands the latest value to an
        // observer once it becomes active.
        viewModel.queryTimedCharge(connectorCode)
        viewModel.getTimedChargeInfoData().observe(this){
            dismissDialogs()
            // The switch is on only when the status string is exactly "OPEN".
            findViewById<Switch>(R.id.sw_charge).isChecked = it.timedChargeEnum == "OPEN"
            it.chargeTime?.let {
                duration = it.toLong()
                // chargeTime is read as minutes, so 150 shows 2小时30分钟.
                findViewById<TextView>(R.id.tv_duration).text = "${it /60}小时${it % 60}分钟"
            }
            // Only the hour and minute of the parsed HH:mm:ss value are kept, and seconds are
            // dropped.
            val formatter = SimpleDateFormat("HH:mm:ss", Locale.CHINA)
            if (!it.startTime.isNullOrEmpty()){
                val date = formatter.parse(it.startTime)
                calendar.time = date
                startHour = calendar.get(Calendar.HOUR_OF_DAY)
                startMinute = calendar.get(Calendar.MINUTE)
                // For example, 22:15 gives 79,200,000 + 900,000 = 80,100,000.
                startMillis = startHour!!* 60* 60* 1000L + startMinute!! * 60 * 1000L
                findViewById<TextView>(R.id.tv_start_time).text = "${startHour}时${startMinute}分"
            }
            if (!it.endTime.isNullOrEmpty()){
                val date = formatter.parse(it.endTime)
                calendar.time = date
                stopHour = calendar.get(Calendar.HOUR_OF_DAY)
                stopMinute = calendar.get(Calendar.MINUTE)
                stopMillis = stopHour!!* 60* 60* 1000L + stopMinute!! * 60 * 1000L
                findViewById<TextView>(R.id.tv_stop_time).text = "${stopHour}时${stopMinute}分"
            }
            // A stop earlier than the start crosses midnight, so the label gets the next-day
            // prefix.
            if (startMillis > stopMillis){
                findViewById<TextView>(R.id.tv_stop_time).text = "次日${stopHour}时${stopMinute}分"
            }
        }
        viewModel.getSaveTimedChargeResult().observe(this){
            dismissDialogs()
            showToast("设置成功")
            // Other subscribers are told the schedule was saved before the screen closes.
            EventBus.getDefault().post(OpenSubscribeChargeEvent())
            finish()
        }
        viewModel.getErrorData().observe(this){
            dismissDialogs()
            showStyledToast(it.errorMessage)

        }
    }

//    获取充电主机连接器编码

    override fun initData2(bundle: Bundle?) {
        // The empty-string fallback keeps the lateinit property initialized when the extra is
        // missing.
        connectorCode = intent.getStringExtra("key_connector_code") ?: ""
    }

    private fun showTimePicker(v: TextView, hour: Int?, minute: Int?) {
        // Ref holders let the lambdas and the confirm listener share and update the picked text
        // and milliseconds.
        val time = Ref.ObjectRef<String>()
        time.element = ""
        // h and min come from the shared calendar after it is reset to the current time.
        calendar.time = Date(System.currentTimeMillis())
        val min = calendar.get(Calendar.MINUTE)
        val h = calendar.get(Calendar.HOUR_OF_DAY)
        val timeDuration = Ref.LongRef()

        val inflate = LayoutInflater.from(this).inflate(R.layout.layout_dialog_time_picker, null)
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(inflate)
        val cancel = inflate.findViewById<TextView>(R.id.tv_cancel)
        val confirm = inflate.findViewById<TextView>(R.id.tv_confirm)
        val timePicker: TimePicker = inflate.findViewById(R.id.timepicker)
        timePicker.descendantFocusability = TimePicker.FOCUS_BLOCK_DESCENDANTS
        timePicker.setIs24HourView(true)
        // Moving the wheels writes straight into the activity fields, and the cancel listener
        // below restores them.
        timePicker.setOnTimeChangedListener { _, hourOfDay, minute ->
            time.element =  "$hourOfDay" +"时"+ "$minute" +"分"
            timeDuration.element = hourOfDay*60* 60*1000L + minute * 60 *1000L
            if (v.id == R.id.tv_start_time){
                startHour = hourOfDay
                startMinute = minute
            }

            if (v.id == R.id.tv_stop_time){
                stopHour = hourOfDay
                stopMinute = minute
            }

        }
        // Cancelling puts back the hour and minute the picker opened with, undoing live edits from
        // the wheels.
        dialog.setOnCancelListener {
            if (v.id == R.id.tv_start_time) { startHour = hour; startMinute = minute }
            if (v.id == R.id.tv_stop_time) { stopHour = hour; stopMinute = minute }
        }
        cancel.setOnClickListener { dialog.cancel() }
        // The confirm button gets the target view, both holders, the opening-time fallback h/min
        // and the dialog.
        confirm.setOnClickListener(ChargeOptionClickListener(v, time, this, timeDuration, h, min, dialog))
        dialog.show()
        // Seeding timeDuration with the stored time means confirming without moving the wheels
        // keeps that time.
        if (hour!=null && minute!=null){
            timePicker.currentHour = hour
            timePicker.currentMinute = minute
            timeDuration.element = hour*60* 60*1000L + minute * 60 *1000L
        }else{
//            当用户没有选择时间时，需要设置默认时间
            val date = Date(System.currentTimeMillis())
            calendar.time = date
            timePicker.currentHour = h
            timePicker.currentMinute = min
            timeDuration.element = h*60* 60*1000L + min * 60 *1000L
        }
    }

    companion object {
        /** The time picker's confirm (ChargeOptionClickListener): shows the picked time and the duration. */
        fun confirmTimeFromListener(v: TextView, time: Ref.ObjectRef<String>, activity: SubscribeChargeActivity, timeDuration: Ref.LongRef,
                                    h: Int, min: Int, dialog: BottomSheetDialog, view: View) = with(activity) {
            v.text = time.element
            // Empty text means the wheels never fired, so the time captured when the dialog opened
            // is used.
            if (time.element.isEmpty()){
                v.text = "$h"+"时"+"${min}"+"分"
                timeDuration.element = h*60* 60*1000L + min * 60 *1000L
                if (v.id == R.id.tv_start_time) { startHour = h; startMinute = min } else { stopHour = h; stopMinute = min }
            }
            if (v.id == R.id.tv_start_time){
                startMillis = timeDuration.element
            }

            if (v.id == R.id.tv_stop_time){
                stopMillis = timeDuration.element
            }
            // With no end picked yet, the end and the duration wait for it.
            if (stopHour == null) { dialog.dismiss(); return@with }

            // The stop is wrapped back into one day first, so an earlier next-day shift is not
            // applied twice (108,000,000 becomes 21,600,000).
            stopMillis %= 1000L * 60 * 60 * 24
            // For a 22:00 start (79,200,000) and a 6:00 stop (21,600,000), the stop becomes
            // 108,000,000, giving 8小时0分钟 and a duration of 480.
            if (startMillis>stopMillis){
                stopMillis+=1000 * 60 * 60* 24
                findViewById<TextView>(R.id.tv_stop_time).text = "次日${stopHour}时${stopMinute}分"
            }else{
                findViewById<TextView>(R.id.tv_stop_time).text = "${stopHour}时${stopMinute}分"
            }
            // After the wrap and shift, the difference is under 24 hours, so the hours and minutes
            // shown match duration.
            val durationString = "${(stopMillis-startMillis)/1000/60/60 %24}小时${(stopMillis-startMillis)/1000/60 %60}分钟"
            findViewById<TextView>(R.id.tv_duration).text = durationString
            duration = (stopMillis-startMillis)/1000/60
            // Equal times give a duration of zero. The dialog still closes, and the save button
            // refuses the zero duration while the switch is on.
            if (startMillis == stopMillis){
                showSystemToast("请选择充电时长大于一分钟")
            }
            dialog.dismiss()
        }
    }
}
