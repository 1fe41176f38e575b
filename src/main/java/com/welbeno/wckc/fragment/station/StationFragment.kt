/*
 * Runs a station-finding screen: a drop-down menu with an area list and a preference filter, a
 * search box, and a container that swaps between a list child fragment and a map child fragment.
 * readArguments sets the starting tab, coordinates, keyword and keyFrom. initData then builds the
 * drop-down, opens the starting tab and asks the view model for districts. The fields hold the
 * shared state. Area code, current coordinates, keyword and preference tags feed buildListParams
 * for the list, while the target coordinates drive the map. District picks, filter confirmation
 * and EventBus events all update that state and end in reloadList.
 */
package com.welbeno.wckc.fragment.station

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider

import cn.jiguang.analytics.android.api.CountEvent
import cn.jiguang.analytics.android.api.JAnalyticsInterface

import com.amap.api.maps.model.LatLng

import com.welbeno.base.BaseFragment
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.base.widget.DrawableTextView
import com.welbeno.dropdown.DropDownMenu
import com.welbeno.wckc.MainApplication
import com.welbeno.wckc.R
import com.welbeno.wckc.activity.station.SearchActivity
import com.welbeno.wckc.activity.station.StationListActivity
import com.welbeno.wckc.listener.CityChangeEvent
import com.welbeno.wckc.listener.LatLngEvent
import com.welbeno.wckc.listener.LocationEvent
import com.welbeno.wckc.model.bean.District
import com.welbeno.wckc.viewmodel.station.StationListViewModel
import com.welbeno.wckc.widget.PreferenceView

import app.adapter.DistrictAdapter
import app.dialog2.PreferenceTag
import app.util.AppLog
import app.util.StatusBarUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

class StationFragment : BaseFragment() {
    
    // 用于缓取当前定位的纬度和经度
    private var currentLongitude = 0.0
    private var currentLatitude = 0.0
    
    // 用于缓取目标经度和纬度
    private var targetLongitude = 0.0
    private var targetLatitude = 0.0
    
    // 当前选中的城市
    private var currentArea = ""
    
    // 当前选中的城市区号
    private var areaCode = ""
    
    // 当前搜索关键词
    private var keyword = ""
    
    // 偏好筛选视图
    private var preferenceView: PreferenceView? = null
    
    /**
     * Scoped to this fragment through ViewModelProvider(this) and created on first access, which
     * is the loadDistricts call in selectArea.
     */
    private val viewModel: StationListViewModel by lazy {
        ViewModelProvider(this).get(StationListViewModel::class.java)
    }
    
    // 偏好-用于选中
    private var preferenceTags: ArrayList<PreferenceTag> = arrayListOf()
    
    // 城市列表
    private var districts: ArrayList<District> = arrayListOf()
    
    // 城市列表适配器
    private var districtAdapter: DistrictAdapter? = null
    
    // 列表fragment
    private var listFragment: StationListFragment? = null

    // 地图fragment
    private var mapFragment: MapFragment? = null
    
    // 当前显示视图
    private var currentTab = 0
    
    // 城市tab名
    private var areaTabs: Array<String> = arrayOf("附近", "筛选")
    
    /**
     * Only arguments set this: newInstanceForTab gives 0, newInstanceForLocation gives 1 and
     * newInstanceForKeyword gives 2. It picks the first tab label, whether districts get a leading
     * "附近" entry, and which coordinates become the target.
     */
    private var keyFrom = 0
    
    // 用于处理异步
    private var pendingLocate: Boolean = false
    
    /**
     * Non-null only when the location factory passed an address. While it is set, the search box
     * shows it. The first district pick clears it.
     */
    private var currentAddress: String? = null
    
    // 筛选统计参数
    private val buildEventParams: HashMap<String, String>
        get() {
            // Each pass writes the same four entries, so one tag or many give the same map, and
            // with no tags the map stays empty. Example: two type-3 tags with texts A and B give
            // "停车费" = "[A, B]", the ArrayList toString form.
            val eventParams = HashMap<String, String>()
            for (preferenceTag in preferenceTags) {
                eventParams["停车费"] = textsOfType(3).toString()
                eventParams["停车场"] = textsOfType(6).toString()
                eventParams["运营类型"] = textsOfType(5).toString()
                eventParams["开票"] = textsOfType(7).toString()
            }
            return eventParams
        }
    
