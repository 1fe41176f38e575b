/*
 * Shows a paged, pull-to-refresh list of charge cards filtered by a type string taken from the
 * fragment arguments. initView reads that type and wires the refresh layout and recycler view,
 * then initData subscribes to the view model's list and error LiveData and fetches the first page.
 * The fields page and refresh are shared state: requestPage sets them before each fetch, and
 * onListLoaded and onLoadError read them to replace or append items and to roll back a failed page
 * step.
 */
package com.welbeno.wckc.fragment.user

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.base.BaseFragment
import com.welbeno.base.bean.ReqPagingResult
import com.welbeno.wckc.R
import com.welbeno.wckc.adapter.ChargeCardAdapter
import com.welbeno.wckc.model.bean.ChargeCardListItemBean
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.viewmodel.user.ChargeCardViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_coupon_list.*

//充电卡管理
class ChargeCardFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener {

    // Created on first access, which happens in initData, and scoped to this fragment.
    private val viewModel: ChargeCardViewModel by lazy {
        ViewModelProvider(this).get(ChargeCardViewModel::class.java)
    }
    private var adapter: ChargeCardAdapter? = null
    // Sent with every fetch and given to the adapter; it stays "UN_AVAILABLE" unless newInstance
    // supplied another value.
    private var type = "UN_AVAILABLE"
    private var page = 1
    // True means the next result replaces the list; false means it is appended as a further page.
    private var refresh = true

    override fun getLayoutId(): Int = R.layout.fragment_coupon_list

    override fun initView() {

        type = arguments?.getString("type") ?: "UN_AVAILABLE"

        refresh_layout.setOnRefreshListener(this)
        refresh_layout.setOnLoadMoreListener(this)
        refresh_layout.setEnableRefresh(true)
        // Load-more fires only on an explicit pull, and still works when the list is shorter than
        // the screen, so a short first page can request page 2.
        refresh_layout.setEnableAutoLoadMore(false)
        refresh_layout.setEnableLoadMoreWhenContentNotFull(true)
        val layoutManager = LinearLayoutManager(hostActivity)
        layoutManager.orientation = RecyclerView.VERTICAL
        rv_coupon.layoutManager = layoutManager
    }

    override fun initData(savedInstanceState: Bundle?) {

        multiple_status_view.showLoading()
        viewModel.cardListLiveData.observe(this, Observer {
            onListLoaded(it)
        })
        viewModel.chargeErrorLiveData.observe(this, Observer {
            onLoadError(it)
        })
        // The first fetch passes page 1 directly and relies on the default value true of refresh,
        // so the result replaces the list.
        viewModel.fetchCardList(type, page)
    }

    private fun onListLoaded(result: ReqPagingResult<ChargeCardListItemBean>) {
        refresh_layout.finishRefresh()
        // The adapter is built only once, on the first successful result, because it needs
        // hostActivity and the type.
        if (adapter == null) {
            adapter = ChargeCardAdapter(hostActivity!!, type)
            rv_coupon.adapter = adapter
        }
        if (refresh) {
            adapter?.setItems(result.data)
        } else {
            adapter?.addItems(result.data)
        }

        // Checked on this page's data only, so a later page that comes back empty also marks no
        // more data.
        if (result.data.isNullOrEmpty()) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        } else {
            refresh_layout.finishLoadMore()
        }

        // Uses the total item count, not this page, so an empty page 3 after two full pages keeps
        // showing the content.
        if (adapter?.itemCount == 0) {
            multiple_status_view.showEmpty()
        } else {
            multiple_status_view.showContent()
        }
    }

    private fun onLoadError(e: DataResult.Error) {
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        // Undoes the increment from requestPage: if load-more from page 2 to 3 fails, page returns
        // to 2, so the next pull asks for 3 again.
        if (!refresh && page > 1) {
            page--
        }
        // The error view appears only when nothing has loaded; otherwise the rows stay and only
        // the toast reports the failure.
        if (adapter == null || adapter?.itemCount == 0) {
            multiple_status_view.showError()
        }
        showStyledToast(e.errorMessage)
    }

    fun requestPage(refresh: Boolean) {
        this.refresh = refresh
        if (refresh) {
            page = 1
            // Clears any no-more-data state so load-more works again after a refresh.
            refresh_layout.setNoMoreData(false)
        } else {
            page++
        }
        viewModel.fetchCardList(type, page)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        requestPage(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        requestPage(false)
    }

    companion object {
        fun newInstance(type: String): ChargeCardFragment {
            val fragment = ChargeCardFragment()
            val args = Bundle()
            args.putString("type", type)
            fragment.arguments = args
            return fragment
        }
    }
}
