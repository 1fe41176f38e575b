/*
 * Shows goods in a two-column grid grouped by category tabs, with pull-to-refresh, manual
 * load-more and a tap-to-retry empty view. initData creates the view model and requests the
 * categories; one tab is added per category, and selecting a tab stores its id in categoryId and
 * reloads page 1. loadGoods keeps page and the isRefresh flag that the goods observer reads to
 * replace or append adapter items. Three private helpers toggle the refresh layout, loading view
 * and empty view so one of them is visible at a time.
 */
package com.welbeno.wckc.fragment.main

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.base.BaseFragment
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.base.widget.GridItemDecoration
import com.welbeno.wckc.R
import com.welbeno.wckc.adapter.HomeGoodsAdapter
import com.welbeno.wckc.model.bean.GoodsType
import com.welbeno.wckc.viewmodel.shop.ShopViewModel
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.util.ScreenUtils
import app.util.StatusBarUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class ShopFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener {

    /**
     * Assigned in initData; tab selection and the retry click both reach loadGoods, which uses it,
     * so no load may start before that.
     */
    private lateinit var viewModel: ShopViewModel
    private var isRefresh = true
    private var adapter: HomeGoodsAdapter? = null
    private var page = 1
    /**
     * Category sent with each goods request; set from the first category when the list arrives and
     * from the tag of each tab selected later.
     */
    private var categoryId: String? = ""

    /**
     * Refresh resets page to 1 while load-more raises it by one, so a refresh then two load-mores
     * requests page 3 of the current category.
     */
    private fun loadGoods(isRefresh: Boolean) {
        this.isRefresh = isRefresh
        if (isRefresh) {
            page = 1
        } else {
            page += 1
        }
        viewModel.fetchGoods(categoryId, page)
    }

    // 布局资源 id
    override fun layoutId(): Int
        = 2131493027

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadGoods(false)
    }

    override fun initView() {

        StatusBarUtils.setStatusBarColor(
                requireActivity(), Color.WHITE
        )
        StatusBarUtils.adjustViewForStatusBar(
                requireActivity(), requireView().findViewById(R.id.ll_top)
        )

        requireView().findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A tab without a GoodsType tag gives a null categoryId instead of a cast failure.
                val type = tab?.tag as GoodsType?
                categoryId = type?.id
                loadGoods(true)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }
        })

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableAutoLoadMore(false)
        // With auto load-more off, this still lets the user pull for the next page when the first
        // page does not fill the screen.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMoreWhenContentNotFull(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener(this)

        // Tapping the empty view retries from page 1 with the current categoryId.
        requireView().findViewById<View>(R.id.empty_view).singleClick {
            loadGoods(true)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_goods).layoutManager = GridLayoutManager(activity, 2)
        // 10f is passed through ScreenUtils.dp2px, and the same value is used for both gaps.
        val spacing = ScreenUtils.dp2px(requireActivity(), 10f)
        // The last argument matches the grid's span count of 2.
        val decoration = GridItemDecoration(spacing, spacing, 2)
        requireView().findViewById<RecyclerView>(R.id.rv_goods).addItemDecoration(decoration)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        viewModel = ViewModelProvider(this).get(ShopViewModel::class.java)

        // The loading view stays until goods arrive; if the category list is null or empty no
        // goods request is made and it remains shown.
        showLoading()
        viewModel.loadGoodsTypes()

        viewModel.goodsTypeList.observe(viewLifecycleOwner, {
            if (it == null || it.isEmpty()) return@observe
            categoryId = it[0].id
            for (goodsType in it) {
                // Adding the first tab to an empty TabLayout selects it, which fires the listener
                // set in initView and loads that category's goods; no direct loadGoods call
                // follows.
                val tab = requireView().findViewById<TabLayout>(R.id.tabs).newTab()
                tab.text = goodsType.name
                tab.tag = goodsType

                requireView().findViewById<TabLayout>(R.id.tabs).addTab(tab)
            }
        })

        viewModel.goodsList.observe(viewLifecycleOwner, {
            showContent()
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
            if (adapter == null) {
                adapter = HomeGoodsAdapter(requireActivity())
                requireView().findViewById<RecyclerView>(R.id.rv_goods).adapter = adapter
            }
            // isRefresh reflects the most recent loadGoods call, so each response is merged
            // according to the last request sent.
            if (isRefresh) {
                adapter?.setItems(it)
            } else {
                adapter?.appendItems(it)
            }
            // Checked after merging, so only an adapter with no items at all replaces the grid
            // with the empty view.
            if (adapter?.itemCount == 0) {
                showEmpty()
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadGoods(true)
    }

    // 显示内容
    private fun showContent() {
        // Runs on every goods result, including empty ones, before showEmpty may hide the grid
        // again.
        dismissDialogs()
        requireView().findViewById<View>(R.id.refresh_layout).visible()
        requireView().findViewById<View>(R.id.loading_view).gone()
        requireView().findViewById<View>(R.id.empty_view).gone()
    }

    // 显示无数据视图
    private fun showEmpty() {
        // Hiding the refresh layout also hides its pull gestures, so from here only the empty
        // view's click can reload.
        requireView().findViewById<View>(R.id.refresh_layout).gone()
        requireView().findViewById<View>(R.id.loading_view).gone()
        requireView().findViewById<View>(R.id.empty_view).visible()
    }

    // 显示加载视图
    private fun showLoading() {
        requireView().findViewById<View>(R.id.refresh_layout).gone()
        requireView().findViewById<View>(R.id.loading_view).visible()
        requireView().findViewById<View>(R.id.empty_view).gone()
    }
}
