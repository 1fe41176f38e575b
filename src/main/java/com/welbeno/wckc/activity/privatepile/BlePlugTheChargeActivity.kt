/*
 * Runs the Bluetooth plug-and-charge setup for a private pile, then shows and unbinds the devices
 * bound to it. The setup activity borrows the Bluetooth manager held by MyPrivatePileListActivity,
 * registers itself as the manager's listener and sends commands through a CommandSender. Once the
 * service is discovered, it fetches the secret key through the view model and sends a key
 * verification. On failure it falls back through two other key forms. After the user enables
 * plug-and-charge, it records the status locally and remotely and queries the bound list.
 * Bluetooth callbacks post their UI work with runOnUiThread. The list activity shares the same
 * manager and re-queries the pile after each unbind.
 */
package com.welbeno.wckc.activity.privatepile

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.dialog.TipsDialog
import app.util.CryptoHelper
import app.util.DateUtils2
import app.dorvomex.DorvoMexManager
import app.dorvomex.CommandSender
import app.session.UserSession
import app.dialog3.IdentificationDialog
import app.dialog3.ResultDialog
import app.dialog3.TwoButtonDialog
import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.DorvoMexStatusComparator
import com.welbeno.base.extension.singleClick
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.MainApplication
import com.welbeno.wckc.R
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
import com.welbeno.wckc.listener.OpenAndCloseChargeFail
import com.welbeno.wckc.listener.OpenDorvoMexSuccess
import com.welbeno.wckc.listener.OrderTimeout
import com.welbeno.wckc.listener.PilePlugChargeStatus
import com.welbeno.wckc.listener.UnbindDorvoMex
import com.welbeno.wckc.model.bean.BluetoothChargeStatus
import com.welbeno.wckc.model.bean.BluetoothSecretBean
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.bluetooth.BlueToothViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.wckc.adapter.BleBoundListAdapter
import com.welbeno.wckc.listener.*
import com.welbeno.wckc.model.bean.BleBoundInfo

/**
 * Setup screen driven by IBluetoothEvent callbacks from the shared manager, with its own
 * main-thread coroutine scope for delayed sends.
 */
@BindLayout(id = R.layout.activity_ble_plug_the_charge)
class BlePlugTheChargeActivity : BaseActivity(), IBluetoothEvent, CoroutineScope {

    private lateinit var mBluetoothRequest: CommandSender
    /**
     * True while the first verification attempt, made with a fetched or stored key, is in flight;
     * its failure moves the attempt to the encrypted secret.
     */
    var awaitingBind = false
    /**
     * True while the encrypted-secret attempt is in flight; its failure moves the attempt to the
     * raw idBytes.
     */
    var keyVerifying = false
    private lateinit var mBluetoothManager: DorvoMexManager
    /**
     * Key sent in the latest verification; on success it is saved as hex for this pile. initData2
     * sets it before any handler reads it.
     */
    lateinit var ble_secret: ByteArray
    /**
     * Text of the padded six-byte code entered for binding, saved as the BLE name when binding
     * succeeds.
     */
    private var boundDeviceId: String? = null
    var checkListDialog: IdentificationDialog? = null
    var resultDialog: ResultDialog? = null
    var connectFailDialog: TwoButtonDialog? = null
    /**
     * Main-dispatcher scope backing this activity's CoroutineScope; onDestroy cancels it, so a
     * pending delayed key send is dropped.
     */
    private val coroutineScope = MainScope()
    /**
     * Read by onBoundList so that a list arriving while paused does not open another screen.
     */
    private var resumed = true
    val viewModel by lazy {
        ViewModelProvider(this).get(BlueToothViewModel::class.java)
    }

    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    override fun initView() {
        initTitle("即插即充")
        // Detaches the listener before finishing, so the shared manager stops delivering events to
        // a closed activity.
        backButton?.singleClick {
            mBluetoothManager.listener = null
            finish()
        }
        // The outcome arrives later, through onOpenDorvoMexSuccess or onOpenAndCloseChargeFail.
        findViewById<Button>(R.id.btn_open_ble_charge).singleClick {
            showLoading("")
            mBluetoothRequest.enablePlugAndCharge()
        }
        observeViewModel()
    }

