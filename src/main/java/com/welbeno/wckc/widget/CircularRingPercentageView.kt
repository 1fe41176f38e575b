/*
 * Draws a circular progress ring. A sweep-gradient arc starts at the top and covers progress
 * percent of 360 degrees. It is overlaid with maxColorNumber evenly spaced thin ticks, and
 * optional white and orange rings can be drawn behind it. The constructor reads CircularRing
 * styled attributes and sets circleWidth, which builds the gradient, before initPaint creates the
 * Paint. onDraw reuses that one Paint for every layer, so each layer resets its colour, stroke
 * width or shader first. progress may be set from any thread.
 */
package com.welbeno.wckc.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import androidx.core.content.ContextCompat

import com.welbeno.wckc.R

/**
 * 描述: 环形百分比进度控件
 */
@SuppressLint("ResourceAsColor")
class CircularRingPercentageView : View {

    /**
     * Read as a percentage: 50 sweeps 180 degrees of gradient and covers half the ticks.
     */
    var progress = 0f

        @Synchronized set(value) {
            field = value
            //可在非UI线程调用
            postInvalidate()
        }

    var radius = 0

    private var gradient: SweepGradient? = null
    var onProgressScore:OnProgressScoreListener?=null

    //渐变色, 通过matrix旋转
    private var gradientColors = intArrayOf(0xFFFF4639.toInt(), 0xFFCDD513.toInt(), 0xFF3CDF5F.toInt())

    /**
     * Number of ticks around the ring; each tick gets 360/value degrees, so 200 gives 1.8.
     */
    var maxColorNumber: Int = 200
        set(value) {
            field = value
            anglePerColor = 360f / value
            invalidate()
        }
    private var anglePerColor: Float = 9f

    /**
     * Angular length in degrees of each tick, drawn at the end of its slot.
     */
    var lineWidth: Float = 0.8f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Also recomputes radius, clamps ringOffset to it, and rebuilds the gradient centred at
     * value/2 and rotated -90 degrees so the colour sweep starts at the top; unlike the other
     * setters it does not invalidate.
     */
    var circleWidth: Int = 0
        set(value) {
            field = value
            radius = value / 2

            if (ringOffset > radius)
                ringOffset = radius.toFloat()
            gradient = SweepGradient(value/2f, value / 2f, gradientColors, null)
            val matrix = Matrix()
            matrix.setRotate(-90f, (value / 2f).toFloat(), (value / 2f).toFloat())
            gradient?.setLocalMatrix(matrix)
        }

    var ringOffset: Float = 0F

    var whiteBackground: Boolean = false
        set(value) {
            field = value
            invalidate()
        }
    var redLine: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    /**
     * During construction the paint is still null, so this only stores the field, and initPaint
     * later copies it into the new Paint.
     */
    var roundBackgroundColor: Int = 0
        set(value) {
            field = value
            paint?.color = value
            invalidate()
        }

    fun dpToPx(dp: Int): Int {
        val displayMetrics = context.resources.displayMetrics
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), displayMetrics
        ).toInt();
    }

    private var paint: Paint? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context, set: AttributeSet?, defStyle: Int) : super(context, set, defStyle) {
        val array = context.obtainStyledAttributes(set, R.styleable.CircularRing)
        maxColorNumber = array.getInt(5, 100)
        circleWidth = array.getDimensionPixelOffset(9, dpToPx(180))
        roundBackgroundColor = array.getColor(10, 0)

        ringOffset = array.getDimension(6, 40F)

        gradientColors[0] = array.getColor(0, 0xFFFF7800.toInt())
        gradientColors[1] = array.getColor(1, 0xFFFF7800.toInt())
        gradientColors[2] = array.getColor(2, 0xFFFF7800.toInt())
        whiteBackground=false
        redLine = false
        // The gradient colours are read after circleWidth already built a gradient, so
        // initGradient here rebuilds it with those colours.
        initPaint()
        array.recycle()
    }

    private fun initPaint() {
        radius = circleWidth / 2

        anglePerColor = 360f / maxColorNumber
        initGradient()
        this.paint = Paint()
        this.paint!!.color = roundBackgroundColor
        this.paint!!.style = Paint.Style.STROKE
        this.paint!!.isAntiAlias = true
    }

    private fun initGradient() {
        gradient = SweepGradient(circleWidth / 2f, circleWidth / 2f, gradientColors, null)
        val matrix = Matrix()
        matrix.setRotate(-90f, circleWidth / 2f, circleWidth / 2f)
        gradient!!.setLocalMatrix(matrix)
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Inset 80 px, with the view width used for both axes so the ring stays circular.
        val rectF = RectF(80f, 80f, width - 80f, width - 80f)
        this.paint!!.color = ContextCompat.getColor(context,R.color.gray_eb)
        if(whiteBackground) {
            this.paint!!.color = Color.WHITE
            this.paint!!.strokeWidth = 120f
            canvas.drawArc(rectF, 0f, 360f, true, this.paint!!)
        }
        if(redLine) {
            //划一个橘黄大圆
            this.paint!!.color = 0xFFFF7800.toInt()
            this.paint!!.strokeWidth = 4f
            rectF.set(RectF(150f, 150f, width - 150f, width.toFloat() - 150f))
            canvas.drawArc(rectF, 0f, 360f, true, this.paint!!)
            rectF.set(RectF(80f, 80f, width - 80f, width - 80f))
        }

        // 划一条彩色圆弧
            this.paint!!.strokeWidth = 60f
            this.paint!!.shader = gradient
            // Percent to degrees: progress 50 gives 180, drawn clockwise from -90, which is the
            // top.
            val particleAbove = progress * (360f / 100f)
            canvas.drawArc(rectF,-90f, particleAbove,false, this.paint!!)
            // Cleared so the ticks below draw in plain colour instead of the gradient.
            this.paint!!.shader = null


        // Ticks covered by progress: maxColorNumber 200 and progress 50 give 100; a fractional
        // count rounds up because the loop compares i < drawCount.
        val drawCount: Float =
            ((progress * (maxColorNumber / 100f)))
        //划灰色区域
        this.paint!!.color = ContextCompat.getColor(this.context, com.stx.xhb.xbanner.R.color.gray_dd)
        var lastAngle = -90f
        var i = 0
        while (i < drawCount) {
            // Each tick covers the last lineWidth degrees of its slot, so a 1.8 slot with
            // lineWidth 0.8 starts at -90 + 1.0.
            canvas.drawArc(rectF, lastAngle + anglePerColor - lineWidth, lineWidth, false, this.paint!!)
            lastAngle += anglePerColor
            i++
        }
        // The remaining slots. For example, 200 minus 100 gives 100 more ticks continuing
        // from lastAngle.
        val grayColor: Float = maxColorNumber - (drawCount)
        var j = 0
        while (j < grayColor) {
            canvas.drawArc(rectF, lastAngle + anglePerColor  - lineWidth, lineWidth, false, this.paint!!)
            lastAngle += anglePerColor
            j++
        }
    }
    interface OnProgressScoreListener{


    }
}
