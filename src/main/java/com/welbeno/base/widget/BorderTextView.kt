/*
 * Draws a text view's background as one GradientDrawable with a stroke, transparent fill and
 * rounded corners, read from XML attributes at construction. Every setter changes that same
 * drawable, so stroke updates reuse the stored width or colour to keep both in step. The colour
 * helpers also pick a text colour based on the fill.
 */
package com.welbeno.base.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.welbeno.base.R

class BorderTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var borderWidth: Float = 1f
    private var borderColor = 0
    private var borderRadius: Float = 10f
    private val borderDrawable: GradientDrawable

    /**
     * Missing attributes fall back to a width of 1, the blue colour resource and the x12 dimension
     * radius; recycling the TypedArray after reading is required.
     */
    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.BorderTextView)
        borderWidth =
            typedArray.getDimension(R.styleable.BorderTextView_bt_border_width, 1f)
        borderColor =
            typedArray.getColor(R.styleable.BorderTextView_bt_border_color, resources.getColor(R.color.blue))
        borderRadius =
            typedArray.getDimension(R.styleable.BorderTextView_bt_border_radius, resources.getDimension(R.dimen.x12))
        typedArray.recycle()
        borderDrawable = GradientDrawable()
        // setStroke takes whole pixels, so a width of 1.7 is drawn as 1.
        borderDrawable.setStroke(borderWidth.toInt(), borderColor)
        borderDrawable.setColor(Color.TRANSPARENT)
        borderDrawable.cornerRadius = borderRadius
        setBackgroundDrawable(borderDrawable)
    }

    fun applyColors(borderWidth: Int, colorId: Int) {
        setBorderColor(borderWidth)
        setSolidColor(borderWidth)
        // For 0 or -0x1 the text takes colorId; any other first argument gives -0x1.
        val textColor = if (borderWidth == Color.TRANSPARENT || borderWidth == -0x1) colorId else -0x1
        setTextColor(textColor)
    }

    fun setBorderColor(borderColor: Int) {
        this.borderColor = borderColor
        // The stored width is reused, so changing the colour keeps the current stroke width.
        borderDrawable.setStroke(borderWidth.toInt(), borderColor)
    }

    fun setBorderWidth(borderWidth: Int) {
        this.borderWidth = borderWidth.toFloat()
        borderDrawable.setStroke(borderWidth, borderColor)
    }

    fun setFullColor(colorId: Int) {
        setBorderColor(colorId)
        setSolidColor(colorId)
        // Text becomes -0x1 unless the fill is 0 or -0x1, then -0xffff01.
        setTextColor(if (colorId != Color.TRANSPARENT && colorId != -0x1) -0x1 else -0xffff01)
    }

    fun setSolidColor(colorId: Int) {
        borderDrawable.setColor(colorId)
        setBackgroundDrawable(borderDrawable)
    }
}
