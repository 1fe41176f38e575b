/*
 * Shows the live charging screen for state-of-charge charging. Overview figures arrive as
 * WebSocket messages through EventBus and are written into the ring, time, energy and cost views.
 * Activity-scoped view models supply the stop-button state, the occupancy-fee notice and the flag
 * that shows the charging tip or the membership dialog. A fragment-scoped view model loads member
 * recommendations for the current connector. initView wires the clicks and starts a one-second
 * clock, initData2 attaches the observers, and onDestroyView closes dialogs, leaves EventBus and
 * stops the clock.
 */
package com.welbeno.wckc.fragment.charge

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.welbeno.base.BaseFragment
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.wckc.R
import com.welbeno.wckc.activity.common.WebViewActivity
import com.welbeno.wckc.listener.WSConnectSuccessEvent
import com.welbeno.wckc.listener.WSReceiveMessageEvent
import com.welbeno.wckc.model.bean.ChargingOverViewData
import com.welbeno.wckc.model.bean.FXCFlagBean
import com.welbeno.wckc.model.bean.MemberListInfo
import com.welbeno.wckc.model.bean.SpaceInfo
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.charge.ChargeRuningViewModel
import com.welbeno.wckc.viewmodel.charge.ChargeStartViewModel
import com.welbeno.wckc.viewmodel.sapceinfo.SpaceInfoViewModel
import com.welbeno.wckc.widget.CircularRingPercentageView

import app.endpoints.ApiEndpoints
import app.util.DateUtils2
import app.dialog.TipsDialog
import app.permission.util.formatFloatOrDash
import app.permission.util.nullToDash
import app.dialog2.ContentDialog
import app.dialog3.FaultConsultationDialog
import app.dialog3.RenewalDialog
import app.charge.message.WebSocketManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 充电中（SOC）界面
 */
class ChargeRuningSOCFragment : BaseFragment(), CoroutineScope by MainScope() {

    /**
     * Created in initView and given its text by updateOccupancyTips, then shown when tv_tips is
     * clicked. A click before any occupancy data arrives shows it without content set by this
     * class.
     */
    private var tipDialogBuilder: ContentDialog.ContentDialogBuilder? = null
    /**
     * Set when the member web page is opened, so the next onResume reloads the member list once
     * and then clears the flag.
     */
    private var pendingRefresh = false

    //故障咨询弹窗
    private var faultDialog: FaultConsultationDialog? = null

    //开通会员弹窗
    private var memberDialog: RenewalDialog? = null

    /**
     * Obtained from the host activity's provider, so the connector code, stop state and tip flag
     * are the same instance any other user of that activity sees.
     */
    private val chargeRuningViewModel: ChargeRuningViewModel by lazy {
        ViewModelProvider(requireActivity())[ChargeRuningViewModel::class.java]
    }

    private val spaceInfoViewModel: SpaceInfoViewModel by lazy {
        ViewModelProvider(requireActivity())[SpaceInfoViewModel::class.java]
    }

    /**
     * Scoped to this fragment, so its member list is created and cleared with the fragment rather
     * than the activity.
     */
    private val chargeStartViewModel: ChargeStartViewModel by lazy {
        ViewModelProvider(this)[ChargeStartViewModel::class.java]
    }

    /**
     * Filled from the latest member recommendation and sent URL-encoded as query parameters of the
     * member page.
     */
    var stationId: String? = null
    var stationName: String? = null

    override fun getLayoutId(): Int {
        return R.layout.frag_charge_runing_soc
    }

    override fun initView() {
        val context = requireContext()
        tipDialogBuilder = ContentDialog.ContentDialogBuilder(context)
        // onCreate already registers, so this guard prevents a second registration. It registers
        // again when the view is rebuilt after onDestroyView has unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // 停止充电按钮监听
        requireView().findViewById<TextView>(R.id.tv_stopCharge).singleClick(true) {
            chargeRuningViewModel.markStopped()
        }

        requireView().findViewById<TextView>(R.id.tv_gun_no).text = "NO：${chargeRuningViewModel.connectorCode.nullToDash()}"

        // 设置字体
        val typeFace = Typeface.createFromAsset(getHostActivity()?.getAssets(), "OswaldMedium.otf")
        requireView().findViewById<TextView>(R.id.tv_progress_text).setTypeface(typeFace)
        requireView().findViewById<CircularRingPercentageView>(R.id.progressCircle).whiteBackground = true

        // 占用提示弹窗
        requireView().findViewById<TextView>(R.id.tv_tips).requestFocus()
        requireView().findViewById<TextView>(R.id.tv_tips).singleClick {
            tipDialogBuilder?.build()?.show()
        }

        // 点击领取会员
        requireView().findViewById<TextView>(R.id.tv_open_member).singleClick {
            pendingRefresh = true
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("title_bar", false)
            // Uri.encode escapes spaces and reserved characters in the station values, for example
            // a name "A 1" is sent as "A%201".
            intent.putExtra("url", ApiEndpoints.recommendedMemberUrl + "?fromApp=1&stationId=" + Uri.encode(stationId) + "&stationName=" + Uri.encode(stationName))
            activity?.startActivity(intent)
        }

        // 故障咨询按钮
        requireView().findViewById<TextView>(R.id.tv_fault_consultation_soc).singleClick {
            showFaultDialog()
        }

        // 查询会员推荐信息
        chargeStartViewModel.loadConnectorMemberList(chargeRuningViewModel.connectorCode)

        // 启动时间更新定时器
        startTimeTicker()
    }

