/*
 * Turns nullable numbers and strings into display text, showing "--" for missing values. It also
 * formats a number of seconds as zero-padded hours, minutes and seconds followed by Chinese unit
 * characters. The `FormatUtils` object forwards to these functions for callers that use
 * object-qualified names.
 */
package app.permission.util

import com.welbeno.base.extension.format

/*
 * 格式化相关工具
 */

fun padTwoDigits(date: String?): String? {
    // Null gives an empty string. A one-character input gets a leading zero, so "7" becomes "07",
    // and an empty input becomes "0".
    return when {
        date == null -> ""
        date.length < 2 -> "0" + date
        else -> {
            date
        }
    }
}

/**
 * 格式化Double
 */
fun formatDoubleOrDash(double: Double?, decimals: Int = 2): String {
    // -1.0 counts as missing just like null, so a real value of -1 is shown as "--".
    return if (double == null || double == -1.0) "--" else double.format(decimals).toString()
}

/**
 * 格式化Float
 */
fun formatFloatOrDash(float: Float?, decimals: Int = 2): String {
    return if (float == null || float == -1f) "--" else float.format(decimals).toString()
}

fun nullToDash(element: String?): String {
    // Blank strings and the literal text "null" also give "--".
    return if (element.isNullOrBlank() || element == "null") "--" else element
}

/**
 * Both functions would compile to the same static `nullToDash(String)` signature, so the extension
 * needs a different JVM name.
 */
@JvmName("nullToDashOf")
fun String?.nullToDash(): String = nullToDash(this)

fun formatWithScale(value: Float?, scale: Int): String = formatFloatOrDash(value, scale)

/** The functions above for callers that name them through FormatUtils. */
object FormatUtils {
    fun formatDoubleOrDash(double: Double?, decimals: Int = 2) = app.permission.util.formatDoubleOrDash(double, decimals)
    fun nullToDash(element: String?) = app.permission.util.nullToDash(element)
    fun formatDuration(duration: Float) = app.permission.util.formatDuration(duration)
    fun formatPrice(price: Double?) = TextFormatter.formatPrice(price, false)
}

/**
 * 格式化时长
 */
fun formatDuration(duration: Float): String? {
    var hour = 0
    var minute = 0
    var second = 0
    // For 3725 seconds: hour = 1 and the remainder is 125, which gives minute = 2 and second = 5,
    // producing "01时02分05秒".
    if (duration >= 60 * 60) { // 时
        hour = (duration / (60 * 60)).toInt()

        second = (duration % (60 * 60)).toInt()
        if (second == 0 || second < 60) {
        } else {
            minute = second / 60
            second %= 60
            if (second == 0) {
            }
        }

    } else { // 分
        // Under an hour, the fraction is dropped. For example, 125.5 gives minute = 2 and second =
        // 5.
        minute = (duration / 60).toInt()
        val newSecond = duration % 60
        second = if (newSecond == 0f) {
            0
        } else {
            newSecond.toInt()
        }
    }
    var times = ""
    // Padding only reaches two characters, so 100 or more hours prints in full.
    times += padTwoDigits("${hour}") + "时"
    times += padTwoDigits("${minute}") + "分"
    times += padTwoDigits("${second}") + "秒"
    return times
}
