/*
 * Debounces input with two independent timestamps: each check stores the current time and reports
 * whether the previous call came within 600 ms (clicks) or 1000 ms (actions).
 */
package app.util

object ClickGuard {
    val instance get() = this

    @JvmField
    var lastClickTime: Long = 0
    @JvmField
    var lastActionTime: Long = 0


    @Synchronized
    fun isFastClick(): Boolean {
        val time = System.currentTimeMillis()
        // With the initial 0 the interval is huge, so a first call returns false; a rejected call
        // still updates the time, so a burst of rapid taps keeps being rejected.
        val interval = time - lastClickTime
        lastClickTime = time
        return interval <= 600
    }

    @Synchronized
    fun isFastAction(): Boolean {
        val time = System.currentTimeMillis()
        val interval = time - lastActionTime
        lastActionTime = time
        return interval <= 1000
    }

}
