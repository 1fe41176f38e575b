/*
 * Shows a paged list of orders filtered by the "type" argument, with pull-to-refresh and
 * tap-to-load-more. loadData sets the page and the refreshing flag, then asks SpaceInfoViewModel
 * for that page. Results come back through the orderList LiveData into showOrderListResult, which
 * replaces or appends rows. Failures come back through chargeErrorLiveData into showErrorResult. A
 * RefreshOrderEvent on EventBus reloads from page 1; the fragment subscribes in initView and
 * unsubscribes in onDetach.
 */
package com.welbeno.wckc.fragment.occupancy

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.welbeno.base.BaseFragment
import com.welbeno.wckc.adapter.citypicker.OccupancyOrderAdapter
import com.welbeno.wckc.listener.RefreshOrderEvent
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.viewmodel.sapceinfo.SpaceInfoViewModel
import com.welbeno.wckc.model.bean.SpaceInfoOrder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fg_occupancy.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OccupancyOrderFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener{


    private val spaceInfoViewModel: SpaceInfoViewModel by lazy {
        ViewModelProvider(
            this
        ).get(SpaceInfoViewModel::class.java)
    }


    /**
     * Page number of the last request: reset to 1 on refresh, incremented on load-more, and
     * decremented again when a load-more fails.
     */
    private var page:Int = 1
    /**
     * Marks whether the pending request was a refresh; both result handlers read it to choose
     * between replacing and appending, and whether to roll back page.
     */
    private var refreshing = true

    private var adapter:OccupancyOrderAdapter? = null
    private var orderType:String? = null
    companion object {
        /**
         * A null type is allowed; it reaches loadOrderList as a null payStatus.
         */
        fun create(type:String? = null): OccupancyOrderFragment {
            val fragment = OccupancyOrderFragment()
            val args = Bundle()
            args.putString("type",type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Both result handlers dismiss this dialog, so it closes on success or failure.
        showLoadingDialog()
        loadData(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
       loadData(false)
    }


    /**
     * 下拉刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData(true)
    }

    override fun getLayoutId(): Int {
       return 2131493025
    }

    override fun onDetach() {
        super.onDetach()
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread because loadData resets refresh_layout state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEvent(event: RefreshOrderEvent){
        loadData(true)
    }

    override fun initView() {
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        orderType = arguments?.getString("type")
        refresh_layout.setEnableRefresh(true)
        // Load-more runs only when the user pulls up, and it stays available even when the list
        // does not fill the screen.
        refresh_layout.setEnableAutoLoadMore(false)
        refresh_layout.setEnableLoadMoreWhenContentNotFull(true)
        rv_order.layoutManager = LinearLayoutManager(getHostActivity())
        refresh_layout.setOnRefreshListener(this)
        refresh_layout.setOnLoadMoreListener(this)
        spaceInfoViewModel.orderList.observe(this, Observer { orderList->
            showOrderListResult(orderList)
        })
        spaceInfoViewModel.chargeErrorLiveData.observe(this, Observer { error  ->
            showErrorResult(error)
        })
    }


private fun showOrderListResult(orderList: List<SpaceInfoOrder>?) {
    dismissDialogs()
    refresh_layout.finishRefresh()
    //首次进入会调用
    if (adapter == null) {
        // Created on the first result rather than in initView; the click listener overrides
        // nothing.
        adapter = OccupancyOrderAdapter(getHostActivity()!!,
            object : OccupancyOrderAdapter.OnActionClickListener {})
        rv_order.adapter = adapter
    }
    // Example: a refresh sets the rows to page 1, and a later load-more of page 2 appends its rows
    // after them.
    if (refreshing) {
        adapter?.setItems(orderList)
    } else {
        adapter?.addItems(orderList)
    }
    // A null or empty page marks no more data; a full page just finishes the load-more.
    if (orderList == null || orderList.isEmpty()) {
        refresh_layout.finishLoadMoreWithNoMoreData()
    } else {
        refresh_layout.finishLoadMore()
    }
    // Checked against the adapter's total, so an empty load-more page after earlier pages still
    // shows content.
    if (adapter?.itemCount == 0) {
        multiple_status_view.showEmpty()
    } else {
        multiple_status_view.showContent()
    }
}

    private fun showErrorResult(error: DataResult.Error) {
        dismissDialogs()
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        // Example: if the request for page 3 fails, page drops back to 2 and the next load-more
        // asks for page 3 again; a failed refresh leaves page at 1.
        if (!refreshing) page--
        showSystemToast(error.errorMessage)
        // A null adapter means no result has arrived yet, so it counts as zero rows and the error
        // view is shown.
        if ((adapter?.itemCount ?: 0) == 0) {
            multiple_status_view.showError()
        } else {
            multiple_status_view.showContent()
        }
    }

    private fun loadData(refresh: Boolean) {
        refreshing = refresh
        if (refreshing) {
            page = 1
            // Clears the no-more-data state set by finishLoadMoreWithNoMoreData, so load-more
            // works again after a refresh.
            refresh_layout.setNoMoreData(false)
        } else {
            page++
        }
        spaceInfoViewModel.loadOrderList(page, payStatus = orderType)
    }



}
