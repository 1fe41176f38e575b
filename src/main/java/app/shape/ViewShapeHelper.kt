/*
 * Base for the corner-shaping helpers. On construction it reads the corner radius from the given
 * styled attribute, and subclasses use radius when they draw.
 */
package app.shape

import android.content.Context
import android.util.AttributeSet
import android.view.View

abstract class ViewShapeHelper(protected val view: View, context: Context, attributeSet: AttributeSet?, attrs: IntArray, attrIndex: Int) : ShapeDelegate {
    var radius: Float = 0.toFloat()

    init {
        readAttributes(context, attributeSet, attrs, attrIndex)
    }

    private fun readAttributes(context: Context, attributeSet: AttributeSet?, attrs: IntArray, attrIndex: Int) {
        val a = context.obtainStyledAttributes(attributeSet, attrs)
        // Without the attribute, the radius defaults to 4dp. At density 2.0 that is 4*2+0.5 = 8.5
        // px.
        radius = a.getDimension(attrIndex, dpToPx(context, 4f))
        a.recycle()
    }

    override fun setCornerRadius(radius: Float) {
        this.radius = radius
    }

    protected fun dpToPx(context: Context, dp: Float): Float {
        return dp * context.resources.displayMetrics.density + 0.5f
    }
}
