package app.core.common.util

import app.lib.core.util.CodeEncoder

/**
 * Encodes the pile-binding QR bytes for the server: the same upper-case hex as CodeEncoder.
 */
object EncryptUtils {
    @JvmStatic
    fun encrypt(bytes: ByteArray?): String = CodeEncoder.encode(bytes)
}
