/*
 * Lists the coupons usable at one station, with pull-to-refresh. onCreate shows loading, observes
 * the coupon list and the error LiveData from CouponViewModel, then requests coupons for
 * stationId. A pull refresh repeats the same request. Results stop the refresh, fill an adapter
 * that is created once, and switch the status view between empty and content. Errors show a
 * full-screen error only when nothing is listed, and otherwise only a toast.
 */
package com.welbeno.wckc.activity.user

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.welbeno.base.BaseActivity
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.adapter.CouponAdapter
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.viewmodel.user.CouponViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_coupon_lists.*

@BindLayout(id = R.layout.activity_coupon_lists)
class UsableCouponActivity : BaseActivity(), OnRefreshListener {

    private val viewModel: CouponViewModel by lazy {
        ViewModelProvider(this).get(CouponViewModel::class.java)
    }
    var couponAdapter: CouponAdapter? = null
    var stationId : String = ""
    override fun initView() {
        setToolbarTitle("可用优惠券")

        // 配置刷新布局并注册刷新监听
        refresh_layout.setEnableRefresh(true)
        refresh_layout.setEnableOverScrollDrag(false)
        refresh_layout.setEnableAutoLoadMore(false)
        refresh_layout.setEnableLoadMoreWhenContentNotFull(true)
        refresh_layout.setOnRefreshListener(this)


        val linearLayoutManager = LinearLayoutManager(this)  // 创建线性布局
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL       // 设置竖直方向（默认也是这个）
        rv_coupon.layoutManager = linearLayoutManager
    }

    override fun initData2(bundle: Bundle?) {
        // The id is read from the station_id extra; if that extra is absent, an empty id is passed
        // to loadStationCoupons.
        stationId = intent.getStringExtra("station_id").orEmpty()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData()
    }

    fun loadData(){
        viewModel.loadStationCoupons(stationId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        multiple_status_view.showLoading()

        // The coupon list arrives as a plain list, not a paging wrapper, and is handed straight to
        // showCoupons.
        viewModel.getCouponList().observe(this) { couponList ->
            showCoupons(couponList)
        }
        viewModel.chargeErrorLiveData.observe(this) { error ->
            showError(error)
        }
        loadData()
    }

    private fun showCoupons(couponList: List<com.welbeno.wckc.model.bean.CouponBean>) {

        refresh_layout.finishRefresh()

        // The adapter is created on the first delivery and reused, so a refresh only swaps its
        // items.
        if (couponAdapter == null){
            couponAdapter = CouponAdapter(this)
            rv_coupon.adapter = couponAdapter
        }
        couponAdapter?.setItems(couponList)

        // The count is read after setItems, so an empty coupon list, for example zero coupons,
        // shows the empty view.
        if(couponAdapter?.itemCount==0){
            multiple_status_view.showEmpty()
        }else{
            multiple_status_view.showContent()
        }
    }

    private fun showError(error: DataResult.Error){
        // The refresh is stopped first, so the spinner ends whichever branch runs next.
        refresh_layout.finishRefresh()

        if (couponAdapter == null || couponAdapter?.itemCount == 0) {    // 加载第一页出错，显示全屏错误提示
            // With nothing loaded, the full-screen error replaces the list and no toast is shown.
            multiple_status_view.showError()
        } else { // 加载更多时出错，不影响列表中已加载内容的显示
            showStyledToast(error.errorMessage)
        }
    }

}
