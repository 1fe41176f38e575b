package app.dorvomex

import app.util.Checksum
import app.util.CryptoHelper
import com.welbeno.wckc.activity.privatepile.MyPrivatePileListActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.pow

class CommandSender(private val bluetoothManager: DorvoMexManager) :
    CoroutineScope by MainScope() {

    /**
     * 发送绑定当前设备指令，随后发送简易识别码
     */
    fun bindDevice(codeByte: ByteArray) {
        if (!MyPrivatePileListActivity.isKeyAuthPending) return
        val logicData = byteArrayOf()
        val address = byteArrayOf()
        val finalData = logicData + address  // 包头字节+数据体
        val encryptAndPack =
            CryptoHelper.getInstance().xorWithChecksum(MyPrivatePileListActivity.encryptedKey, 4, address)
        val fullPackage = logicData + encryptAndPack

        // Checksum计算（包头+加密数据体），低字节在前
        val checksum = Checksum.calculate(fullPackage)
        val checksumBytes = byteArrayOf(
            (checksum and 0xFF).toByte(),
            ((checksum shr 8) and 0xFF).toByte()
        )

        // 最终数据包
        val finalPack = fullPackage + checksumBytes

        bluetoothManager.toHexLog(finalData, "下发绑定当前设备指令")
        bluetoothManager.toHexLog(
            finalPack, byteToHex(
                CryptoHelper.getInstance().byteChecksum(
                    MyPrivatePileListActivity.encryptedKey, 4, address
                )
            ).toString() + ""
        )
        bluetoothManager.sendOrder(finalPack, finalData, "bound_device")

        // 延迟500毫秒后发送识别码
        launch {
            delay(500)
            sendIdentificationCode(codeByte)
        }
    }

    /**
     * 发送简易识别码
     */
    fun sendIdentificationCode(codeByte: ByteArray) {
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
        val lenByte = len.toByte()  // 长度字段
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

        bluetoothManager.toHexLog(finalData, "下发蓝牙密钥校验指令")
        bluetoothManager.toHexLog(
            finalPack, byteToHex(
                CryptoHelper.getInstance().byteChecksum(
                    MyPrivatePileListActivity.encryptedKey, 11, logicData
                )
            ).toString() + ""
        )

        bluetoothManager.sendOrder(finalPack, finalData, "key_verify")
    }

    /**
     * 查询已绑定蓝牙设备列表
     */
    fun queryBoundDeviceList() {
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

        bluetoothManager.sendOrder(finalPack, finalData, "check_list")
    }

    /**
     * 关闭即插即充指令
     */
    fun disablePlugAndCharge() {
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

        bluetoothManager.sendOrder(finalPack, finalData)
    }

    /**
     * 开启即插即充指令
     */
    fun enablePlugAndCharge() {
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

        bluetoothManager.sendOrder(finalPack, finalData)
    }

    /**
     * 查询即插即充状态指令
     */
    fun queryChargeStatus() {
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

        bluetoothManager.sendOrder(finalPack, finalData, "charge_status")
    }

    /**
     * 将byte转换为16进制字符串
     * @param b 需要转换的byte
     * @return 16进制字符串
     */
    fun byteToHex(b: Byte): String {
        val hex = Integer.toHexString(b.toInt() and 0xFF)
        return if (hex.length == 1) "0$hex" else hex
    }

    /**
     * 解绑即插即充
     */
    fun unbindPlugAndCharge(num: Int) {
        val logicData = byteArrayOf()
        // 数据体：0D 00 08 + 按编号置位的掩码字节（2的num-1次方）
        val head = byteArrayOf(
            0x0D,
            0x00,
            0x08,
            2.0.pow(num - 1).toInt().toByte()
        )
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

        bluetoothManager.sendOrder(finalPack, finalData)
    }
}
