/*
 * A numeric EditText capped at codeLength characters by a length filter, with one TextWatcher that
 * forwards every change to up to two listeners. The overloaded setTextChangedListener chooses the
 * slot by the listener's type; each slot holds one listener, and a new call replaces it.
 */
package com.welbeno.base.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Input of a verification code of [codeLength] digits. The listeners hear every change; an
 * [OnCodeInputListener] also hears when all digits are in.
 */
class CodeEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    interface OnCodeInputListener {
        fun onInputChange(code: CharSequence?)
        fun onComplete(code: CharSequence?)
    }

    interface TextChangedListener {
        fun onTextChanged(content: CharSequence?)
        fun beforeTextChanged(content: CharSequence?)
    }

    /**
     * Setting the length replaces the whole filter array, dropping any other filters on the view.
     * Text already longer than the new length is not cut.
     */
    var codeLength = 6
        set(value) {
            field = value
            filters = arrayOf(InputFilter.LengthFilter(value))
        }
    private var codeListener: OnCodeInputListener? = null
    private var changedListener: TextChangedListener? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(codeLength))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                changedListener?.beforeTextChanged(s)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                changedListener?.onTextChanged(s)
                codeListener?.onInputChange(s)
                // onInputChange comes first. onComplete then fires on every change that leaves
                // exactly codeLength characters, so editing a full code can fire it again.
                if (s != null && s.length == codeLength) codeListener?.onComplete(s)
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    fun setTextChangedListener(listener: OnCodeInputListener?) {
        codeListener = listener
    }

    fun setTextChangedListener(listener: TextChangedListener?) {
        changedListener = listener
    }
}
