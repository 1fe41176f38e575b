/*
 * Rounds the corners of the image view with the same helper and attributes as the other round
 * layouts. Drawing is wrapped by drawContent before and drawCorners after the normal draw, and
 * each size change is passed on through setPadding.
 */
package com.welbeno.rclayout.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.roundview.RoundViewHelper
import com.welbeno.base.R

/**
 * ImageView with rounded corners; the radius comes from the round_radius attribute.
 */
class RoundCornerImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    private val helper = RoundViewHelper(this, context, attrs, R.styleable.RoundLayout, R.styleable.RoundLayout_round_radius)

    /**
     * drawContent comes before the image is drawn, and drawCorners after it, so the corners apply
     * to the finished picture.
     */
    override fun draw(canvas: Canvas) {
        helper.drawContent(canvas)
        super.draw(canvas)
        helper.drawCorners(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        helper.setPadding(true, w, h, oldw, oldh)
    }
}
