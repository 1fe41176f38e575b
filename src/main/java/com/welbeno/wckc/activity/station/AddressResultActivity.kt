/*
 * Searches for points of interest that match a keyword taken from the launching intent, and shows
 * them 20 per page in a list that can be pulled to refresh or pulled up for more. `initParams`
 * stores the keyword. `initView` wires the list, the refresh layout and a header where the keyword
 * is highlighted. `onCreate` starts the first load. `loadData` moves `pageNum` before the
 * asynchronous search starts, and its callback either replaces or appends the adapter's items, or
 * moves `pageNum` back when a load-more fails.
 */
package com.welbeno.wckc.activity.station

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.permission.util.TextFormatter
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.welbeno.base.BaseActivity
import com.welbeno.base.utils.BindLayout
import com.welbeno.base.widget.MultipleStatusView
import com.welbeno.wckc.R
import com.welbeno.wckc.adapter.AddressListAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 相关联的目的地结果页
 */
@BindLayout(id = R.layout.activity_address_result)
class AddressResultActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {

    /**
     * Starts as an empty string and is replaced by the intent's "keyword" extra, which may be
     * null.
     */
    private var keyword: String? = ""
    /**
     * One-based index of the last page that was requested, shared between `loadData` and its
     * search callback.
     */
    private var pageNum = 1
    private val addressAdapter by lazy { AddressListAdapter(this) }


    private fun loadData(isRefresh: Boolean) {
        // A refresh sets the page to 1 and each load-more adds one, so 1 becomes 2. If page 2
        // fails, the callback moves it back to 1, and the next pull-up asks for page 2 again.
        if (isRefresh) pageNum = 1 else pageNum++
        val query = PoiSearch.Query(keyword, "", "")
        query.setPageSize(20)
        query.setPageNum(pageNum)
        val poiSearch = PoiSearch(this, query)
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                // 1000 is the search's success code. A failed load-more keeps its page for a retry.
                val ok = rCode == 1000
                // Both gestures are finished here, so the callback does not need to know whether a
                // refresh or a load-more started this search.
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(ok)
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                if (!ok && !isRefresh) {
                    pageNum--
                    showToast("加载失败，请重试")
                    return
                }
                // A failed refresh is not returned early, so it also reaches this line with
                // whatever the result holds. A refresh replaces the list and a load-more appends
                // to it.
                if (isRefresh) addressAdapter.setItems(result?.pois) else addressAdapter.addItems(result?.pois)
            }

            // Only list searches are started here, so the single-item callback is left empty.
            override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {}
        })
        // The search runs asynchronously. Results and failures arrive only through the listener
        // above.
        poiSearch.searchPOIAsyn()
    }

    override fun initView() {

        setTitleBar("相关目的地")

        findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(this@AddressResultActivity)
            val decoration =
                DividerItemDecoration(this@AddressResultActivity, DividerItemDecoration.VERTICAL)
            val drawable: Drawable? = ContextCompat.getDrawable(
                this@AddressResultActivity,
                R.drawable.shape_line_f2f2f2_1px
            )
            // A vertical divider drawn from the 1px line shape is placed between rows.
            decoration.setDrawable(drawable!!)
            addItemDecoration(decoration)
            adapter = addressAdapter
        }
        // The adapter is given the same keyword that the search uses.
        addressAdapter.keyword = keyword

        findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
            setEnableRefresh(true)
            // Auto load-more is off, so the next page is fetched only when the user pulls up.
            setEnableAutoLoadMore(false)
            // A load-more is still allowed when the first page does not fill the screen, so short
            // result lists can keep paging.
            setEnableLoadMoreWhenContentNotFull(true)
            // This activity is registered for both callbacks. onLoadMore() loads the next page and
            // onRefresh() reloads from page 1.
            setOnRefreshListener(this@AddressResultActivity)
            setOnLoadMoreListener(this@AddressResultActivity)
        }

        // The keyword is coloured with the theme colour inside the header text "<keyword>相关联的目的地".
        val text: SpannableString = TextFormatter.highlight(
            ContextCompat.getColor(this,R.color.theme_color),
            "${keyword}相关联的目的地",
            keyword
        )
        findViewById<TextView>(R.id.tv_address_relative).text = text

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
        // The first page loads as soon as the activity is created, with the status view already
        // switched to content.
        loadData(true)

    }

    override fun initParams(bundle: Bundle?) {
        keyword = intent.getStringExtra("keyword")
    }
}
