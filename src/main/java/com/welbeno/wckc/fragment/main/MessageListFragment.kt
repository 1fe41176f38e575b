/*
 * Shows a paged list of remind messages filtered by a type read from the fragment arguments, with
 * pull-to-refresh and manual load-more. loadData sets the page and the shared isRefresh flag, then
 * asks MessageViewModel for that page. The remind-messages observer replaces or appends adapter
 * items according to the flag left by the last request. Errors arrive on chargeErrorLiveData,
 * finish both refresh animations and switch the MultipleStatusView to a no-network or error state.
 */
package com.welbeno.wckc.fragment.main

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.base.BaseFragment
import com.welbeno.base.widget.MultipleStatusView
import com.welbeno.wckc.MainApplication
import com.welbeno.wckc.R
import com.welbeno.wckc.adapter.MessageAdapter
import com.welbeno.wckc.viewmodel.main.MessageViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 消息类型列表片段
 */
class MessageListFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener {

    private val viewModel by lazy {
        ViewModelProvider(this).get(MessageViewModel::class.java)
    }

    private var adapter: MessageAdapter? = null
    /**
     * Page sent with each request: reset to 1 on refresh and raised by one per load-more, so a
     * refresh followed by two load-mores requests page 3.
     */
    private var page = 1

    /**
     * Records whether the latest request was a refresh; the list observer reads it to choose
     * between replacing and appending, so it is set before the request goes out.
     */
    private var isRefresh = false
    private var type: String? = "ALL" // 类型：ALL-全部, ALERT-警报

    companion object {
        /**
         * Stores the type under "key_type", which onCreate reads back before any load starts.
         */
        fun newInstance(type: String): MessageListFragment {
            val fragment = MessageListFragment()
            val args = Bundle().apply {
                putString("key_type", type)
            }
            fragment.arguments = args
            return fragment
        }
    }

    private fun loadData(isRefresh: Boolean) {
        this.isRefresh = isRefresh
        if (isRefresh) {
            page = 1
        } else {
            page += 1
        }
        // The "ALL" type is sent as null and the field itself is overwritten, so every later load
        // also passes null and the compact-mode check sees null.
        val refreshType = type
        if (!refreshType.isNullOrEmpty() && refreshType == "ALL") {
            type = null
        }
        viewModel.loadRemindMessages(type, page)
    }

    // 布局资源 id
    override fun layoutId(): Int
        = 2131493021

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to "ALL" when the arguments bundle or the key is missing.
        type = arguments?.getString("key_type", "ALL") ?: "ALL"
    }

    override fun initView() {

        if (MainApplication.instance.getUserId() == null) {
            MainApplication.instance.getCity()
        }

        requireView().findViewById<RecyclerView>(R.id.rv_message).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableAutoLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        requireView().findViewById<MultipleStatusView>(R.id.multiple_status_view).showLoading()
        loadData(true)

        viewModel.getRemindMessages().observe(viewLifecycleOwner, Observer {
            requireView().findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()

            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
            // Created on the first result and kept afterwards, so later pages are appended to the
            // same adapter.
            if (adapter == null) {
                adapter = MessageAdapter(requireActivity())
                requireView().findViewById<RecyclerView>(R.id.rv_message).adapter = adapter
            }
            adapter?.setCompactMode(type == "ALERT")
            if (isRefresh) {
                adapter?.setItems(it)
            } else {
                adapter?.addItems(it)
            }
            // Checked after merging, so an empty load-more page keeps existing items on screen;
            // only a list with no items shows the empty state.
            if (adapter?.itemCount == 0){
                requireView().findViewById<MultipleStatusView>(R.id.multiple_status_view).showEmpty()
            }
        })
        viewModel.chargeErrorLiveData.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
            showStyledToast(it.errorMessage)
            // An errorCode of "-1" selects the no-network view; any other code shows the generic
            // error view.
            if (it.errorCode == "-1") {
                requireView().findViewById<MultipleStatusView>(R.id.multiple_status_view).showNoNetwork()
            } else {
                requireView().findViewById<MultipleStatusView>(R.id.multiple_status_view).showError()
            }

        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData(false)
    }
}
