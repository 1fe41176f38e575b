/*
 * Shows the charge cards usable at one station in a vertical list with pull-to-refresh. onCreate
 * puts the status view into loading, subscribes to the view model's card-list and error LiveData,
 * then requests the cards. A pull refresh sends the same request again. Each result stops the
 * refresh animation, fills the adapter, which is created once, and switches the status view to
 * empty or content. Each error stops the refresh, shows the full-screen error only while the list
 * is empty, and always shows a toast.
 */
package com.welbeno.wckc.activity.user

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.welbeno.base.BaseActivity
import com.welbeno.base.bean.ReqPagingResult
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.adapter.ChargeCardAdapter
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.viewmodel.user.ChargeCardViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_card_lists.*

@BindLayout(id = R.layout.activity_card_lists)
class UsableCardActivity : BaseActivity(), OnRefreshListener {

    // Created on first access and scoped to this activity, so the observers and loadData share one
    // instance.
    private val viewModel: ChargeCardViewModel                              by lazy { ViewModelProvider(this).get(ChargeCardViewModel::class.java)}
    var chargeCardAdapter: ChargeCardAdapter? = null
    var stationId : String = ""
    override fun initView() {
        setToolbarTitle("可用充电卡")

        // 注册刷新监听并配置刷新布局
        refresh_layout.setOnRefreshListener(this)

        refresh_layout.setEnableOverScrollDrag(false)
        refresh_layout.setEnableRefresh(true)

        refresh_layout.setEnableAutoLoadMore(false)

        refresh_layout.setEnableLoadMoreWhenContentNotFull(true)


        val linearLayoutManager = LinearLayoutManager(this)  // 创建线性布局
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL       // 设置竖直方向（默认也是这个）
        rv_coupon.layoutManager = linearLayoutManager
    }

    override fun initData2(bundle: Bundle?) {
        // A missing extra becomes an empty string, and loadData still sends that value unchanged.
        stationId = intent.getStringExtra("stationId").orEmpty()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData()
    }

    fun loadData(){
        viewModel.fetchStationCards(stationId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        multiple_status_view.showLoading()

        // The observers are registered before the first request, so its result and any error reach
        // showCards or showError.
        viewModel.cardListLiveData.observe(this) { result ->
            showCards(result)
        }
        viewModel.chargeErrorLiveData.observe(this) { error ->
            showError(error)
        }
        loadData()
    }

    private fun showCards(result: ReqPagingResult<List<com.welbeno.wckc.model.bean.CardInfo>>) {

        refresh_layout.finishRefresh()

        // The adapter is built on the first result in AVAILABLE mode and kept afterwards, so later
        // refreshes only replace its items.
        if (chargeCardAdapter == null){
            chargeCardAdapter = ChargeCardAdapter(this,"AVAILABLE")
            rv_coupon.adapter = chargeCardAdapter
        }
        chargeCardAdapter?.setItems(result.data)

        // Emptiness is checked on the adapter after setItems; for example, a result with zero
        // cards shows the empty view instead of the list.
        if(chargeCardAdapter?.itemCount==0){
            multiple_status_view.showEmpty()
        }else{
            multiple_status_view.showContent()
        }
    }

    private fun showError(error: DataResult.Error){
        refresh_layout.finishRefresh()

        if (chargeCardAdapter == null || chargeCardAdapter?.itemCount == 0) {    // 加载第一页出错，显示全屏错误提示
            multiple_status_view.showError()
        }
        // The toast appears in both cases, so a failed refresh over a filled list keeps the old
        // cards on screen and only notifies.
        showStyledToast(error.errorMessage)
    }

}
