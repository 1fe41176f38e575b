/*
 * Rounds a view's corners through the platform outline (API 21+). Each draw turns on clipToOutline
 * and installs an outline provider whose rounded rect spans the whole view at the current radius.
 */
package app.shape

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider

class OutlineClipHelper(view: View, context: Context, attributeSet: AttributeSet?, attrs: IntArray, attrIndex: Int) : ViewShapeHelper(view, context, attributeSet, attrs, attrIndex) {

    @TargetApi(21)
    override fun beforeDraw(canvas: Canvas?) {
        view.clipToOutline = true
    }

    @TargetApi(21)
    override fun afterDraw(canvas: Canvas?) {
        // The provider reads width, height and radius when the outline is queried, not when it is
        // created, so onSizeChanged needs no work here.
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, this@OutlineClipHelper.view.width, this@OutlineClipHelper.view.height, radius)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {}
}
