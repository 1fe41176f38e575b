/*
 * Turns date strings, epoch-millisecond timestamps, minute counts and second counts into display
 * text, and counts whole days between two dates. The functions are independent and keep no state.
 * Each formatting call builds its own SimpleDateFormat. Relative-time, day and duration results
 * use fixed unit sizes in milliseconds or seconds, not calendar arithmetic.
 */
package app.util

import android.annotation.SuppressLint
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@SuppressLint("SimpleDateFormat")
object DateUtils2 {
	/**
     * 将指定时间转为 xxx 秒/分/小时/天/月/年/前
     *
     * @param time 输入时间（yyyy-MM-dd HH:mm:ss）
     * @return 相对时间描述
     */
    @SuppressLint("SimpleDateFormat")
    fun formatTimeAgo(time: String?): String? {
        // 判空处理
        if (time == null || time.isBlank()) {
            return ""
        }
        // 字符串转时间戳
        var sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var nowDate = Date()
        var parsedDate: Date?
        try {
            parsedDate = sdf.parse(time)
        } catch (e: Exception) {
            // Unparseable input falls back to the same instant held in nowDate, so the interval is
            // exactly zero and the else branch returns the empty string.
            parsedDate = nowDate
        }
        var timeInMillis = parsedDate!!.time

        var nowTime = nowDate.time


        // xxx 秒/分/小时/天/月/年/前
        val interval = nowTime - timeInMillis

        // Units are tested from largest to smallest with strict greater-than and truncating
        // division, and months count as 30 days and years as 365. For example, 5,400,000 ms gives
        // 1 hour, while exactly 60,000 ms fails the minute test and reports 60 seconds. One second
        // or less, and any future time (a negative interval), returns "".
        when {
            interval > 1000L * 60 * 60 * 24 * 365 -> {
                return "${interval / (1000L * 60 * 60 * 24 * 365)}年前"
            }

            interval > 1000L * 60 * 60 * 24 * 30 -> {
                return "${interval / (1000L * 60 * 60 * 24 * 30)}月前"
            }

            interval > 1000L * 60 * 60 * 24 -> {
                return "${interval / (1000L * 60 * 60 * 24)}天前"
            }

            interval > 1000L * 60 * 60 -> {
                return "${interval / (1000L * 60 * 60)}小时前"
            }

            interval > 1000L * 60 -> {
                return "${interval / (1000L * 60)}分钟前"
            }

            interval > 1000L -> {
                return "${interval / 1000L}秒前"
            }

            else -> {
                return ""
            }
        }
    }

    /**
     * 格式化时间戳为指定格式的时间字符串。
     *
     * @param timestamp 时间戳（毫秒）。
     * @param format 时间格式模式，例如 "yyyy/MM/dd"。
     * @return 格式化后的时间字符串，时间戳为空时返回空字符串。
     */
    fun formatTimestamp(timestamp: Long?, format: String): String? {
        if (timestamp == null) return ""
        try {
            val date = Date(timestamp)
            val sdf = SimpleDateFormat(format)
            return sdf.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return ""
    }

	/**
     * 使用指定日期格式返回当前时间。
     *
     * @param formatStr 输出格式。
     * @return 格式化后的当前时间。
     */
    fun getCurrentTime(
        formatStr: String = "yyyy-MM-dd HH:mm:ss",
    ): String {
        val now = Calendar.getInstance().time
        val sdf = SimpleDateFormat(formatStr)
        return sdf.format(now)
    }

    /**
     * 计算两个日期之间的间隔天数。
     *
     * @param dateStart 开始日期。
     * @param dateEnd 结束日期。
     * @return 两个日期之间的间隔天数。
     */
    fun getDaysBetween(dateStart: Date, dateEnd: Date): Long {
        // Partial days are dropped by truncating integer division, and the sign follows the
        // argument order. For example, 47 hours apart gives 1, and an end 47 hours before the
        // start gives -1.
        var between = (dateEnd.time - dateStart.time) / 1000
        val day = between / 60 / 60 / 24
        return day
    }

    /**
     * 格式化分钟为高可读文本。
     * 例如：150 分钟 -> 2小时30分
     *
     * @param minutes 分钟数。
     * @return 格式化后的字符串。
     */
    fun formatMinutes(minutes: Int): String? {
        // Input under 60 prints minutes only, but whole hours still keep a zero-minute part, so 60
        // gives 1 hour 0 minutes.
        if (minutes < 0) {
            return "---"
        }
        var hrs = 0
        var mins = minutes
        if (mins >= 60) {
// 更新小时
            hrs += mins / 60
// 更新分钟
            mins %= 60
        }
        if (hrs == 0) {
            return "${mins}分"
        } else {
            return "${hrs}小时${mins}分"
        }
    }


    /**
     * 格式化秒为高可读文本。
     * 例如：8265秒 -> 2小时17分钟45秒
     *
     * @param seconds 秒数。
     * @return 格式化后的字符串。
     */
    fun formatSeconds(seconds: Int): String? {
        var remainingSeconds = seconds
// 存储小时、分钟和秒
        var hours = 0
        var minutes = 0
        // This stays 0 when the remainder is exactly zero, which lets the when block drop the
        // seconds part.
        var remainingSecondsValue = 0

        if (remainingSeconds >= 3600) {
// 计算小时
            hours = remainingSeconds / 3600
            remainingSeconds %= 3600

            if (remainingSeconds != 0) {
                if (remainingSeconds >= 60) {
// 计算分钟
                    minutes = remainingSeconds / 60
                    remainingSeconds %= 60

                    if (remainingSeconds != 0) {
// 计算剩余的秒
                        remainingSecondsValue = remainingSeconds
                    }
                } else {
// 不足一分钟，全部为剩余的秒
                    remainingSecondsValue = remainingSeconds
                }
            }
        } else {
// 计算分钟
            minutes = remainingSeconds / 60
            remainingSeconds %= 60

            if (remainingSeconds != 0) {
// 计算剩余的秒
                remainingSecondsValue = remainingSeconds
            }
        }

        // Zero parts are left out, so 3600 prints hours only and 3605 prints hours and seconds
        // with no minutes. When hours and minutes are both zero, the original argument is printed
        // as seconds, so 0 still yields a seconds string.
        val timeString = when {
            hours != 0 && minutes == 0 && remainingSecondsValue == 0 -> "${hours}小时"
            hours != 0 && minutes != 0 && remainingSecondsValue == 0 -> "${hours}小时${minutes}分钟"
            hours != 0 && minutes == 0 && remainingSecondsValue != 0 -> "${hours}小时${remainingSecondsValue}秒"
            hours != 0 && minutes != 0 && remainingSecondsValue != 0 -> "${hours}小时${minutes}分钟${remainingSecondsValue}秒"
            hours == 0 && minutes != 0 && remainingSecondsValue == 0 -> "${minutes}分钟"
            hours == 0 && minutes != 0 && remainingSecondsValue != 0 -> "${minutes}分钟${remainingSecondsValue}秒"
            hours == 0 && minutes == 0 -> "${seconds}秒"
            else -> ""
        }

        return timeString
    }
}
