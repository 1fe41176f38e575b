/*
 * Reports whether the device is connected by reading the Wi-Fi and mobile NetworkInfo from
 * ConnectivityManager.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

object NetworkChecker {

    /**
     * 连接网络状态.
     */
    fun getNetworkState(context: Context?): Int {
        // Context must not be null; the !! throws otherwise.
        var connectivityManager = context!!.
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var wifiState = false
        var mobileState = false
        // If there is no NetworkInfo, ?. gives null, which never equals CONNECTED, so that type
        // counts as disconnected.
        var wifiInfo: NetworkInfo? = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if (wifiInfo?.state == NetworkInfo.State.CONNECTED) {
            wifiState = true
        }

        var mobileInfo: NetworkInfo? = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        if (NetworkInfo.State.CONNECTED == mobileInfo?.state) {
            mobileState = true
        }
        // Wi-Fi and mobile both give 1; 0 means neither is CONNECTED.
        return if (wifiState) 1 else if (mobileState) 1 else 0
    }
}
