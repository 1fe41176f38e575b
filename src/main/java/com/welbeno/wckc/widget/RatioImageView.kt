/*
 * Sizes an image view so that one side follows the other by a ratio read from XML. The constructor
 * reads ratio_width and ratio_height, both defaulting to 0. onMeasure uses whichever ratio is
 * positive to force both sides to exact sizes, and with neither set it leaves measuring to the
 * superclass.
 */
package com.welbeno.wckc.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.welbeno.wckc.R

class RatioImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatImageView(context, attrs, defStyleAttr) {

    private var widthRatio: Float = 0.0f
    private var heightRatio: Float = 0.0f

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView)
        widthRatio = typedArray.getFloat(R.styleable.RatioImageView_ratio_width, 0.0f)
        heightRatio = typedArray.getFloat(R.styleable.RatioImageView_ratio_height, 0.0f)
        // Recycled once both values are read; the TypedArray must not be used after this.
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Setting both ratios positive throws on every measure pass.
        if (widthRatio > 0 && heightRatio > 0) {
            throw RuntimeException("高度和宽度不能同时设置百分比！！")
        }
        if (widthRatio > 0) {
            // width follows the measured height
            val size = View.MeasureSpec.getSize(heightMeasureSpec)
            // A height size of 400 with widthRatio 1.5 gives a width of 600; the incoming modes
            // are dropped and both sides become EXACTLY.
            val newWidth = (size * widthRatio).toInt()
            val newHeight = size
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(newWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(newHeight, View.MeasureSpec.EXACTLY))
        } else if (heightRatio > 0) {
            // height follows the measured width
            val size = View.MeasureSpec.getSize(widthMeasureSpec)
            val newWidth = size
            // toInt truncates, so a width of 333 with heightRatio 0.5 gives a height of 166.
            val newHeight = (size * heightRatio).toInt()
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(newWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(newHeight, View.MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