    private val buildListParams: JSONObject
        get() {
            // Rebuilt on every read, so it always reflects the latest fields. It sends the current
            // coordinates, not the target. A tag type with no selected tags becomes an empty JSON
            // array.
            val jsonObject = JSONObject()
            jsonObject.put("areaCode", areaCode)
            jsonObject.put("longitude", currentLongitude)
            jsonObject.put("latitude", currentLatitude)
            jsonObject.put("stationNameAddr", keyword)
            jsonObject.put("parkType", JSONArray(valuesOfType(3)))
            jsonObject.put("natureStation", JSONArray(valuesOfType(5)))
            jsonObject.put("carParkFloox", JSONArray(valuesOfType(6)))
            jsonObject.put("invoiceEnums", JSONArray(valuesOfType(7)))
            return jsonObject
        }
    
    /**
     * 获取指定类型的筛选标签文本
     */
    private fun textsOfType(type: Int): ArrayList<String> {
        // Keeps the order of preferenceTags and keeps duplicates; an empty list gives an empty
        // result.
        val arrayList = ArrayList<String>()
        for (tag in preferenceTags) {
            if (tag.type == type) {
                arrayList.add(tag.text)
            }
        }
        return arrayList
    }
    
    /**
     * 获取指定类型的筛选值
     */
    private fun valuesOfType(type: Int): ArrayList<String> {
        // Same filter as textsOfType but collects each tag's value, which is what the request
        // parameters carry.
        val arrayList = ArrayList<String>()
        for (tag in preferenceTags) {
            if (tag.type == type) {
                arrayList.add(tag.value)
            }
        }
        return arrayList
    }
    
    /**
     * Index order must match areaTabs: index 0 is the district list and index 1 is the filter
     * panel. That is why badges and the dismiss check use index 1. setupDropDown appends to it, so
     * it must run only once.
     */
    private val dropDownViews: MutableList<View> = java.util.ArrayList()
    
    /**
     * 隐藏列表
     */
    private fun hideListFragment(fragmentTransaction: FragmentTransaction) {
        val fragment = listFragment
        if (fragment != null) {
            fragmentTransaction.hide(fragment)
        }
    }
    
    private fun setupDropDown() {
        // An address search relabels the first tab as "目的地" before the menus are built.
        if (!currentAddress.isNullOrBlank()) {
            requireView().findViewById<DropDownMenu>(R.id.ddm_filter).setTabTextAt(0, "目的地")
            areaTabs = arrayOf("附近", "筛选")
        }
        // 城市列表
        val listView = ListView(requireActivity())
        listView.dividerHeight = 1
        // 分割线
        listView.divider = resources.getDrawable(2131230974)
        // The adapter starts with the current list. The observer later replaces the districts
        // field and passes the new list through setDistricts, which keeps clicks by position in
        // step with what is shown.
        districtAdapter = DistrictAdapter(requireActivity(), districts as ArrayList<District?>)
        listView.adapter = districtAdapter
        listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            //城市选择-重置搜索关键词
            val item = districts[position]
            requireView().findViewById<DropDownMenu>(R.id.ddm_filter).setTabText(item.name)
            districtAdapter?.setSelectedPosition(position)
            // A district with a null name leaves currentArea as an empty string.
            currentArea = item.name ?: ""
            areaCode = districts[position].id
            // Picking an area drops any search keyword, both in state and in the search box.
            keyword = ""
            requireView().findViewById<DrawableTextView>(R.id.et_search).text = ""
            // The list is requested from the device location stored on the application, while the
            // map target becomes the picked district.
            currentLongitude = MainApplication.instance.longitude
            currentLatitude = MainApplication.instance.latitude
            
            // The first pick after an address search discards the address and rebuilds the menus
            // so tab 0 shows the area name.
            if(!currentAddress.isNullOrBlank()) {
                currentAddress = null
                areaTabs = arrayOf(currentArea, "筛选")
                requireView().findViewById<DropDownMenu>(R.id.ddm_filter).setMenus(areaTabs.toList(), dropDownViews)
            }
            
            try {
                //重新定位-获取目标坐标
                targetLongitude = districts[position].lng ?: currentLongitude
                targetLatitude = districts[position].lat ?: currentLatitude
                reloadList(true)
            } catch (e: Exception) {
                AppLog.logThrowable(e)
            }
            requireView().findViewById<DropDownMenu>(R.id.ddm_filter).closeMenu()
        }
        dropDownViews.add(listView)
        
