/*
 * Key-value access over two MMKV stores, one for app configuration and one for user data, each
 * opened by ID on every call. String getters return "" for missing keys and flag getters return
 * false, while the Or variants return a default the caller chooses. getConfigBoolean and
 * putConfigBoolean only forward to the config flag methods.
 */
package app.util

import com.tencent.mmkv.MMKV

object KvStore {
    private const val WCWC_CONFIG = "wcwc_config"
    private const val USER_INFO = "userInfo"
    val instance: KvStore get() = this

    /**
     * MMKV must be initialized before any method here runs, since each one opens its store through
     * this.
     */
    fun getMmkv(name: String): MMKV {
        return MMKV.mmkvWithID(name)
    }

    fun getConfigString(key: String): String {
        return getMmkv(WCWC_CONFIG).decodeString(key, "")
    }

    fun putConfigString(key: String, value: String?) {
        getMmkv(WCWC_CONFIG).encode(key, value)
    }

    fun removeConfig(key: String) {
        getMmkv(WCWC_CONFIG).removeValueForKey(key)
    }

    fun getUserString(key: String): String {
        return getMmkv(USER_INFO).decodeString(key, "")
    }

    fun getUserStringOr(key: String, defaultValue: String): String {
        return getMmkv(USER_INFO).decodeString(key, defaultValue)
    }

    fun putUserString(key: String, value: String?) {
        getMmkv(USER_INFO).encode(key, value)
    }

    fun getUserFlag(key: String): Boolean {
        return getMmkv(USER_INFO).decodeBool(key, false)
    }

    fun putUserFlag(key: String, value: Boolean) {
        getMmkv(USER_INFO).encode(key, value)
    }

    /**
     * Unlike the string and flag getters, the long getter has no fixed default and always takes
     * one from the caller.
     */
    fun getUserLong(key: String, defaultValue: Long): Long {
        return getMmkv(USER_INFO).decodeLong(key, defaultValue)
    }

    fun putUserLong(key: String, value: Long) {
        getMmkv(USER_INFO).encode(key, value)
    }

    fun getConfigFlag(key: String): Boolean {
        return getMmkv(WCWC_CONFIG).decodeBool(key, false)
    }

    fun getConfigFlagOr(key: String, defaultValue: Boolean): Boolean {
        return getMmkv(WCWC_CONFIG).decodeBool(key, defaultValue)
    }

    fun putConfigFlag(key: String, value: Boolean) {
        getMmkv(WCWC_CONFIG).encode(key, value)
    }

    fun getConfigBoolean(key: String, defaultValue: Boolean = false): Boolean = getConfigFlagOr(key, defaultValue)

    fun putConfigBoolean(key: String, value: Boolean) = putConfigFlag(key, value)
}
