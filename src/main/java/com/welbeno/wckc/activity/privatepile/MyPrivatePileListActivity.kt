/*
 * Shows the user's own charging piles in a paged, pull-to-refresh list, and runs two flows from
 * each row: remote start/stop charging through PrivateViewModel, and a Bluetooth key handshake
 * with a pile through DorvoMexManager and CommandSender. Server results arrive as LiveData
 * observed in initObservers, while Bluetooth progress arrives through IBluetoothEvent callbacks
 * and EventBus, so the flows share mutable fields and companion state. Start and stop requests run
 * under a 60-second countdown that offers a hang-order dialog if no result arrives first. The
 * Bluetooth path goes connectPile, location permission, GPS and adapter checks, scan, service
 * discovery, secret fetch, then up to three key-verify attempts.
 */
package com.welbeno.wckc.activity.privatepile

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.TipsDialog as CommonDialog
import ui.listener.SingleClickListener as OnSingleClickListener
import app.util.ClickGuard
import app.util.CryptoHelper
import app.dorvomex.DorvoMexManager
import app.dorvomex.CommandSender
import app.session.UserSession
import app.permission.util.LocationUtils
import app.dialog3.TwoButtonDialog
import com.welbeno.base.BaseActivity
import com.welbeno.base.bean.ReqResult
import com.welbeno.base.extension.setOnSingleClickListener
import com.welbeno.base.utils.BindLayout
import com.welbeno.base.widget.MultipleStatusView
import com.welbeno.wckc.R
import com.welbeno.wckc.activity.charge.ChargeScanActivity
import com.welbeno.wckc.adapter.PrivatePileListAdapter
import com.welbeno.wckc.listener.BleConnectTimeOut
import com.welbeno.wckc.listener.BleConnecting
import com.welbeno.wckc.listener.BleDisconnectEvent
import com.welbeno.wckc.listener.BleDiscoverServiceEvent
import com.welbeno.wckc.listener.BluetoothSecretKey
import com.welbeno.wckc.listener.BoundCurrentDeviceFail
import com.welbeno.wckc.listener.BoundCurrentDeviceSuccess
import com.welbeno.wckc.listener.BoundList
import com.welbeno.wckc.listener.CloseDorvoMexSuccess
import com.welbeno.wckc.listener.IBluetoothEvent
import com.welbeno.wckc.listener.OnMessage
import com.welbeno.wckc.listener.OpenAndCloseChargeFail
import com.welbeno.wckc.listener.OpenDorvoMexSuccess
import com.welbeno.wckc.listener.OpenSubscribeChargeEvent
import com.welbeno.wckc.listener.OrderTimeout
import com.welbeno.wckc.listener.PilePlugChargeStatus
import com.welbeno.wckc.listener.UnbindDorvoMex
import com.welbeno.wckc.model.bean.BluetoothSecretBean
import com.welbeno.wckc.model.bean.ChargeOrderResult
import com.welbeno.wckc.model.bean.ChargeingListBean
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.PrivatePile
import com.welbeno.wckc.model.bean.PrivatePileCommon
import com.welbeno.wckc.model.bean.StartChargeResult
import com.welbeno.wckc.viewmodel.bluetooth.BlueToothViewModel
import com.welbeno.wckc.viewmodel.pile.PrivateViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的电桩
 */
