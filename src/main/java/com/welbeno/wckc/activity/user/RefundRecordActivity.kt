/*
 * Lists refund records page by page in a pull-to-refresh list backed by RefundViewModel. loadPage
 * keeps the page counter and the isRefreshing flag. onRecordsLoaded reads that flag to decide
 * whether the returned page replaces the adapter's items or is appended. Refresh, load-more and an
 * EventBus RefundEvent all go through loadPage, and both results and errors come back through the
 * view model's LiveData. The activity stays registered on the default EventBus from onCreate until
 * onDestroy.
 */
package com.welbeno.wckc.activity.user

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.base.BaseActivity
import com.welbeno.base.utils.BindLayout
import com.welbeno.base.widget.MultipleStatusView
import com.welbeno.wckc.R
import com.welbeno.wckc.adapter.RefundRecordAdapter
import com.welbeno.wckc.listener.RefundEvent
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.RefundRecordDetailBean
import com.welbeno.wckc.viewmodel.user.RefundViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 退款记录Activity
 */
@BindLayout(id = R.layout.refund_record_activity)
class RefundRecordActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {

    private lateinit var viewModel: RefundViewModel
    private var adapter: RefundRecordAdapter? = null
    /**
     * The 1-based number of the last requested page; it is reset to 1 on refresh and decremented
     * when a load-more fails.
     */
    private var page: Int = 1
    /**
     * True while the pending request is a refresh, so its result replaces the list instead of
     * being appended.
     */
    private var isRefreshing: Boolean = true

    override fun initView() {
        initTitleBar("退款记录")
        findViewById<RecyclerView>(R.id.rv_record).layoutManager = LinearLayoutManager(this)
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        refreshLayout.setEnableRefresh(true)
        // Load-more runs only when the user pulls up, and it is allowed even when the list does
        // not fill the screen.
        refreshLayout.setEnableAutoLoadMore(false)
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
    }

    override fun initData2(savedInstanceState: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must stay paired with the unregister in onDestroy, or the default EventBus keeps a
        // reference to the finished activity.
        EventBus.getDefault().register(this)
        viewModel = ViewModelProvider(this)[RefundViewModel::class.java]
        findViewById<MultipleStatusView>(R.id.multiple_status_view).showLoading()
        loadPage(true)
        viewModel.refundRecordList.observe(this) { records -> onRecordsLoaded(records) }
        viewModel.chargeErrorLiveData.observe(this) { error -> onRecordsError(error) }
    }

    private fun onRecordsLoaded(records: List<RefundRecordDetailBean>?) {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()

        // The adapter is created on the first result and then reused for later pages.
        if (adapter == null) {
            adapter = RefundRecordAdapter(this)
            findViewById<RecyclerView>(R.id.rv_record).adapter = adapter
        }

        if (isRefreshing) {
            adapter?.setItems(records)
        } else {
            adapter?.addItems(records)
        }

        // Every page, empty or not, finishes the load-more footer.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()

        // The empty state checks the whole list, not just this page, so an empty later page keeps
        // the content visible.
        if (adapter?.itemCount == 0) {
            findViewById<MultipleStatusView>(R.id.multiple_status_view).showEmpty()
        } else {
            findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
        }
    }

    private fun onRecordsError(error: DataResult.Error) {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        if (!isRefreshing) {
            // This undoes the increment from loadPage. After pages 1 and 2 have loaded, a failed
            // page 3 leaves page at 2, so the next load-more asks for page 3 again.
            page--
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        }
        showSystemToast(error.errorMessage)
        // Items already shown stay visible after a failure; the error view appears only when
        // nothing has loaded.
        if (adapter != null && adapter!!.itemCount > 0) {
            findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
        } else {
            findViewById<MultipleStatusView>(R.id.multiple_status_view).showError()
        }
    }

    private fun loadPage(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(false)
            isRefreshing = true
        } else {
            page++
            isRefreshing = false
        }
        viewModel.fetchRefundRecordPage(page)
    }

    /**
     * onLoadMore loads the next page and appends it. onRefresh reloads from page 1.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadPage(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onRefundEvent(event: RefundEvent) {
        // 刷新
        if (!event.isRefund) {
            // Only events with isRefund false trigger a reload from page 1.
            loadPage(true)
        }
    }
}
