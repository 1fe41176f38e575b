/*
 * Lists charging records page by page with pull-to-refresh and manual load-more, and opens a
 * record's detail on tap. requestPage sets the shared pageNum and isRefresh state and asks
 * PrivateViewModel for that page; the observers read the same state when a result or error
 * arrives, replacing the list on a refresh and appending on load-more. A MultipleStatusView
 * switches between loading, empty, error and content depending on whether the adapter holds any
 * items.
 */
package com.welbeno.wckc.activity.privatepile

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.base.BaseActivity
import com.welbeno.base.utils.BindLayout
import com.welbeno.base.widget.MultipleStatusView
import com.welbeno.wckc.R
import com.welbeno.wckc.adapter.ChargeRunningListAdapter
import com.welbeno.wckc.listener.OnItemClickListener
import com.welbeno.wckc.model.bean.ChargeingListBean
import com.welbeno.wckc.viewmodel.pile.PrivateViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

@BindLayout(id = R.layout.pile_activity_charge_list)
class PileChargeListActivity: BaseActivity(), OnRefreshListener, OnLoadMoreListener {
    private val adapter by lazy { ChargeRunningListAdapter(this) }
    private val viewModel by lazy { ViewModelProvider(this).get(PrivateViewModel::class.java) }

    /**
     * Page number of the last request, starting at 1; reset to 1 on refresh, raised by one on
     * load-more and lowered again if that load fails.
     */
    private var pageNum = 1
    /**
     * Overwritten by every requestPage call, so each response is handled according to the most
     * recent request.
     */
    private var isRefresh = true

    override fun initData2(bundle: Bundle?) {

    }

    override fun initView() {
        setToolbarTitle("我的充电")
        val recyclerView = findViewById<RecyclerView>(R.id.rv_charge_list)
        recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        recyclerView.adapter = adapter

        adapter.itemClickListener = (object : OnItemClickListener {
            override fun onItemClick(pos: Int) {
                // A missing item means the adapter data and the tapped row disagree, so the list
                // is reloaded from page 1.
                val itemData = adapter.getItems()?.get(pos)
                if (itemData != null) {
                    openChargeDetail(itemData)
                } else {
                    showToast("数据有误，请稍后重试")
                    requestPage(true)
                }
            }

        })
        setupRefresh()
    }

    private fun setupRefresh() {
        // The full loading state is shown only for this first request; later refreshes rely on the
        // refresh layout's own indicators.
        findViewById<MultipleStatusView>(R.id.multiple_status_view).showLoading()
        requestPage(true)

        findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
            setEnableRefresh(true)
            // Load-more runs only when the user pulls, and is allowed even when the first page
            // does not fill the screen.
            setEnableAutoLoadMore(false)
            setEnableLoadMoreWhenContentNotFull(true)
            setOnRefreshListener(this@PileChargeListActivity)
            setOnLoadMoreListener(this@PileChargeListActivity)
        }

        viewModel.chargingListData().observe(this) {
            // Both indicators are stopped whichever kind of request this result answers.
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
            if (isRefresh) {
                adapter.setItems(it)
            } else {
                adapter.addItems(it)
            }
            // an empty page means there is nothing more to load
            if (it.isNullOrEmpty()) {
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
            }
            if (adapter.itemCount == 0) {
                findViewById<MultipleStatusView>(R.id.multiple_status_view).showEmpty()
            } else {
                findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
            }
        }

        viewModel.errorData().observe(this) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
            // Rolling back after a failed load-more makes the next pull ask for the same page
            // again: if page 3 fails, pageNum returns to 2 and the retry requests 3.
            if (!isRefresh && pageNum > 1) {
                pageNum--
            }
            showStyledToast(it.errorMessage)
            if (adapter.itemCount == 0) {
                findViewById<MultipleStatusView>(R.id.multiple_status_view).showError()
            } else {
                findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
            }
        }
    }

    private fun requestPage(refresh: Boolean) {
        isRefresh = refresh
        if (refresh) {
            pageNum = 1
            // Clearing the no-more-data flag lets load-more work again after an earlier end of
            // list.
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(false)
        } else {
            pageNum++
        }
        viewModel.loadChargingList(pageNum)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        requestPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        requestPage(true)
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads from page 1 whenever the user returns, such as from the detail screen, so the
        // list reflects any changes made meanwhile.
        requestPage(true)
    }

    private fun openChargeDetail(itemData: ChargeingListBean) {
        val intent = Intent(this, PrivateChargeActivity::class.java)
        val bundle = Bundle()
        bundle.putString("ORDER_NO", itemData.orderNo)
        bundle.putString("PILE_NO", itemData.connectorCode)
        intent.putExtras(bundle)
        startActivity(intent)
    }
}
