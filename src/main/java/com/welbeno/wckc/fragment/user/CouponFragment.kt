/*
 * Shows a paged list of coupons of one kind, with pull-to-refresh and manual load-more sharing one
 * page counter. Both refresh callbacks go through loadPage, which sets the page and the refreshing
 * flag before asking the view model for that page. Results come back through the view model's
 * LiveData to handleCoupons, which replaces or appends items depending on that flag. Failures go
 * to handleCouponError, which rolls the counter back. The kind string comes from the "type"
 * argument set by newInstance.
 */
package com.welbeno.wckc.fragment.user

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.base.BaseFragment
import com.welbeno.wckc.adapter.CouponAdapter
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.ReturnCoupon
import com.welbeno.wckc.viewmodel.user.CouponViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_coupon.*

class CouponFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener {
    private var adapter: CouponAdapter? = null
    private val viewModel by lazy {
        ViewModelProvider(this).get(CouponViewModel::class.java)
    }
    // Sent to the view model as the coupon kind; the value "USED" also makes the adapter show its
    // items as past due.
    private var couponType = "UNUSED"
    private var page = 1
    // Results arrive asynchronously with no note of which request they answer, so this flag
    // records whether the pending load replaces the list or extends it.
    private var refreshing = true

    override fun getLayoutId() = 2131493013

    override fun initData(savedInstanceState: Bundle?) {
        multiple_status_view.showLoading()
        viewModel.getCoupon().observe(this) {
            handleCoupons(it!!)
        }
        viewModel.chargeErrorLiveData.observe(this) {
            handleCouponError(it)
        }
        loadPage(true)
    }

    override fun initView() {
        couponType = arguments?.getString("type") ?: "UNUSED"
        refresh_layout.setEnableRefresh(true)
        refresh_layout.setEnableAutoLoadMore(false)
        refresh_layout.setEnableLoadMoreWhenContentNotFull(true)
        refresh_layout.setOnRefreshListener(this)
        refresh_layout.setOnLoadMoreListener(this)
        rv_coupon.layoutManager = LinearLayoutManager(hostActivity).apply { orientation = RecyclerView.VERTICAL }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadPage(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadPage(false)
    }

    // For example, after pages 1 and 2, a load-more asks for page 3; a later refresh resets to
    // page 1 and clears the no-more-data state so load-more works again.
    fun loadPage(isRefresh: Boolean) {
        refreshing = isRefresh
        if (isRefresh) {
            page = 1
            refresh_layout.setNoMoreData(false)
        } else {
            page++
        }
        viewModel.loadCoupons(couponType, page)
    }

    private fun handleCoupons(coupon: ReturnCoupon) {
        refresh_layout.finishRefresh()
        if (adapter == null) {
            // Built on the first result rather than in initView, so isPastDue is fixed from
            // couponType as it stands at that moment.
            adapter = CouponAdapter(activity!!, isPastDue = couponType == "USED")
            rv_coupon.adapter = adapter
        }
        if (refreshing) {
            adapter?.setItems(coupon.usableCouponVOs)
        } else {
            adapter?.addItems(coupon.usableCouponVOs)
        }
        // Every result ends the load-more indicator, whatever the page holds.
        refresh_layout.finishLoadMore()
        if (adapter?.itemCount == 0) {
            multiple_status_view.showEmpty()
        } else {
            multiple_status_view.showContent()
        }
    }

    private fun handleCouponError(error: DataResult.Error) {
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        if (!refreshing) {
            // A failed load-more undoes its increment, so the next attempt asks for the same page
            // again instead of skipping one.
            page--
        }
        // With nothing listed, the whole view switches to the error state; otherwise the existing
        // items stay and only a toast reports the message.
        if (adapter == null || adapter?.itemCount == 0) {
            multiple_status_view.showError()
        } else {
            showToast(error.errorMessage)
        }
    }

    companion object {
        fun newInstance(type: String): CouponFragment {
            return CouponFragment().apply {
                arguments = Bundle().apply {
                    putString("type", type)
                }
            }
        }
    }
}