    fun observeViewModel() {
        viewModel.bluetoothSecret.observe(this) {
            handleSecretKeyLoaded(it)
        }

        viewModel.errorResult.observe(this) {
            handleSecretKeyError(it)
        }
    }

    /**
     * Picks the key in this order: the server's secretKey when non-empty, otherwise the hex key
     * stored for pileID_16. Only when isKeyAuthPending is set does it start verification. A
     * non-empty key starts at the first step (awaitingBind). An empty key skips straight to the
     * encrypted secret (keyVerifying), so only one fallback remains.
     */
    private fun handleSecretKeyLoaded(data: BluetoothSecretBean?) {
        ble_secret = if (data != null) {
            if (data.secretKey.isNullOrEmpty()) {
                CryptoHelper.getInstance().hexToBytes(UserSession.getBluetoothSecret(MyPrivatePileListActivity.pileID_16))
            } else {
                CryptoHelper.getInstance().hexToBytes(data.secretKey)
            }
        } else {
            CryptoHelper.getInstance().hexToBytes(UserSession.getBluetoothSecret(MyPrivatePileListActivity.pileID_16))
        }

        if (MyPrivatePileListActivity.isKeyAuthPending) {
            if (ble_secret.isNotEmpty()) {
                awaitingBind = true
                // Sent after 800 ms inside this activity's scope, so destroying the activity
                // before then cancels the send.
                launch {
                    delay(800)
                    mBluetoothRequest.sendKeyVerify(ble_secret)
                }
            } else {
                awaitingBind = false
                keyVerifying = true
                ble_secret = CryptoHelper.getEncryptSecret(MyPrivatePileListActivity.idBytes, MyPrivatePileListActivity.pileID_16)
                launch {
                    delay(800)
                    mBluetoothRequest.sendKeyVerify(ble_secret)
                }
            }
        }
    }

    /**
     * Same flow as handleSecretKeyLoaded, but with no server response it can only use the key
     * stored for pileID_16.
     */
    private fun handleSecretKeyError(error: DataResult.Error) {
        ble_secret = CryptoHelper.getInstance().hexToBytes(UserSession.getBluetoothSecret(MyPrivatePileListActivity.pileID_16))
        if (MyPrivatePileListActivity.isKeyAuthPending) {
            if (ble_secret.isNotEmpty()) {
                awaitingBind = true
                launch {
                    delay(800)
                    mBluetoothRequest.sendKeyVerify(ble_secret)
                }
            } else {
                awaitingBind = false
                keyVerifying = true
                ble_secret = CryptoHelper.getEncryptSecret(MyPrivatePileListActivity.idBytes, MyPrivatePileListActivity.pileID_16)
                launch {
                    delay(800)
                    mBluetoothRequest.sendKeyVerify(ble_secret)
                }
            }
        }
    }

    /**
     * Declining sets off nothing further, so no scan starts from this path.
     */
    fun onDenyPermissionClick(view: View) {}

