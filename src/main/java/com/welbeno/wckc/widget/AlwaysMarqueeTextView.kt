/*
 * Reports itself as focused at all times, because a TextView runs its marquee scrolling only while
 * focused or selected, so the text keeps scrolling even when another view holds input focus.
 */
package com.welbeno.wckc.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * 重写这个TextView永远来获取焦点，来达到显示走马灯效果
 */
class AlwaysMarqueeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, ) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * 一定要是true。
     */
    override fun isFocused(): Boolean {
        return true
    }
}
