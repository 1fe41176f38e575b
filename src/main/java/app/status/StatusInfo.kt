/*
 * Serializable mutable holder for a status title, url, message and numeric code; every field is
 * unset until assigned.
 */
package app.status

import java.io.Serializable

class StatusInfo: Serializable {
    var title: String? = null
    var url: String? = null

    var message: String? = null
    /**
     * Stays 0 until a value is assigned.
     */
    var code: Int = 0
}
