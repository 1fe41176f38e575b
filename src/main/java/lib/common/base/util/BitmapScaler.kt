/*
 * Scales both sides of a bitmap by one ratio with filtering. For example, 0.5 on 301×200 truncates
 * to 150×100, and tiny ratios stop at 1 pixel.
 */
package lib.common.base.util

import android.graphics.Bitmap

/**
 * 按比例缩放图片
 */
object BitmapScaler {
    fun scale(bitmap: Bitmap, ratio: Float): Bitmap =
        Bitmap.createScaledBitmap(bitmap, (bitmap.width * ratio).toInt().coerceAtLeast(1), (bitmap.height * ratio).toInt().coerceAtLeast(1), true)
}
