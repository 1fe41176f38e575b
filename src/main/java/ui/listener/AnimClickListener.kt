/*
 * Click listener that ignores repeat clicks on the same view within one second and plays a short
 * scale pulse.
 */
package ui.listener

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.welbeno.base.R

interface AnimClickListener : View.OnClickListener {

    fun onSingleAnimClick(v: View?)

    /**
     * 1秒内只响应一次点击，并播放缩放动画
     */
    override fun onClick(v: View) {
        var lastClickTime = System.currentTimeMillis()
        var lastClick = -1L
        if (v.getTag(R.id.anim_click_time_tag) != null) {
            lastClick = v.getTag(R.id.anim_click_time_tag) as Long
        }
        // The time is stored in the view's tag, the same slot SingleClickListener uses. A new
        // click passes only when more than 1000 ms have gone by. The callback runs before the 300
        // ms pulse from scale 1 to 0.9 and back.
        if (lastClickTime - lastClick > 1000L) {
            v.setTag(R.id.anim_click_time_tag, lastClickTime)
            onSingleAnimClick(v)
            val animatorSet = AnimatorSet()
            val scaleDownX = ObjectAnimator.ofFloat(v, "scaleX", 1f, 0.9f, 1f)
            scaleDownX.duration = 300
            val scaleDownY = ObjectAnimator.ofFloat(v, "scaleY", 1f, 0.9f, 1f)
            scaleDownY.duration = 300
            animatorSet.playTogether(scaleDownX, scaleDownY)
            animatorSet.start()
        }
    }
}
