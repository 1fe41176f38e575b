package app.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object AesUtils {
    /**
     * AES/ECB/PKCS5 of [text], Base64. The key (16, 24 or 32 characters) is the setting
     * key_parking_aes of config.properties; without it this throws and the caller shows no code.
     */
    @JvmStatic
    fun encrypt(text: String): String {
        val key = EnvConfig.properties.getProperty("key_parking_aes") ?: throw IllegalStateException("key_parking_aes not set")
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"))
        return Base64.encodeToString(cipher.doFinal(text.toByteArray()), Base64.NO_WRAP)
    }
}
