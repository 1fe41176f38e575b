package app.dorvomex

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.util.AppLog
import com.welbeno.wckc.activity.privatepile.MyPrivatePileListActivity
import com.welbeno.wckc.listener.*
import com.welbeno.wckc.model.bean.BleBoundInfo
import java.util.UUID

/**
 * 蓝牙即插即充管理：扫描桩号对应的蓝牙设备、连接GATT、下发指令并把电桩应答转成 IBluetoothEvent 回调（主线程）。
 * 电桩应答首字节为应答类型，其后为数据。
 */
@SuppressLint("MissingPermission")
class DorvoMexManager(context: Context) {
    private val context = context.applicationContext
    private val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
    private val handler = Handler(Looper.getMainLooper())
    private var gatt: BluetoothGatt? = null
    private var channel: BluetoothGattCharacteristic? = null
    @JvmField
    var listener: IBluetoothEvent? = null

    fun setListener(l: IBluetoothEvent?) { listener = l }

    fun isBluetoothEnabled() = adapter?.isEnabled == true

    private val connectTimeout = Runnable { stopScanAndDisconnect(); emit { onConnectTimeOut(BleConnectTimeOut()) } }
    private var orderTimeout: Runnable? = null

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            val name = result.device.name ?: return
            if (gatt != null || (name != MyPrivatePileListActivity.pileID_16 && name != MyPrivatePileListActivity.rawPileNum)) return
            adapter?.bluetoothLeScanner?.stopScan(this)
            gatt = result.device.connectGatt(context, false, gattCallback)
        }
    }

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                MyPrivatePileListActivity.keyAuthPending = false
                emit { onBleDisConnect(BleDisconnectEvent()) }
            }
        }

        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) {
            channel = g.getService(SERVICE)?.getCharacteristic(CHANNEL) ?: return
            g.setCharacteristicNotification(channel, true)
            MyPrivatePileListActivity.keyAuthPending = true
            emit { onDiscoverService(BleDiscoverServiceEvent()) }
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(g: BluetoothGatt, c: BluetoothGattCharacteristic) {
            val v = c.value ?: return
            handler.post { onReply(v) }
        }
    }

    fun startScan() {
        val scanner = adapter?.bluetoothLeScanner ?: return
        MyPrivatePileListActivity.bleOpen = true
        emit { onConnectBle(BleConnecting()) }
        handler.postDelayed(connectTimeout, 15000L)
        scanner.startScan(scanCallback)
    }

    fun cancelConnectTimeout() = handler.removeCallbacks(connectTimeout)

    fun stopScanAndDisconnect() {
        cancelConnectTimeout()
        orderTimeout?.let { handler.removeCallbacks(it) }
        if (adapter?.isEnabled == true) adapter.bluetoothLeScanner?.stopScan(scanCallback)
        gatt?.disconnect()
        gatt?.close()
        gatt = null
        channel = null
        MyPrivatePileListActivity.keyAuthPending = false
        MyPrivatePileListActivity.bleOpen = false
    }

    /** 下发指令；带 type 的指令在 5 秒内无应答时回调 OrderTimeout(type) */
    fun sendOrder(pack: ByteArray, data: ByteArray, type: String? = null) {
        val c = channel ?: return
        orderTimeout?.let { handler.removeCallbacks(it) }
        orderTimeout = type?.let { Runnable { emit { onOrderTimeOut(OrderTimeout(it)) } } }?.also { handler.postDelayed(it, 5000L) }
        c.value = pack
        gatt?.writeCharacteristic(c)
    }

    fun toHexLog(data: ByteArray, msg: String) = AppLog.logInfo(msg + " " + data.joinToString(" ") { "%02X".format(it) })

    private fun onReply(v: ByteArray) {
        if (v.isEmpty()) return
        orderTimeout?.let { handler.removeCallbacks(it) }
        val d = v.copyOfRange(1, v.size)
        val l = listener ?: return
        when (v[0].toInt()) {
            1 -> l.onBluetoothSecretKeyAuthenticationResult(BluetoothSecretKey(String(d)))
            2 -> l.onPileChargeStatus(PilePlugChargeStatus(d.firstOrNull() == 1.toByte()))
            3 -> l.onOpenDorvoMexSuccess(OpenDorvoMexSuccess())
            4 -> l.onCloseChargeSuccess(CloseDorvoMexSuccess())
            5 -> l.onOpenAndCloseChargeFail(OpenAndCloseChargeFail())
            6 -> {
                val names = String(d).split(',').filter { it.isNotEmpty() }
                l.onBoundList(BoundList(names.mapIndexedTo(ArrayList()) { i, n -> BleBoundInfo(n, names.size, i + 1) }))
            }
            7 -> l.onBoundCurrentDeviceSuccess(BoundCurrentDeviceSuccess())
            8 -> l.onBoundCurrentDeviceFail(BoundCurrentDeviceFail())
            9 -> l.onUnbindDorvoMex(UnbindDorvoMex())
        }
    }

    private fun emit(event: IBluetoothEvent.() -> Unit) = handler.post { listener?.event() }

    companion object {
        val SERVICE: UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb")
        val CHANNEL: UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb")
    }
}
