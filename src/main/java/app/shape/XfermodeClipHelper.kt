/*
 * Rounds corners by drawing into an offscreen layer and then erasing everything outside a rounded
 * rect. beforeDraw must run before the view's content and afterDraw after it, since afterDraw
 * restores the layer that beforeDraw saved. rect and path are kept current by onSizeChanged and
 * setCornerRadius.
 */
package app.shape

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class XfermodeClipHelper(view: View, context: Context, attributeSet: AttributeSet?, attrs: IntArray, attrIndex: Int) : ViewShapeHelper(view, context, attributeSet, attrs, attrIndex) {
    lateinit var rect: RectF
    lateinit var paint: Paint
    lateinit var path: Path

    /**
     * Runs after the base constructor, so radius has already been read. rect stays empty until the
     * first onSizeChanged.
     */
    init {
        initPaint()
    }

    override fun beforeDraw(canvas: Canvas?) {
        if (canvas == null) return
        // The layer is bounded by rect, so before the first size change it has zero area.
        canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG)
    }

    override fun afterDraw(canvas: Canvas?) {
        if (canvas == null) return
        canvas.drawPath(path, paint)
        canvas.restore()
    }

    /**
     * Uses the view's current size instead of w and h, then rebuilds the path to match the new
     * rect.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        rect.set(0f, 0f, view.width.toFloat(), view.height.toFloat())

        updatePath()
    }

    /**
     * Overridden so that a new radius also rebuilds the path. The base version only stores the
     * value.
     */
    override fun setCornerRadius(radius: Float) {
        this.radius = radius

        updatePath()
    }

    protected fun initPaint() {
        rect = RectF()
        paint = Paint(Paint.DITHER_FLAG or Paint.ANTI_ALIAS_FLAG)
        // DST_OUT with the inverse-filled path removes the drawn content outside the rounded rect,
        // so the corners are cut away.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        path = Path()
    }

    protected fun updatePath() {
        path.reset()
        path.addRoundRect(rect, radius, radius, Path.Direction.CW)
        path.fillType = Path.FillType.INVERSE_WINDING
    }
}
