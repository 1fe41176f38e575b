package app.lib.core.util

/**
 * Encodes scanned QR bytes for the connector look-up: upper-case hex, the form the server reads.
 */
object CodeEncoder {
    @JvmStatic
    fun encode(bytes: ByteArray?): String = bytes?.joinToString("") { "%02X".format(it) } ?: ""
}