@BindLayout(id = R.layout.activity_my_private_pile_list)
class MyPrivatePileListActivity : BaseActivity(),
    OnSingleClickListener,
    PrivatePileListAdapter.PileActionListener,
    OnRefreshListener,
    OnLoadMoreListener,
    IBluetoothEvent {
    /**
     * Supplies secretKeyResult, which onDiscoverService fills by calling fetchBluetoothSecret.
     */
    private val bluetoothViewModel: BlueToothViewModel by lazy { ViewModelProvider(this).get(BlueToothViewModel::class.java) }

    /**
     * The equipment code of the row last tapped for Bluetooth, before any padding; connectPile
     * copies it into rawPileNum and pileNo.
     */
    private var pileNum: String? = null
    /**
     * Holds the Bluetooth-failure dialog built by showBleConnectError.
     */
    var dialog: TwoButtonDialog? = null
    var bluetoothManager: DorvoMexManager? = null
        private set
    var bleClient: CommandSender? = null
        private set
    private var timer: Timer? = null
    /**
     * True while the key being verified came from the server or the session cache; a "2" result
     * then falls back to the encrypted key block.
     */
    var connected = false
    /**
     * True while the encrypted key block is being verified; a "2" result then falls back to the
     * raw id bytes. Both flags false on a "2" means every key was tried.
     */
    var secretSent = false
    /**
     * Set in onDestroy so that retryBleConnect, which may be reached from Bluetooth callbacks
     * after the screen closes, shows no dialog.
     */
    private var destroyed: Boolean = false

    /**
     * The location permissions requested with code 132 before scanning for Bluetooth devices.
     */
    var permissions = arrayOf<String>(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
        private set

    private val pileAdapter: PrivatePileListAdapter by lazy { PrivatePileListAdapter(applicationContext)  }

    private val privateViewModel: PrivateViewModel by lazy { ViewModelProvider(this).get(PrivateViewModel::class.java) }

    /**
     * One-based page number sent to loadPileList; it goes back to 1 on refresh and rises by one on
     * each load-more.
     */
    private var page = 1
    /**
     * Chooses, when a page arrives, whether it replaces the adapter's items (true) or is appended
     * (false).
     */
    private var refreshing = true
    private var loadingMore = false
    /**
     * Adapter index of the row whose power button was tapped last; onChargeOrderPaid uses it to
     * mark that row as no longer charging.
     */
    private var pilePosition = -1
    private var countdownTimer: CountDownTimer? = null



    /**
     * Bluetooth state kept statically, so it can be read without a reference to the activity and
     * outlives any single instance.
     */
    companion object {
        var pileNo: String? = null
            private set
        var rawPileNum: String? = null
            private set
        var encryptedKey: ByteArray? = null
            private set
        var bleBound: Boolean = false
        var keyAuthPending: Boolean = false
        var bleOpen: Boolean = false
        var secretBytes: ByteArray? = null
            private set
        /**
         * Set in onCreate and cleared in onDestroy only while it still points at the closing
         * instance, so a newer instance that already replaced it is kept.
         */
        var instance: MyPrivatePileListActivity? = null
            private set
        /**
         * pileID_16 and ble both return the padded pile number, and idBytes returns the bytes made
         * from it.
         */
        val pileID_16 get() = pileNo
        val ble get() = pileNo
        val idBytes get() = encryptedKey
        val isKeyAuthPending get() = keyAuthPending
    }

    override fun onSingleClick(v: View?) {
        if (v?.id == R.id.btn_add) {
            handleScanAndAdd()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Publishes this activity through the companion before any other setup runs.
        instance = this
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelCountdown()
        EventBus.getDefault().unregister(this)
        destroyed = true
        // A second copy of this screen may have been created before this one is destroyed;
        // clearing only our own reference keeps the newer one.
        if (instance === this) {
            instance = null
        }
        // The scan and connection are stopped only when bleOpen is true; that flag is never set in
        // this class.
        if (bleOpen) {
            bluetoothManager?.stopScanAndDisconnect()
        }
    }

    @SuppressLint("HardwareIds")
    override fun initView() {
        setTitleBar("我的电桩")
        // Loads page 1 before the list and observers are set up; the result is delivered through
        // LiveData once initObservers registers the observer.
        refreshPileList(true)
        val rv = findViewById<RecyclerView>(R.id.rv_pile_list)
        rv.layoutManager = LinearLayoutManager(applicationContext)
        rv.adapter = pileAdapter
        pileAdapter.setItemListener(this)
        findViewById<Button>(R.id.btn_add).setOnSingleClickListener(this)
        initObservers()
    }

    override fun initData2(savedInstanceState: Bundle?) {
        // Registration for the two @Subscribe methods; onDestroy unregisters it.
        EventBus.getDefault().register(this)
    }

    private fun initObservers() {
        findViewById<MultipleStatusView>(R.id.multiple_status_view).showLoading()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableAutoLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMoreWhenContentNotFull(true)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener(this)

        // Each LiveData from the two view models is routed to one handler here, and the observers
        // follow this activity's lifecycle.
        privateViewModel.pileListResult().observe(this) {
            onPileListLoaded(it)
        }
        privateViewModel.commonUseResult().observe(this) {
            onOperationSuccess(it)
        }
        privateViewModel.chargingPileResult().observe(this) {
            onChargingListLoaded(it)
        }
        privateViewModel.errorResult().observe(this) {
            onPileListError(it)
        }
        privateViewModel.startChargeResult().observe(this) {
            onStartChargeResult(it)
        }
        privateViewModel.chargeOrderResult().observe(this) {
            onChargeOrderPaid(it)
        }
        privateViewModel.hangOrderResult().observe(this) {
            onHangOrderResult(it)
        }
        bluetoothViewModel.secretKeyResult().observe(this) {
            onBluetoothSecret(it)
        }
    }

    private fun handleScanAndAdd() {
        // Opens the scanner in add-pile mode only when both camera and phone-state permissions are
        // granted; otherwise a non-cancelable dialog explains why and asks with request code 101.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_GRANTED
            && PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PermissionChecker.PERMISSION_GRANTED
        ) {
            val intent = Intent(this, ChargeScanActivity::class.java)
            intent.putExtra("key_type", "type_add_pile")
            startActivity(intent)
            return
        }
        CommonDialog.Builder(this)
            .setTitle("易行快电将使用相机权限")
            .setContent("使用扫码添加电桩功能需要打开摄像机和网络类型权限，是否开启")
            .setCancelButton("拒绝") { view -> onCameraDeny(view) }
            .setConfirmButton("继续") { view -> requestCameraPermission(view) }
            .build().apply { setCancelable(false) }.show()
    }

    private fun onCameraDeny(view: View) {    }

    private fun requestCameraPermission(view: View) {
        // The answer comes back in onRequestPermissionsResult under code 101.
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE), 101)
    }

    /**
     * A pull-down resets to page 1 and clears the no-more-data flag; a load-more asks for the next
     * page. For example, after pages 1 and 2 have loaded, a load-more requests page 3.
     */
    private fun refreshPileList(pullDown: Boolean) {
        refreshing = pullDown
        loadingMore = !pullDown
        if (pullDown) {
            page = 1
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(false)
        } else {
            page++
        }
        privateViewModel.loadPileList(page)
    }

    /**
     * Stops both refresh indicators and picks the status view from the adapter's item count after
     * the merge, so an empty first page shows the empty view while an empty later page keeps the
     * content.
     */
    private fun onPileListLoaded(pileList: List<PrivatePile>?) {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        if (refreshing) {
            pileAdapter.setItems(pileList)
        } else {
            pileAdapter.addItems(pileList)
        }
        loadingMore = false
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        if (pileAdapter.getItemCount() == 0) {
            findViewById<MultipleStatusView>(R.id.multiple_status_view).showEmpty()
        } else {
            findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
        }
    }

    /**
     * Used for the common-use setting result: closes dialogs, toasts success and reloads page 1 so
     * the list shows the change.
     */
    private fun onOperationSuccess(result: PrivatePileCommon?) {
        dismissDialogs()
        showSystemToast("操作成功")
        refreshPileList(true)
    }

    /**
     * A non-null start result ends the countdown before it can offer a hang order and reloads page
     * 1.
     */
    private fun onStartChargeResult(result: StartChargeResult?) {
        result?.let {
            dismissDialogs()
            cancelCountdown()
            refreshPileList(true)
        }
    }

    /**
     * Handles errors from any PrivateViewModel request, not only the list, so it also closes
     * dialogs and stops the countdown.
     */
    private fun onPileListError(error: DataResult.Error) {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        if (loadingMore) {
            loadingMore = false
            // Rolls back the page increment of a failed load-more. For example, if page 3 fails,
            // page goes back to 2 and the next load-more asks for 3 again.
            page--
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        }
        dismissDialogs()
        cancelCountdown()
        showStyledToast(error.errorMessage)
        // The error view replaces the list only when nothing has been loaded yet; otherwise the
        // loaded rows stay visible after the toast.
        if (pileAdapter.getItemCount() == 0) {
            findViewById<MultipleStatusView>(R.id.multiple_status_view).showError()
        } else {
            findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
        }
    }

    /**
     * Second step of stopping: the charging record gives the connector code and order number that
     * stopCharge needs. With no record the stop ends here and the countdown is cancelled.
     */
    private fun onChargingListLoaded(result: ChargeingListBean?) {
        result?.let {
            privateViewModel.stopCharge(it.connectorCode, it.orderNo)
        } ?: run {
            showStyledToast("当前没有充电中设备或正在使用蓝牙即插即充")
            dismissDialogs()
            cancelCountdown()
        }
    }

    private fun onChargeOrderPaid(result: ChargeOrderResult?) {
        result?.let {
            dismissDialogs()
            cancelCountdown()
            // getOrNull returns null when pilePosition is -1 or past the end, so the status change
            // is skipped instead of throwing.
            val item = pileAdapter.getItems()?.getOrNull(pilePosition)
            item?.status = "OCCUPATION_UNCHARGED"
            pileAdapter.notifyDataSetChanged()
        }
        CommonDialog.Builder(this)
            .setTitle("提示")
            .setContent("充电订单已完成")
            .setConfirmButton("查看详情") { view -> startPileOrderPage(result, view) }
            .setCancelButton("确认", null)
            .build().show()
    }

    /**
     * Passes the order number to the order page as "order_no".
     */
    private fun startPileOrderPage(result: ChargeOrderResult?, view: View) {
        val intent = Intent(this, PrivateOrderPileActivity::class.java)
        intent.putExtra("order_no", result!!.orderNo)
        startActivity(intent)
    }

    /**
     * 蓝牙返回结果事件
     */
    override fun onBluetoothSecretKeyAuthenticationResult(event: BluetoothSecretKey) {
        // "1" means the key was accepted, "2" rejected and "3" too many connected devices; any
        // other value is ignored. UI work goes through runOnUiThread because these callbacks may
        // not arrive on the main thread.
        when (event.result) {
            "1" -> runOnUiThread {
                // 蓝牙连接成功
                showToast("蓝牙连接成功")
                // After a successful check the charge status is queried, and the accepted key is
                // saved as hex under pileNo so onBluetoothSecret can reuse it when the server
                // returns no key.
                bleClient?.queryChargeStatus()
                UserSession.instance.setSecret(pileNo, CryptoHelper.getInstance().bytesToHex(secretBytes))
                // Resets both flags so the next connection starts its fallback order from the
                // beginning.
                connected = false
                secretSent = false
            }
            "2" -> runOnUiThread {
                // 校验未通过时依次改用其他密钥重试
                if (connected) {
                    // The stored or server key failed, so the next attempt is the key block
                    // CryptoHelper builds from encryptedKey and pileNo.
                    connected = false
                    secretSent = true
                    val secretKey = CryptoHelper.encryptKeyBlock(encryptedKey, pileNo)
                    sendSecret(secretKey)
                } else if (secretSent) {
                    // The encrypted block failed, so the last attempt is the raw id bytes built in
                    // connectPile.
                    secretSent = false
                    sendSecret(encryptedKey!!)
                } else {
                    // All keys were rejected, so the failure dialog is shown.
                    retryBleConnect()
                }
            }
            "3" -> runOnUiThread {
                // 已连接设备超出规定数量
                showToast("已连接设备超出规定数量")
            }
            else -> {}
        }
    }

    /**
     * 获取蓝牙密钥结果
     */
    private fun onBluetoothSecret(secretResult: BluetoothSecretBean?) {
        // Uses the server's key when it has one, and otherwise the hex saved for pileNo by an
        // earlier successful check.
        val secretHex = secretResult?.secretKey
        val secretBytes = if (secretHex != null) {
            CryptoHelper.getInstance().hexToBytes(secretHex)
        } else {
            CryptoHelper.getInstance().hexToBytes(UserSession.instance.getSecret(pileNo))
        }
        // Keys are sent only while keyAuthPending is true; this class only reads that flag.
        if (keyAuthPending) {
            if (secretBytes != null && secretBytes.isNotEmpty()) {
                // A non-empty key is tried first, and connected marks it as the first attempt for
                // the "2" fallback.
                connected = true
                sendSecret(secretBytes)
            } else {
                connected = false
                secretSent = true
                // With no usable key the flow starts at the encrypted block, so at most two
                // attempts are made instead of three.
                val encryptedKey = CryptoHelper.encryptKeyBlock(MyPrivatePileListActivity.encryptedKey, pileNo)
                sendSecret(encryptedKey)
            }
        }
    }

    /**
     * 蓝牙连接中
     */
    override fun onConnectBle(event: BleConnecting) {
        showLoading("蓝牙连接中...")
    }

    /**
     * 蓝牙连接超时
     */
    override fun onConnectTimeOut(event: BleConnectTimeOut) {
        // A timeout goes straight to the failure dialog; whether to retry is left to the user.
        retryBleConnect()
    }

    /**
     * 蓝牙服务发现事件
     */
    override fun onDiscoverService(event: BleDiscoverServiceEvent) {
        // Services were found, so the connect timeout is cancelled before the secret is requested
        // with the unpadded pile number.
        bluetoothManager?.cancelConnectTimeout()
        bluetoothViewModel.fetchBluetoothSecret(rawPileNum)
    }

    /**
     * 推送的自定义消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(event: OnMessage) {
        // Only messages with a non-null body are passed on to the view model.
        event.customMessage?.message?.let {
            privateViewModel.handlePushMessage(it)
        }
    }

    /**
     * 蓝牙超时事件
     */
    override fun onOrderTimeOut(event: OrderTimeout) {
        // "key_verify" means the pile did not answer a key check in time and is treated as a
        // failed connection; "charge_status" only detaches this listener. onStart attaches it
        // again.
        dismissDialogs()
        val type = event.type
        if (type == "key_verify") {
            retryBleConnect()
        } else if (type == "charge_status") {
            bluetoothManager?.setListener(null)
        }
    }

    /**
     * 蓝牙充电状态事件
     */
    override fun onPileChargeStatus(event: PilePlugChargeStatus) {
        dismissDialogs()
        // The listener is detached before leaving this screen: a true status opens the bound
        // device list and false opens the plug-and-charge screen.
        bluetoothManager?.setListener(null)
        if (event.status) {
            startActivity(Intent(this, DorvoMexBoundListActivity::class.java))
        } else {
            startActivity(Intent(this, BlePlugTheChargeActivity::class.java))
        }
    }

    /**
     * 预约充电开通事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openSubscribeChargeEvent(e: OpenSubscribeChargeEvent) {
        refreshPileList(true)
    }

    /**
     * 解绑蓝牙即插即充
     */
    override fun onUnbindDorvoMex(event: UnbindDorvoMex) {

    }

    /**
     * 查询当前绑定的蓝牙设备
     */
    override fun onBoundCurrentDeviceFail(event: BoundCurrentDeviceFail) {

    }

    /**
     * 查询当前绑定的蓝牙设备
     */
    override fun onBoundCurrentDeviceSuccess(event: BoundCurrentDeviceSuccess) {

    }

    /**
     * 获取绑定的蓝牙列表
     */
    override fun onBoundList(event: BoundList) {

    }

    /**
     * 开启或关闭充电失败
     */
    override fun onOpenAndCloseChargeFail(event: OpenAndCloseChargeFail) {

    }

    /**
     * 关闭充电成功
     */
    override fun onCloseChargeSuccess(event: CloseDorvoMexSuccess) {

    }

    /**
     * 蓝牙断开连接
     */
    override fun onBleDisConnect(event: BleDisconnectEvent) {

    }

    /**
     * 打开充电成功
     */
    override fun onOpenDorvoMexSuccess(event: OpenDorvoMexSuccess) {

    }

    override fun onBleClick(pile: PrivatePile, position: Int) {
        // Throws if the row has no equipment code.
        connectPile(pile.eqCode!!)
    }

    override fun onCommonUseSet(pile: PrivatePile, position: Int) {
        // The loading dialog stays up until onOperationSuccess or onPileListError closes it.
        showLoadingDialog()
        pile.connectorCode?.let { privateViewModel.setCommonUse(it) }
    }

    override fun onSubscribeClick(pile: PrivatePile, position: Int) {
        val intent = Intent(this, SubscribeChargeActivity::class.java)
        intent.putExtra("key_connector_code", pile.connectorCode)
        startActivity(intent)
    }

    /**
     * The stored position is used later by onChargeOrderPaid. A charging pile is stopped through
     * queryChargingPile then stopCharge, countdown type 2; any other status starts charging,
     * countdown type 1.
     */
    override fun onPowerClick(pile: PrivatePile, position: Int) {
        pilePosition = position
        if (pile.status == "OCCUPATION_CHARGING") {
            startCountdown("停止充电中，请稍候...", 2)
            pile.connectorCode?.let { privateViewModel.queryChargingPile(it) }
        } else {
            startCountdown("启动充电中，请稍候...", 1)
            privateViewModel.startCharge(pile.connectorCode)
        }
    }

    /**
     * Creates the manager and command sender on first use, sets the static pile numbers, then
     * starts the permission check that leads to scanning.
     */
    private fun connectPile(pileNum: String) {
        this.pileNum = pileNum
        if (bluetoothManager == null) {
            bluetoothManager = DorvoMexManager(this).apply { setListener(this@MyPrivatePileListActivity) }
        }
        if (bleClient == null) {
            bleClient = CommandSender(bluetoothManager!!)
        }
        // A 15-character number gets a leading "0", making it 16 characters long; other lengths
        // are used as they are. For example, a 15-digit code such as 123456789012345 becomes
        // 0123456789012345.
        rawPileNum = this.pileNum
        // 15位桩号前补0
        pileNo = if (rawPileNum != null && rawPileNum?.length == 15) "0" + this.pileNum else this.pileNum
        // These bytes are the last-resort key in the "2" fallback and the input to
        // encryptKeyBlock.
        encryptedKey = CryptoHelper.getInstance().hexToBytes(pileNo)
        checkLocationPermission()
    }

    private fun checkBluetoothEnabled() {
        // GPS is checked before Bluetooth; with it off only the GPS dialog appears and nothing
        // scans.
        if (!LocationUtils.getInstance().isGpsEnabled()) {
            LocationUtils.getInstance().showGpsDialog(this)
        } else if (bluetoothManager?.isBluetoothEnabled()!!) {
            bluetoothManager?.startScan()
        } else {
            // Asks the system to turn Bluetooth on; when that returns RESULT_OK under 133,
            // onActivityResult runs this check again and then scans.
            startActivityForResult(Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 133)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Refusing to enable Bluetooth ends the connection attempt silently.
        if (resultCode == RESULT_OK && requestCode == 133) {
            checkBluetoothEnabled()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 101) {
            // Only the first result, the camera permission, is checked. When granted,
            // handleScanAndAdd runs again and opens the scanner if phone state is also granted.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                handleScanAndAdd()
            } else {
                showSystemToast("您禁止了相机权限，请在设置中开启")
            }
        } else if (requestCode == 132) {
            // One granted location permission is enough to go on to the GPS and Bluetooth checks.
            if (grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
                checkBluetoothEnabled()
            } else {
                showSystemToast("您禁止了位置权限，请在设置中开启")
            }
        }
    }

    private fun onLocationDeny(view: View) {

    }

    private fun requestLocationPermission(view: View) {
        ActivityCompat.requestPermissions(this, permissions, 132)
    }

    /**
     * The timeout text passed in becomes both the dialog title and the note sent with the
     * hang-order request.
     */
    private fun showBindDialogTitle(desc: String) {
        CommonDialog.Builder(this)
            .setTitle(desc)
            .setContent("是否进行挂单？")
            .setConfirmButton("挂单") { view -> doHangOrder(desc, view) }
            .setCancelButton("取消", null)
            .build().show()
    }

    private fun doHangOrder(desc: String, view: View) {
        // ClickGuard drops repeated taps, so a double tap sends one hang-order request.
        if (!ClickGuard.instance.isFastClick()) {
            showLoading("正在为您挂单，请稍候...")
            privateViewModel.hangOrder(privateViewModel.currentConnectorCode(), desc)
        }
    }

    private fun onHangOrderResult(result: ReqResult<String>?) {
        dismissDialogs()
        // The code "00000" counts as success; any other code, or a null result, shows the server
        // message or a default failure text. Both cases reload page 1.
        if (result?.code == "00000") {
            CommonDialog.Builder(this)
                .setTitle("挂单成功")
                .setContent("稍后可能进入充电中，您也可按急停按钮或拔枪停止充电。充电停止后订单稍后结算")
                .build().show()
        } else {
            showStyledToast(result?.msg ?: "挂单失败")
        }
        refreshPileList(true)
    }

    private fun showBleConnectError() {
        dismissDialogs()
        dialog = TwoButtonDialog(
            this,
            "蓝牙连接失败",
            "蓝牙即插即充开通失败，请确保手机蓝牙\n已打开",
            "退 出",
            "重新连接",
            false,
            1,
            object : TwoButtonDialog.ClickListener {
                override fun onConfirm() {
                    // Reconnecting starts again from the permission check and uses the same pile
                    // numbers set by connectPile.
                    checkLocationPermission()
                }

                override fun onCancel() {}
            }
        )
        dialog!!.show()
    }

    /**
     * 60秒内未收到结果则提示挂单
     */
    private fun startCountdown(message: String, type: Int) {
        cancelCountdown()
        // Runs for 60 seconds with one tick per second, adding the whole seconds left to the
        // message. For example, with 59,400 ms left the dialog shows the message followed by 59.
        countdownTimer = object : CountDownTimer(60000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                showLoading(message + millisUntilFinished / 1000)
            }

            // Reached only if no start, stop or error result cancelled the timer first. Type 1
            // offers a hang order with the start-timeout title and type 2 with the stop-timeout
            // title.
            override fun onFinish() {
                cancelCountdown()
                dismissDialogs()
                if (type == 1) {
                    showBindDialogTitle("启动超时")
                } else if (type == 2) {
                    showBindDialogTitle("停止超时")
                }
            }
        }
        countdownTimer?.start()
    }

    private fun cancelCountdown() {
        countdownTimer?.cancel()
        countdownTimer = null
    }

    /**
     * 延时800毫秒向电桩发送密钥
     */
    private fun sendSecret(data: ByteArray) {
        // Records the key being sent so that an accepted result can save this exact key for
        // pileNo.
        secretBytes = data
        val sendTimer = Timer()
        timer = sendTimer
        // Sends after 800 ms on the Timer's own thread, then cancels that Timer so its thread
        // ends.
        sendTimer.schedule(object : TimerTask() {
            override fun run() {
                bleClient?.sendKeyVerify(data)
                sendTimer.cancel()
            }
        }, 800L)
    }

    private fun cancelTimer() {
        if (timer != null) {
            timer!!.cancel()
            timer!!.purge()
            timer = null
        }
    }

    override fun onStart() {
        super.onStart()
        // The listener is attached on every start because onOrderTimeOut and onPileChargeStatus
        // set it to null when leaving the Bluetooth flow.
        if (bluetoothManager == null) {
            bluetoothManager = DorvoMexManager(this)
        }
        bluetoothManager?.setListener(this@MyPrivatePileListActivity)
        if (bleClient == null) {
            bleClient = CommandSender(bluetoothManager!!)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshPileList(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshPileList(true)
    }

    private fun retryBleConnect() {
        // After onDestroy no dialog is shown, since the window may be gone.
        if (destroyed) {
            return
        }
        runOnUiThread { showBleConnectError() }
    }

    private fun checkLocationPermission() {
        // On success this moves on to checkBluetoothEnabled. When permission is missing, a
        // non-cancelable dialog explains the need, and "continue" requests it under code 132.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PermissionChecker.PERMISSION_GRANTED
            || PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PermissionChecker.PERMISSION_GRANTED
        ) {
            CommonDialog.Builder(this)
                .setTitle("易行快电将使用位置权限")
                .setContent("使用蓝牙功能，连接附近蓝牙设备，需要提供位置权限，是否开启")
                .setCancelButton("拒绝") { view -> onLocationDeny(view) }
                .setConfirmButton("继续") { view -> requestLocationPermission(view) }
                .build().apply { setCancelable(false) }.show()
        } else {
            checkBluetoothEnabled()
        }
    }

}
