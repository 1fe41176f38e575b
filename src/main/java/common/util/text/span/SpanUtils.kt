/*
 * Colours keyword matches in a string for display.
 */
package common.util.text.span

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

object SpanUtils {
    /** [text] with every occurrence of [keyword] coloured [color]. */
    fun highlightKeyword(color: Int, text: String?, keyword: String?): SpannableString {
        val span = SpannableString(text ?: "")
        if (keyword.isNullOrEmpty()) return span
        var i = span.indexOf(keyword)
        while (i >= 0) {
            span.setSpan(ForegroundColorSpan(color), i, i + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The search resumes after each match, so matches never overlap: keyword "aa" in "aaa"
            // colours only the first two characters. Null text gives an empty span.
            i = span.indexOf(keyword, i + keyword.length)
        }
        return span
    }
}