        // 选择筛选
        val inflate =
            LayoutInflater.from(requireActivity()).inflate(2131493092, null, false)
        preferenceView = inflate.findViewById(R.id.preference_view)
        val tvReset = inflate.findViewById<TextView>(R.id.tv_clear)
        val tvSave = inflate.findViewById<TextView>(R.id.tv_ok)
        // The panel opens with the saved tags preselected.
        preferenceView?.setSelectTags(preferenceTags)
        tvReset.singleClick {
            // 重置
            preferenceView?.clearSelectTags()
        }
        tvSave.singleClick {
            // 确定
            val tags = preferenceView?.getSelectTags()
            // Confirm replaces the saved tags with the panel's selection. Three selected tags give
            // a badge of 3, and a null selection gives 0.
            preferenceTags.clear()
            if (tags != null) {
                preferenceTags.addAll(tags)
            }
            
            requireView().findViewById<DropDownMenu>(R.id.ddm_filter).setTabBadge(1, tags?.size ?: 0)
            requireView().findViewById<DropDownMenu>(R.id.ddm_filter).closeMenu()
            //更新页面
            JAnalyticsInterface.onEvent(hostActivity, CountEvent("站点筛选").apply {
                addExtMap(buildEventParams)
            })
            // Passing false reloads only the list and leaves the map where it is.
            reloadList(false)
        }
        dropDownViews.add(inflate)
        
