/*
 * Lists charge orders of one pay type page by page and lets the user put an order on hold. Paging
 * state lives in pageNo and isRefresh: loadPage sets both and asks the ViewModel for a page, and
 * the orderList observer then replaces or appends items according to isRefresh. The first show,
 * pull-to-refresh and every hold result reload page 1; load-more asks for the next page, and an
 * error during load-more steps pageNo back. The ViewModel is scoped to this fragment, so each
 * instance keeps its own list.
 */
package com.welbeno.wckc.fragment.privatepile

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.welbeno.base.BaseFragment
import com.welbeno.wckc.R
import com.welbeno.wckc.adapter.ChargeOrderAdapter
import com.welbeno.wckc.viewmodel.pile.PrivateViewModel
import app.dialog.TipsDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlin.LazyThreadSafetyMode
import kotlinx.android.synthetic.main.ch_private_order_fragment_1.*

class PrivateOrderListFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener {

    private val viewModel: PrivateViewModel by lazy {
        ViewModelProvider(this).get(PrivateViewModel::class.java)
    }
    // Built on the first list result, since it needs the host activity and the hold callback.
    private var adapter: ChargeOrderAdapter? = null
    // One-based index of the page most recently requested.
    private var pageNo = 1
    // True when the next result replaces the list, false when it is appended.
    private var isRefresh = true
    private var payType: String = "ALL"

    override fun getLayoutId(): Int = R.layout.ch_private_order_fragment_1

    companion object {
        fun newInstance(payType: String): PrivateOrderListFragment {
            // The lazy value is created on its first access, the next-but-one line, so each call
            // still returns a fresh fragment.
            val fragment by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PrivateOrderListFragment() }
            val bundle = Bundle()
            bundle.putString("PAY_TYPE", payType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView() {
        payType = arguments?.getString("PAY_TYPE") ?: "ALL"
        refresh_layout.setEnableRefresh(true)
        // Load-more then runs only when the user pulls up, not as soon as the list is scrolled to
        // its end.
        refresh_layout.setEnableAutoLoadMore(false)
        refresh_layout.setEnableLoadMoreWhenContentNotFull(true)

        rv_order.layoutManager = LinearLayoutManager(hostActivity)

        refresh_layout.setOnRefreshListener(this)
        refresh_layout.setOnLoadMoreListener(this)

        viewModel.orderList.observe(this) { orderList ->
            dismissDialogs()
            refresh_layout.finishRefresh()
            refresh_layout.finishLoadMore()
            // Created once; later results reuse the same adapter.
            if (adapter == null) {
                adapter = ChargeOrderAdapter(
                    hostActivity!!,
                    object : ChargeOrderAdapter.OnActionClickListener {
                        override fun onAction(type: String, position: Int) {
                            // Only the "pend" action is handled; other action types do nothing.
                            if (type == "pend") {
                                val ddd = TipsDialog.Builder(hostActivity!!).apply {
                                    setTitle("提示")
                                    setContent("是否进行挂单？")
                                    setConfirmButton("挂单"){
                                        showLoading("正在为您挂单，请稍候...")
                                        // The order is looked up when the user confirms, by the
                                        // clicked position; a null orderNo is passed on as is.
                                        val orderNo = adapter?.items?.get(position)?.orderNo
                                        viewModel.pendOrder(orderNo, "订单列表用户挂单")
                                    }
                                    setCancelButton("取消"){ }
                                }.build()
                                    ddd.show()
                            }
                        }
                    }, 2
                )
                rv_order.adapter = adapter
            }
            // For example, a refresh loads page 1 and replaces the items, and a following
            // load-more fetches page 2 and appends it.
            if (isRefresh) {
                adapter?.setItems(orderList)
            } else {
                adapter?.addItems(orderList)
            }
            // An empty page ends the load-more animation again.
            if (orderList.isNullOrEmpty()) {
                refresh_layout.finishLoadMore()
            }
            // Checks the whole adapter rather than this page, so an empty later page keeps the
            // existing orders on screen.
            if (adapter?.itemCount == 0) {
                multiple_status_view.showEmpty()
            } else {
                multiple_status_view.showContent()
            }
        }

        viewModel.getPendResult().observe(this) { hangResult ->
            dismissDialogs()
            // "00000" marks success; any other code, or a null result, shows the server message or
            // a fallback toast.
            if ("00000" == hangResult?.code) {
                val ssss = TipsDialog.Builder(hostActivity!!).apply {
                    setTitle("挂单成功")
                    setContent("稍后可能进入充电中，您也可按急停按钮或拔枪停止充电。充电停止后订单稍后结算")
                }.build()
                ssss.show()
            }   else {
                val ddd = hangResult?.msg ?: "挂单失败"
                showStyledToast(ddd)
            }
            // Reloads from page 1 whether the hold succeeded or not, so the list reflects the
            // order's new state.
            loadPage(true)
        }

        viewModel.getErrorData().observe(this) { error ->
            dismissDialogs()
            refresh_layout.finishRefresh()
            // A failed load-more is asked for again next time.
            if (refresh_layout.state == RefreshState.Loading) {
                pageNo--
            }
            refresh_layout.finishLoadMore()
            showSystemToast(error.errorMessage)
            // The error view appears only when nothing is loaded; otherwise the existing orders
            // stay visible.
            if (adapter == null || adapter?.itemCount == 0) {
                multiple_status_view.showError()
            } else {
                multiple_status_view.showContent()
            }
        }

    }

    // For example, with pageNo at 3 a load-more requests page 4, while a refresh resets it to 1
    // and clears the no-more-data flag so load-more works again.
    private fun loadPage(isRefresh: Boolean) {
        this.isRefresh = isRefresh
        if (isRefresh) {
            pageNo = 1
            refresh_layout.setNoMoreData(false)
        } else {
            pageNo++
        }
        viewModel.loadOrderList(payType,pageNo)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadPage(false)
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onFirstShow(savedInstanceState: Bundle?) {
        // The loading dialog shown here is closed by dismissDialogs in the list and error
        // observers.
        showLoadingDialog()
        loadPage(true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadPage(true)
    }
}