    override fun onResume() {
        super.onResume()
        // Reached on every return to the foreground. The reload happens only after the member page
        // was opened from this screen.
        if (pendingRefresh) {
            pendingRefresh = false
            chargeStartViewModel.loadConnectorMemberList(chargeRuningViewModel.connectorCode)
        }
    }

    companion object Factory {
        /**
         * 创建Fragment
         */
        fun newInstance(stationId: String): ChargeRuningSOCFragment {
            val fragment = ChargeRuningSOCFragment()
            val bundle = Bundle()
            // Arguments are kept by the fragment manager across recreation, unlike constructor
            // parameters.
            bundle.putString("station_id", stationId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initData2(savedInstanceState: Bundle?) {
        // Observers use the fragment as lifecycle owner, so callbacks are delivered only while it
        // is at least started.
        observeViewModels()
    }

    private fun observeViewModels() {
        // 停止按钮状态
        chargeRuningViewModel.getButtonEnabledLiveData().observe(this) { enabled ->
            updateStopButton(enabled)
        }

        // 占用费提示
        spaceInfoViewModel.spaceInfoList.observe(this) { list ->
            updateOccupancyTips(list)
        }

        // 会员推荐
        chargeStartViewModel.memberList.observe(this) { info ->
            updateMemberRecommend(info)
        }

        // 充电提示
        chargeRuningViewModel.getFxFlagLiveData().observe(this) { bean ->
            updateFxChargeTip(bean)
        }
    }

    /** 更新停止按钮状态 */
    private fun updateStopButton(enabled: Boolean) {
        requireView().findViewById<TextView>(R.id.tv_stopCharge).isEnabled = enabled
    }

    /** 更新占用费提示信息 */
    private fun updateOccupancyTips(list: List<SpaceInfo>) {
        // An empty list leaves the notice exactly as it was, and only the first entry is used. For
        // example, fee 0.5, free duration 15 and cap 50 give "…0.5元/分钟…前15分钟内免费…上限金额为50元）" in both
        // the label and the dialog.
        if (list.isNotEmpty()) {
            val data = list[0]
            requireView().findViewById<View>(R.id.tv_tips).visible()
            requireView().findViewById<TextView>(R.id.tv_tips).text =
                "在非充电情况下占用车位将按照" + data.occupancyFee +
                    "元/分钟收取充电设备占位费，前" + data.freeParkingDuration +
                    "分钟内免费（不足1分钟按1分钟计费，单笔订单上限金额为" + data.costCapping + "元）"
            tipDialogBuilder?.withContent(
                "在非充电情况下占用车位将按照" + data.occupancyFee +
                    "元/分钟收取充电设备占位费，前" + data.freeParkingDuration +
                    "分钟内免费（不足1分钟按1分钟计费，单笔订单上限金额为" + data.costCapping + "元）"
            )
        }
    }

    /** 更新会员推荐信息 */
    private fun updateMemberRecommend(info: MemberListInfo?) {
        // A null result hides the block but keeps the previous stationId and stationName for the
        // member page link.
        if (info != null) {
            this.stationId = info.stationId
            this.stationName = info.stationName
            requireView().findViewById<View>(R.id.ll_member_recommend).visible()
        } else {
            requireView().findViewById<View>(R.id.ll_member_recommend).gone()
        }
    }

    /** 更新充电提示，需要时弹出会员弹窗 */
    private fun updateFxChargeTip(bean: FXCFlagBean?) {
        // A null bean counts as false for both checks, so it hides the tip and opens no dialog.
        if (bean?.flag == true) {
            requireView().findViewById<View>(R.id.ll_fx_charge_tip_soc).visible()
        } else {
            requireView().findViewById<View>(R.id.ll_fx_charge_tip_soc).gone()
        }
        // Each true continueIns shows the same cached dialog again instead of creating a new one.
        if (bean?.continueIns == true) {
            showMemberDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroyView. initView re-registers when a new view is
        // created.
        EventBus.getDefault().register(this)
    }

    /**
     * 页面销毁
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Dialogs are closed before EventBus is left, so no message can reopen them after
        // teardown.
        dismissDialogs()
        EventBus.getDefault().unregister(this)
        stopTimeTicker()
    }

    //WebSocket连接成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWsConnectSuccess(event: WSConnectSuccessEvent) {
    }

    //收消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWsReceiveMessage(event: WSReceiveMessageEvent) {
        val message = event.message
        // Only the ChargingDataOverview action is handled. Any other action is ignored.
        val action = WebSocketManager.parseAction(message)

        if ("ChargingDataOverview" == action) {
            // Every overview message first closes the open dialogs, including the fault and member
            // dialogs, before the figures are updated.
            dismissDialogs()
            val result = JsonParser.fromWebSocketJson(
                message,
                ChargingOverViewData::class.java
            )
            // A parse that yields null fails this check as well and falls through to the error
            // dialog.
            if ("00000" == result?.code) {
                updateChargingOverview(result.data)
            } else {
                showErrorDialog("数据异常，请稍后重试")
            }
        }

    }

    /**
     * 更新充电中overview信息
     */
    private fun updateChargingOverview(data: ChargingOverViewData?) {
        // Returns early on null data, so the previous figures stay on screen.
        if (data == null) return
        // Null times are passed as -1 to formatMinutes.
        requireView().findViewById<TextView>(R.id.tv_needTime).text = DateUtils2.formatMinutes(data.remainingTime ?: -1)
        requireView().findViewById<TextView>(R.id.tv_electric).text = formatFloatOrDash(data.chargedElectricity, 3)
        requireView().findViewById<TextView>(R.id.tv_needPay).text = formatFloatOrDash(data.chargeCost)
        requireView().findViewById<TextView>(R.id.tv_charged_time).text = DateUtils2.formatMinutes(data.chargeDuration ?: -1)
        // A null soc draws an empty ring and "0%". A soc of 42 sets progress to 42f and the text
        // to "42%".
        requireView().findViewById<CircularRingPercentageView>(R.id.progressCircle).progress = data.soc?.toFloat() ?: 0f
        requireView().findViewById<TextView>(R.id.tv_progress_text).text = "${data.soc ?: 0}%"
    }

    /**
     * 报错
     */
    private fun showErrorDialog(message: String) {
        val builder = TipsDialog.Builder(getHostActivity()!!)
            .setTitle("提示")
            .setContent(message)
            .setConfirmButton("确定") {
                // Confirming the error closes the whole host activity, not only this dialog.
                getHostActivity()?.finish()
            }
            .build()
        builder.show()
    }

    //故障咨询弹窗
    private fun showFaultDialog(){
        // Built once and reused. If there is no context, the field stays null and nothing is
        // shown.
        if (faultDialog == null){
            faultDialog = context?.let {
                FaultConsultationDialog(
                    it, "故障咨询",
                    "在充电过程中出现任何充电故障或相关咨询，请联系 400-0000-000 进行咨询服务",
                    "400-0000-000"
                )
            }
        }
        faultDialog?.show()
    }

    //开通会员弹窗
    private fun showMemberDialog(){
        if (memberDialog == null){
            memberDialog = context?.let {
                RenewalDialog(it)
            }
        }
        memberDialog?.show()
    }

    private var refreshTimer: Timer? = null
    private fun startTimeTicker() {
        // An existing timer is reused, and each call schedules one more task on it.
        if (refreshTimer == null) {
            refreshTimer = Timer()
        }
        // The task runs at once and then every 1000 ms on the Timer's own background thread.
        // Because views must be changed on the main thread, the text update is launched on
        // Dispatchers.Main.
        refreshTimer?.schedule(object : TimerTask() {
            override fun run() {
                // 切换到主线程
                launch(Dispatchers.Main) {
                    val currentTime = System.currentTimeMillis()
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    val date = Date(currentTime)
                    // The safe call on view makes a tick that lands after the view is destroyed do
                    // nothing.
                    view?.findViewById<TextView>(R.id.tv_time)?.text = dateFormat.format(date)
                }
            }
        }, 0, 1000)
    }

    private fun stopTimeTicker() {
        // A cancelled Timer cannot take new tasks, so the field is cleared afterwards and the next
        // startTimeTicker creates a fresh one.
        refreshTimer?.cancel()
        refreshTimer?.purge()
        refreshTimer = null
    }
}