        requireView().findViewById<DropDownMenu>(R.id.ddm_filter).setMenus(areaTabs.toList(), dropDownViews)
        requireView().findViewById<DropDownMenu>(R.id.ddm_filter).setTabBadge(1, preferenceTags.size)
        requireView().findViewById<DropDownMenu>(R.id.ddm_filter).setOnDismissListener(object :
            DropDownMenu.OnDismissListener {
            override fun onDismiss(i: Int) {
                if (i == 1) {
                    // Closing the filter panel without confirming restores the panel and badge to
                    // the saved tags, discarding unconfirmed picks.
                    preferenceView?.setSelectTags(preferenceTags)
                    requireView().findViewById<DropDownMenu>(R.id.ddm_filter).setTabBadge(1, preferenceTags.size)
                }
            }
        })
    }
    
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        
        // Must come first: setupDropDown reads currentAddress, and switchView reads currentTab,
        // the target coordinates and the list parameters.
        readArguments()
        
        // The back arrow is shown only when the host activity is StationListActivity.
        if (activity is StationListActivity) {
            requireView().findViewById<View>(R.id.iv_action_back).visible()
            requireView().findViewById<ImageView>(R.id.iv_action_back).singleClick {
                activity?.finish()
            }
        } else {
            requireView().findViewById<View>(R.id.iv_action_back).gone()
        }
        
        setupDropDown()
        
        // A passed address takes precedence over the keyword in the search box.
        requireView().findViewById<DrawableTextView>(R.id.et_search).text = currentAddress ?: keyword
        requireView().findViewById<DrawableTextView>(R.id.et_search).singleClick {
            requireView().findViewById<DropDownMenu>(R.id.ddm_filter).closeMenu()
            val intent = Intent(requireActivity(), SearchActivity::class.java)
            // The search activity receives the current keyword; nothing here reads a result back
            // from it.
            intent.putExtra("current_keyword", keyword)
            startActivity(intent)
        }
        
        //显示当前视图
        switchView(currentTab)
        
        //加载城市列表
        selectArea("")
        
        //切换列表-地图
        requireView().findViewById<DrawableTextView>(R.id.dtv_switch).singleClick {
            requireView().findViewById<DropDownMenu>(R.id.ddm_filter).closeMenu()
            if (currentTab == 0) {
                switchView(1)
            } else {
                switchView(0)
            }
        }
        
        
        // Observes with the view lifecycle, so updates stop when the view is destroyed.
        viewModel.districts.observe(viewLifecycleOwner) {
            districts = ArrayList(it)
            // In tab mode, a "附近" entry at the application's location is prepended and selected;
            // the other modes list the loaded districts only.
            if (keyFrom == 0) {
                //返回首页的城市列表，在头部加入附近
                val district1 = District(
                    "", "附近", "100000", 0, "",
                    "", MainApplication.instance.longitude, MainApplication.instance.latitude, "China"
                )
                districts.add(0, district1)
                districtAdapter?.setSelectedPosition(0)
            }
            districtAdapter?.setDistricts(districts)
            
            // A city change set this flag before requesting districts, so the first list to arrive
            // moves the target to its first entry. The catch covers an empty list.
            if (pendingLocate) {
                pendingLocate = false
                try {
                    targetLongitude = districts[0].lng ?: targetLongitude
                    targetLatitude = districts[0].lat ?: targetLatitude
                    reloadList(true)
                } catch (e: java.lang.Exception) {
                    AppLog.logThrowable(e)
                }
            }
        }
    }
    
    /**
     * 选择城市
     */
    private fun selectArea(selectedArea: String) {
        // The selected name is only stored. areaCode is reset to empty, so the list is not
        // filtered by area until a district is picked. Districts load with sessionKey, falling
        // back to district.
        currentArea = selectedArea
        areaCode = ""
        viewModel.loadDistricts(
            requireActivity(),
            MainApplication.instance.sessionKey ?: MainApplication.instance.district
        )
        
        // Runs after every district request, so the first tab label always returns to the mode's
        // label.
        when (keyFrom) {
            1 -> requireView().findViewById<DropDownMenu>(R.id.ddm_filter).setTabTextAt(0, "目的地")
            2 -> requireView().findViewById<DropDownMenu>(R.id.ddm_filter).setTabTextAt(0, "关键字")
            else -> requireView().findViewById<DropDownMenu>(R.id.ddm_filter).setTabTextAt(0, "附近")
        }
    }
    
    /**
     * 切换列表-地图
     */
    private fun switchView(tab: Int) {
        // The button shows the name of the other view: "地图" while the list is shown, "列表" while
        // the map is shown.
        currentTab = tab
        if (currentTab == 0) {
            requireView().findViewById<DrawableTextView>(R.id.dtv_switch).text = "地图"
            requireView().findViewById<DrawableTextView>(R.id.dtv_switch).setDrawable(requireActivity(), 2131231293)
            JAnalyticsInterface.onEvent(activity, CountEvent("切换列表"))
        } else if (currentTab == 1) {
            requireView().findViewById<DrawableTextView>(R.id.dtv_switch).text = "列表"
            requireView().findViewById<DrawableTextView>(R.id.dtv_switch).setDrawable(requireActivity(), 2131231292)
            JAnalyticsInterface.onEvent(activity, CountEvent("切换地图"))
        }
        
        // Each fragment is built once, from the parameters at that moment; later changes reach
        // them only via reloadList. Tab 1 shows the map at the target.
        val fragmentTransaction = childFragmentManager.beginTransaction()
        // Both children are hidden first and then only the chosen one is shown. A tab other than 0
        // or 1 leaves both hidden.
        hideListFragment(fragmentTransaction)
        mapFragment?.let { fragmentTransaction.hide(it) }
        if (currentTab == 1) {
            if (mapFragment != null) {
                fragmentTransaction.show(mapFragment!!)
            } else {
                mapFragment = MapFragment.newInstance(targetLongitude, targetLatitude)
                fragmentTransaction.add(R.id.fl_content, mapFragment!!)
            }
        }
        if (currentTab == 0) {
            if (listFragment != null) {
                fragmentTransaction.show(listFragment!!)
            } else {
                listFragment = StationListFragment.newInstance(buildListParams.toString())
                fragmentTransaction.add(R.id.fl_content, listFragment!!)
            }
        }
        
        // Allows committing after the host has saved its state; the transaction may then be lost
        // on restore.
        fragmentTransaction.commitAllowingStateLoss()
    }
    
    /**
     * Does nothing until switchView has created the list fragment. A refresh moves the map to the
     * target.
     */
    private fun reloadList(refresh: Boolean) {
        if (refresh) mapFragment?.moveToPosition(LatLng(targetLatitude, targetLongitude))
        if (listFragment != null) {
            // Passes a freshly built params object, so filter, keyword and coordinate changes all
            // reach the list here.
            listFragment?.loadData(true, buildListParams)
        }
    }
    
    fun getTabIndex() = currentTab

    /**
     * Returns a new JSONObject built from the current state on every call.
     */
    fun getRequestParams() = buildListParams

    /** 地图回到定位点：列表也以此为中心 */
    fun moveMapTo(latLng: LatLng) {
        // Only stores the coordinates; no reload happens here. They reach the list at the next
        // reloadList or parameter read.
        currentLatitude = latLng.latitude
        currentLongitude = latLng.longitude
    }

    override fun initView() {
        // Sets a white status bar and shifts the top bar below it.
        StatusBarUtils.setStatusBarColor(requireActivity(), Color.WHITE)
        StatusBarUtils.adjustViewForStatusBar(requireActivity(), requireView().findViewById(R.id.ll_top))
    }
    
    
    /**
     * 定位取地址
     * @param locationEvent 地图定位事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationEvent(locationEvent: LocationEvent) {
        
        val aMapLocation = locationEvent.aMapLocation
        // Only a successful event carrying a location proceeds. selectArea then resets areaCode
        // and requests districts again.
        if (locationEvent.isSuccess && aMapLocation != null) {
            currentArea = MainApplication.instance.userId ?: aMapLocation.locality
            areaCode = MainApplication.instance.sessionKey ?: areaCode
            
            selectArea(currentArea)
        }
        
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLatLngEvent(event: LatLngEvent) {
        // These become the list's coordinates. The refresh moves the map to the target, which this
        // event leaves unchanged.
        currentLatitude=event.lat
        currentLongitude=event.lng
        reloadList(true)
    }
    
    /**
     * Without a thread mode, this runs on the posting thread, unlike the two MAIN subscribers.
     */
    @Subscribe
    fun onCityChangeEvent(event: CityChangeEvent) {
        // Set before the district request, so the district observer moves the target once the new
        // list arrives.
        pendingLocate = true
        
        selectArea(event.city)
        // Missing coordinates become 0.0. This reload moves the map to the old target; the
        // observer's later reload moves it to the new one.
        currentLatitude = event.lat ?: 0.0
        currentLongitude = event.lng ?: 0.0
        reloadList(true)
    }
    
    override fun getLayoutId(): Int {
        return 2131493029
    }
    
    override fun onResume() {
        super.onResume()
        // Focusing the root view lets its key listener receive the back key.
        view?.isFocusableInTouchMode = true
        view?.requestFocus()
        view?.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (requireView().findViewById<DropDownMenu>(R.id.ddm_filter).isMenuShowing()) {
                        requireView().findViewById<DropDownMenu>(R.id.ddm_filter).closeMenu()
                    }
                }
            }
            // Returning false lets back handling go on even after the menu is closed.
            false
        }
        // Page timing is started on resume and on show, and ended on pause and on hide, because
        // tab switches hide the fragment without pausing it.
        if (!isHidden) {
            JAnalyticsInterface.onPageStart(activity, "找桩")
        }
    }
    
    override fun onPause() {
        super.onPause()
        if (!isHidden) {
            JAnalyticsInterface.onPageEnd(activity, "找桩")
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroyView.
        EventBus.getDefault().register(this)
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
    
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            JAnalyticsInterface.onPageStart(activity, "找桩")
        } else {
            // Hiding the fragment also closes any open drop-down menu.
            requireView().findViewById<DropDownMenu>(R.id.ddm_filter).closeMenu()
            JAnalyticsInterface.onPageEnd(activity, "找桩")
        }
    }
    
    /*
     * 初始化fragment显示参数
     */
    private fun readArguments() {
        
        val bundle = arguments
        if (bundle !== null) {
            // A missing tab means the list (0), and missing coordinates fall back to the
            // application's stored location.
            currentTab = bundle.getInt("tab_current", 0)
            currentLongitude = bundle.getDouble("current_lng", MainApplication.instance.longitude)
            currentLatitude = bundle.getDouble("current_lat", MainApplication.instance.latitude)
            keyword = bundle.getString("current_keyword", "")
            currentAddress = bundle.getString("current_address", null)
            currentArea = bundle.getString("current_area", "")
            keyFrom = bundle.getInt("key_from", 0)
        }
        // Tab mode targets the device location. The other modes target the passed coordinates, so
        // a location launch opens the map at them.
        if (keyFrom == 0) {
            targetLatitude = MainApplication.instance.latitude
            targetLongitude = MainApplication.instance.longitude
        } else {
            targetLatitude = currentLatitude
            targetLongitude = currentLongitude
        }
    }
    
    companion object Factory {
        
        /**
         * Tab mode: no coordinates or keyword are passed, so the defaults in readArguments apply.
         */
        fun newInstanceForTab(tab: Int): StationFragment {
            val fragment = StationFragment()
            
            val bundle = Bundle()
            bundle.putInt("tab_current", tab)
            bundle.putInt("key_from", 0)
            fragment.arguments = bundle
            
            return fragment
        }
        
        /**
         * Keyword mode: no tab is passed, so the list (0) is shown first, with the keyword in the
         * request.
         */
        fun newInstanceForKeyword(keyword: String?): StationFragment {
            val fragment = StationFragment()
            
            val bundle = Bundle()
            bundle.putString("current_keyword", keyword)
            bundle.putInt("key_from", 2)
            fragment.arguments = bundle
            
            return fragment
        }
        
        /**
         * Location mode opens on the map (tab 1) at the given point, with the address shown in the
         * search box.
         */
        fun newInstanceForLocation(address: String?, longitude: Double, latitude: Double): StationFragment {
            val fragment = StationFragment()
            
            val bundle = Bundle()
            bundle.putInt("tab_current", 1)
            bundle.putDouble("current_lng", longitude)
            bundle.putDouble("current_lat", latitude)
            bundle.putInt("key_from", 1)
            bundle.putString("current_address", address)
            fragment.arguments = bundle
            
            return fragment
        }
        
    }
    
}
