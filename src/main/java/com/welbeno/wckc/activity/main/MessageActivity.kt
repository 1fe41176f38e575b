/*
 * Hosts a single MessageListFragment in fl_container and asks it for the "ALL" message type.
 */
package com.welbeno.wckc.activity.main

import com.welbeno.base.BaseActivity
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.fragment.main.MessageListFragment

/**
 * 消息中心：全部类型的提醒消息列表。
 */
@BindLayout(id = R.layout.activity_message_center)
class MessageActivity : BaseActivity() {

    override fun initView() {
        setTopTitle("消息中心")
        // The root is loaded only when findFragment finds no MessageListFragment, so a recreated
        // activity that already holds one does not get a second.
        if (findFragment(MessageListFragment::class.java) == null) {
            loadRootFragment(R.id.fl_container, MessageListFragment.newInstance("ALL"))
        }
    }
}
