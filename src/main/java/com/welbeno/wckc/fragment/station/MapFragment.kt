/*
 * Shows charging stations as clustered markers on an AMap map view and opens an info panel for a
 * tapped station. onCreate seeds the device, target and centre coordinates. initViews configures
 * the map, and once the map has loaded, initData queries stations around the target. MapViewModel
 * answers on stationsLiveData, which rebuilds the ClusterOverlay. After that first result, each
 * camera change re-queries around the new centre with a radius derived from the screen diagonal. A
 * tap on a single-station cluster enlarges its marker, fills site_info_view from the cluster item,
 * and asks for details that rebind the panel. The shared focus flag keeps camera moves from
 * querying until the first list or a "1002" error arrives. The parent StationFragment supplies the
 * request parameters and the tab index.
 */
package com.welbeno.wckc.fragment.station

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Bundle
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.core.content.PermissionChecker
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider

import lib.common.base.util.BitmapScaler
import app.util.ScreenUtils as DisplayUtils
import app.adapter.BorderTagAdapter
import app.adapter.TagListAdapter
import app.permission.util.TextFormatter as PriceFormatter
import lib.common.app.util.RouteNavigator
import lib.common.app.map.ClusterOverlay
import lib.common.app.map.MarkerInfoWindowAdapter

import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.welbeno.base.BaseFragment
import com.welbeno.base.extension.format
import com.welbeno.base.extension.formatDistance
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.wckc.MainApplication
import com.welbeno.wckc.R
import com.welbeno.wckc.activity.main.MainActivity
import com.welbeno.wckc.activity.station.StationDetailActivity
import com.welbeno.wckc.interfaceI.ClusterClickListener
import com.welbeno.wckc.interfaceI.ClusterRender
import com.welbeno.wckc.interfaceI.ClusterItem
import com.welbeno.wckc.model.bean.StationBean
import com.welbeno.wckc.model.bean.TagBean
import com.welbeno.wckc.viewmodel.station.MapViewModel

import kotlinx.android.synthetic.main.fragment_station_map.*

import kotlin.math.sqrt

/**
 * One instance serves as the map click, touch and location listener for AMap and as both the
 * renderer and click listener for the ClusterOverlay.
 */
