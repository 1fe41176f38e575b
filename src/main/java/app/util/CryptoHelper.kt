/*
 * Byte helpers shared through one instance: a repeating-key XOR whose key index starts at seed,
 * hex conversion both ways, and MD5-based key material from pileId.
 */
package app.util

import java.security.MessageDigest

/**
 * 蓝牙即插即充的密钥与数据体加解密：数据体按桩号字节（encryptedKey）循环异或，起点由 seed 决定
 */
class CryptoHelper private constructor() {

    /** 用密钥从 seed 位起循环异或数据体；密钥为空时原样返回 */
    fun xorWithChecksum(key: ByteArray?, seed: Byte, data: ByteArray): ByteArray {
        if (key == null || key.isEmpty()) return data.copyOf()
        // The key byte for position i is (seed + i) mod the key length, with seed a signed byte;
        // mod keeps the index non-negative, so seed -1 with a 16-byte key starts at index 15.
        return ByteArray(data.size) { (data[it].toInt() xor key[(seed + it).mod(key.size)].toInt()).toByte() }
    }

    /** 加密后数据体的单字节校验（各字节之和的低8位），用于日志 */
    fun byteChecksum(key: ByteArray?, seed: Byte, data: ByteArray): Byte =
        xorWithChecksum(key, seed, data).sumOf { it.toInt() and 0xFF }.toByte()

    fun hexToBytes(hex: String?): ByteArray {
        val s = hex?.trim() ?: return ByteArray(0)
        // Reads two hex digits per byte, so an odd trailing digit is dropped and a non-hex pair
        // throws NumberFormatException.
        return ByteArray(s.length / 2) { s.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }

    fun bytesToHex(bytes: ByteArray?): String = bytes?.joinToString("") { "%02x".format(it) } ?: ""

    companion object {
        private val instance = CryptoHelper()

        @JvmStatic
        fun getInstance() = instance

        /** 由桩号字节与16位桩号导出的蓝牙密钥：MD5(桩号) 与桩号字节异或 */
        @JvmStatic
        fun getEncryptSecret(idBytes: ByteArray?, pileId: String?): ByteArray =
            instance.xorWithChecksum(idBytes, 0, md5(pileId))

        /** 用桩号加密密钥块：MD5(桩号 + 密钥) */
        @JvmStatic
        fun encryptKeyBlock(key: ByteArray?, pileId: String?): ByteArray =
            md5(pileId + instance.bytesToHex(key))

        private fun md5(s: String?) = MessageDigest.getInstance("MD5").digest((s ?: "").toByteArray())
    }
}
