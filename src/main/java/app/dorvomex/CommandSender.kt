/*
 * Builds encrypted command packets for a charging pile and exchanges them over Bluetooth LE,
 * turning the pile's replies into listener callbacks. CommandSender forms each packet as plaintext
 * header, a body encrypted by CryptoHelper.xorWithChecksum with
 * MyPrivatePileListActivity.encryptedKey, and a two-byte little-endian Checksum, then passes it to
 * DorvoMexManager.sendOrder. DorvoMexManager scans for a device named after the pile number held
 * in MyPrivatePileListActivity, connects GATT, enables notifications on one characteristic, writes
 * packets to it and dispatches notified replies by their first byte. Connection progress is shared
 * through static flags on MyPrivatePileListActivity, and listener callbacks run on the main
 * thread.
 */
package app.dorvomex

import app.util.Checksum
import app.util.CryptoHelper
import com.welbeno.wckc.activity.privatepile.MyPrivatePileListActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.pow
import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.util.AppLog
import com.welbeno.wckc.listener.*
import com.welbeno.wckc.model.bean.BleBoundInfo
import java.util.UUID

/**
 * No command waits for a reply; the only sequencing is bindDevice's delayed follow-up, launched on
 * MainScope so it resumes on the main thread.
 */
class CommandSender(private val bluetoothManager: DorvoMexManager) :
    CoroutineScope by MainScope() {

    /**
     * 发送绑定当前设备指令，随后发送简易识别码
     */
    fun bindDevice(codeByte: ByteArray) {
        // Returns without sending anything unless MyPrivatePileListActivity.isKeyAuthPending is
        // true.
        if (!MyPrivatePileListActivity.isKeyAuthPending) return
        val logicData = byteArrayOf()
        val address = byteArrayOf()
        val finalData = logicData + address  // 包头字节+数据体
        // The numeric second argument differs per command (4, 8, 3 or the length byte) and is
        // passed straight to CryptoHelper along with the key and body.
        val encryptAndPack =
            CryptoHelper.getInstance().xorWithChecksum(MyPrivatePileListActivity.encryptedKey, 4, address)
        val fullPackage = logicData + encryptAndPack

        // Checksum计算（包头+加密数据体），低字节在前
        val checksum = Checksum.calculate(fullPackage)
        // Splits the 16-bit checksum low byte first, e.g. 0x1234 becomes 0x34 then 0x12; any
        // higher bits of the Int are dropped.
        val checksumBytes = byteArrayOf(
            (checksum and 0xFF).toByte(),
            ((checksum shr 8) and 0xFF).toByte()
        )

        // 最终数据包
        val finalPack = fullPackage + checksumBytes

        // Logs the unencrypted finalData, then the wire packet tagged with the hex of
        // CryptoHelper.byteChecksum for the same key, number and body.
        bluetoothManager.toHexLog(finalData, "下发绑定当前设备指令")
        bluetoothManager.toHexLog(
            finalPack, byteToHex(
                CryptoHelper.getInstance().byteChecksum(
                    MyPrivatePileListActivity.encryptedKey, 4, address
                )
            ).toString() + ""
        )
        // The "bound_device" type arms a 5 s reply timeout in sendOrder.
        bluetoothManager.sendOrder(finalPack, finalData, "bound_device")

        // 延迟500毫秒后发送识别码
        launch {
            // The identification code goes out 500 ms later even if no reply arrived; because
            // sendOrder keeps one timeout, this send replaces the pending "bound_device" timeout
            // with an "identification_code" one.
            delay(500)
            sendIdentificationCode(codeByte)
        }
    }

    /**
     * 发送简易识别码
     */
    fun sendIdentificationCode(codeByte: ByteArray) {
        // Unlike bindDevice this has no isKeyAuthPending check, so it sends whenever a channel
        // exists; plus builds a new array, so codeData does not alias the caller's codeByte.
        val logicData = byteArrayOf()
        val codeData = byteArrayOf().plus(codeByte)
        val finalData = logicData.plus(codeData)

        // 使用加密包加密数据体
        val encryptAndPack =
            CryptoHelper.getInstance().xorWithChecksum(MyPrivatePileListActivity.encryptedKey, 8, codeData)

        // 拼接包头 + 加密后的数据体
        val fullPackage = logicData + encryptAndPack

        // Checksum计算（包头+加密数据体），低字节在前
        val checksum = Checksum.calculate(fullPackage)
        val checksumBytes = byteArrayOf(
            (checksum and 0xFF).toByte(),
            ((checksum shr 8) and 0xFF).toByte()
        )

        // 最终数据包（包头 + 加密数据体 + Checksum）
        val finalPack = fullPackage + checksumBytes

        bluetoothManager.toHexLog(finalData, "下发简易识别码指令")
        bluetoothManager.toHexLog(
            finalPack, byteToHex(
                CryptoHelper.getInstance().byteChecksum(
                    MyPrivatePileListActivity.encryptedKey, 8, codeData
                )
            ).toString() + ""
        )

        bluetoothManager.sendOrder(finalPack, finalData, "identification_code")
    }

    /**
     * 发送蓝牙密钥校验指令
     * @param secretByte 密钥字节
     */
    fun sendKeyVerify(secretByte: ByteArray) {
        // 包长度：3字节包头 + 密钥字节
        val len: Int = 3 + secretByte.size
        // toByte keeps the low 8 bits, e.g. an 8-byte secret gives len 11 and 0x0B, while a
        // 253-byte secret gives 256 and wraps to 0x00.
        val lenByte = len.toByte()  // 长度字段
        // The header stays in plaintext, yet the checksum below covers it together with the
        // encrypted body.
        val head = byteArrayOf(0xFF.toByte(), 0x5A.toByte(), lenByte)  // 包头字节（0xFF, 0x5A, 长度）

        val logicData = byteArrayOf().plus(secretByte)
        val finalData = head + logicData  // 包头字节+数据体

        // 使用加密包加密数据体
        val encryptAndPack =
            CryptoHelper.getInstance().xorWithChecksum(MyPrivatePileListActivity.encryptedKey, lenByte, logicData)

        // 拼接包头（3字节）+ 加密后的数据体
        val fullPackage = head + encryptAndPack

        // Checksum计算（包头+加密数据体），低字节在前
        val checksum = Checksum.calculate(fullPackage)
        val checksumBytes = byteArrayOf(
            (checksum and 0xFF).toByte(),
            ((checksum shr 8) and 0xFF).toByte()
        )

        // 最终数据包（包头 + 加密数据 + Checksum）
        val finalPack = fullPackage + checksumBytes

        // Only the three header bytes are logged as plaintext, not the secret itself.
        bluetoothManager.toHexLog(head, "下发蓝牙密钥校验指令")
        bluetoothManager.toHexLog(
            finalPack, byteToHex(
                CryptoHelper.getInstance().byteChecksum(
                    MyPrivatePileListActivity.encryptedKey, 11, logicData
                )
            ).toString() + ""
        )

        // "key_verify" arms the reply timeout; the pile's answer arrives as reply type 1.
        bluetoothManager.sendOrder(finalPack, finalData, "key_verify")
    }

    /**
     * 查询已绑定蓝牙设备列表
     */
    fun queryBoundDeviceList() {
        // Same key-auth gate as bindDevice.
        if (!MyPrivatePileListActivity.isKeyAuthPending) return
        val logicData = byteArrayOf()
        val address = byteArrayOf()
        val finalData = logicData + address  // 包头字节+数据体

        // 使用加密包加密数据体
        val encryptAndPack =
            CryptoHelper.getInstance().xorWithChecksum(MyPrivatePileListActivity.encryptedKey, 4, address)

        // 拼接包头 + 加密后的数据体
        val fullPackage = logicData + encryptAndPack

        // Checksum计算（包头+加密数据体），低字节在前
        val checksum = Checksum.calculate(fullPackage)
        val checksumBytes = byteArrayOf(
            (checksum and 0xFF).toByte(),
            ((checksum shr 8) and 0xFF).toByte()
        )

        // 最终数据包（包头 + 加密数据体 + Checksum）
        val finalPack = fullPackage + checksumBytes

        bluetoothManager.toHexLog(finalData, "下发查询已绑定蓝牙设备列表指令")
        bluetoothManager.toHexLog(
            finalPack, byteToHex(
                CryptoHelper.getInstance().byteChecksum(
                    MyPrivatePileListActivity.encryptedKey, 4, address
                )
            ).toString() + ""
        )

        // "check_list" arms the timeout; the list comes back as reply type 6.
        bluetoothManager.sendOrder(finalPack, finalData, "check_list")
    }

    /**
     * 关闭即插即充指令
     */
    fun disablePlugAndCharge() {
        // Same key-auth gate; this and enablePlugAndCharge use 3 as the CryptoHelper number.
        if (!MyPrivatePileListActivity.isKeyAuthPending) return
        val logicData = byteArrayOf()
        val address = byteArrayOf()
        val finalData = logicData + address  // 包头字节+数据体

        // 使用加密包加密数据体
        val encryptAndPack =
            CryptoHelper.getInstance().xorWithChecksum(MyPrivatePileListActivity.encryptedKey, 3, address)

        // 拼接包头 + 加密后的数据体
        val fullPackage = logicData + encryptAndPack

        // Checksum计算（包头+加密数据体），低字节在前
        val checksum = Checksum.calculate(fullPackage)
        val checksumBytes = byteArrayOf(
            (checksum and 0xFF).toByte(),
            ((checksum shr 8) and 0xFF).toByte()
        )

        // 最终数据包（包头 + 加密数据体 + Checksum）
        val finalPack = fullPackage + checksumBytes

        bluetoothManager.toHexLog(finalData, "下发关闭即插即充")
        bluetoothManager.toHexLog(
            finalPack, byteToHex(
                CryptoHelper.getInstance().byteChecksum(
                    MyPrivatePileListActivity.encryptedKey, 3, address
                )
            ).toString() + ""
        )

        // No type is passed, so no timeout is armed, and sendOrder still cancels any timeout left
        // by an earlier typed command.
        bluetoothManager.sendOrder(finalPack, finalData)
    }

    /**
     * 开启即插即充指令
     */
    fun enablePlugAndCharge() {
        // Builds the same packet as disablePlugAndCharge; only the log text differs.
        if (!MyPrivatePileListActivity.isKeyAuthPending) return
        val logicData = byteArrayOf()
        val address = byteArrayOf()
        val finalData = logicData + address  // 包头字节+数据体

        // 使用加密包加密数据体
        val encryptAndPack =
            CryptoHelper.getInstance().xorWithChecksum(MyPrivatePileListActivity.encryptedKey, 3, address)

        // 拼接包头 + 加密后的数据体
        val fullPackage = logicData + encryptAndPack

        // Checksum计算（包头+加密数据体），低字节在前
        val checksum = Checksum.calculate(fullPackage)
        val checksumBytes = byteArrayOf(
            (checksum and 0xFF).toByte(),
            ((checksum shr 8) and 0xFF).toByte()
        )

        // 最终数据包（包头 + 加密数据体 + Checksum）
        val finalPack = fullPackage + checksumBytes

        bluetoothManager.toHexLog(finalData, "下发开启即插即充")
        bluetoothManager.toHexLog(
            finalPack, byteToHex(
                CryptoHelper.getInstance().byteChecksum(
                    MyPrivatePileListActivity.encryptedKey, 3, address
                )
            ).toString() + ""
        )

        // Untyped like disablePlugAndCharge, so success or failure is only seen through reply
        // types 3, 4 or 5.
        bluetoothManager.sendOrder(finalPack, finalData)
    }

    /**
     * 查询即插即充状态指令
     */
    fun queryChargeStatus() {
        // Same key-auth gate.
        if (!MyPrivatePileListActivity.isKeyAuthPending) return
        val logicData = byteArrayOf()
        val address = byteArrayOf()
        val finalData = logicData + address  // 包头字节+数据体

        // 使用加密包加密数据体
        val encryptAndPack =
            CryptoHelper.getInstance().xorWithChecksum(MyPrivatePileListActivity.encryptedKey, 3, address)

        // 拼接包头 + 加密后的数据体
        val fullPackage = logicData + encryptAndPack

        // Checksum计算（包头+加密数据体），低字节在前
        val checksum = Checksum.calculate(fullPackage)
        val checksumBytes = byteArrayOf(
            (checksum and 0xFF).toByte(),
            ((checksum shr 8) and 0xFF).toByte()
        )

        // 最终数据包（包头 + 加密数据体 + Checksum）
        val finalPack = fullPackage + checksumBytes

        bluetoothManager.toHexLog(finalData, "下发即插即充状态查询指令")
        bluetoothManager.toHexLog(
            finalPack, byteToHex(
                CryptoHelper.getInstance().byteChecksum(
                    MyPrivatePileListActivity.encryptedKey, 3, address
                )
            ).toString() + ""
        )

        // "charge_status" arms the timeout; reply type 2 carries the state.
        bluetoothManager.sendOrder(finalPack, finalData, "charge_status")
    }

    /**
     * 将byte转换为16进制字符串
     * @param b 需要转换的byte
     * @return 16进制字符串
     */
    fun byteToHex(b: Byte): String {
        // Masks to 0..255 before formatting, e.g. -1 gives "ff" and 0x0A gives "a", padded to
        // "0a".
        val hex = Integer.toHexString(b.toInt() and 0xFF)
        return if (hex.length == 1) "0$hex" else hex
    }

    /**
     * 解绑即插即充
     */
    fun unbindPlugAndCharge(num: Int) {
        // No key-auth gate here; the fourth body byte is 2^(num-1), e.g. num 3 gives 0x04, num 8
        // gives 128 which toByte turns into 0x80, num 9 gives 256 which truncates to 0x00, and num
        // 0 gives 0.5 which toInt makes 0.
        val logicData = byteArrayOf()
        // 数据体：0D 00 08 + 按编号置位的掩码字节（2的num-1次方）
        val head = byteArrayOf(
            0x0D,
            0x00,
            0x08,
            2.0.pow(num - 1).toInt().toByte()
        )
        // The whole four-byte body is encrypted below, with 4 as the CryptoHelper number.
        val finalData = logicData + head

        // 使用加密包加密数据体
        val encryptAndPack =
            CryptoHelper.getInstance().xorWithChecksum(MyPrivatePileListActivity.encryptedKey, 4, head)

        // 拼接包头 + 加密后的数据体
        val fullPackage = logicData + encryptAndPack

        // Checksum计算（包头+加密数据体），低字节在前
        val checksum = Checksum.calculate(fullPackage)
        val checksumBytes = byteArrayOf(
            (checksum and 0xFF).toByte(),
            ((checksum shr 8) and 0xFF).toByte()
        )

        // 最终数据包（包头 + 加密数据体 + Checksum）
        val finalPack = fullPackage + checksumBytes

        bluetoothManager.toHexLog(finalData, "下发解绑即插即充")
        bluetoothManager.toHexLog(
            finalPack, byteToHex(
                CryptoHelper.getInstance().byteChecksum(
                    MyPrivatePileListActivity.encryptedKey, 4, head
                )
            ).toString() + ""
        )

        // Untyped, so no timeout; the pile confirms with reply type 9.
        bluetoothManager.sendOrder(finalPack, finalData)
    }
}

