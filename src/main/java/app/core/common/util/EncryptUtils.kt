package app.core.common.util

/**
 * Encodes the pile-binding QR bytes for the server: upper-case hex (same form as the scan encoders).
 */
object EncryptUtils {
    @JvmStatic
    fun encrypt(bytes: ByteArray?): String = bytes?.joinToString("") { "%02X".format(it) } ?: ""
}
