/*
 * Runs the screen that confirms a charging gun and starts the charge. onCreate registers the
 * activity on EventBus, observes the view model's gun, car, wallet, coupon, running-charge and
 * error data, and starts the loads. It takes the gun from the pileInfo extra when present, or
 * loads it by the gunid extra. The plate and charge mode come back from other screens through
 * onActivityResult. The start button runs checkAndStart, whose checks lead to startCharge sending
 * StartCharge through ChargeSender. The answer arrives as a WebSocket message event, which opens
 * ChargeRunningActivity on code 00000 and shows the message otherwise.
 */
package com.welbeno.wckc.activity.charge

import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.charge.message.ChargeSender
import app.charge.message.WebSocketManager
import app.charge.popup.ChargeModePopup2
import app.util.KvStore
import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.listener.IWebSocketEvent
import com.welbeno.wckc.listener.WSClosedEvent
import com.welbeno.wckc.listener.WSClosingEvent
import com.welbeno.wckc.listener.WSConnectFailedEvent
import com.welbeno.wckc.listener.WSConnectSuccessEvent
import com.welbeno.wckc.listener.WSReceiveMessageEvent
import com.welbeno.wckc.model.bean.CHARGE_TYPE_AUTO
import com.welbeno.wckc.model.bean.ChargeGunStatus
import com.welbeno.wckc.model.bean.ChargeStartBean
import com.welbeno.wckc.model.bean.GunInfoBean
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.charge.ChargeStartViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Confirms a scanned or typed gun: shows the gun and station, the car plate, the charge mode, the
 * wallet, then sends StartCharge over the WebSocket and opens the running page on its answer.
 */
@BindLayout(id = R.layout.activity_charge_start)
class ChargeStartActivity : BaseActivity(), IWebSocketEvent {
    /**
     * Created on first access and scoped to this activity through ViewModelProvider.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(ChargeStartViewModel::class.java) }
    private var gunId: String? = null
    private var gunInfo: GunInfoBean? = null
    private var licensePlate = ""
    /**
     * The charge mode and its value start as auto and 0.00, are replaced by what
     * ChargeModeChooseActivity returns, and are both sent with StartCharge.
     */
    private var mode = CHARGE_TYPE_AUTO
    private var value = "0.00"
    /**
     * The available wallet balance, which checkAndStart compares with the gun's minimum start
     * money.
     */
    private var balance = 0.0

    override fun initData2(savedInstanceState: Bundle?) {
        gunId = intent.getStringExtra("gunid")
        // A pileInfo extra lets onCreate show the gun at once, without loading it by id.
        gunInfo = intent.getSerializableExtra("pileInfo") as GunInfoBean?
    }

