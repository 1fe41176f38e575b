/*
 * Shows a paged list of charge orders filtered by a pay type, and lets the user put an order on
 * hold through a confirm dialog. initView reads the pay type, registers with EventBus, wires the
 * refresh layout and subscribes to the list, hang-up and error LiveData. initData then shows a
 * loading dialog and asks for page 1. A hang-up result and any RefreshOrderEvent both reload from
 * page 1. As in the card list, requestPage sets the shared page and refresh fields that the result
 * handlers read. The registration in initView is paired with the unregister in onDetach.
 */
package com.welbeno.wckc.fragment.user

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.dialog.TipsDialog
import com.welbeno.base.BaseFragment
import com.welbeno.base.bean.ReqResult
import com.welbeno.wckc.R
import com.welbeno.wckc.adapter.ChargeOrderAdapter
import com.welbeno.wckc.listener.RefreshOrderEvent
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.OrderListItemBean
import com.welbeno.wckc.viewmodel.charge.ChargeOrderViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_order_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 充电记录
 */
class ChargeOrderFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener {

    companion object {
        /**
         * Stores the pay type under "PAY_TYPE", the key initView reads; when it is absent,
         * initView falls back to "ALL".
         */
        fun newInstance(payType: String): ChargeOrderFragment {
            return ChargeOrderFragment()
                .apply {
                    val args = Bundle()
                    args.putString("PAY_TYPE", payType)
                    arguments = args
                }
        }
    }

    private val viewModel: ChargeOrderViewModel by lazy {
        ViewModelProvider(this).get(ChargeOrderViewModel::class.java)
    }

    private var adapter: ChargeOrderAdapter? = null

    //以充电类型分类
    private var payType = "ALL"
    private var page = 1
    private var refresh = true

    override fun getLayoutId(): Int = R.layout.fragment_order_list

    override fun initView() {

        payType = arguments?.getString("PAY_TYPE") ?: "ALL"

        // Lets refreshEvent receive posts; onDetach unregisters so the bus stops delivering to a
        // detached fragment.
        EventBus.getDefault().register(this)

        refresh_layout.setEnableRefresh(true)
        refresh_layout.setEnableAutoLoadMore(false)
        refresh_layout.setEnableLoadMoreWhenContentNotFull(true)

        rv_order.layoutManager = LinearLayoutManager(hostActivity)

        refresh_layout.setOnRefreshListener(this)
        refresh_layout.setOnLoadMoreListener(this)

        // The observers are attached here, before initData sends the first request, so no result
        // is missed.
        viewModel.getOrderListLiveData().observe(this, Observer {
            onListLoaded(it)
        })
        viewModel.getHangUpLiveData().observe(this, Observer {
            onSubmitResult(it)
        })
        viewModel.chargeErrorLiveData.observe(this, Observer {
            onLoadError(it)
        })

    }

    override fun initData(savedInstanceState: Bundle?) {

        // Closed by whichever of onListLoaded, onSubmitResult or onLoadError runs first.
        showLoadingDialog()
        requestPage(true)
    }

    override fun onDetach() {
        super.onDetach()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    //请求刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEvent(event: RefreshOrderEvent) {
        requestPage(true)
    }

    private fun onListLoaded(list: List<OrderListItemBean>?) {
        dismissDialogs()
        refresh_layout.finishRefresh()

        if (adapter == null) {
            // Built once, on the first list result. The listener acts only on the "pend" action
            // and ignores any other type string.
            adapter = ChargeOrderAdapter(hostActivity!!,
                object : ChargeOrderAdapter.OnActionClickListener {
                    override fun onAction(type: String, position: Int) {
                        when (type) {
                            //挂单
                            "pend" -> {
                                val dlg = TipsDialog.Builder(hostActivity!!)
                                    .setTitle("提示")
                                    .setContent("是否进行挂单？")
                                    .setConfirmButton("挂单") {
                                        showLoadingMessage("正在为您挂单，请稍候...")
                                        // Looks the order up by position in the adapter's current
                                        // items at confirm time. If that lookup yields null, null
                                        // is passed as the order number.
                                        viewModel.hangUpOrder(adapter?.getItems()?.get(position)?.orderNo)
                                    }.setCancelButton("取消") {}
                                    .build()
                                dlg.show()
                            }
                        }
                    }
                }, 1)
            rv_order.adapter = adapter
        }
        if (refresh) {
            adapter?.setItems(list)
        } else {
            adapter?.addItems(list)
        }

        // Always finishes load-more normally; this fragment never sets no-more-data, so every pull
        // sends a request.
        refresh_layout.finishLoadMore()

        // Chosen from the adapter's total count, so an empty later page still shows the earlier
        // rows.
        if (adapter?.itemCount == 0) {
            multiple_status_view.showEmpty()
        } else {
            multiple_status_view.showContent()
        }
    }

    private fun onSubmitResult(result: ReqResult<String>?) {
        dismissDialogs()

        // Only a code equal to "00000" counts as success. Any other code, or a null result, shows
        // the message or the fallback text.
        if ("00000" == result?.code) {
            val dlg = TipsDialog.Builder(hostActivity!!).setTitle("挂单成功")
                .setContent("稍后可能进入充电中，您也可按急停按钮或拔枪停止充电。充电停止后订单稍后结算")
                .build()
            dlg.show()
        } else {
            val msg = result?.msg ?: "挂单失败"
            showStyledToast(msg)
        }
        //刷新列表
        requestPage(true)
    }

    private fun onLoadError(e: DataResult.Error) {
        dismissDialogs()
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        // Rolls back a failed load-more: page 3 failing returns page to 2, so the next pull
        // retries page 3.
        if (!refresh && page > 1) {
            page--
        }
        //对于第一次加载错误的界面有相应的处理
        showSystemToast(e.errorMessage)
        // With rows already shown, the content view is restored after a failed request.
        if (adapter == null || adapter?.itemCount == 0) {
            multiple_status_view.showError()
        } else {
            multiple_status_view.showContent()
        }
    }


    private fun requestPage(refresh: Boolean) {
        this.refresh = refresh
        if (refresh) {
            page = 1
            // Resets the footer so load-more is possible again after a refresh.
            refresh_layout.setNoMoreData(false)
        } else {
            page++
        }
        //加载数据
        viewModel.loadOrderPage(payType, page)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        requestPage(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        requestPage(false)
    }
}
