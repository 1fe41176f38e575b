/*
 * Sums bytes as 0–255 and keeps the low 16 bits: FF and 02 give 0x101.
 */
package app.util

/**
 * 蓝牙即插即充数据包校验和：包头与加密数据体各字节（无符号）之和，取低16位
 */
object Checksum {
    fun calculate(data: ByteArray): Int = data.sumOf { it.toInt() and 0xFF } and 0xFFFF
}