    override fun initView() {
        setupTitle("开始充电")
        findViewById<TextView>(R.id.tv_car_number).singleClick {
            // The plate screen's answer comes back in onActivityResult under REQ_CAR, as the
            // car_number extra.
            startActivityForResult(Intent(this, InputCsrNumberActivity::class.java), REQ_CAR)
        }
        findViewById<TextView>(R.id.tv_charge_mode).singleClick {
            // The current mode and value are passed so the chooser can start from them; the answer
            // returns under REQ_MODE.
            startActivityForResult(Intent(this, ChargeModeChooseActivity::class.java)
                .putExtra("mode", mode).putExtra("value", value), REQ_MODE)
        }
        findViewById<TextView>(R.id.tv_prepay).singleClick {
            startActivity(Intent(this, ChargePrePayActivity::class.java))
        }
        findViewById<TextView>(R.id.btn_start_charge).singleClick { checkAndStart() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so WebSocket events reach this screen for
        // its whole life, even while another screen is on top.
        EventBus.getDefault().register(this)
        viewModel.gunInfo.observe(this) { showGun(it) }
        // Only a car with a plate fills the plate field; a null car leaves it unchanged.
        viewModel.car.observe(this) { it?.licensePlate?.let { plate -> showPlate(plate) } }
        viewModel.userWallet.observe(this) {
            // A balance text of 12.50 becomes 12.5. A null wallet, or text that is not a number,
            // counts as 0.0, which fails the balance check unless the gun's minimum is also 0.
            balance = it?.availableBalance?.toDoubleOrNull() ?: 0.0
            findViewById<TextView>(R.id.tv_balance).text = "账户余额：${it?.availableBalance ?: "0.00"}元"
        }
        viewModel.companyWallet.observe(this) {
            // The enterprise pay box is made visible only when the company wallet has a balance.
            if (it?.balance != null) findViewById<CheckBox>(R.id.cb_company_pay).apply {
                visible()
                text = "企业钱包支付（${it.entName ?: ""} 余额${it.balance}元）"
            }
        }
        viewModel.stationCoupon.observe(this) {
            findViewById<TextView>(R.id.tv_coupon).text =
                "优惠券${it?.couponCount ?: 0}张  停车券${it?.cardCount ?: 0}张"
        }
        // A charge already running on this gun goes straight to its running page.
        viewModel.chargingList.observe(this) {
            if (it != null) {
                ChargeRunningActivity.start(this, it.connectorCode, it.orderNo, false, null)
                finish()
            }
        }
        viewModel.chargeErrorLiveData.observe(this) {
            dismissDialogs()
            showStyledToast(it.errorMessage)
        }
        // With neither extra, no gun is loaded, and checkAndStart stops at the missing gun info.
        if (gunInfo != null) showGun(gunInfo) else gunId?.let { viewModel.loadGunInfo(it) }
        viewModel.loadMyCarList()
        viewModel.loadReturnUserWallet()
        viewModel.loadCompanyWallet()
        // Looks for a charge already running on this gun. A non-null result leaves the screen
        // through the chargingList observer.
        gunId?.let { viewModel.findChargingByQrCode(it) }
    }

    private fun showGun(info: GunInfoBean?) {
        if (info == null) return
        gunInfo = info
        findViewById<TextView>(R.id.tv_station_name).text = info.stationName
        findViewById<TextView>(R.id.tv_gun_name).text = "${info.connectorName ?: ""}  ${info.connectorNo ?: ""}"
        findViewById<TextView>(R.id.tv_price).text = "当前电价：${info.currentPrice ?: "--"}元/度"
        // Coupons are loaded per station, so they follow each gun shown, whether it came from the
        // extra or was loaded.
        viewModel.loadStationCoupon(info.stationId)
    }

    private fun showPlate(plate: String) {
        licensePlate = plate
        findViewById<TextView>(R.id.tv_car_number).text = plate
    }

    private fun checkAndStart() {
        // Shows the toast and returns when no gun info has arrived yet.
        val info = gunInfo ?: return showStyledToast("获取充电枪信息失败")
        val entPayment = findViewById<CheckBox>(R.id.cb_company_pay).isChecked
        // The checks run in order, and only the first that matches acts: gun not ready, agreement
        // unchecked, balance too low, then the underwrite prompt.
        when {
            info.connectorStatus != ChargeGunStatus.READY -> showStyledToast("充电枪非空闲状态，请更换充电枪")
            !findViewById<CheckBox>(R.id.cb_agreement).isChecked -> showStyledToast("请先阅读并同意《充电服务协议》")
            // Without the enterprise wallet the balance must reach the gun's minimum start money.
            !entPayment && balance < (info.minStartUpMoney?.toDoubleOrNull() ?: 0.0) -> {
                // With minStartUpMoney 5.00 and a balance of 3.2, the toast asks for 5.00 and the
                // top-up screen opens. A missing or non-numeric minimum counts as 0.0.
                showStyledToast("账户余额不足${info.minStartUpMoney}元，请先充值")
                startActivity(Intent(this, ChargePrePayActivity::class.java))
            }
            // The popup appears when the gun supports underwriting and the DO_NOT_REMIND_AGAIN
            // flag is off. Confirming starts with no underwrite flag, and cancelling starts with
            // YES.
            info.supportUnderWrite == true && !KvStore.getConfigFlag("DO_NOT_REMIND_AGAIN") ->
                ChargeModePopup2(this, object : ChargeModePopup2.ChargeModeCallback {
                    override fun onConfirm() = startCharge(entPayment, null)
                    override fun onCancel() = startCharge(entPayment, "YES")
                }).showAtLocation(window.decorView, android.view.Gravity.BOTTOM, 0, 0)
            else -> startCharge(entPayment, null)
        }
    }

    private fun startCharge(entPayment: Boolean, underWriteFlag: String?) {
        showLoading("正在启动充电...")
        // The connector number is preferred over the scanned id, with an empty string when neither
        // is known. The result arrives later in onWsReceiveMessage, not here.
        ChargeSender.startCharge(gunInfo?.connectorNo ?: gunId ?: "", licensePlate, mode, value,
            entPayment, false, false, null, underWriteFlag, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled screen, or one that returns no data, changes nothing, so the previous plate
        // or mode stays.
        if (resultCode != RESULT_OK || data == null) return
        if (requestCode == REQ_CAR) data.getStringExtra("car_number")?.let { showPlate(it) }
        if (requestCode == REQ_MODE) {
            // Missing extras fall back to auto mode and 0.00, and the mode field shows the
            // returned result text.
            mode = data.getStringExtra("mode") ?: CHARGE_TYPE_AUTO
            value = data.getStringExtra("value") ?: "0.00"
            findViewById<TextView>(R.id.tv_charge_mode).text = data.getStringExtra("result")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onWsReceiveMessage(event: WSReceiveMessageEvent) {
        // Every WebSocket message event reaches this screen, so messages for any action other than
        // StartCharge are ignored.
        if (WebSocketManager.parseAction(event.message) != "StartCharge") return
        dismissDialogs()
        val result = JsonParser.fromJson(event.message, ChargeStartBean::class.java)
        // Only code 00000 counts as success. A null parse result or any other code shows the
        // server's msg, or a default text, and the screen stays open for another try.
        if (result?.code == "00000") {
            ChargeRunningActivity.start(this, result.data?.no, result.data?.ordNo, true, null, gunInfo?.stationId)
            finish()
        } else {
            showStyledToast(result?.msg ?: "启动充电失败")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onWsConnectFailed(event: WSConnectFailedEvent) {
        dismissDialogs()
        showStyledToast("连接失败")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onWsConnectSuccess(event: WSConnectSuccessEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onWsClosed(event: WSClosedEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onWsClosing(event: WSClosingEvent) {
    }

    override fun onDestroy() {
        // Unregistering here stops EventBus from delivering events to the finished screen.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        /**
         * Request codes that tell the plate and mode answers apart in onActivityResult.
         */
        private const val REQ_CAR = 1
        private const val REQ_MODE = 2
    }
}
