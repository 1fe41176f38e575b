/*
 * Serializable holder for an app version's download URL, version string, note and mandatory-update
 * flag, which UpdateActivity reads from the intent extra "key_update_info".
 */
package com.welbeno.wckc.upgrader.bean

import java.io.Serializable

class AppVersionInfo : Serializable {

    var appUrl: String? = null
    var appVersion: String? = null

    /**
     * 是否强制更新
     */
    var isMandatoryUpdate: Boolean? = false
    var appNote: String? = null
}
