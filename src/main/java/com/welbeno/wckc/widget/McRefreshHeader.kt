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

import e.f.a.a.a.g_2
import e.f.a.a.a.i_2
import e.f.a.a.a.j
import e.f.a.a.b.b
import e.f.a.a.b.c_2

/**
 * 下拉刷新头部控件
 */
class McRefreshHeader : LinearLayout, g_2 {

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

    override fun a(refreshLayout: j, oldState: b, newState: b) {
        when (newState) {
            b.ReleaseToRefresh -> AppLog.logInfo("ReleaseToRefresh")

            b.PullDownCanceled -> {
                //取消下拉
                titleView?.finishAnimation()
            }

            // Restores the title whenever pulling starts again or the state returns to None.
            b.PullDownToRefresh, b.None -> {
                //下拉刷新
                titleView?.reset()
            }

            else -> {}
        }
    }

    override fun b(refreshLayout: j, height: Int, extendHeight: Int) {

    }

    override fun e(percent: Float, offset: Int, height: Int) {
    }

    override fun i(refreshLayout: j, height: Int, extendHeight: Int) {

    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): c_2 {
        return c_2.d
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun j(kernel: i_2, height: Int, extendHeight: Int) {

    }

    override fun m(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
    }

    /**
     * The title animation stops whether or not the refresh succeeded.
     */
    override fun f(refreshLayout: j, success: Boolean): Int {
        titleView?.finishAnimation()
        return 500
    }

    override fun g(): Boolean {
        return false
    }

    /**
     * Runs from every constructor, so titleView is set before any state callback. Calls on
     * titleView are skipped while it is null.
     */
    private fun initView(context: Context?) {
        gravity = Gravity.CENTER
        setBackgroundColor(Color.parseColor("#f9f9f9"))
        titleView = TitleTextView(context)
        titleView?.text = "示 例 电 站"
        titleView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        // -2 is WRAP_CONTENT for both width and height, so the centered title keeps its natural
        // size.
        addView(titleView, -2, -2)
        minimumHeight = e.f.a.a.f.b.d(60f)
    }
}
