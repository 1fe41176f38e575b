package app.dialog

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat

/**
 * Draws the image of [resId] at its own size in the middle of the bounds, e.g. a small placeholder
 * icon in a large image view. An image without a size of its own fills the bounds.
 */
class CenteredBitmapDrawable(res: Resources, resId: Int) : Drawable() {
    private val image = ResourcesCompat.getDrawable(res, resId, null)

    override fun draw(canvas: Canvas) {
        val d = image ?: return
        val w = if (d.intrinsicWidth > 0) minOf(d.intrinsicWidth, bounds.width()) else bounds.width()
        val h = if (d.intrinsicHeight > 0) minOf(d.intrinsicHeight, bounds.height()) else bounds.height()
        val left = bounds.centerX() - w / 2
        val top = bounds.centerY() - h / 2
        d.setBounds(left, top, left + w, top + h)
        d.draw(canvas)
    }

    override fun setAlpha(alpha: Int) {
        image?.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        image?.colorFilter = colorFilter
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
