/*
 * Lists stations in one of two modes chosen by the integer "key_type" argument. With 0 it adds a
 * fixed hint text and disables sliding on the list; with 1 an item click uncollects that station,
 * and the list reloads on RefreshCollectEvent. Pull-to-refresh, the retry button, that event and a
 * successful uncollect all reload through loadStations, which passes the type to the view model.
 * Results return through three LiveData: the station list, errors and the uncollect outcome.
 * Registration with EventBus happens in onCreate and is undone in onDestroy, so events arrive for
 * the fragment's whole lifetime, not only while its view exists.
 */
package com.welbeno.wckc.fragment.user

import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.welbeno.base.BaseFragment
import com.welbeno.wckc.adapter.MyCollectAdapter
import com.welbeno.wckc.listener.RefreshCollectEvent
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.StationBean
import com.welbeno.wckc.viewmodel.user.MyCollectViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_my_collection.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyCollectFragment : BaseFragment(), OnRefreshListener {
    /**
     * Read from the arguments in onCreate; it decides whether the hint appears, whether sliding is
     * allowed, whether events trigger reloads and whether item clicks uncollect.
     */
    private var type = 0
    private var adapter: MyCollectAdapter? = null
    private val viewModel by lazy {
        ViewModelProvider(this).get(MyCollectViewModel::class.java)
    }

    override fun getLayoutId() = 2131493022
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        multiple_status_view.showLoading()
        loadStations()
        // Observers bound to viewLifecycleOwner are dropped when the view is destroyed. Calling
        // loadStations before registering them still works, because LiveData hands its latest
        // value to a new observer.
        viewModel.stations.observe(viewLifecycleOwner) {
            handleCollectList(it)
        }
        viewModel.chargeErrorLiveData.observe(viewLifecycleOwner) {
            handleCollectError(it)
        }
        viewModel.collectSuccess.observe(viewLifecycleOwner) { successful ->
            handleCancelResult(successful)
        }
    }

    override fun initView() {
        rv_station.layoutManager = LinearLayoutManager(activity)
        val divider = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        divider.setDrawable(ContextCompat.getDrawable(activity!!, 2131230974)!!)
        rv_station.addItemDecoration(divider)

        refresh_layout.setEnableRefresh(true)
        refresh_layout.setEnableAutoLoadMore(false)
        refresh_layout.setEnableLoadMoreWhenContentNotFull(true)
        refresh_layout.setOnRefreshListener(this)
        multiple_status_view.setOnRetryClickListener {
            loadStations()
        }
        // For type 0 a centred hint is added to the status view and sliding is turned off on the
        // list.
        if (type == 0) {
            val hintView = TextView(activity).apply {
                text = "系统自动为您保存最近5个常用电站"
                setTextColor(resources.getColor(com.stx.xhb.xbanner.R.color.text_color_gray))
                setPadding(0, 10, 0, 25)
                gravity = Gravity.CENTER
            }
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            multiple_status_view.addView(hintView, params)
            rv_station.setSlideEnable(false)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadStations()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = arguments?.getInt("key_type", 0) ?: 0
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshCollectEvent(event: RefreshCollectEvent) {
        // Only the type 1 list reacts to this event; type 0 ignores it.
        if (type == 1) {
            loadStations()
        }
    }

    private fun loadStations() {
        viewModel.loadStations(type)
    }

    private fun handleCollectList(list: List<StationBean>) {
        refresh_layout.finishRefresh()
        // Content is shown first and then replaced by the empty state when the new list has no
        // items, so a reload that empties the list still switches views.
        multiple_status_view.showContent()
        if (adapter == null) {
            adapter = MyCollectAdapter(activity!!)
            rv_station.adapter = adapter
        }
        adapter?.setItems(list)
        if (adapter?.itemCount == 0) {
            multiple_status_view.showEmpty()
        }
        // A new listener is set on every result. For type 1 a click asks the view model to
        // uncollect that station; a null bean passes a null id.
        adapter?.itemClickListener = object : MyCollectAdapter.OnItemClickListener2 {
            override fun onItemClick(position: Int, bean: StationBean?) {
                if (type == 1) {
                    viewModel.uncollectStation(bean?.stationId)
                }
            }
        }
    }

    private fun handleCollectError(error: DataResult.Error) {
        refresh_layout.finishRefresh()
        showErrorMessage(error.errorMessage)
        // The error state takes over only when nothing is listed; otherwise the earlier items stay
        // and just the message is shown.
        if (adapter == null || adapter?.itemCount == 0) {
            multiple_status_view.showError()
        }
    }


    /**
     * The open swipe menu is closed whether or not the uncollect succeeded, while only success
     * shows the toast and reloads the list.
     */
    private fun handleCancelResult(successful:Boolean) {
        if (successful) {
            showPlainToast("已取消收藏")
            loadStations()
        }
        rv_station.closeMenu()
    }


    companion object {
        fun newInstance(type: Int): MyCollectFragment {
            return MyCollectFragment().apply {
                arguments = Bundle().apply {
                    putInt("key_type", type)
                }
            }
        }
    }
}
