/*
 * View extensions for visibility and for click handling that ignores repeated taps. The throttling
 * state lives in each view's own tags, so every view keeps its own last-tap time and delay.
 * singleClick stores a 1000 ms delay and checks it on each click, then optionally plays a
 * shrink-and-restore scale animation after the handler has run. The listener helpers just pass the
 * given listener to setOnClickListener.
 */
package com.welbeno.base.extension

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import ui.listener.AnimClickListener
import ui.listener.SingleClickListener

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Time of the last tap, held in a view tag. When unset it reads as 0, so the first tap always
 * passes.
 */
private var <T : View> T.triggerLastTime: Long
    set(value) = setTag(2103301401, value)
    get() = if (getTag(2103301401) != null) getTag(2103301401) as Long else 0

/**
 * When unset, the delay reads as -1, so any tap passes until singleClick stores a delay.
 */
private var <T : View> T.triggerDelay: Long
    set(value) = setTag(2103301402, value)
    get() = if (getTag(2103301402) != null) getTag(2103301402) as Long else -1

private fun <T : View> T.clickEnable(): Boolean {
    val currentTime = System.currentTimeMillis()
    val clickEnable = currentTime - triggerLastTime >= triggerDelay
    // The time is updated even when a tap is rejected. Taps every 500 ms therefore stay blocked
    // until there is a full 1000 ms gap.
    triggerLastTime = currentTime
    return clickEnable
}

/**
 * 扩展点击事件
 * @param isAnimation 是否需要动画
 * @param block 方法体
 */
fun <T : View> T.singleClick(isAnimation: Boolean = false, block: (T) -> Unit) {
    triggerDelay = 1000
    setOnClickListener {
        if (clickEnable()) {
            // The listener receives this same view, so the cast to T holds.
            block(it as T)
            if (isAnimation) {
                val anim = AnimatorSet()
                anim.playTogether(
                    ObjectAnimator.ofFloat(it, "scaleX", 1.0f, 0.9f, 1.0f).setDuration(300),
                    ObjectAnimator.ofFloat(it, "scaleY", 1.0f, 0.9f, 1.0f).setDuration(300)
                )
                anim.start()
            }
        }
    }
}

/**
 * 带点击动效的扩展方法
 */
fun <T : View> T.setOnSingleAnimClickListener(l: AnimClickListener) {
    setOnClickListener(l)
}

/**
 * 设置单击监听的扩展方法
 */
fun <T : View> T.setOnSingleClickListener(l: SingleClickListener) {
    setOnClickListener(l)
}
