/*
 * Shows the live state of a charging session: remaining time, output power, temperature, battery
 * progress, a running clock, the occupancy-fee notice and the stop and fault-help controls. Live
 * numbers arrive as WebSocket messages delivered through EventBus, which are parsed and pushed
 * into the views. Fee, stop-button and tip-banner state come from LiveData on view models scoped
 * to the host activity, so other screens of that activity see the same instances. A
 * `java.util.Timer` ticks once a second and hops onto the main dispatcher to refresh the clock.
 * Registration and the timer are set up in `onCreate` and `initView` and torn down in
 * `onDestroyView`.
 */
package com.welbeno.wckc.fragment.charge

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.dialog.TipsDialog
import app.util.DateUtils2
import app.dialog2.ContentDialog
import app.dialog3.FaultConsultationDialog
import app.charge.message.WebSocketManager
import app.permission.util.formatFloatOrDash
import app.permission.util.formatWithScale
import app.permission.util.nullToDash
import com.welbeno.base.BaseFragment
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.wckc.R
import com.welbeno.wckc.listener.WSConnectSuccessEvent
import com.welbeno.wckc.listener.WSReceiveMessageEvent
import com.welbeno.wckc.model.bean.ChargingLiveBean
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.charge.ChargeRuningViewModel
import com.welbeno.wckc.viewmodel.sapceinfo.SpaceInfoViewModel
import kotlinx.android.synthetic.main.fragment_charging_power.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlin.coroutines.CoroutineContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChargeRuningPowerFragment : BaseFragment(), CoroutineScope {

    var timer: Timer? = null

    private var dialogBuilder: ContentDialog.ContentDialogBuilder? = null

    private val scope = MainScope()

    private var faultDialog: FaultConsultationDialog? = null

    /**
     * Both view models come from the activity's `ViewModelProvider`, so they outlive this fragment
     * and are shared with any sibling that asks for the same class.
     */
    private val runningViewModelLazy = lazy { ViewModelProvider(requireActivity())[ChargeRuningViewModel::class.java] }
    private val spaceInfoViewModelLazy = lazy { ViewModelProvider(requireActivity())[SpaceInfoViewModel::class.java] }
    private val runningViewModel: ChargeRuningViewModel by runningViewModelLazy
    private val spaceInfoViewModel: SpaceInfoViewModel by spaceInfoViewModelLazy

    override fun layoutId(): Int
        = R.layout.fragment_charging_power

    private fun observeViewModels() {
        runningViewModel.getHangupEnabledLiveData().observe(this) { tv_stopCharge.isEnabled = it }

        // An empty list leaves the tips view and dialog content unchanged; a non-empty one fills
        // both the inline notice and the pop-up from the fee, free minutes and cap of the first
        // entry.
        spaceInfoViewModel.spaceInfoList.observe(this) { list ->
            list.takeIf { it.isNotEmpty() }?.let { spaceInfo ->
                tv_tips.visible()
                // Only the first entry is used.
                val fee2 = spaceInfo[0]
                tv_tips.text =
                    "在非充电情况下占用车位将按照${fee2.occupancyFee}元/分钟分钟收取充电设备占位费，前${fee2.freeParkingDuration}分钟内免费（不足1分钟按1分钟计费，单笔订单上限金额为${fee2.costCapping}元"
                // `dialogBuilder` is created in `initView`, so this only takes effect if the list
                // is delivered after that.
                dialogBuilder?.withContent("在非充电情况下占用车位将按照${fee2.occupancyFee}元/分钟分钟收取充电设备占位费，前${fee2.freeParkingDuration}分钟内免费（不足1分钟按1分钟计费，单笔订单上限金额为${fee2.costCapping}元")
            }
        }

        spaceInfoViewModel.chargeErrorLiveData.observe(this) {
            showStyledToast(it.errorMessage)
        }

        runningViewModel.getFxFlagLiveData().observe(this) {
            if (it?.flag == true) {
                ll_fx_charge_tip.visible()
            } else {
                ll_fx_charge_tip.gone()
            }
        }
    }

    private fun showErrorDialog(msg: String) {
        // The `!!` throws if the fragment is not attached to a host activity.
        val context = hostActivity!!
        TipsDialog.Builder(context).run {
            setTitle("提示")
            setContent(msg)
            // Confirming closes the whole host activity, not just the dialog.
            setConfirmButton("确定") { hostActivity?.finish() }
            create().show()
        }
    }

    private fun showFaultDialog() {
        // The dialog is built once and reused; if no context is available it stays null, nothing
        // is shown, and the next tap tries again.
        if (faultDialog == null) {
            faultDialog =
                context?.let {
                    FaultConsultationDialog(
                        it, "故障咨询",
                        "在充电过程中出现任何充电故障或相关咨询，请联系 400-0000-000 进行咨询服务",
                        "400-0000-000"
                    )
                }

        }
        faultDialog?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /**
     * Unregistering here pairs with the `isRegistered` check in `initView`, which re-registers
     * when a new view is created for the same fragment instance.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dismissDialogs()
        EventBus.getDefault().unregister(this)
        stopChargeTimer()
    }

    fun startChargeTimer() {
        // An existing timer is reused, so each further call adds another one-second task to it.
        if (timer == null) {
            timer = Timer()
        }

        timer?.schedule(object : TimerTask() {
            override fun run() {
                // `TimerTask` runs on the timer's own thread, so view access is moved to the main
                // dispatcher through this fragment's `MainScope`.
                launch(Dispatchers.Main) {
                    val dateLong: Long = System.currentTimeMillis() //获取当前时间
                    val fm = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    val time = fm.format(Date(dateLong))
                    // The safe call skips the update once the synthetic view lookup no longer
                    // finds a view.
                    tv_current_time?.text = time
                }

            }
        }, 0, 1000)
    }

    private fun stopChargeTimer() {
        timer?.cancel()
        timer?.purge()
        timer = null
    }

    private fun updateChargingData(data: ChargingLiveBean?) {
        if (data == null) return
        tv_time.text = DateUtils2.formatMinutes(data.remainingTime ?: 0 - 1)
        // Without a `live` block only the remaining time is updated.
        val live = data.live ?: return
        tv_realPower.text =
            formatFloatOrDash(live.outputPower?.div(1000))
        tv_temp.text = formatWithScale(live.temperature, 1)
        // A null state of charge resets the progress circle to 0.
        progressCircle.progress = live.soc?.toFloat() ?: 0.0f
    }

    override fun initObservers(savedInstanceState: Bundle?) {
        observeViewModels()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWsConnectSuccess(event: WSConnectSuccessEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWsReceiveMessage(event: WSReceiveMessageEvent) {
        // Messages with any other action are ignored.
        val jsonData = event.message
        val action = WebSocketManager.parseAction(jsonData)
        if ("ChargingDataLive" == action) {
            dismissDialogs()
            val result = JsonParser.fromWebSocketJson(jsonData, ChargingLiveBean::class.java)
            // Only code "00000" counts as success; a parse that yields null or any other code
            // shows the error dialog, which ends the activity.
            if ("00000" == result?.code) {
                updateChargingData(result.data)
            } else {
                showErrorDialog("数据异常，请稍后重试")
            }
        }
    }


    override fun initView() {
        dialogBuilder = ContentDialog.ContentDialogBuilder(requireContext())
        tv_stopCharge.singleClick(true) {
            runningViewModel.markStopped()
        }

        tv_gun_no.text =
            "NO：${runningViewModel.connectorCode.nullToDash()}"

        progressCircle.redLine = true

        tv_tips.requestFocus()

        tv_tips.singleClick {
            dialogBuilder?.create()?.show()
        }

        tv_fault_consultation.singleClick {
            showFaultDialog()
        }

        // `onCreate` has already registered on the first pass; this covers view recreation after
        // `onDestroyView` unregistered the fragment.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        startChargeTimer()
    }

    /**
     * Coroutines launched from this fragment run in the `MainScope` created with it.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext


    companion object Factory {
        fun newInstance(): ChargeRuningPowerFragment {
            val fragment = ChargeRuningPowerFragment()
            // The bundle stays empty; it is set only so `arguments` is non-null.
            val bundle = Bundle()

            fragment.arguments = bundle
            return fragment
        }
    }
}
