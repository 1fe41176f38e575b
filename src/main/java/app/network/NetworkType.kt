/*
 * Kinds of network connection: Wi-Fi, GPRS or none.
 */
package app.network

/**
 * 网络类型.
 */
enum class NetworkType {
    WIFI, GPRS, NONE
}
