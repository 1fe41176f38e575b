/*
 * Extension functions that turn numbers and text into display strings: Double and Float values
 * with a fixed count of decimals through DecimalFormat patterns, distances in metres or
 * kilometres, a placeholder for blank text, and phone numbers with the middle digits masked. The
 * numeric formatters swallow any exception and return an empty string, or "--" for prices. The
 * distance formatters reuse the two-decimal format().
 */
package com.welbeno.base.extension

import app.util.CommonUtils
import java.text.DecimalFormat

///////////////////////////////////////////////////////////////////////////
// 格式化数据
///////////////////////////////////////////////////////////////////////////
/**
 * 保留 count 位小数, 3 为三位小数
 */
fun Double.format(count: Int): String {
    try {
        // Builds the pattern: count 3 gives "####0.000". Count 0 or below gives "####0", which has
        // no decimal point and rounds to a whole number with DecimalFormat's default half-even
        // mode.
        var format = if (count > 0) "####0." else "####0"
        for (i in 0 until count) {
            format += "0"
        }
        val df = DecimalFormat(format)
        return df.format(this)
    } catch (e: Exception) {
    }
    return ""
}

/**
 * 保留 count 位小数
 */
fun Float.format(count: Int): String {
    try {
        var format = if (count > 0) "####0." else "####0"
        for (i in 0 until count) {
            format += "0"
        }
        val df = DecimalFormat(format)
        return df.format(this)
    } catch (e: Exception) {
    }
    return ""
}

/**
 * 保留两位小数
 */
fun Double.format(): String {
    try {
        val df = DecimalFormat("####0.00")
        return df.format(this)
    } catch (e: Exception) {
    }
    return ""
}

/**
 * 保留两位小数
 */
fun Float.format(): String {
    try {
        val df = DecimalFormat("####0.00")
        return df.format(this)
    } catch (e: Exception) {
    }
    return ""
}


fun Double.formatPrice(): String {
    try {
        val df = DecimalFormat("####0.00")
        return df.format(this)
    } catch (e: Exception) {
    }
    return "--"
}


///////////////////////////////////////////////////////////////////////////
// 格式化距离(m/km)
///////////////////////////////////////////////////////////////////////////
fun Double.formatDistance(): String {
    // The test is strictly above 1000, so 1500.0 gives "1.50km" while exactly 1000.0 stays
    // "1000m".
    return if (this > 1000) {
        (this / 1000).format() + "km"
    } else {
        // toInt truncates, so 999.9 shows as "999m".
        this.toInt().toString() + "m"
    }
}

fun Float.formatDistance(): String {
    // Dividing by 1000.0 makes a Double, so the two-decimal Double.format() is used here.
    return if (this > 1000) {
        (this / 1000.0).format() + "km"
    } else {
        this.toInt().toString() + "m"
    }
}

/**
 * 格式化空字符串 : null、空白或 "null" 替换为 emptyStr
 * @param emptyStr 空字符串变成的样子
 */
fun String?.formatEmptyStr(emptyStr: String = "--"): String {
    // Whitespace-only text counts as empty, and only the exact lowercase text "null" is replaced.
    return if (this == null || this.isBlank() || "null" == this) emptyStr else this
}

/**
 * 手机号中间四位显示为 ****
 */
fun String.formatMobile(): String {
    if (CommonUtils.isPhoneNumber(this)) {
        val begin = this.substring(0, 3)
        // Keeps the first three and last four characters of an 11-digit number, so 12345678901
        // becomes 123****8901. This relies on isPhoneNumber accepting only strings of at least 7
        // characters.
        val end = this.substring(7, this.length)
        return "$begin****$end"
    }
    return this
}
