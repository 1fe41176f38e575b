/*
 * Draws a horizontal car-shaped progress bar: the foreground bitmap shows from the left padding up
 * to the percent position, and the background bitmap fills the rest. Both bitmaps are decoded in
 * the constructors. They are rescaled to the measured size on every draw. onMeasure stores the
 * width and height that onDraw then reads. Setting percent redraws the view, and its first value
 * comes from the CarProgressView styled attributes.
 */
package com.welbeno.wckc.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import com.welbeno.wckc.R

class CarProgressView : View {

    var backgroundBitmap: Bitmap
        private set
    var foregroundBitmap: Bitmap
        private set
    private var width: Int = 0
    private var height: Int = 0
    var paint: Paint? = null
        private set
    /**
     * onDraw treats this as a share of 100 when placing the split, and each assignment calls
     * invalidate so the bar updates.
     */
    var percent: Int = 0
        set(percent) {
            field = percent
            invalidate()
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        backgroundBitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_car_bg)
        foregroundBitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_car_forground)
        // Used only until onMeasure stores the measured dimensions.
        width = 100
        height = 100
        readAttributes(context, attrs)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        backgroundBitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_car_bg)
        foregroundBitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_car_forground)
        width = 100
        height = 100
        readAttributes(context, attrs)
    }

    /**
     * AT_MOST and EXACTLY both take the parent's size, so wrap_content fills the available space;
     * only UNSPECIFIED falls back to defaultSize.
     */
    private fun measureSize(defaultSize: Int, measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)

        return if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
            size
        } else {
            defaultSize
        }
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.CarProgressView)

        percent = array.getInt(0, 0)

        array.recycle()

        paint = Paint()
        paint!!.color = 0xffff0000.toInt()
        paint!!.style = Paint.Style.STROKE
        paint!!.strokeWidth = 5f
        paint!!.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.save()

        // Scaling replaces the field, so each later draw rescales the already-scaled bitmap rather
        // than the decoded original.
        backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, width, height, true)
        foregroundBitmap = Bitmap.createScaledBitmap(foregroundBitmap, width, height, true)

        // For example, width 400, percent 50, paddingLeft 0 and paddingRight 10 give 195.
        val progressPosition = paddingLeft + (width - paddingLeft - paddingRight) * percent / 100

        // Source and destination are the same rectangle, so the background is copied unscaled from
        // the split to the right padding.
        val src1 = Rect(progressPosition, paddingTop, width - paddingRight, height - paddingBottom)
        val des = Rect(progressPosition, paddingTop, width - paddingRight, height - paddingBottom)

        canvas?.drawBitmap(backgroundBitmap, src1, des, paint)

        val srcDes = Rect(paddingLeft, paddingTop, progressPosition, height - paddingBottom)

        canvas?.drawBitmap(foregroundBitmap, srcDes, srcDes, paint)

        canvas?.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        width = measureSize(backgroundBitmap.width, widthMeasureSpec)
        // The default height is 28% of the width, so a width of 400 gives 112 when the height spec
        // is UNSPECIFIED.
        height = measureSize((width * .28).toInt(), heightMeasureSpec)

        setMeasuredDimension(width, height)
    }
}
