/*
 * The home tab lays out its sections in one RecyclerView driven by HomeFragViewModel. Home data
 * replaces the adapter's map and redraws every row, while the unread result only sets the
 * message-dot flag. Loading reads the district and coordinates held by MainApplication, and runs
 * again each time a LocationEvent or LoginEvent arrives on EventBus. The subscription lasts from
 * onCreate to onDestroy, so it outlives the view, and a reload in that gap reaches only the view
 * model.
 */
package com.welbeno.wckc.fragment.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.base.BaseFragment
import com.welbeno.wckc.MainApplication
import com.welbeno.wckc.R
import com.welbeno.wckc.adapter.HomeFragAdapter
import com.welbeno.wckc.listener.LocationEvent
import com.welbeno.wckc.listener.LoginEvent
import com.welbeno.wckc.viewmodel.main.HomeFragViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页：轮播、功能按钮、最新消息、站点推荐和广告，各区块由 HomeFragAdapter 按位置排列。
 */
class HomeFragment : BaseFragment() {

    private val viewModel by lazy { ViewModelProvider(this).get(HomeFragViewModel::class.java) }
    /**
     * Set in initView, and null until then.
     */
    private var adapter: HomeFragAdapter? = null

    override fun layoutId(): Int = R.layout.fragment_home

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        // Starts with an empty map until homeData first posts.
        val adapter = HomeFragAdapter(requireActivity(), HashMap())
        adapter.listener = object : HomeFragAdapter.ActionListener {
            override fun onAction(tag: String) {
                // Only the "I_CALL" tag is handled, and any other tag does nothing. ACTION_DIAL
                // just opens the dialer with the number filled in, so no call permission is
                // needed.
                if (tag == "I_CALL") startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000")))
            }
        }
        this.adapter = adapter
        val list = requireView().findViewById<RecyclerView>(R.id.rv_home)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        // Observing with viewLifecycleOwner ties these observers to the view, so a recreated view
        // gets new observers and the old ones stop without piling up.
        viewModel.homeData.observe(viewLifecycleOwner) {
            adapter.dataMap = it
            adapter.notifyDataSetChanged()
        }
        viewModel.unreadRemindLiveData.observe(viewLifecycleOwner) {
            // A null result or a null flag both hide the dot, because only an exact true passes.
            adapter.messageDotVisible = it?.hasUnReadMessage == true
        }
        viewModel.chargeErrorLiveData.observe(viewLifecycleOwner) { showStyledToast(it.errorMessage) }
        loadData()
    }

    private fun loadData() {
        val app = MainApplication.getInstance()
        // The place is read from MainApplication each time this runs, not captured once.
        viewModel.loadHomeData(app.district, app.longitude, app.latitude)
        viewModel.fetchUnreadMessages()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationEvent(event: LocationEvent) = loadData()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) = loadData()

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        fun newInstance(): HomeFragment = HomeFragment()
    }
}
