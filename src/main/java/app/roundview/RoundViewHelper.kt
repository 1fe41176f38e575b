/*
 * Chooses a ShapeDelegate implementation by SDK level when it is constructed. Every later draw,
 * size and radius call goes to that one delegate.
 */
package app.roundview

import android.content.Context
import android.graphics.Canvas
import android.os.Build
import android.util.AttributeSet
import android.view.View
import app.shape.OutlineClipHelper
import app.shape.ShapeDelegate
import app.shape.XfermodeClipHelper

/**
 * 版本L及以上：OutlineClipHelper
 * 其它版本：XfermodeClipHelper
 */
internal class RoundViewHelper(view: View, context: Context,
                               attributeSet: AttributeSet?,
                               attrs: IntArray, attrIndex: Int) {

    /**
     * Assigned in init, so it is set before any method can use it.
     */
    private lateinit var generalRoundViewPolicy: ShapeDelegate

    init {
        initPolicy(view, context, attributeSet, attrs, attrIndex)
    }

    /**
     * Corner drawing goes to the delegate's afterDraw.
     */
    fun drawCorners(canvas: Canvas?) {
        generalRoundViewPolicy.afterDraw(canvas)
    }

    /**
     * Content drawing goes to the delegate's beforeDraw.
     */
    fun drawContent(canvas: Canvas?) {
        generalRoundViewPolicy.beforeDraw(canvas)
    }

    fun initPolicy(view: View, context: Context,
                   attributeSet: AttributeSet?,
                   ints: IntArray, radiusDefaultIndex: Int) {
        // API 21 and above gets OutlineClipHelper, lower levels XfermodeClipHelper; both receive
        // the same arguments.
        generalRoundViewPolicy = if (Build.VERSION.SDK_INT >= 21) {
            OutlineClipHelper(view, context, attributeSet,
                    ints, radiusDefaultIndex)
        } else {
            XfermodeClipHelper(view, context, attributeSet,
                    ints, radiusDefaultIndex)
        }
    }

    /**
     * The four edge values are passed to the delegate's onSizeChanged in the same order.
     */
    fun setPadding(changed: Boolean, left: Int, top: Int,
                   right: Int, bottom: Int) {
        generalRoundViewPolicy.onSizeChanged(left, top, right, bottom)
    }

    fun setRadius(radius: Float) {
        generalRoundViewPolicy.setCornerRadius(radius)
    }
}
