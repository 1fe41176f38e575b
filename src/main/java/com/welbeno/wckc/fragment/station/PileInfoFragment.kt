/*
 * Shows a charging station's DC and AC guns in two tabbed lists and routes a tapped gun to the
 * right charging screen. The gun list is fetched through the view model on resume, on a
 * RefreshStationEvent and on an empty-view tap; the observer fills both adapters, and currentTab
 * decides whether the DC list, the AC list or the empty view is visible. Tapping a gun stores its
 * qrCode and, if logged in, requests the user's charge list. The awaitingChargeList flag lets only
 * that tap-driven result open the running or start screen. EventBus registration is tied to the
 * view: registered in initView, unregistered in onDestroyView.
 */
package com.welbeno.wckc.fragment.station

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.base.BaseFragment
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.wckc.R
import com.welbeno.wckc.activity.charge.ChargeRunningActivity
import com.welbeno.wckc.activity.charge.ChargeStartActivity
import com.welbeno.wckc.activity.user.LoginActivity
import com.welbeno.wckc.adapter.GunListAdapter
import com.welbeno.wckc.listener.RefreshStationEvent
import com.welbeno.wckc.model.bean.ChargeingListBean
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.GunListInfo
import com.welbeno.wckc.model.bean.StationBean
import com.welbeno.wckc.viewmodel.station.PileInfoViewModel
import app.session.UserSession
import ui.listener.ItemClickListener
import kotlinx.android.synthetic.main.fragment_pile_info.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PileInfoFragment : BaseFragment() {

    /**
     * Read from the arguments in onCreate; if it is null, loadGunList receives a null station id
     * and the count labels show "null".
     */
    private var station: StationBean? = null

    private val viewModel: PileInfoViewModel by lazy {
        ViewModelProvider(this)[PileInfoViewModel::class.java]
    }

    companion object {
        private const val TAB_DC = "tab_dc"
        private const val TAB_AC = "tab_ac"

        /**
         * The "station" key must match the one read back in onCreate.
         */
        fun newInstance(station: StationBean?): PileInfoFragment {
            val fragment = PileInfoFragment()
            val bundle = Bundle()
            bundle.putSerializable("station", station)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var dcGunAdapter: GunListAdapter? = null
    private var acGunAdapter: GunListAdapter? = null
    /**
     * The qrCode of the last tapped gun, passed to ChargeStartActivity as the "gunid" extra.
     */
    private var gunId: String? = ""
    private var currentTab = TAB_DC
    /**
     * Set just before loadChargeList and cleared on the first delivery, so a charge list that
     * LiveData re-delivers to a fresh observer does not start navigation again.
     */
    private var awaitingChargeList = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        station = arguments?.getSerializable("station") as StationBean?
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in initView, so each created view registers exactly once.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshStationEvent(e: RefreshStationEvent) {
        loadStationInfo()
    }

    override fun getLayoutId() = R.layout.fragment_pile_info

    override fun initView() {
        // EventBus throws if the same subscriber registers twice, so this relies on the unregister
        // in onDestroyView.
        EventBus.getDefault().register(this)

        rv_dc_pile.layoutManager = LinearLayoutManager(activity)
        rv_ac_pile.layoutManager = LinearLayoutManager(activity)

        empty_view.singleClick{
            loadStationInfo()
        }
    }

    override fun onResume() {
        super.onResume()
        loadStationInfo()
    }

    fun loadStationInfo() {
        viewModel.loadGunList(station?.stationId)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers use viewLifecycleOwner so they stop when the view is destroyed and the
        // synthetic view references go stale.
        viewModel.gunInfo.observe(viewLifecycleOwner, Observer {
            handleGunListInfo(it)
        })
        viewModel.chargeList.observe(viewLifecycleOwner, Observer {
            if (awaitingChargeList) {
                awaitingChargeList = false
                handleChargingList(it)
            }
        })
        viewModel.chargeErrorLiveData.observe(viewLifecycleOwner, Observer {
            handleError(it)
        })
    }

    private fun handleGunListInfo(info: GunListInfo?) {
        // 如果没有直流桩，有设置当前显示ac tab
        if(station?.directGunTotalCount == 0 && station?.exchangeGunTotalCount != 0) {
            // The counts come from station, not from info; for example, 0 direct and 4 exchange
            // guns switch to AC. A null exchange count also passes the != 0 test.
            currentTab = TAB_AC
            updateEmptyViews()
            updateTabStyle(currentTab)
        }
        // For example, 2 available and 5 total give "空闲2/共5".
        val dcCount = "空闲" + station?.directGunAvaiCount + "/共" + station?.directGunTotalCount
        val sgCount = "空闲" + station?.exchangeGunAvaiCount + "/共" + station?.exchangeGunTotalCount
        tv_dc_count.text = dcCount
        tv_ac_count.text = sgCount


        // These handlers are set again on every gun-info update, and each set replaces the
        // previous one.
        tv_dc_count.singleClick{
            currentTab = TAB_DC
            updateEmptyViews()
            updateTabStyle(currentTab)
        }
        tv_ac_count.singleClick{
            currentTab = TAB_AC
            updateEmptyViews()
            updateTabStyle(currentTab)
        }

        bindGunLists(info)
    }

    private val gunClickListener = object : ItemClickListener {
        override fun onItemClick(pos: Int) {
            // Both lists share this listener, so pos is resolved against the adapter of the active
            // tab.
            val curAdapter = if (TAB_DC == currentTab) dcGunAdapter else acGunAdapter
            val gun = curAdapter?.items?.get(pos)
            gunId = gun?.qrCode
            if (UserSession.isLoggedIn) {
                showLoading("请稍候...")
                // Set before the request so the observer accepts the coming result.
                awaitingChargeList = true
                viewModel.loadChargeList()
            } else {
                showToast("请先登录")
                LoginActivity.start(hostActivity)
            }
        }
    }

    private fun handleChargingList(list: List<ChargeingListBean>?) {
        dismissDialogs()
        // With an active order and multi-charging off, the first order opens the running page; an
        // empty or null list, or multi-charging on, opens the start page for gunId.
        if (list != null && !list.isEmpty() && !UserSession.isMultiCharging) {
            //有一条正在充电中，直接跳转充电进度页面
            ChargeRunningActivity.start(activity, list[0].connectorCode, list[0].orderNo, false, null)
        } else {
            val intent = Intent(activity, ChargeStartActivity::class.java)
            val bundle = Bundle()
            bundle.putString("gunid", gunId)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    private fun handleError(e: DataResult.Error) {
        // Closes the "请稍候..." loading dialog shown by the gun click.
        dismissDialogs()
        showStyledToast(e.errorMessage)
        updateEmptyViews()
    }

    private fun bindGunLists(info: GunListInfo?) {
        // Adapters are created once and reused. They are attached before the null check, so both
        // RecyclerViews get an adapter even when info is null.
        if (dcGunAdapter == null) {
            dcGunAdapter = GunListAdapter(activity!!)
            rv_dc_pile.adapter = dcGunAdapter
        }
        if (acGunAdapter == null) {
            acGunAdapter = GunListAdapter(activity!!)
            rv_ac_pile.adapter = acGunAdapter
        }
        if (info == null) {
            return
        }
        // Only an explicit isOpen == false marks the lists closed; a null isOpen counts as open.
        dcGunAdapter?.stationClosed = (station?.isOpen == false)
        dcGunAdapter?.setItems(info.directGunDetailList)
        dcGunAdapter?.setListener(gunClickListener)

        acGunAdapter?.stationClosed = (station?.isOpen == false)
        acGunAdapter?.setItems(info.exchangeGunsDetailList)
        acGunAdapter?.setListener(gunClickListener)


        updateEmptyViews()
    }

    private fun updateEmptyViews() {
        // The DC list shows only when the DC tab is active and has items. Otherwise the AC list
        // shows if the AC tab is active and has items, and otherwise the empty view shows. For
        // example, on the DC tab with no DC guns, the empty view appears even if AC guns exist.
        if (dcGunAdapter == null || dcGunAdapter!!.itemCount == 0 || currentTab != TAB_DC) {

            if (acGunAdapter == null || acGunAdapter!!.itemCount == 0 || currentTab != TAB_AC) {
                empty_view.visible()
                rv_dc_pile.gone()
                rv_ac_pile.gone()
            } else {
                empty_view.gone()
                rv_dc_pile.gone()
                rv_ac_pile.visible()
            }
        } else {
            empty_view.gone()
            rv_dc_pile.visible()
            rv_ac_pile.gone()
        }
    }

    /**
     * The parameter shadows the field of the same name; callers pass the field itself.
     */
    private fun updateTabStyle(currentTab: String) {
        val chooseDc = TAB_DC == currentTab
        if (chooseDc) {
            // activity!! throws if the fragment is detached when this runs.
            tv_dc_count.setTextColor(ContextCompat.getColor(activity!!, R.color.color_orange))
            tv_dc_label.setTextColor(ContextCompat.getColor(activity!!, R.color.color_orange))
            tv_dc_label.setBackgroundResource(R.drawable.bg_tab_orange_border)
            ll_dc.setBackgroundResource(R.drawable.bg_orange_black_drawable_corners)

            ll_ac.setBackgroundResource(R.drawable.bg_gray_drawable_corners)
            tv_ac_label.setTextColor(ContextCompat.getColor(activity!!, R.color.gray_99))
            tv_ac_label.setBackgroundResource(R.drawable.bg_tab_gray_border)
            tv_ac_count.setTextColor(ContextCompat.getColor(activity!!, R.color.gray_99))
        } else {
            tv_ac_count.setTextColor(ContextCompat.getColor(activity!!, R.color.color_orange))
            tv_ac_label.setTextColor(ContextCompat.getColor(activity!!, R.color.color_orange))
            tv_ac_label.setBackgroundResource(R.drawable.bg_tab_orange_border)
            ll_ac.setBackgroundResource(R.drawable.bg_orange_black_drawable_corners)

            ll_dc.setBackgroundResource(R.drawable.bg_gray_drawable_corners)
            tv_dc_label.setTextColor(ContextCompat.getColor(activity!!, R.color.gray_99))
            tv_dc_label.setBackgroundResource(R.drawable.bg_tab_gray_border)
            tv_dc_count.setTextColor(ContextCompat.getColor(activity!!, R.color.gray_99))
        }
    }
}
