package com.welbeno.base.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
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
        filters = arrayOf(InputFilter.LengthFilter(13))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val digits = s.filter { it.isDigit() }
                val grouped = StringBuilder()
                digits.forEachIndexed { i, c ->
                    if (i == 3 || i == 7) grouped.append(' ')
                    grouped.append(c)
                }
                if (grouped.toString() != s.toString()) {
                    s.replace(0, s.length, grouped)
                }
            }
        })
    }

    fun getTrimStr(): String = text.toString().replace(" ", "")
}
