/*
 * Test screen that animates the wave progress widget from 0 to 70 over ten seconds, passing each
 * frame's value to ProgressAnimatorListener.
 */
package com.welbeno.wckc.charger

import android.animation.ObjectAnimator
import android.os.Bundle
import com.welbeno.wckc.R
import com.welbeno.wckc.tools.util.BaseActivity
import com.welbeno.wckc.widget.WaveProgressView

class ChargeingTest : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chargeing_test)
        //波浪控件
        val waveProgressView = findViewById<WaveProgressView>(R.id.wbProgress)
        // ofInt yields Int frames, which the listener's cast requires.
        val valueAnimator = ObjectAnimator.ofInt(0, 70)
        valueAnimator.duration = 10000
        valueAnimator.addUpdateListener(ProgressAnimatorListener(waveProgressView))
        valueAnimator.start()
    }
}