/**
 * 蓝牙即插即充管理：扫描桩号对应的蓝牙设备、连接GATT、下发指令并把电桩应答转成 IBluetoothEvent 回调（主线程）。
 * 电桩应答首字节为应答类型，其后为数据。
 */
@SuppressLint("MissingPermission")
class DorvoMexManager(context: Context) {
    /**
     * Keeps the application context so the long-lived manager and its GATT connection do not hold
     * an Activity.
     */
    private val context = context.applicationContext
    /**
     * Null when the device has no Bluetooth service; every use goes through ?. so those calls
     * become no-ops.
     */
    private val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
    /**
     * All timeouts, events and reply handling are posted here, so listener callbacks run on the
     * main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Non-null from the first matching scan result until stopScanAndDisconnect; scanCallback uses
     * it to connect at most once.
     */
    private var gatt: BluetoothGatt? = null
    /**
     * Set only after service discovery finds CHANNEL; sendOrder drops packets while it is null.
     */
    private var channel: BluetoothGattCharacteristic? = null
    @JvmField
    var listener: IBluetoothEvent? = null

    fun setListener(l: IBluetoothEvent?) { listener = l }

    fun isBluetoothEnabled() = adapter?.isEnabled == true

    /**
     * Fires 15 s after startScan. Nothing in this class cancels it when the connection succeeds,
     * so a caller must call cancelConnectTimeout or stopScanAndDisconnect before then, or the link
     * is torn down and onConnectTimeOut is reported.
     */
    private val connectTimeout = Runnable { stopScanAndDisconnect(); emit { onConnectTimeOut(BleConnectTimeOut()) } }
    /**
     * Holds at most one pending reply timeout; each new send or any reply removes it.
     */
    private var orderTimeout: Runnable? = null

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // Unnamed advertisers are skipped because matching is by name only.
            val name = result.device.name ?: return
            // Accepts a device named either pileID_16 or rawPileNum; the gatt check drops results
            // delivered after the first match.
            if (gatt != null || (name != MyPrivatePileListActivity.pileID_16 && name != MyPrivatePileListActivity.rawPileNum)) return
            adapter?.bluetoothLeScanner?.stopScan(this)
            // autoConnect false makes a direct, one-shot connection attempt.
            gatt = result.device.connectGatt(context, false, gattCallback)
        }
    }

    private val gattCallback = object : BluetoothGattCallback() {
        // The status argument is ignored; only the new state decides the branch.
        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Clears the key-auth flag so gated commands stop sending once the link is gone.
                MyPrivatePileListActivity.keyAuthPending = false
                emit { onBleDisConnect(BleDisconnectEvent()) }
            }
        }

        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) {
            // If the pile lacks the FFE0 service or FFE1 characteristic, discovery ends here with
            // no event, leaving only the connect timeout to report failure.
            channel = g.getService(SERVICE)?.getCharacteristic(CHANNEL) ?: return
            g.setCharacteristicNotification(channel, true)
            // The pile sends its replies once its client configuration descriptor enables them;
            // the key exchange starts after that write.
            val config = channel?.getDescriptor(CLIENT_CONFIG) ?: return onNotifying()
            // Uses the deprecated value-then-write descriptor API; completion arrives in
            // onDescriptorWrite.
            config.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            g.writeDescriptor(config)
        }

        // Any descriptor write completion, whatever its status, is treated as notifications being
        // on.
        override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) = onNotifying()

        private fun onNotifying() {
            // Marks the link ready for key authentication, which opens the isKeyAuthPending-gated
            // commands in CommandSender, and tells the listener discovery is complete.
            MyPrivatePileListActivity.keyAuthPending = true
            emit { onDiscoverService(BleDiscoverServiceEvent()) }
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(g: BluetoothGatt, c: BluetoothGattCharacteristic) {
            // Reads the value on the Bluetooth callback thread and hands the array to the main
            // thread for parsing.
            val v = c.value ?: return
            handler.post { onReply(v) }
        }
    }

    fun startScan() {
        // Returns silently, with no event or timeout, when there is no adapter or the scanner is
        // unavailable.
        val scanner = adapter?.bluetoothLeScanner ?: return
        MyPrivatePileListActivity.bleOpen = true
        emit { onConnectBle(BleConnecting()) }
        handler.postDelayed(connectTimeout, 15000L)
        // Scans with no filter; scanCallback does the name matching.
        scanner.startScan(scanCallback)
    }

    fun cancelConnectTimeout() = handler.removeCallbacks(connectTimeout)

    fun stopScanAndDisconnect() {
        cancelConnectTimeout()
        orderTimeout?.let { handler.removeCallbacks(it) }
        // Stopping the scan is skipped while the adapter is off.
        if (adapter?.isEnabled == true) adapter.bluetoothLeScanner?.stopScan(scanCallback)
        gatt?.disconnect()
        gatt?.close()
        // Clearing gatt and channel lets a later startScan connect again and makes sendOrder drop
        // packets meanwhile; no disconnect event is emitted from here.
        gatt = null
        channel = null
        MyPrivatePileListActivity.keyAuthPending = false
        MyPrivatePileListActivity.bleOpen = false
    }

    /** 下发指令；带 type 的指令在 5 秒内无应答时回调 OrderTimeout(type) */
    fun sendOrder(pack: ByteArray, data: ByteArray, type: String? = null) {
        // Without a discovered channel the packet is dropped and no timeout is armed.
        val c = channel ?: return
        orderTimeout?.let { handler.removeCallbacks(it) }
        // An untyped send still cancels the previous timeout; e.g. key_verify followed within 5 s
        // by disablePlugAndCharge never reports a key_verify timeout.
        orderTimeout = type?.let { Runnable { emit { onOrderTimeOut(OrderTimeout(it)) } } }?.also { handler.postDelayed(it, 5000L) }
        c.value = pack
        // Uses the deprecated set-value-then-write API; the write result is ignored.
        gatt?.writeCharacteristic(c)
    }

    /**
     * Formats each byte as two upper-case hex digits, e.g. FF 5A 0B after the message.
     */
    fun toHexLog(data: ByteArray, msg: String) = AppLog.logInfo(msg + " " + data.joinToString(" ") { "%02X".format(it) })

    private fun onReply(v: ByteArray) {
        if (v.isEmpty()) return
        // Any non-empty reply cancels the pending timeout, even if its type does not match the
        // command that armed it.
        orderTimeout?.let { handler.removeCallbacks(it) }
        val d = v.copyOfRange(1, v.size)
        val l = listener ?: return
        // The type byte is read signed, so values 0x80 and above become negative and, like
        // unlisted types, are ignored.
        when (v[0].toInt()) {
            1 -> l.onBluetoothSecretKeyAuthenticationResult(BluetoothSecretKey(String(d)))
            // True only when the first data byte is 1; an empty body gives false.
            2 -> l.onPileChargeStatus(PilePlugChargeStatus(d.firstOrNull() == 1.toByte()))
            3 -> l.onOpenDorvoMexSuccess(OpenDorvoMexSuccess())
            4 -> l.onCloseChargeSuccess(CloseDorvoMexSuccess())
            5 -> l.onOpenAndCloseChargeFail(OpenAndCloseChargeFail())
            6 -> {
                // Splits the body on commas and drops empty names, e.g. "A,,B," gives A and B,
                // reported as BleBoundInfo("A", 2, 1) and BleBoundInfo("B", 2, 2).
                val names = String(d).split(',').filter { it.isNotEmpty() }
                l.onBoundList(BoundList(names.mapIndexedTo(ArrayList()) { i, n -> BleBoundInfo(n, names.size, i + 1) }))
            }
            7 -> l.onBoundCurrentDeviceSuccess(BoundCurrentDeviceSuccess())
            8 -> l.onBoundCurrentDeviceFail(BoundCurrentDeviceFail())
            9 -> l.onUnbindDorvoMex(UnbindDorvoMex())
        }
    }

    /**
     * Reads listener when the posted block runs, so a listener cleared or replaced in the meantime
     * decides who, if anyone, receives the event.
     */
    private fun emit(event: IBluetoothEvent.() -> Unit) = handler.post { listener?.event() }

    companion object {
        /**
         * SERVICE and CHANNEL use the 16-bit FFE0 and FFE1 IDs on the Bluetooth base UUID;
         * CLIENT_CONFIG is the standard 0x2902 client characteristic configuration descriptor.
         */
        val SERVICE: UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb")
        val CHANNEL: UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb")
        private val CLIENT_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
