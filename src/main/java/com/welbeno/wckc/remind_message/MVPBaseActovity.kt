/*
 * An abstract activity wraps each subclass's own layout in a shared shell that holds a
 * swipe-refresh container, a status view and a back button. onCreate sets the shell layout, puts
 * the subclass layout inside the swipe-refresh container, wires the status view and the refresh
 * gesture, and then calls initViews, initData and initListeners in that order. A pull-to-refresh
 * calls loadData, and a retry click on the status view calls onRetry. Subclasses supply their
 * content and loading only through these abstract hooks.
 */
package com.welbeno.wckc.remind_message

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.welbeno.wckc.R
import app.util.AppLog
import kotlinx.android.synthetic.main.mvp_base_layout.*

/**
 * 用于继承的MVPBaseActovity
 */
abstract class MVPBaseActovity: AppCompatActivity() {

    private var viewContainer: View? = null   //此处的Android为业务View
    // 最近一次 onResume 的时间
    private var lastResumeTime: Long = 0


    fun setViewcontainer(view: View?){
        this.viewContainer = view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mvp_base_layout)
        // The subclass layout is inflated with no parent, so the layout params on its XML root are
        // not applied. It can only be added after setContentView, because swipe_refresh_layout
        // belongs to the shell layout.
        swipe_refresh_layout.addView(layoutInflater.inflate(getLayoutId(), null, false))
        setupStatusView()
        setupSwipeRefresh()
        //根布局左边的button，退出此Activity
        llayout_gotoback!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        //初始化布局
        initViews()
        initData()
        initListeners()
    }

    override fun onResume() {
        super.onResume()
        // Stores the wall-clock time of this resume in milliseconds.
        lastResumeTime = System.currentTimeMillis()
        AppLog.logInfoWithTag("bb","可点击"+mMultipleStatusView.isClickable)
    }

    /**
     * 设置 SwipeRefresh
     */
    fun setupSwipeRefresh() {
        swipe_refresh_layout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadData()
            }
        })
    }

    /**
     * 设置 MutiplrView
     */
    fun setupStatusView() {
        mMultipleStatusView!!.e()
        mMultipleStatusView.isClickable = true
        // A retry click on the status view calls the subclass's onRetry.
        mMultipleStatusView.setOnRetryClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onRetry()
            }
        })
    }


    /**
     * 获取布局 ID
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化布局
     */
    abstract fun initViews()

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 初始化监听器
     */
    abstract fun initListeners()

    /**
     * 加载数据
     */
    abstract fun loadData()

    /**
     * 重试时调用
     */
    abstract fun onRetry()

}
