/*
 * Serializable callback contract for error and info reports, each a nullable message with an int
 * code, plus close and finish notices.
 */
package app.status

import java.io.Serializable

interface StatusListener: Serializable {
    fun onError(message: String?, code: Int)
    fun onInfo(message: String?, code: Int)
    fun onClose()
    fun onFinish()
}
