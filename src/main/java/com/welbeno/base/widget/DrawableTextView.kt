package com.welbeno.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

/**
 * TextView whose compound drawable can be swapped by resource id. The new drawable takes the place
 * (left, top, right or bottom) and the bounds of the one set in the layout; with none it goes left.
 */
class DrawableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun setDrawable(context: Context, resId: Int) {
        val drawables = compoundDrawables
        val index = drawables.indexOfFirst { it != null }.coerceAtLeast(0)
        val drawable = ContextCompat.getDrawable(context, resId) ?: return
        val old = drawables[index]
        if (old != null && !old.bounds.isEmpty) drawable.bounds = old.bounds
        else drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawables.fill(null)
        drawables[index] = drawable
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3])
    }

    fun setDrawableResource(context: Context, resId: Int) = setDrawable(context, resId)

    fun setDrawableStart(context: Context, resId: Int) =
        setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, resId), null, null, null)

    private var leftWidth = 0
    private var leftHeight = 0

    /** Size in px of the drawable [setLeftDrawable] puts next; 0 keeps the image's own. */
    fun setLeftDrawableWidth(width: Int) {
        leftWidth = width
    }

    fun setLeftDrawableHeight(height: Int) {
        leftHeight = height
    }

    fun setLeftDrawable(context: Context, resId: Int) {
        val drawable = ContextCompat.getDrawable(context, resId) ?: return
        drawable.setBounds(0, 0, if (leftWidth > 0) leftWidth else drawable.intrinsicWidth,
            if (leftHeight > 0) leftHeight else drawable.intrinsicHeight)
        setCompoundDrawables(drawable, null, null, null)
    }

    fun setDrawableIcon(context: Context, resId: Int) = setDrawable(context, resId)

    fun setTopDrawableWithRes(context: Context, resId: Int) =
        setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, resId), null, null)

    private var tipRadius = 0
    private val tipPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }

    /** Shows (or hides) a red dot of the given radius in px at the top right corner. */
    fun setShowTips(show: Boolean, radius: Int) {
        tipRadius = if (show) radius else 0
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (tipRadius > 0) canvas.drawCircle((width - tipRadius).toFloat(), tipRadius.toFloat(), tipRadius.toFloat(), tipPaint)
    }
}
