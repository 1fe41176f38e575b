/*
 * Formats text for display: it escapes regex characters, trims a city suffix, builds price strings
 * and creates colored or resized spans. highlight uses escapeRegex so that a search query is
 * matched literally.
 */
package app.permission.util

import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt
import com.welbeno.base.extension.formatPrice
import java.util.regex.Pattern

object TextFormatter {
    fun escapeRegex(string: String?): String? {
        var result: String? = string
        if (result.isNullOrBlank()) {
            return result
        }
        // Backslash comes first so that the backslashes added for later characters are not escaped
        // again; for example, "a.b" becomes "a\.b". Null or blank input is returned unchanged.
        val regexList = mutableListOf(
            "\\", "\$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"
        )
        for (item in regexList) {
            if (result!!.contains(item)) {
                result = result.replace(item, "\\$item")
            }
        }
        return result
    }

    fun stripCitySuffix(city: String?): String {
        if (city.isNullOrBlank()) {
            return ""
        }
        var result = city
        // Only one trailing 市 is removed, so 北京市 becomes 北京, and names without it are returned as
        // given.
        if (result.lastIndexOf("市") == result.length - 1) {
            result = result.substring(0, result.length - 1)
        }
        return result
    }

    fun formatSignedPrice(value: String?): String {
        return if (value.isNullOrBlank()) "无" else "-￥$value"
    }

    fun priceSpan(priceStr: String?, size: Int): SpannableString {
        val text = if (priceStr.isNullOrBlank()) "--" else priceStr
        // The currency sign is always at index 0, which the span over 0..1 targets. The size is
        // read in dp because of the true flag.
        val span = SpannableString("￥$text")
        // 将货币符号显示为较小字体
        span.setSpan(AbsoluteSizeSpan(size, true), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        return span
    }

    fun isHttpUrl(value: String?): Boolean {
        if (value.isNullOrBlank()) {
            return false
        }
        return value.startsWith("http://") || value.startsWith("https://")
    }

    fun formatPrice(value: Double?, inline: Boolean) = formatPrice(value?.toString(), inline)

    fun formatPrice(value: String?, inline: Boolean = false): String {
        // Null or non-numeric input such as "abc" gives "--". The Double overload converts through
        // toString and ends up here.
        val price = value?.toDoubleOrNull() ?: return "--"
        return if (inline) {
            "￥${price.formatPrice()}"
        } else {
            price.formatPrice()
        }
    }

    fun highlight(color: Int, text: String?, query: String?): SpannableString {
        val spannable = SpannableString(text ?: "")
        val keyRegx = escapeRegex(query)
        val label = escapeRegex(text)
        // The escaped query must appear in the escaped text. For example, text "1.5" and query "."
        // give "1\.5" and "\.", so the pattern matches the literal dot at 1..2. Regex errors are
        // swallowed, and the text is returned uncolored.
        if (keyRegx.isNullOrBlank() || label.isNullOrBlank() || !label.contains(keyRegx)) {
            return spannable
        }
        try {
            val pattern = Pattern.compile(keyRegx)
            val matcher = pattern.matcher(spannable)
            while (matcher.find()) {
                val startIndex = matcher.start()
                val endIndex = matcher.end()
                spannable.setSpan(ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } catch (ignore: Exception) {
        }
        return spannable
    }

    fun colorRange(text: String?, start: Int, end: Int, @ColorInt color: Int): SpannableString {
        val spannable = SpannableString(text ?: "")
        if (!TextUtils.isEmpty(text)) {
            try {
                // A start or end outside the text makes setSpan throw; the exception is swallowed,
                // and the text is returned uncolored.
                spannable.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } catch (ignore: Exception) {
            }
        }
        return spannable
    }

}
