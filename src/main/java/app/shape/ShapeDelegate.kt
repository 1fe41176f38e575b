/*
 * Hooks that a view calls around drawing and on resize to shape its corners.
 */
package app.shape

import android.graphics.Canvas

interface ShapeDelegate {

    fun beforeDraw(canvas: Canvas?)

    fun afterDraw(canvas: Canvas?)

    fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int)

    fun setCornerRadius(radius: Float)
}
