/*
 * Implements a SmartRefreshLayout header as a centred LinearLayout that holds one TitleTextView
 * with fixed text on a light grey background. The refresh layout drives it through the
 * RefreshHeader callbacks. onStateChanged resets the title when pulling starts or returns to idle,
 * and finishes its animation when the pull is cancelled. onFinish also finishes the animation. The
 * remaining callbacks do nothing, and every constructor goes through initView.
 */
package com.welbeno.wckc.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import app.base.widget.text.TitleTextView
import app.util.AppLog

import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

/**
 * 下拉刷新头部控件
 */
class McRefreshHeader : LinearLayout, RefreshHeader {

    private var titleView: TitleTextView? = null

    constructor(context: Context?) : super(context) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            // Only logged; the title is left as it is when release would trigger a refresh.
            RefreshState.ReleaseToRefresh -> AppLog.logInfo("ReleaseToRefresh")

            RefreshState.PullDownCanceled -> {
                //取消下拉
                titleView?.finishAnimation()
            }

            RefreshState.PullDownToRefresh, RefreshState.None -> {
                //下拉刷新
                titleView?.reset()
            }

            else -> {}
        }
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) {

    }

    override fun onHorizontalDrag(percent: Float, offset: Int, height: Int) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) {

    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // Translate makes the header move together with the content as it is pulled.
        return SpinnerStyle.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, extendHeight: Int) {

    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        titleView?.finishAnimation()
        // Milliseconds the layout waits after finishing before closing the header, leaving time
        // for the title animation.
        return 500
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    private fun initView(context: Context?) {
        gravity = Gravity.CENTER
        setBackgroundColor(Color.parseColor("#f9f9f9"))
        titleView = TitleTextView(context)
        titleView?.text = "示 例 电 站"
        titleView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        addView(titleView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // A minimum height of 60 dp, converted to pixels with the library's density helper.
        minimumHeight = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(60f)
    }
}