class MapFragment : BaseFragment(), AMap.OnMapClickListener, AMap.OnMapTouchListener,
    AMap.OnMyLocationChangeListener, ClusterRender,
    ClusterClickListener {

    private val viewModel by lazy {
        ViewModelProvider(this)[MapViewModel::class.java]
    }
    /**
     * Keyed by drawable resource id for single stations and by the small slots 2, 3 and 4 for
     * cluster sizes; entries are filled lazily in getDrawAble and kept for the fragment's life.
     */
    private val drawableCache = SparseArray<Drawable>()
    /**
     * Last device fix; onMyLocationChange updates it. Distances, navigation and the location
     * button read it, and onCreate replaces these defaults.
     */
    private var currentLat: Double = 23.106375
    private var currentLng: Double = 113.323618
    /**
     * First point the map centres on and queries. It comes from the arguments, and initData swaps
     * in the device position when the latitude is exactly 0.0.
     */
    private var targetLat: Double = 23.106375
    private var targetLng: Double = 113.323618
    /**
     * Latest camera target, written by the overlay's camera listener; calculateSearchRadius
     * measures from here.
     */
    private var centerLat: Double = 23.106375
    private var centerLng: Double = 113.323618
    private lateinit var aMap: AMap
    private var mClusterOverlay: ClusterOverlay? = null
    private var mLocationStyle: MyLocationStyle? = null
    private var showAnimation: Animation? = null
    private var hideAnimation: Animation? = null
    private var mLocationMarker: Marker? = null
    private var mSelectedStation: StationBean? = null
    private var mSelectedMarker: Marker? = null
    /**
     * Stays true until the first station list, or a "1002" error, arrives. While it is true,
     * camera changes don't query, and calculateSearchRadius uses its diagonal-based default.
     */
    private var focus = true
    /**
     * Last requested zoom level. The zoom buttons overwrite it, initData sets 14 and
     * moveToPosition sets 13.
     */
    private var zoom = 16f

    companion object {
        /**
         * Takes longitude first and stores both values under "current_*" keys, which onCreate
         * reads into the target fields, not the device-location fields.
         */
        fun newInstance(target_lng: Double, target_lat: Double): MapFragment {
            return MapFragment().apply {
                val bundle = Bundle()
                bundle.putDouble("current_lng", target_lng)
                bundle.putDouble("current_lat", target_lat)
                arguments = bundle
            }
        }
    }

    override fun layoutId(): Int = 2131492983

    override fun observeViewModel(savedInstanceState: Bundle?) {
        super.observeViewModel(savedInstanceState)
        // Rebuilds the clusters, then clears focus so that later camera moves query. The centre
        // marker is added after showStations because rebuilding clears the map. The cast assumes
        // the parent is a StationFragment.
        viewModel.stationsLiveData.observe(viewLifecycleOwner, {
            dismissLoading()
            showStations(it)
            focus = false
            val index = (parentFragment as StationFragment).getTabIndex()
            if (index == 1) {
                showCenterMarker()
            }
        })
        // The detail result replaces the basic info bound from the cluster item; a null result
        // only resets the loading view and scan button.
        viewModel.nearbyStationLiveData.observe(viewLifecycleOwner, {
            bindStationInfo(it)
        })
        // Result of checkChargingAndNavigate; any value other than true, null included, shows the
        // failure message.
        viewModel.chargeStateLiveData.observe(viewLifecycleOwner, {
            dismissLoading()
            if (it != true) {
                showErrorMessage("获取数据失败")
            }
        })
        // A "1002" error during the initial load still clears focus, so camera moves can query
        // afterwards; the message is shown in every case.
        viewModel.errorLiveData.observe(viewLifecycleOwner, {
            if (focus && "1002" == it?.errorCode) {
                focus = false
            }
            dismissLoading()
            showMessage(it?.errorMessage)
        })
    }

    /**
     * Removing the previous marker first keeps a single centre marker. The info window adapter is
     * set on the whole map, and the window opens at once at the target coordinates.
     */
    private fun showCenterMarker() {
        mLocationMarker?.remove()
        val currentChooseLatLng = LatLng(targetLat, targetLng)
        aMap.setInfoWindowAdapter(MarkerInfoWindowAdapter(activity))
        val options = MarkerOptions()
        options.infoWindowEnable(true)
        options.position(currentChooseLatLng)
        options.visible(true)
        val icon = BitmapDescriptorFactory.fromBitmap(
            BitmapFactory.decodeResource(
                resources, 2131231159
            )
        )
        options.icon(icon)
        options.autoOverturnInfoWindow(true)

        mLocationMarker = aMap.addMarker(options)
        mLocationMarker?.showInfoWindow()
    }

    /**
     * All three coordinate pairs start at the app's stored location; arguments override only the
     * target, and a missing key falls back to the centre.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val location = MainApplication.currentLocation
        centerLat = location.latitude
        centerLng = location.longitude
        currentLng = location.longitude
        currentLat = location.latitude
        if (arguments != null) {
            targetLng = arguments!!.getDouble("current_lng", centerLng)
            targetLat = arguments!!.getDouble("current_lat", centerLat)
        }
    }

    override fun initViews() {
        // The MapView needs its lifecycle forwarded, starting here; passing null restores no saved
        // map state.
        map_view.onCreate(null)
        aMap = map_view.map
        mLocationStyle =
            MyLocationStyle().myLocationIcon(BitmapDescriptorFactory.fromResource(2131231038))
                .strokeColor(Color.argb(0, 0, 0, 0)).radiusFillColor(Color.argb(0, 0, 0, 0))
                .myLocationType(5)
                .interval(5000).showMyLocation(true)
        aMap.myLocationStyle = mLocationStyle//设置定位蓝点的Style
        aMap.isMyLocationEnabled = true// 设置为true表示启动显示定位蓝点
        aMap.uiSettings.isCompassEnabled = true
        aMap.uiSettings.isScaleControlsEnabled = true
        aMap.uiSettings.isZoomControlsEnabled = false
        aMap.uiSettings.setLogoBottomMargin(-50)
        aMap.uiSettings.setAllGesturesEnabled(true)
        aMap.uiSettings.setZoomInByScreenCenter(true)
        aMap.setOnMyLocationChangeListener(this)
        aMap.setOnMapClickListener(this)
        aMap.setOnMapTouchListener(this)
        // initData runs only after the map reports it has loaded, so the first query and camera
        // move happen then.
        aMap.setOnMapLoadedListener {
            initData()
        }
        // Adds one level to the live camera zoom and clamps it, e.g. 19.5 with a maximum of 20
        // gives 20; the camera target is kept.
        iv_zoom_large.singleClick {
            zoom = aMap.cameraPosition.zoom
            zoom++
            if (zoom > aMap.maxZoomLevel) {
                zoom = aMap.maxZoomLevel.toFloat()
            }
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(aMap.cameraPosition.target, zoom))
        }
        // Same as zoom-in but one level down, clamped at the minimum zoom level.
        iv_zoom_small.singleClick {
            zoom = aMap.cameraPosition.zoom
            zoom--
            if (zoom < aMap.minZoomLevel) {
                zoom = aMap.minZoomLevel.toFloat()
            }
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(aMap.cameraPosition.target, zoom))
        }
        // Recentres on the last device fix without changing zoom and asks the parent to move as
        // well.
        ib_location.singleClick {
            hideSiteInfoView()
            val currentLatLng = LatLng(currentLat, currentLng)
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(currentLatLng))
            (parentFragment as StationFragment).moveMapTo(currentLatLng)
        }

        showAnimation =
            AnimationUtils.loadAnimation(activity!!, R.anim.map_site_show)
        hideAnimation =
            AnimationUtils.loadAnimation(activity!!, R.anim.map_site_hide)

        // The scan button appears only outside MainActivity, and its tap goes through the
        // camera-permission check.
        if (activity is MainActivity) {
            ib_scan.gone()
        } else {
            ib_scan.visible()
            ib_scan.singleClick {
                loadStations()
            }
        }
    }

    /**
     * Checks the camera permission. If it is missing, the request uses code 101, which
     * onRequestPermissionsResult retries on grant. Otherwise a loading view is shown, and the
     * result comes back on chargeStateLiveData.
     */
    private fun loadStations() {
        if (PermissionChecker.checkSelfPermission(this.activity!!, android.Manifest.permission.CAMERA)
            != PermissionChecker.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(android.Manifest.permission.CAMERA), 101)
        } else {
            showLoading("获取数据中...")
            viewModel.checkChargingAndNavigate(activity, true)
        }
    }

    /**
     * Writes coordinates and radius into the parameter object from the parent, then hands it to
     * the view model; the answer arrives on stationsLiveData.
     */
    fun queryNearbyStations(locationBean: LatLng) {
        var radius = calculateSearchRadius(locationBean)
        val jsonObject = (parentFragment as StationFragment).getRequestParams()
        jsonObject.put("longitude", locationBean.longitude)
        jsonObject.put("latitude", locationBean.latitude)
        jsonObject.put("radius", radius)
        viewModel.query(jsonObject)
    }

    /**
     * The screen diagonal is in pixels, rounded half up. For example, 1080×2340 gives
     * sqrt(6642000) ≈ 2577.2, which becomes 2577.
     */
    private fun calculateSearchRadius(locationBean: LatLng?): Int {
        //计算对角线长度
        val radius = ((sqrt(Math.pow(DisplayUtils.getScreenWidth(activity!!).toDouble(), 2.0) + Math.pow(
            DisplayUtils.getScreenHeight(activity!!).toDouble(),
            2.0
        )) + 0.5)).toInt()
        // With focus or no location, the default is diagonal × 9, so 2577 gives 23193. Otherwise
        // it is the distance from the centre plus half the diagonal in metres. From the camera
        // listener the centre was just set to this point, so the first term is about 0; at 2 m/px
        // the sum is 2577.
        val searchRadius: Int = if (focus || locationBean == null) {
            radius * 18 / 2
        } else {
            //距离中心点的像素距离 + 地图上对角线像素距离的一半
            (AMapUtils.calculateLineDistance(LatLng(centerLat, centerLng), locationBean)
                .toDouble() + aMap.scalePerPixel * radius / 2).toInt()
        }
        // Results below 10000 are raised to 10000, so the 2577 example queries 10000.
        return if (searchRadius < 10000) 10000 else searchRadius
    }

    /**
     * The hide animation plays only when the panel is visible; the selected marker is shrunk back
     * in every case.
     */
    private fun hideSiteInfoView() {
        site_info_view?.let {
            if (it.visibility == View.VISIBLE) {
                site_info_view.clearAnimation()
                site_info_view.startAnimation(hideAnimation)
                site_info_view.gone()
            }
        }
        restoreSelectedMarker()
    }

    /**
     * Jumps to zoom 13 at once, then animates the pan.
     */
    fun moveToPosition(targetLatLng: LatLng) {
        zoom = 13f
        aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom))
        aMap.animateCamera(CameraUpdateFactory.newLatLng(targetLatLng))
    }

    /**
     * Redraws the last selected marker at normal size; the selection fields are left set, so
     * repeated calls redraw the same marker.
     */
    private fun restoreSelectedMarker() {
        mSelectedMarker?.let { oldMarker ->
            updateMarkerIcon(oldMarker, false, mSelectedStation)
        }
    }

    /**
     * A target latitude of exactly 0.0 counts as no target. The zoom is applied instantly and the
     * pan is animated.
     */
    private fun initData() {
        zoom = 14f
        if (targetLat == 0.0) {
            this.targetLat = currentLat
            this.targetLng = currentLng
        }
        val position = LatLng(targetLat, targetLng)
        queryNearbyStations(position)
        aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom))
        aMap.animateCamera(CameraUpdateFactory.newLatLng(position))
    }

    /**
     * Clearing the map removes the previous overlay's markers and the centre marker before the new
     * overlay is built from this list.
     */
    private fun showStations(stationBeanList: List<StationBean>) {
        if (mClusterOverlay != null) {
            aMap.clear(true)
        }
        mClusterOverlay = ClusterOverlay(
            activity!!, aMap, stationBeanList,
            DisplayUtils.dp2px(activity!!, 20f),
            object : ClusterOverlay.CameraChangeListener {
                override fun onCameraChanged(cameraPosition: CameraPosition) {
                    // The map centre is tracked here. Later radius calculations measure from it;
                    // station distances measure from the device location.
                    setCenterLat(cameraPosition.target.latitude)
                    setCenterLng(cameraPosition.target.longitude)
                    // While focus is true, camera moves only update the centre. After it clears,
                    // each move re-queries and closes the panel.
                    if (!focus) {
                        queryNearbyStations(cameraPosition.target)
                        hideSiteInfoView()
                    }
                }
            }
        )
        mClusterOverlay?.setClusterRender(this)
        mClusterOverlay?.setClickListener(this)
    }

    /**
     * The clicked marker is enlarged first. The previous selection is shrunk only when the station
     * differs, so tapping the same station again keeps it large; the old fields are read before
     * being replaced.
     */
    private fun showStationMarker(
        mClickMarker: Marker?, clusterObject: ClusterItem?
    ) {
        val stationBean = clusterObject as StationBean?
        val currentClickMarker = mClickMarker ?: return
        updateMarkerIcon(currentClickMarker, true, stationBean)
        if (stationBean != null && stationBean != mSelectedStation) {
            restoreSelectedMarker()
        }
        mSelectedStation = stationBean
        mSelectedMarker = currentClickMarker
    
        // 显示基础信息
        bindStationInfo(stationBean)
        // The loading view stays shown until the detail result passes through bindStationInfo.
        loading.visible()
    
        // 获取详细信息
        viewModel.fetchStationDetail(stationBean?.stationId)
    }

    /**
     * Called twice per tap: with the cluster item, then with the detail. Each call re-registers
     * click listeners that capture this station, so the last bound station wins. A null station
     * updates only the loading view and scan button.
     */
    private fun bindStationInfo(stationBean: StationBean?) {
        loading.gone()
        
        // 根据当前Activity类型设置扫码按钮显示状态
        if (activity is MainActivity) {
            iv_scan.gone()
            // In MainActivity the scan button is hidden, and the container gets 30dp of bottom
            // padding instead.
            cl_container.setPadding(
                cl_container.paddingLeft,
                cl_container.paddingTop,
                cl_container.paddingRight,
                DisplayUtils.dp2px(activity!!, 30f)
            )
        } else {
            iv_scan.visible()
        }
        
        if (stationBean == null) return
    
        // 显示站点信息容器
        if (site_info_view.visibility == View.GONE) {
            // The show animation runs only when the panel was gone, so the detail rebind doesn't
            // replay it.
            site_info_view.startAnimation(showAnimation)
            site_info_view.visible()
        }
    
        // 基础信息
        tv_name.text = stationBean.stationName
        tv_address.text = stationBean.address
        
        // 充电枪信息
        tv_available_ac.text = stationBean.exchangeGunAvaiCount.toString()
        tv_ac_total.text = "/${stationBean.exchangeGunTotalCount}"
        tv_available_dc.text = stationBean.directGunAvaiCount.toString()
        tv_dc_total.text = "/${stationBean.directGunTotalCount}"
        
        // 价格计算
        tv_price.text = PriceFormatter.priceSpan(stationBean.currentElePrice?.toDoubleOrNull()?.format(4), 12)

        // 设置标签
        val ordinaryTags = stationBean.ordinaryTags
        if (ordinaryTags.isNullOrEmpty()) {
            fl_tag.gone()
        } else {
            fl_tag.visible()
            fl_tag.adapter = BorderTagAdapter(activity!!, ordinaryTags.toMutableList<TagBean?>())
        }
        
        val activityTags = stationBean.activityTags
        if (activityTags.isNullOrEmpty()) {
            tag_activity.gone()
        } else {
            tag_activity.visible()
            tag_activity.adapter = TagListAdapter(activity!!, activityTags.toMutableList<TagBean?>())
        }

        // 计算距离和导航
        val currentLocation = LatLng(currentLat, currentLng)
        val targetPosition = stationBean.position
        // Straight-line distance in metres from the device fix to the station.
        var distance = AMapUtils.calculateLineDistance(currentLocation, targetPosition).toDouble()
        tv_distance.text = distance.formatDistance()
        
        tv_distance.singleClick {
            if (targetPosition != null) {
                RouteNavigator.startNavigation(activity!!, currentLocation, targetPosition, stationBean.stationName)
            }
        }

        // 原价处理
        val originalPriceStr = stationBean.originalPrice
        // The strike-through flag is set on the view's paint and stays set on later binds.
        if (originalPriceStr.isNullOrBlank()) {
            tv_original_price.text = ""
        } else {
            tv_original_price.text = "￥" + stationBean.originalPrice?.toDoubleOrNull()?.format(4)
            tv_original_price.paint.flags = tv_original_price.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        tv_address.text = stationBean.address
        // A missing or non-numeric score shows as 0 stars.
        mrb_star.rating = stationBean.score?.toFloatOrNull() ?: 0f

        // 状态显示
        val isOpen = stationBean.isOpen
        // Only an explicit true hides the closed badge; null shows it.
        if (isOpen == true) {
            iv_closed.gone()
        } else {
            iv_closed.visible()
        }
        
        if (stationBean.isSelf == true) {
            tv_self.visible()
        } else {
            tv_self.gone()
        }

        // 设置点击事件
        site_info_view.singleClick {
            val intent = Intent(activity!!, StationDetailActivity::class.java)
            intent.putExtra("station", stationBean.stationId)
            startActivity(intent)
        }

        iv_scan.singleClick {
            loadStations()
        }
    }

    override fun onResume() {
        super.onResume()
        // MapView needs onResume, onPause and onDestroy forwarded from the fragment.
        map_view.onResume()
    }

    override fun onPause() {
        super.onPause()
        map_view.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        map_view.onDestroy()
        // The overlay is torn down together with the map view.
        mClusterOverlay?.destroy()
    }

    /**
     * The overlay's camera listener calls these setters.
     */
    fun setCenterLat(centerLat: Double) {
        this.centerLat = centerLat
    }

    fun setCenterLng(centerLng: Double) {
        this.centerLng = centerLng
    }

    override fun onMapClick(latLng: LatLng?) {
        hideSiteInfoView()
    }

    /**
     * Registered with AMap but does nothing.
     */
    override fun onTouch(event: MotionEvent?) {}

    //点击聚合点
    override fun onClick(marker: Marker?, mClusterItems: List<ClusterItem>?) {
        if (mClusterItems!!.size == 1) {
            if (marker?.`object` == null) return
            showStationMarker(marker, mClusterItems[0])
        } else {
            val builder = LatLngBounds.Builder()
            for (clusterItem in mClusterItems) {
                builder.include(clusterItem.position)
            }
            val latLngBounds = builder.build()
            val cu = CameraUpdateFactory.newLatLngBounds(latLngBounds, 0)
            aMap.animateCamera(cu)
        }
    }

    /**
     * Single stations pick closed, then discount, then available, the same order as
     * updateMarkerIcon. Clusters of 2–4, 5–99 and 100+ use cache slots 2, 3 and 4.
     */
    override fun getDrawAble(clusterNum: Int, mClusterItems: List<ClusterItem>?): Drawable? {
        return when {
            clusterNum == 1 -> {
                val stationBean = mClusterItems?.get(0) as StationBean?
                val resId = when {
                    stationBean?.isOpen == false -> R.drawable.icon_welbeno_useless
                    stationBean?.isDiscount == true -> R.drawable.icon_redpack_map
                    else -> R.drawable.icon_welbeno_canuse
                }
                // 单个站点按图标资源缓存
                (drawableCache.get(resId) ?: ResourcesCompat.getDrawable(resources, resId, null).also {
                    drawableCache.put(resId, it)
                })!!
            }
            clusterNum < 5 -> {
                (drawableCache.get(2) ?: ResourcesCompat.getDrawable(resources, 2131231144, null).also {
                    drawableCache.put(2, it)
                })!!
            }
            clusterNum < 100 -> {
                (drawableCache.get(3) ?: ResourcesCompat.getDrawable(resources, 2131231144, null).also {
                    drawableCache.put(3, it)
                })!!
            }
            else -> {
                (drawableCache.get(4) ?: ResourcesCompat.getDrawable(resources, 2131231145, null).also {
                    drawableCache.put(4, it)
                })!!
            }
        }
    }

    /**
     * A null fix is ignored, so the previous position stays.
     */
    override fun onMyLocationChange(aLocation: Location?) {
        aLocation?.let {
            currentLat = it.latitude
            currentLng = it.longitude
        }
    }

    /**
     * Recycles the old icon's bitmap before decoding a new one. The large variant is scaled by 1.2
     * and uses the same closed, discount, available order as getDrawAble. setMarkerOptions applies
     * the change to the live marker.
     */
    private fun updateMarkerIcon(
        marker: Marker,
        large: Boolean,
        stationBean: StationBean?
    ): Marker {
        val markerOptions = marker.options
        markerOptions.icon.recycle()
        val bitmap = if (large) {
            when {
                stationBean?.isOpen == false -> {
                    BitmapScaler.scale(
                        BitmapFactory.decodeResource(resources, R.drawable.icon_welbeno_useless),
                        1.2f
                    )
                }
                stationBean?.isDiscount == true -> {
                    BitmapScaler.scale(
                        BitmapFactory.decodeResource(resources, R.drawable.icon_redpack_map),
                        1.2f
                    )
                }
                else -> {
                    BitmapScaler.scale(
                        BitmapFactory.decodeResource(resources, R.drawable.icon_welbeno_canuse),
                        1.2f
                    )
                }
            }
        } else {
            when {
                stationBean?.isOpen == false -> {
                    BitmapFactory.decodeResource(resources, R.drawable.icon_welbeno_useless)
                }
                stationBean?.isDiscount == true -> {
                    BitmapFactory.decodeResource(resources, R.drawable.icon_redpack_map)
                }
                else -> {
                    BitmapFactory.decodeResource(resources, R.drawable.icon_welbeno_canuse)
                }
            }
        }
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        marker.setMarkerOptions(markerOptions)
        return marker
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 101 matches loadStations. A grant reruns it, which now passes the check; a denial
        // or empty result shows a tip.
        when (requestCode) {
            101 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PermissionChecker.PERMISSION_GRANTED) {
                    loadStations()
                } else {
                    showTipMessage("您禁止了相机权限，请在设置中开启")
                }
            }
        }
    }
}
