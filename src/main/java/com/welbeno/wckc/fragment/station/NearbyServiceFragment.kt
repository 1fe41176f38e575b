/*
 * Shows a station's nearby services as four tabs (food, parking, public toilet, hotel) over a
 * ViewPager, with an ad banner above them. The station arrives as a fragment argument in onCreate.
 * onViewCreated sizes the banner and loads ads through the view model's LiveData into
 * bindBannerData. initView wires the pager and tab clicks. Tab clicks and page swipes both write
 * selectedTab and call updateTabStyles, so the highlighted tab follows the visible page whichever
 * way it changed.
 */
package com.welbeno.wckc.fragment.station

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.endpoints.ApiEndpoints
import app.util.ImageHelper
import app.util.ScreenUtils
import app.permission.util.WebLauncher
import com.welbeno.base.BaseFragment
import com.welbeno.base.extension.gone
import com.welbeno.wckc.MainApplication
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.HomeAdBean
import com.welbeno.wckc.model.bean.StationBean
import com.welbeno.wckc.viewmodel.station.StationInfoViewModel
import kotlinx.android.synthetic.main.fragment_nearby_service.*

/**
 * 站点周边服务信息 Fragment
 */
class NearbyServiceFragment : BaseFragment() {
    // Null when the arguments carry no "station" entry.
    var station: StationBean? = null

    // Built on first access and scoped to this fragment, so the ads LiveData survives
    // configuration changes that keep the fragment's ViewModelStore.
    private val stationInfoViewModel: StationInfoViewModel by lazy {
        ViewModelProvider(this).get(StationInfoViewModel::class.java)
    }
    override fun initView() {
        // The coordinates are stored as text. A missing station or a non-numeric value such as
        // "abc" falls back to 0.0.
        val latitude: Double = station?.latitude?.toDoubleOrNull()?: 0.0
        val longitude: Double = station?.longitude?.toDoubleOrNull()?: 0.0
        // 设置ViewPager缓存所有页面
        vp_nearby.offscreenPageLimit = 4
        // Page 0 is the food tab, matching the initial selectedTab value styled just below.
        vp_nearby.currentItem = 0

        // 监听页面切换，更新标签样式
        initPageListener()

        // 初始更新标签样式
        updateTabStyles(selectedTab)

        // Each handler sets selectedTab, moves the pager and restyles the tabs. When the page
        // really changes, onPageSelected fires too and applies the same style again.
        dtv_food.setOnClickListener(this::onFoodTabClick)
        dtv_parking.setOnClickListener(this::onParkingTabClick)
        dtv_toilet.setOnClickListener(this::onToiletTabClick)
        dtv_hotel.setOnClickListener(this::onHotelTabClick)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_nearby_service
    }

    // 当前选中的标签页索引 (0=美食 , 1=停车场 2=公共卫生间 3=酒店)
    private var selectedTab: Int = 0

    // 标签点击事件处理 - 美食
    private fun onFoodTabClick(view: View) {
        // Tab indices must match the pager page order, because onPageSelected copies the page
        // position straight into selectedTab.
        selectedTab = 0
        vp_nearby.currentItem = selectedTab
        updateTabStyles(selectedTab)
    }

    // 标签点击事件处理 - 停车场
    private fun onParkingTabClick(view: View) {
        selectedTab = 1
        vp_nearby.currentItem = selectedTab
        updateTabStyles(selectedTab)
    }

    // 标签点击事件处理 - 公共卫生间
    private fun onToiletTabClick(view: View) {
        selectedTab = 2
        vp_nearby.currentItem = selectedTab
        updateTabStyles(selectedTab)
    }

    // 标签点击事件处理 - 酒店
    private fun onHotelTabClick(view: View) {
        selectedTab = 3
        vp_nearby.currentItem = selectedTab
        updateTabStyles(selectedTab)
    }

    // Null or empty ad lists hide the banner and skip data binding, the image loader and the click
    // setup.
    private fun bindBannerData(list: List<HomeAdBean>?) {
        if (list.isNullOrEmpty()) {
            xbanner.gone()
            return
        }
        xbanner.setBannerData(list)
        // Every banner model is cast to HomeAdBean and its pictureUrl is drawn with rounded
        // corners of radius 10f. A model of any other type would throw here.
        xbanner?.loadImage { banner, model, view, position ->
            (model as HomeAdBean).let {
                ImageHelper.instance.loadRoundedImage(
                    activity!!,
                    view as ImageView,
                    it.pictureUrl,
                    10f
                )
            }
        }
        // Tapping an ad opens its pageUrl, titled with the ad title, under the "ad_station" key.
        xbanner?.setOnItemClickListener { banner, model, view, position ->
            (model as HomeAdBean).let { WebLauncher.shared.openWeb("ad_station", getHostActivity(), it.title, it.pageUrl, true) }
        }
    }

