/*
 * Sweeps a white highlight across the text by giving the paint a horizontal gradient in the text
 * colour and sliding it with a repeating animator. reset builds the gradient at the current width
 * and starts the sweep, and finishAnimation stops it and draws plainly again. Detaching cancels a
 * running sweep and remembers to restart it on the next attach.
 */
package app.base.widget.text

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Shader
import androidx.appcompat.widget.AppCompatTextView

/**
 * 下拉刷新标题：一道亮光扫过文字，刷新结束时停下
 */
class TitleTextView(context: Context?) : AppCompatTextView(context!!) {

    private val shaderMatrix = Matrix()
    private var resumeOnAttach = false
    /**
     * Each frame shifts the gradient by width times a value from -1 to 1, so the white band at
     * mid-gradient moves from half a width left of the view to half a width past its right edge.
     */
    private val animator = ValueAnimator.ofFloat(-1f, 1f).apply {
        duration = 1200
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            shaderMatrix.setTranslate(width * (it.animatedValue as Float), 0f)
            paint.shader?.setLocalMatrix(shaderMatrix)
            invalidate()
        }
    }

    /** 从头扫光 */
    fun reset() {
        paint.shader = LinearGradient(0f, 0f, width.toFloat(), 0f, intArrayOf(currentTextColor, Color.WHITE, currentTextColor),
                floatArrayOf(0f, 0.5f, 1f), Shader.TileMode.CLAMP)
        animator.start()
    }

    /** 停止扫光，恢复原色 */
    fun finishAnimation() {
        // Clearing the flag keeps a later attach from restarting a sweep that was stopped on
        // purpose.
        resumeOnAttach = false
        animator.cancel()
        paint.shader = null
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (resumeOnAttach) {
            resumeOnAttach = false
            animator.start()
        }
    }

    override fun onDetachedFromWindow() {
        if (animator.isStarted) {
            resumeOnAttach = true
            animator.cancel()
        }
        super.onDetachedFromWindow()
    }
}
