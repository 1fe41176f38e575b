package core.common.base.util

import app.lib.core.util.CodeEncoder

/** Same QR-code encoder as CodeEncoder, under the name ChargeStartViewModel imports. */
object ByteEncoder {
    @JvmStatic
    fun encode(bytes: ByteArray?): String = CodeEncoder.encode(bytes)
}
