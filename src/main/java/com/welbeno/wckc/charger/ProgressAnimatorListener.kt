/*
 * Sets the wave view's progress to each animation frame's value, which must be an Int or the cast
 * throws.
 */
package com.welbeno.wckc.charger

import android.animation.ValueAnimator
import com.welbeno.wckc.widget.WaveProgressView

internal class ProgressAnimatorListener(private val waveProgressView: WaveProgressView) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val value = valueAnimator.animatedValue as Int
        waveProgressView.setProgress(value)
    }
}
