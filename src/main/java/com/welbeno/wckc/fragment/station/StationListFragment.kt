/*
 * Shows a paged list of stations, filtered by JSON parameters passed in the fragment arguments,
 * with pull-to-refresh and manual load-more. Every request goes through loadData, which sets the
 * page and mode and asks the view model for 20 stations. The stations observer either replaces or
 * appends rows depending on the mode, while the error observer rolls the page back and chooses
 * between the error view and the existing rows. A shake detector is started when the view is
 * created and on resume, and stopped on pause; each shake triggers a vibration.
 */
package com.welbeno.wckc.fragment.station

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.base.BaseFragment
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.wckc.MainApplication
import com.welbeno.wckc.R
import com.welbeno.wckc.adapter.StationListAdapter
import com.welbeno.wckc.viewmodel.station.StationListViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.util.CommonUtils
import app.permission.util.ShakeDetector
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.json.JSONObject

class StationListFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener {

    private var emptyRetryView: TextView? = null
    private var adapter: StationListAdapter?=null
    private val viewModel: StationListViewModel by lazy {
        ViewModelProvider(this).get(StationListViewModel::class.java)
    }
    /**
     * One-based page index sent to loadStations: onLoadMore increments it, a refresh resets it to
     * 1, and a failed load-more decrements it.
     */
    private var page=1
    /**
     * Filter sent with every request; it stays an empty object when the arguments are missing or
     * cannot be parsed, and each loadData call replaces it.
     */
    private var params = JSONObject()
    /**
     * Decides whether the stations observer replaces or appends rows, and whether the error
     * observer rolls back the page.
     */
    private var isRefreshing=true

    //震动监听
    private val ticker = ShakeDetector()


    companion object Factory{
        // Stores the filter JSON under "key_params", the key onCreate reads back.
        fun newInstance(json: String): StationListFragment {
            val fragment=StationListFragment()
            val arguments=Bundle()
            arguments.putString("key_params",json)
            fragment.arguments=arguments
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments!=null){
            // A missing key yields "", which JSONObject rejects; the exception is swallowed, so
            // params keeps its empty default.
            try {
                params = JSONObject(arguments!!.getString("key_params",""))
            } catch (e: Exception) {

            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_station_list
    }

    override fun initView() {
        val rvElement: RecyclerView? =view?.findViewById(R.id.rv_station)
        rvElement!!.layoutManager = LinearLayoutManager(activity)
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.setEnableRefresh(true)
        // With auto load-more off, the next page is fetched only when the user pulls up, even if
        // the rows do not fill the screen.
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.setEnableAutoLoadMore(false)
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.setEnableLoadMoreWhenContentNotFull(true)
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.setOnRefreshListener(this)
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.setOnLoadMoreListener(this)
        emptyRetryView=rootView?.findViewById(R.id.empty_retry_view)
        emptyRetryView?.setText("暂无数据，点击重试")
        // Retrying from the empty or error view always reloads page 1 with the current filter.
        emptyRetryView?.singleClick {
            showLoadingDialog()
            loadData(true,params)
        }
        view?.findViewById<View>(R.id.error_view)!!.singleClick {
            showLoadingDialog()
            loadData(true,params)
        }

        val divider=DividerItemDecoration(activity,DividerItemDecoration.VERTICAL)
        divider.setDrawable(ContextCompat.getDrawable(activity!!,R.drawable.list_divider)!!)
        view?.findViewById<RecyclerView>(R.id.rv_station)!!.addItemDecoration(divider)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupShakeListener()
        ticker.start()

        // Each result closes the refresh spinner and creates the adapter lazily on the first
        // result.
        viewModel.stations.observe(viewLifecycleOwner){
            showContent()
            this.view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishRefresh()
            if (adapter==null){
                adapter= StationListAdapter(activity!!)
                this.view?.findViewById<RecyclerView>(R.id.rv_station)!!.adapter=adapter
            }
            // After a pull-to-refresh the list is replaced and scrolled to the top; after
            // onLoadMore (page 2, 3, …) the new rows are appended.
            if (isRefreshing){
                adapter?.setItems(it)
                this.view?.findViewById<RecyclerView>(R.id.rv_station)!!.smoothScrollToPosition(0)
            }else{
                adapter?.addItems(it)
            }

            // An empty page marks the end, which blocks further load-more until loadData(true)
            // calls resetNoMoreData.
            if (it.isNullOrEmpty()){
                //已经加载完所有
                this.view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishLoadMoreWithNoMoreData()
            }else{
                this.view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishLoadMore()
            }

            // Runs after showContent, so an empty first page ends on the empty view.
            if (adapter?.itemCount==0){
                showEmpty()
            }

        }

        viewModel.chargeErrorLiveData.observe(viewLifecycleOwner){
            this.view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishRefresh()
            this.view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishLoadMore()
            // Example: loading page 3 fails, so page drops back to 2 and the next pull requests
            // page 3 again.
            if (!isRefreshing && page>1){
                page--
            }
            dismissDialogs()
            showSystemToast(it.errorMessage)
            // The error view replaces the list only when no rows are shown; otherwise the existing
            // rows stay visible and only the toast reports the failure.
            if (adapter==null||adapter?.itemCount==0){
                showError()
            }else{
                showContent()
            }
        }

        showLoadingDialog()
        loadData(true,params)

    }

    /**
     * A refresh restarts at page 1; a load-more uses the page that onLoadMore has already
     * incremented.
     */
    fun loadData(isRefresh: Boolean, json: JSONObject) {
        this.params=json
        this.isRefreshing=isRefresh
        if (isRefresh){
            // Clears the no-more-data state left by an earlier empty page.
            view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.resetNoMoreData()
            page=1
        }
        viewModel.loadStations(json,page,20)
    }

    /**
     * Each shake vibrates the device through the application context.
     */
    private fun setupShakeListener() {
        ticker.setOnShakeListener(object : ShakeDetector.OnShakeListener {
            override fun onShake() {
                CommonUtils.vibrate(MainApplication.getInstance())
                adapter?.getItems()?.size
            }
        })
    }


    private fun showContent(){
        dismissDialogs()
        view?.findViewById<View>(R.id.refresh_layout)!!.visible()
        view?.findViewById<View>(R.id.error_view)!!.gone()
        view?.findViewById<View>(R.id.empty_view)!!.gone()
    }
    private fun showEmpty(){
        // Also shows a toast alongside the empty view.
        showToast("暂无数据")
        view?.findViewById<View>(R.id.refresh_layout)!!.gone()
        view?.findViewById<View>(R.id.error_view)!!.gone()
        view?.findViewById<View>(R.id.empty_view)!!.visible()
    }
    private fun showError(){
        view?.findViewById<View>(R.id.refresh_layout)!!.gone()
        view?.findViewById<View>(R.id.error_view)!!.visible()
        view?.findViewById<View>(R.id.empty_view)!!.gone()
    }

    // next page
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        this.isRefreshing=false
        // Must be incremented before loadData, because loadData(false) sends the current page
        // unchanged.
        page++
        loadData(false,params)
    }

    // reload from the first page
    override fun onRefresh(refreshLayout: RefreshLayout) {
        this.isRefreshing=true
        loadData(true,params)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
        // Restarts shake detection only when the fragment is visible; onPause stops it.
        if (isVisible) {
            ticker.start()
        }
    }

    override fun onPause() {
        super.onPause()
        ticker.stop()
    }



}
