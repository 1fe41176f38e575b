/*
 * Requires the host activity to implement FragmentSelectListener, failing in onCreate with
 * ClassCastException otherwise, and passes itself to that listener on every onStart so the host
 * learns which fragment became visible.
 */
package com.welbeno.base

import android.os.Bundle
import ui.listener.FragmentSelectListener

/**
 * 处理回退
 * Hosting Activity 需要实现！ 【FragmentSelectListener】 接口
 */
abstract class BackHandleFragment : BaseFragment() {
    /**
     * 宿主 Activity 的回调
     */
    var backHandler: FragmentSelectListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activity !is FragmentSelectListener) {
            throw ClassCastException("Hosting Activity must implement BackHandledInterface")
        }
        backHandler = activity as FragmentSelectListener?
    }

    override fun onStart() {
        super.onStart()
        backHandler?.onFragmentSelected(this)
    }
}
