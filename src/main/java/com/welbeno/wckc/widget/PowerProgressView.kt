/*
 * Draws a gauge of small trapezoid ticks rotated around a pivot, fills the leading ticks in a
 * progress color up to an angle derived from an integer value, and writes a percentage and a fixed
 * label in the middle. Setting value clamps it into the threshold range, maps it piecewise through
 * the threshold spans to an angle, and redraws. The animated path tweens both the angle and the
 * shown number. onMeasure fixes the top inset, onSizeChanged derives the pivot from the width and
 * builds the shared tick path, and onDraw then stamps that one path at each rotation.
 */
package com.welbeno.wckc.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.annotation.ColorInt

class PowerProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var viewWidth: Int = 0
    private var minimumPadding: Float = 0f
    /**
     * Half the view width, used as both x and y of the rotation pivot, so the pivot is (w/2, w/2)
     * whatever the height is.
     */
    private var centerY: Float = 0f
    /**
     * Top edge of the tick path, copied from minimumPadding in onSizeChanged.
     */
    private var arcCenterY: Float = 0f

    private var startAngle: Float = 0f
    private var sweepAngle: Float = 0f

    /**
     * Extra ticks inserted between each pair of adjacent thresholds.
     */
    private var gapFactor: Int = 0
    private var segmentCount: Int = 0
    private var tickCount: Int = 0
    private var segmentSweep: Float = 0f
    private var tickSweep: Float = 0f
    private var animDuration: Long = 0

    private var minValue: Int = 0
    private var maxValue: Int = 0
    /**
     * Must be ascending. The first and last entries become minValue and maxValue, and each
     * adjacent pair gets an equal share of the sweep, so 0..10 covers as much arc as 40..60. It
     * needs at least two entries for segmentSweep to be finite.
     */
    private var thresholds: IntArray = intArrayOf(0, 10, 20, 40, 60, 80, 100)

    private lateinit var arcPaint: Paint
    private lateinit var progressPaint: Paint
    private lateinit var valuePaint: Paint
    private lateinit var statusPaint: Paint
    private lateinit var valueBounds: Rect
    private lateinit var statusBounds: Rect
    private lateinit var arcPath: Path

    private var currentValue: Int = 0
    var value: Int
        get() = currentValue
        set(value) {
            updateValue(value, false, false)
        }
    /**
     * Angle currently filled with progress ticks, read by onDraw and tweened by performAnimation.
     */
    private var animatedSweep: Float = 0f
    private var statusText: String? = null

    private var textSpacing: Float = 0f
    /**
     * Raw pixels, not converted from dp, until setArcCalibrationSize replaces it.
     */
    private var tickHeight: Float = TICK_HEIGHT.toFloat()

    // 常量定义
    private companion object {
        const val DEFAULT_ARC_WIDTH_DP = 5f
        const val DEFAULT_GAP_FACTOR = 3
        const val DEFAULT_ANIM_DURATION = 2500L
        const val DEFAULT_START_ANGLE = 165f
        const val DEFAULT_SWEEP_ANGLE = 205f
        const val DEFAULT_SPACING_DP = 7f
        const val DEFAULT_SIZE_DP = 150f
        const val MIN_PADDING_DP = 10f
        const val ANGLE_OFFSET = 270f
        const val TICK_HEIGHT = 50
    }

    init {
        textSpacing = dpToPx(DEFAULT_SPACING_DP)
        startAngle = DEFAULT_START_ANGLE
        sweepAngle = DEFAULT_SWEEP_ANGLE
        animDuration = DEFAULT_ANIM_DURATION
        segmentCount = thresholds.size
        gapFactor = DEFAULT_GAP_FACTOR
        // Must follow the segmentCount and gapFactor assignments, since both feed the tick and
        // sweep math.
        computeSegments()

        minValue = thresholds.first()
        maxValue = thresholds.last()

        // The 50sp value size is overwritten on every draw by drawValueText.
        initializePaints(50f, 12f, Color.WHITE)
        valueBounds = Rect()
        statusBounds = Rect()
        initArcPaints(Color.WHITE, Color.parseColor("#FCD23E"))
    }

    /**
     * The path built here uses whatever centerY and arcCenterY hold. Before the first layout those
     * are 0, but onSizeChanged rebuilds the path.
     */
    fun setArcCalibrationSize(dpSize: Int) {
        tickHeight = dpToPx(dpSize.toFloat())
        buildArcPath()
        postInvalidate()
    }

    /**
     * Piecewise mapping example with the default table: 30 finds index 3 (threshold 40), so the
     * span is 20..40 and the result is 34.17*2 + (10/20)*34.17 ≈ 85.4 degrees.
     */
    private fun calculateSweepForValue(targetValue: Int): Float {
        statusText = ""

        // 处理极端边界情况
        if (targetValue <= minValue) return 0f
        if (targetValue >= maxValue) return sweepAngle

        // 查找当前值所在的阈值区间
        val index = findThresholdIndex(targetValue)
        if (index == -1) return (currentValue - minValue) / (maxValue - minValue) * sweepAngle

        // 计算当前值在区间内的相对位置
        val spanStart = index - 1
        val segmentAngle = segmentSweep
        val minVal = thresholds[spanStart].toFloat()
        val maxVal = thresholds[spanStart + 1]


        return segmentAngle * spanStart + (targetValue - minVal) / (maxVal - minVal) * segmentAngle
    }

    private fun initializePaints(progressSize: Float, statusTextSize: Float, textColor: Int) {
        valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textAlign = Paint.Align.CENTER
            textSize = spToPx(progressSize)
            color = textColor
        }

        statusPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textAlign = Paint.Align.CENTER
            textSize = spToPx(statusTextSize)
            color = textColor
        }
    }

    private fun initArcPaints(arcColor: Int, progressColor: Int) {
        val strokeWidth = dpToPx(DEFAULT_ARC_WIDTH_DP)

        arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = arcColor
            style = Paint.Style.FILL
        }

        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = progressColor
            style = Paint.Style.FILL
        }
    }
    
    private fun computeSegments() {
        // With 7 thresholds and gapFactor 3 this gives 7 + 6*3 = 25 ticks, segmentSweep = 205/6 ≈
        // 34.17 and tickSweep = 205/24 ≈ 8.54.
        tickCount = segmentCount + (segmentCount - 1) * gapFactor
        segmentSweep = sweepAngle / (segmentCount - 1)
        tickSweep = sweepAngle / (tickCount - 1)
    }

    // 动画更新方法
    private fun updateValue(targetValue: Int, animate: Boolean, reset: Boolean) {

        // For example, 150 becomes 100 and maps to the full 205-degree sweep, while -5 becomes 0
        // and maps to 0.
        val clampedValue = targetValue.coerceIn(minValue, maxValue)
        val sweep = calculateSweepForValue(clampedValue)

        if (animate) {
            performAnimation(clampedValue, sweep, reset)
        } else {
            currentValue = clampedValue
            animatedSweep = sweep
            postInvalidate()
        }
    }

    // 分段圆弧绘制
    private fun drawArc(canvas: Canvas?, start: Float, of: Float) {
        if (tickCount == 0) return

        canvas?.save()
        // The tick path sits at the top of the pivot, which is 270 in canvas angles, so rotating
        // by start − 270 (here −105) moves it to the start angle.
        canvas?.rotate(start - ANGLE_OFFSET, centerY, centerY)

        val step = this.tickSweep
        // Each stamp rotates one more tickSweep clockwise, so 25 ticks span start through start +
        // sweep inclusive.
        repeat(this.tickCount) {
            canvas?.drawPath(arcPath, arcPaint)
            canvas?.rotate(step, centerY, centerY)
        }
        canvas?.restore()
    }

    // 单个刻度：从顶部边缘、水平中心处向下的梯形
    private fun buildArcPath() {
        // DEFAULT_ARC_WIDTH_DP is used as a raw number here, giving 20 px with no density
        // conversion.
        val tickWidth = DEFAULT_ARC_WIDTH_DP * 4

        arcPath = Path().apply {
            // Starts at the pivot's x and extends right: the top edge runs 3..20 px and the bottom
            // edge 7..17 px. The open path is closed implicitly when drawn with FILL.
            moveTo(centerY + 3f, arcCenterY)
            lineTo(centerY + tickWidth, arcCenterY)
            lineTo(centerY + tickWidth - 3f, arcCenterY + tickHeight)
            lineTo(centerY + 7f, arcCenterY + tickHeight)
        }
    }

    private fun drawProgress(canvas: Canvas?, start: Float, of: Float) {

        if (of <= 0) return
        canvas?.save()
        canvas?.rotate(start - ANGLE_OFFSET, centerY, centerY)

        val step = this.tickSweep
        // Example: 85.4 / 8.54 gives 10, plus 1, so 11 progress ticks. Any positive angle lights
        // at least the first tick.
        val ticks = (of / step).toInt() + 1 // 读取的TickNum是断开的整体，不是恰巧为整份。因此+1
        repeat(ticks) {
            canvas?.drawPath(arcPath, progressPaint)
            canvas?.rotate(step, centerY, centerY)
        }
        canvas?.restore()
    }

    // 电量文字绘制
    private fun drawValueText(canvas: Canvas?, value: Int, statusText: String?) {
        // Nonzero values draw the large percentage with its baseline textSpacing below the pivot,
        // and the label above it.
        if (value > 0) {
            // 绘制百分比
            val label = "$value" + "%"
            val baseline = centerY + textSpacing
            // Restores the 50sp size every time, because the zero branch shrinks the same paint to
            // 20sp.
            valuePaint.textSize = spToPx(50f)
            valuePaint.getTextBounds(label, 0, label.length, valueBounds)

            statusPaint.getTextBounds("充电中", 0, 3, statusBounds)
            // Lifts the label's baseline by the value text's height plus half the label's height,
            // so the label sits above the number.
            canvas?.drawText("充电中", centerY, baseline - valueBounds.height() - statusBounds.height() / 2, statusPaint)
            canvas?.drawText(label, centerY, baseline, valuePaint)
        }
        else {
            // 百分比为零时
            valuePaint.textSize = spToPx(20f)
            // 0, 3 covers the three characters of the label.
            valuePaint.getTextBounds("充电中", 0, 3, valueBounds)
            canvas?.drawText("充电中", centerY, centerY - valueBounds.height() / 2, valuePaint)
        }

    }

    // 工具方法
    private fun findThresholdIndex(value: Int): Int {
        val arr = thresholds
        if (arr.isNotEmpty()) {
            // Returns the first entry strictly greater than the value, or −1 if none is.
            for (idx in arr.indices) if (arr[idx] > value) return idx
        }
        return -1
    }

    private fun performAnimation(targetValue: Int, sweep: Float, reset: Boolean) {
        // 角度动画
        ValueAnimator.ofFloat(if (reset) 0f else animatedSweep, sweep).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = animDuration
            addUpdateListener { animation ->
                animatedSweep = animation.animatedValue as Float
            }
            start()
        }

        // 数值动画
        val startVal = if (reset) minValue else currentValue
        ValueAnimator.ofInt(startVal, targetValue).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = animDuration
            addUpdateListener { animation ->
                currentValue = animation.animatedValue as Int
                postInvalidate()
            }
            start()
        }
    }

    // 尺寸计算相关方法
    private fun measureSize(spec: Int, defaultSize: Int): Int {
        return when (MeasureSpec.getMode(spec)) {
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(spec)
            else -> defaultSize  // AT_MOST or UNSPECIFIED use default
        }
    }

    // 单位转换方法
    fun dpToPx(dp: Float): Float {
        // The +0.5 is added without truncation, so at density 2, 5dp yields 10.5 px.
        return dp * resources.displayMetrics.density + 0.5f
    }

    private fun spToPx(sp: Float): Float {
        return sp * resources.displayMetrics.scaledDensity + 0.5f
    }

    // 重写方法
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Used for AT_MOST and UNSPECIFIED; at density 3, 150dp gives 450.5, truncated to 450.
        val defaultSize = dpToPx(DEFAULT_SIZE_DP).toInt()
        val width = measureSize(widthMeasureSpec, defaultSize)
        val height = measureSize(heightMeasureSpec, defaultSize)

        val maxPadding = maxOf(paddingLeft, paddingTop, paddingRight, paddingBottom)
        // The larger of 10dp and the biggest padding side, used as the top inset of the ticks.
        minimumPadding = dpToPx(MIN_PADDING_DP).coerceAtLeast(maxPadding.toFloat()) // 最小保留位置

        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        centerY = w / 2f
        // Relies on onMeasure having already set minimumPadding, as it does in the normal layout
        // pass.
        arcCenterY = minimumPadding
        buildArcPath()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        drawArc(canvas, startAngle, sweepAngle)
        drawProgress(canvas, startAngle, animatedSweep)
        drawValueText(canvas, currentValue, this.statusText)
    }

    /**
     * 动画工具函数
     */
    fun setProgressAnimTime(animTime: Long) {
        // Read only when performAnimation builds its animators, so running animations keep their
        // old duration.
        animDuration = animTime
    }

    fun setTextSpacing(dpValue: Int) {
        textSpacing = dpToPx(dpValue.toFloat())
        postInvalidate()
    }

    fun setProgressColor(@ColorInt color: Int) {
        progressPaint.color = color
        postInvalidate()
    }

    fun setArcColor(@ColorInt color: Int) {
        arcPaint.color = color
        postInvalidate()
    }

    val min: Int
        get() = minValue

    val max: Int
        get() = maxValue
}