    fun requestLocationPermission(view: View) {
        // Request code 132 is the one onRequestPermissionsResult checks before continuing to
        // enable Bluetooth.
        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ),
            132
        )
    }

    /**
     * Reached from the connect-failure dialog's retry button. If the permission check passes, it
     * goes straight on to enabling Bluetooth and scanning.
     */
    private fun checkLocationPermission() {
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != 0 || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != 0) {
            val builder = TipsDialog.Builder(this)
            builder.setTitle("蓝桥出行将使用位置权限")
            builder.setContent("使用蓝牙功能，连接附近蓝牙设备，需要提供位置权限，是否开启")
            builder.setCancelButton("拒绝") { view ->
                this.onDenyPermissionClick(view)
            }
            builder.setConfirmButton("继续") { view ->
                this.requestLocationPermission(view)
            }
            builder.build().apply {
                setCancelable(false)
                show()
            }
        } else {
            ensureBluetoothEnabled()
        }
    }

    /**
     * If the adapter is off, it asks the system to enable it with request code 133.
     * onActivityResult calls back into this method, so the check repeats and scanning starts once
     * Bluetooth is on.
     */
    fun ensureBluetoothEnabled() {
        if (!mBluetoothManager.isBluetoothEnabled()) {
            startActivityForResult(Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 133)
        } else {
            mBluetoothManager.startScan()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // -1 is Activity.RESULT_OK. A declined prompt, or any other request code, detaches the
        // listener and closes the screen.
        if (resultCode != -1 || requestCode != 133) {
            mBluetoothManager.listener = null
            finish()
        } else {
            ensureBluetoothEnabled()
        }
    }

    /**
     * Closes only the three dialogs this class tracks; the base loading indicator is left as it
     * is.
     */
    override fun onBleDisConnect(event: BleDisconnectEvent) {
        runOnUiThread { handleDisconnect() }
    }

    private fun handleDisconnect() {
        dismissOwnDialogs()
    }

    override fun onBluetoothSecretKeyAuthenticationResult(event: BluetoothSecretKey) {
        dismissDialogs()
        // "1" means the key was accepted and "2" means it was rejected. Any other value only
        // clears the loading dialogs.
        when (event.result) {
            "1" -> runOnUiThread { handleBluetoothConnected() }
            "2" -> runOnUiThread { handleSecretKeyVerify() }
        }
    }

    private fun handleBluetoothConnected() {
        showToast("蓝牙连接成功")
        // Storing the accepted key as hex under pileID_16 lets a later session's handleSecretKey*
        // methods find it. Resetting both flags sends any later rejection straight to the failure
        // dialog.
        UserSession.setSecret(MyPrivatePileListActivity.pileID_16, CryptoHelper.getInstance().bytesToHex(ble_secret))
        awaitingBind = false
        keyVerifying = false
    }

    // Verification failed: retry with the encrypted secret, then with the raw id bytes, then give up
    private fun handleSecretKeyVerify() {
        // Trace: after a first key is rejected (awaitingBind=true, keyVerifying=false), the
        // encrypted secret is sent with keyVerifying=true. If that is rejected, idBytes is sent
        // with both flags false. A third rejection shows the connect-failure dialog. The `!!` on
        // idBytes throws if it is null.
        if (awaitingBind) {
            awaitingBind = false
            keyVerifying = true
            ble_secret = CryptoHelper.getEncryptSecret(MyPrivatePileListActivity.idBytes, MyPrivatePileListActivity.pileID_16)
            mBluetoothRequest.sendKeyVerify(ble_secret)
        } else if (keyVerifying) {
            keyVerifying = false
            ble_secret = MyPrivatePileListActivity.idBytes!!
            mBluetoothRequest.sendKeyVerify(MyPrivatePileListActivity.idBytes!!)
        } else {
            scheduleConnectFailDialog()
        }
    }

    override fun onBoundCurrentDeviceFail(event: BoundCurrentDeviceFail) {
        runOnUiThread { showBindFailDialog() }
    }

    private fun showBindFailDialog() {
        dismissOwnDialogs()
        // The exit button's listener is empty, so choosing it leaves the activity open.
        resultDialog = ResultDialog(this, R.drawable.img_order_cancel, "绑定失败", "退 出", object : ResultDialog.ButtonListener {
            override fun onClick() {}
        })
        resultDialog?.show()
    }

    override fun onBoundCurrentDeviceSuccess(event: BoundCurrentDeviceSuccess) {
        dismissDialogs()
        runOnUiThread { showBindSuccessDialog() }
    }

    /**
     * Confirming saves boundDeviceId as the pile's BLE name, detaches and finishes. It then opens
     * the list screen with no extra, so that screen queries the pile itself.
     */
    private fun showBindSuccessDialog() {
        dismissOwnDialogs()
        resultDialog = ResultDialog(this, R.drawable.img_order_cancel, "绑定成功", "确 定", object : ResultDialog.ButtonListener {
            override fun onClick() {
                UserSession.setBleName(MyPrivatePileListActivity.pileID_16!!, boundDeviceId)
                mBluetoothManager.listener = null
                finish()
                startActivity(Intent(this@BlePlugTheChargeActivity, DorvoMexBoundListActivity::class.java))
            }
        })
        resultDialog?.show()
    }

    override fun onBoundList(event: BoundList) {
        dismissDialogs()
        // The list is handed on as the "ble_name" extra only when it has entries and this screen
        // is resumed. An empty list, or one arriving in the background, leaves this screen in
        // place.
        if (event.infos.isNotEmpty() && resumed) {
            val intent = Intent(this, DorvoMexBoundListActivity::class.java)
            intent.putExtra("ble_name", event.infos)
            startActivity(intent)
            mBluetoothManager.listener = null
            finish()
        }
    }

    override fun onConnectBle(event: BleConnecting) {
        showLoading("蓝牙连接中...")
    }

    override fun onConnectTimeOut(event: BleConnectTimeOut) {
        runOnUiThread { handleConnectTimeout() }
    }

    private fun handleConnectTimeout() {
        dismissDialogs()
        scheduleConnectFailDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        coroutineScope.cancel()
        // The scan is stopped and the link dropped only when the list activity is on top. When
        // another screen was started from here, the connection is kept. Nothing is done if that
        // activity is gone, as its own onDestroy already dropped the link.
        if (MainApplication.instance().isTopActivity(MyPrivatePileListActivity.instance)) {
            mBluetoothManager.stopScanAndDisconnect()
        }
    }

    /**
     * Service discovery ends the connect phase, so the timeout is cancelled before the secret is
     * fetched by rawPileNum. The result returns through the observers set up in observeViewModel.
     */
    override fun onDiscoverService(event: BleDiscoverServiceEvent) {
        mBluetoothManager.cancelConnectTimeout()
        viewModel.fetchBluetoothSecret(MyPrivatePileListActivity.rawPileNum)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 4 is KeyEvent.KEYCODE_BACK. Consuming it leaves the title back button and the dialogs as
        // the only ways out.
        return if (keyCode == 4) true else super.onKeyDown(keyCode, event)
    }

    override fun onOpenAndCloseChargeFail(event: OpenAndCloseChargeFail) {
        runOnUiThread { showOpenChargeFail() }
    }

    private fun showOpenChargeFail() {
        dismissDialogs()
        showToast("开通即插即充失败")
    }

    /**
     * The bound-list query is sent first, and its answer arrives in onBoundList. A record built
     * from the user's mobile, custId, true, rawPileNum and the current time is then added to the
     * stored status list. That list is sorted, saved as JSON and uploaded. The `!!` calls throw if
     * there is no logged-in user or no rawPileNum.
     */
    override fun onOpenDorvoMexSuccess(event: OpenDorvoMexSuccess) {
        mBluetoothRequest.queryBoundDeviceList()
        var list = UserSession.getDorvoMexStatus()
        val mutableList = list?.let {
            if (it.isEmpty()) {
                ArrayList<BluetoothChargeStatus>()
            } else {
                it as MutableList<BluetoothChargeStatus>
            }
        } ?: ArrayList()
        mutableList.add(BluetoothChargeStatus(UserSession.getUser()?.mobile!!, UserSession.getUser()?.custId!!, true, MyPrivatePileListActivity.rawPileNum!!, DateUtils2.getCurrentTime()))
        // Passing through a sorted set orders entries by DorvoMexStatusComparator and drops any
        // that it treats as equal, so repeated records collapse.
        list = mutableList.toSortedSet(DorvoMexStatusComparator()).toMutableList()
        JsonParser.toJsonArray(list, BluetoothChargeStatus::class.java)?.let {
            UserSession.setDorvoMexStatus(it)
            viewModel.uploadChargeStatus(it)
        }
    }

    override fun onOrderTimeOut(event: OrderTimeout) {
        // Each timed-out command type maps to its own follow-up. A bind timeout shows the bind
        // failure, a list timeout asks the user for the identification code, a code timeout only
        // clears loading, and a key timeout shows the connect failure.
        when (event.type) {
            "bound_device" -> {
                dismissDialogs()
                runOnUiThread { showBoundDeviceFail() }
            }
            "check_list" -> {
                dismissDialogs()
                runOnUiThread { showCheckListDialog() }
            }
            "identification_code" -> dismissDialogs()
            "key_verify" -> runOnUiThread { handleKeyVerifyTimeout() }
        }
    }

    /**
     * Builds the six-byte code to bind with. For example, a 4-byte entry [a,b,c,d] becomes
     * [a,b,c,d,0,0]. boundDeviceId then decodes all six bytes, so the two zero bytes stay in the
     * string. A null entry sends six zero bytes.
     */
    private fun showCheckListDialog() {
        dismissOwnDialogs()
        checkListDialog = IdentificationDialog(this, object : IdentificationDialog.BleOpenConfirm {
            override fun onConfirm(array: ByteArray?, str: String?) {
                val padded = ByteArray(6)
                if (array != null) {
                    System.arraycopy(array, 0, padded, 0, array.size)
                    // Pad the entered code with zeros up to 6 bytes
                    if (array.size < 6) {
                        val padCount = 6 - array.size
                        var length = array.size
                        if (padCount > 0) {
                            var written = 0
                            do {
                                written++
                                padded[length] = 0
                                length++
                            } while (written < padCount)
                        }
                    }
                }
                // Stored before the bind is sent, so showBindSuccessDialog can save it once the
                // pile confirms.
                boundDeviceId = String(padded, Charsets.UTF_8)
                checkListDialog?.dismiss()
                showLoading("正在绑定设备...")
                mBluetoothRequest.bindDevice(padded)
            }
        })
        checkListDialog?.show()
    }

    private fun handleKeyVerifyTimeout() {
        dismissDialogs()
        scheduleConnectFailDialog()
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume. While false, onBoundList will not navigate away.
        resumed = false
    }

    override fun onPileChargeStatus(event: PilePlugChargeStatus) {}

    override fun onCloseChargeSuccess(event: CloseDorvoMexSuccess) {}

    override fun onUnbindDorvoMex(event: UnbindDorvoMex) {}

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Bluetooth enabling continues once either location permission is granted. 0 is
        // PERMISSION_GRANTED.
        if (requestCode == 132) {
            if (grantResults.any { it == 0 }) {
                ensureBluetoothEnabled()
            } else {
                showSystemToast("您禁止了位置权限，请在设置中开启")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    private fun showBoundDeviceFail() {
        dismissOwnDialogs()
        resultDialog = ResultDialog(this, R.drawable.img_order_cancel, "绑定失败", "退 出", object : ResultDialog.ButtonListener {
            override fun onClick() {}
        })
        resultDialog?.show()
    }

    /**
     * Posts to the UI thread, so it can be called directly from Bluetooth callbacks.
     */
    fun scheduleConnectFailDialog() {
        runOnUiThread { showConnectFailDialog() }
    }

    /**
     * "重新连接" restarts the flow through checkLocationPermission, then ensureBluetoothEnabled, then
     * startScan. The exit button detaches the listener and finishes.
     */
    private fun showConnectFailDialog() {
        dismissOwnDialogs()
        connectFailDialog = TwoButtonDialog(this, "蓝牙连接失败", "蓝牙即插即充开通失败，请确保手机蓝牙\n已打开", "退 出", "重新连接", false, 1, object : TwoButtonDialog.ClickListener {
            override fun onCancel() {
                mBluetoothManager.listener = null
                finish()
            }

            override fun onConfirm() {
                checkLocationPermission()
            }
        })
        connectFailDialog?.show()
    }

    /**
     * Requires MyPrivatePileListActivity.instance, with its bluetoothManager and secretBytes set;
     * the `!!` calls throw otherwise. The manager must be assigned before CommandSender is built
     * around it. The listener is registered here, so callbacks can arrive from this point on.
     */
    override fun initData2(savedInstanceState: Bundle?) {
        mBluetoothManager = MyPrivatePileListActivity.instance?.bluetoothManager!!
        mBluetoothManager.listener = this
        mBluetoothRequest = CommandSender(mBluetoothManager)
        ble_secret = MyPrivatePileListActivity.secretBytes!!
    }

    /**
     * Closes only the dialogs held in these three fields. The base class loading dialog goes
     * through dismissDialogs instead.
     */
    fun dismissOwnDialogs() {
        if (checkListDialog?.isShowing == true) {
            checkListDialog?.dismiss()
        }
        if (resultDialog?.isShowing == true) {
            resultDialog?.dismiss()
        }
        if (connectFailDialog?.isShowing == true) {
            connectFailDialog?.dismiss()
        }
    }
}

/**
 * 蓝牙即插即充已绑定设备列表：列表来自 "ble_name"，没有时向电桩查询；可解绑
 */
@BindLayout(id = R.layout.activity_dorvo_mex_bound_list)
class DorvoMexBoundListActivity : BaseActivity(), IBluetoothEvent {
    private val adapter by lazy { BleBoundListAdapter(this) }
    /**
     * Re-reads the list activity's manager on every access, so it becomes null once that activity
     * is gone. Every `?.` call on it is then skipped.
     */
    private val manager get() = MyPrivatePileListActivity.instance?.bluetoothManager
    /**
     * Built once, from the manager present on first use. If that manager was null, the lazy holds
     * null and no commands are sent for the rest of this screen's life.
     */
    private val sender by lazy { manager?.let { CommandSender(it) } }

    override fun initView() {
        setTitleBar("已绑定设备")
        findViewById<RecyclerView>(R.id.rv_bound_list).apply { layoutManager = LinearLayoutManager(context); adapter = this@DorvoMexBoundListActivity.adapter }
        adapter.unbindListener = object : BleBoundListAdapter.UnbindListener {
            // Sends the row position to the pile. When onUnbindDorvoMex arrives, the list is
            // queried again.
            override fun onUnbind(position: Int, name: String?) { showLoading("正在解绑..."); sender?.unbindPlugAndCharge(position) }
        }
        // Takes over the shared manager's listener, so bound-list and unbind events come here.
        manager?.listener = this
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val infos = intent.getSerializableExtra("ble_name") as ArrayList<BleBoundInfo>?
        if (infos != null) adapter.setItems(infos) else sender?.queryBoundDeviceList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check keeps this from clearing a listener that another screen has
        // registered since.
        if (manager?.listener === this) manager?.listener = null
    }

    override fun onBoundList(event: BoundList) { dismissDialogs(); adapter.setItems(event.infos) }
    /**
     * Re-querying after an unbind refreshes the rows from the pile, so they match its current
     * bindings.
     */
    override fun onUnbindDorvoMex(event: UnbindDorvoMex) { dismissDialogs(); sender?.queryBoundDeviceList() }
    override fun onOrderTimeOut(event: OrderTimeout) = dismissDialogs()
    override fun onOpenAndCloseChargeFail(event: OpenAndCloseChargeFail) = dismissDialogs()
    override fun onConnectBle(event: BleConnecting) {}
    override fun onOpenDorvoMexSuccess(event: OpenDorvoMexSuccess) {}
    override fun onCloseChargeSuccess(event: CloseDorvoMexSuccess) {}
    override fun onDiscoverService(event: BleDiscoverServiceEvent) {}
    override fun onPileChargeStatus(event: PilePlugChargeStatus) {}
    override fun onBoundCurrentDeviceSuccess(event: BoundCurrentDeviceSuccess) {}
    override fun onBoundCurrentDeviceFail(event: BoundCurrentDeviceFail) {}
    override fun onBleDisConnect(event: BleDisconnectEvent) {}
    override fun onConnectTimeOut(event: BleConnectTimeOut) {}
    override fun onBluetoothSecretKeyAuthenticationResult(event: BluetoothSecretKey) {}
}
