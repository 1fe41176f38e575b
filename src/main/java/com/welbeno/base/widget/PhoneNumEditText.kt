/*
 * Keeps a phone field grouped 3-4-4: after each edit it strips all but digits, regroups them and
 * puts the cursor after the same number of digits. Deleting a lone space also deletes the digit
 * before it, so backspace over a separator removes a digit.
 */
package com.welbeno.base.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Selection
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Phone number input shown in groups, e.g. "138 0013 8000". [getTrimStr] gives the digits alone.
 */
class PhoneNumEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    init {
        inputType = InputType.TYPE_CLASS_PHONE
        // 13 is 11 digits plus two spaces.
        filters = arrayOf(InputFilter.LengthFilter(13))
        addTextChangedListener(object : TextWatcher {
            private var removedSpaceAt = -1

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Remembers a single-character deletion of a space, the backspace case that
                // afterTextChanged handles.
                removedSpaceAt = if (s != null && count == 1 && after == 0 && s[start] == ' ') start else -1
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val removeAt = removedSpaceAt
                removedSpaceAt = -1
                var cursor = Selection.getSelectionEnd(s).coerceIn(0, s.length)
                // The space is already gone from s, so removeAt - 1 is the digit before it:
                // deleting the space at index 3 of "138 0013" removes the "8", leaving "130013"
                // with the cursor at 2.
                val source: CharSequence = if (removeAt in 1..s.length) {
                    cursor = removeAt - 1
                    StringBuilder(s).deleteCharAt(removeAt - 1)
                } else s
                val digits = source.filter { it.isDigit() }
                val grouped = StringBuilder()
                digits.forEachIndexed { i, c ->
                    if (i == 3 || i == 7) grouped.append(' ')
                    grouped.append(c)
                }
                // Replacing s fires this watcher again, and that pass finds the text already
                // grouped and stops. The cursor goes after n digits plus one space past 3 digits
                // and another past 7.
                if (grouped.toString() != s.toString()) {
                    val n = source.take(cursor).count { it.isDigit() }
                    s.replace(0, s.length, grouped)
                    val pos = n + (if (n > 3) 1 else 0) + (if (n > 7) 1 else 0)
                    Selection.setSelection(s, pos.coerceAtMost(s.length))
                }
            }
        })
    }

    fun getTrimStr(): String = text.toString().replace(" ", "")
}