    /**
     * 更新标签样式
     */
    private fun updateTabStyles(selectedPosition: Int) {
        // The selected tab gets orange text (#EB5604) and its "on" icon, and the other three get
        // grey text (#535661) and "off" icons. Positions 0, 1 and 3 are matched directly. The else
        // branch handles 2 and also any other value, so position 5 would highlight the toilet tab.
        when (selectedPosition) {
            0 -> {
                // 美食选中，橙色文字+橙色图标
                dtv_food.setTextColor(Color.parseColor("#EB5604"))
                dtv_food.setDrawableIcon(activity!!, R.drawable.vector_drawable_food_on)

                dtv_parking.setTextColor(Color.parseColor("#535661"))
                dtv_parking.setDrawableIcon(activity!!, R.drawable.vector_drawable_parking_off)

                dtv_toilet.setTextColor(Color.parseColor("#535661"))
                dtv_toilet.setDrawableIcon(activity!!, R.drawable.vector_drawable_toilet_off)

                dtv_hotel.setTextColor(Color.parseColor("#535661"))
                dtv_hotel.setDrawableIcon(activity!!, R.drawable.vector_drawable_hotel_off)

            }

            1 -> {
                // 停车场选中，橙色文字+橙色图标
                dtv_food.setTextColor(Color.parseColor("#535661"))
                dtv_food.setDrawableIcon(activity!!, R.drawable.vector_drawable_food_off)

                dtv_parking.setTextColor(Color.parseColor("#EB5604"))
                dtv_parking.setDrawableIcon(activity!!, R.drawable.vector_drawable_parking_on)

                dtv_toilet.setTextColor(Color.parseColor("#535661"))
                dtv_toilet.setDrawableIcon(activity!!, R.drawable.vector_drawable_toilet_off)

                dtv_hotel.setTextColor(Color.parseColor("#535661"))
                dtv_hotel.setDrawableIcon(activity!!, R.drawable.vector_drawable_hotel_off)

            }

            3 -> {
                // 酒店选中，橙色文字+橙色图标
                dtv_food.setTextColor(Color.parseColor("#535661"))
                dtv_food.setDrawableIcon(activity!!, R.drawable.vector_drawable_food_off)

                dtv_parking.setTextColor(Color.parseColor("#535661"))
                dtv_parking.setDrawableIcon(activity!!, R.drawable.vector_drawable_parking_off)

                dtv_toilet.setTextColor(Color.parseColor("#535661"))
                dtv_toilet.setDrawableIcon(activity!!, R.drawable.vector_drawable_toilet_off)

                dtv_hotel.setTextColor(Color.parseColor("#EB5604"))
                dtv_hotel.setDrawableIcon(activity!!, R.drawable.vector_drawable_hotel_on)

            }

            else -> {
                // 公共卫生间选中，橙色文字+橙色图标
                dtv_food.setTextColor(Color.parseColor("#535661"))
                dtv_food.setDrawableIcon(activity!!, R.drawable.vector_drawable_food_off)

                dtv_parking.setTextColor(Color.parseColor("#535661"))
                dtv_parking.setDrawableIcon(activity!!, R.drawable.vector_drawable_parking_off)

                dtv_toilet.setTextColor(Color.parseColor("#EB5604"))
                dtv_toilet.setDrawableIcon(activity!!, R.drawable.vector_drawable_toilet_on)

                dtv_hotel.setTextColor(Color.parseColor("#535661"))
                dtv_hotel.setDrawableIcon(activity!!, R.drawable.vector_drawable_hotel_off)

            }


        }

    }


    // Swipes change pages without a tab click, so this listener keeps selectedTab and the tab
    // styles in step.
    private fun initPageListener() {
        vp_nearby.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                selectedTab = position
                updateTabStyles(selectedTab)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast is nullable, so a missing argument gives null. A value of another Serializable
        // type would throw ClassCastException.
        station = arguments?.getSerializable("station") as StationBean?
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 按屏幕宽度设置广告轮播高度
        run {
            // Banner height follows the page width times defaultRatio. For example, a 1080 px
            // screen where dp2px(10) returns 30 gives pageWidth 1020, and a ratio of 0.5 would
            // give a height of 510. toInt drops any fraction.
            val width: Int = ScreenUtils.getScreenWidth(activity!!)
            val pageWidth = width - ScreenUtils.dp2px(activity!!, 10f) * 2
            val pageHeight = pageWidth * ApiEndpoints.instance.defaultRatio
            val layoutParams: ViewGroup.LayoutParams = xbanner.layoutParams
            layoutParams.height = pageHeight.toInt()
            xbanner.layoutParams = layoutParams
        }
        // Ads are requested for the application's area code. Observing with viewLifecycleOwner
        // stops delivery once the view is destroyed, so bindBannerData never touches a dead
        // banner.
        stationInfoViewModel.fetchHomeAds(MainApplication.instance.getAreaCode())
        stationInfoViewModel.homeAdsLiveData.observe(viewLifecycleOwner) { //广告
            bindBannerData(it)
        }
    }


}
