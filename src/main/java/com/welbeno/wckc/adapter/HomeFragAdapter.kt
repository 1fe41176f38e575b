/*
 * Builds the home screen as a fixed list of sections in a RecyclerView: each row position maps to
 * a view type, each view type to a holder, and each holder parses its own JSON array out of the
 * shared dataMap every time it is bound. The rows, in position order, are an image banner, a paged
 * grid of function buttons, remind messages, recommended stations, business ads, third-party ads
 * and a trailing spacer. Button taps go either to native screens or to web pages, with some of
 * them gated on login, and the "I_CALL" action is handed to the ActionListener. Sections whose
 * data is empty are collapsed through setSectionVisible so they leave no gap, and setting
 * messageDotVisible rebinds the message row.
 */
package com.welbeno.wckc.adapter

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jiguang.analytics.android.api.CountEvent
import cn.jiguang.analytics.android.api.JAnalyticsInterface

import com.welbeno.base.BaseAdapter
import com.welbeno.base.BaseViewHolder
import com.welbeno.base.extension.format
import com.welbeno.base.extension.formatDistance
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.base.widget.DrawableTextView
import com.welbeno.wckc.MainApplication
import com.welbeno.wckc.R
import com.welbeno.wckc.activity.main.MessageActivity
import com.welbeno.wckc.activity.station.SearchActivity
import com.welbeno.wckc.activity.station.StationDetailActivity
import com.welbeno.wckc.activity.station.StationListActivity
import com.welbeno.wckc.activity.user.LoginActivity
import com.welbeno.wckc.activity.user.MyCollectActivity
import com.welbeno.wckc.activity.user.RechargeActivity
import com.welbeno.wckc.model.bean.HomeAdBean
import com.welbeno.wckc.model.bean.HomeButton
import com.welbeno.wckc.model.bean.HomeRecommendBean
import com.welbeno.wckc.model.bean.NaviLatLng
import com.welbeno.wckc.model.bean.RemindMessageBean
import com.welbeno.wckc.utils.JsonParser
import com.kerchin.widget.GridViewPager
import com.stx.xhb.xbanner.XBanner

import core.grid.model.ButtonItem

import app.util.AppLog
import app.util.AppUtils
import app.util.DateUtils2
import app.util.ImageHelper
import app.util.ScreenUtils
import app.util.ToastUtils2
import app.session.UserSession
import app.permission.util.LocationUtils
import app.permission.util.WebLauncher
import app.charge.popup.NaviDialog
import ui.listener.ItemClickListener

/**
 * Adapter whose row content comes from a string map keyed by section name, such as "banner",
 * "button" or "remindMessage", each value being a JSON array.
 */
class HomeFragAdapter(
    private val activity: FragmentActivity,
    dataMap: Map<String, String>
) : BaseAdapter<HashMap<String, String>>() {
    /**
     * Holders read this map only when they bind, and assigning it here does not notify the list,
     * so a new map shows only once rows are rebound. It also decides getItemCount, which gives 1
     * when it is empty and 7 otherwise.
     */
    var dataMap: Map<String, String> = dataMap


    /**
     * Receives the tag of grid buttons that the adapter does not handle itself, which is only
     * "I_CALL". While it is null, tapping that button does nothing beyond logging the analytics
     * event.
     */
    var listener: ActionListener? = null
    /**
     * Controls the unread dot in the message section. Position 2 is the row that getItemViewType
     * maps to type 4, the MessageHolder, so the setter rebinds just that row to show or hide the
     * dot.
     */
    var messageDotVisible: Boolean = false
        set(value) {
            field = value
            notifyItemChanged(2)
        }

    /**
     * Callback for home actions that the hosting screen performs rather than the adapter.
     */
    interface ActionListener {
        fun onAction(tag: String)
    }

    /**
     * Inflates the layout for a view type. The type numbers are not in row order: type 3 uses
     * item_home_fragment_4 and type 4 uses item_home_fragment_3, and getItemViewType decides which
     * row gets which.
     */
    override fun createHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return when (viewType) {
            -1 -> {
                // Type -1 is the blank row at the end of the list, built in code at 45dp high with
                // no layout file.
                val view = View(activity)
                view.layoutParams =
                    ViewGroup.LayoutParams(MATCH_PARENT, ScreenUtils.dp2px(activity, 45f))
                EmptyHolder(view)
            }
            1 -> {
                val itemView =
                    LayoutInflater.from(activity).inflate(R.layout.item_home_fragment_1, parent, false)
                BannerHolder(itemView)
            }
            2 -> {
                val itemView =
                    LayoutInflater.from(activity).inflate(R.layout.item_home_fragment_2, parent, false)
                ButtonHolder(itemView)
            }

            3 -> {
                val itemView =
                    LayoutInflater.from(activity).inflate(R.layout.item_home_fragment_4, parent, false)
                RecommendHolder(itemView)
            }

            4 -> {
                val itemView =
                    LayoutInflater.from(activity).inflate(R.layout.item_home_fragment_3, parent, false)
                MessageHolder(itemView)
            }
            5 -> {
                val itemView =
                    LayoutInflater.from(activity).inflate(R.layout.item_home_fragment_5, parent, false)
                BusinessHolder(itemView)
            }
            6 -> {
                val itemView =
                    LayoutInflater.from(activity).inflate(R.layout.item_home_fragment_6, parent, false)
                ThirdPartyHolder(itemView)
            }
            //空白占位view，没内容
            else -> {
                // Any other type gets a 20dp blank view with no content.
                val view = View(activity)
                view.layoutParams =
                    ViewGroup.LayoutParams(MATCH_PARENT, ScreenUtils.dp2px(activity, 20f))
                EmptyHolder(view)
            }
        }
    }

    /**
     * Maps each fixed position to its section type, for example position 2 to 4 (messages) and
     * position 3 to 3 (recommendations). Every position from 6 on gets -1, the blank spacer.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 1  //viewPager
            1 -> 2  //十宫格
            2 -> 4  //报消息
            3 -> 3  //站点推荐
            4 -> 5   //商家广告
            5 -> 6  //第三方广告
            else -> -1
        }
    }

    override fun getItemCount(): Int {
        // Six fixed sections plus the spacer give 7 rows, and position 6 maps to type -1, the 45dp
        // blank spacer at the bottom. Each holder reads its own key, so a missing key only empties
        // that section.
        return if (dataMap == null || dataMap.isEmpty()) 1 else 7
    }

    /**
     * Top carousel of ads parsed from the "banner" key.
     */
    inner class BannerHolder(itemView: View) : BaseViewHolder(itemView) {
        private var bannerView: XBanner? = null

        override fun initView2() {
            bannerView = itemView.findViewById(R.id.banner)
        }

        /**
         * The banner is sized before the data check, so its space is kept even when there are no
         * ads. It is not collapsed, unlike the sections further down.
         */
        override fun bindData(position: Int) {
            // Width is the screen minus both side paddings, and height is 43% of the screen width,
            // for example 464px on a 1080px-wide screen.
            fitViewToScreenWidth(bannerView, 0.43f)
            val json=dataMap["banner"]
            val adsResult = JsonParser.fromReqJsonArray(json, HomeAdBean::class.java)
            val ads = adsResult?.data

            // With no ads the banner is left without data and without click handling.
            if (ads.isNullOrEmpty()) return


            bannerView?.setBannerData(ads)
            bannerView?.loadImage(object : XBanner.XBannerAdapter {
                override fun loadBanner(
                    banner: XBanner?,
                    model: Any?,
                    view: View?,
                    position: Int
                ) {
                    // Each page loads the ad picture with 12-unit rounded corners. The model is
                    // cast straight to HomeAdBean because setBannerData was given that list.
                    ImageHelper.loadRoundedImage(
                        activity, (view as ImageView?),
                        (model as HomeAdBean).pictureUrl, 12f
                    )
                }
            })
            bannerView?.setOnItemClickListener(object : XBanner.OnItemClickListener {
                override fun onItemClick(
                    banner: XBanner?,
                    model: Any?,
                    view: View?,
                    position: Int
                ) {
                    val item = model as HomeAdBean
                    // Opens the tapped ad's pageUrl in the in-app web view under the "ad_rotation"
                    // tag, passing an empty title.
                    WebLauncher.openWebViewActivity(
                        "ad_rotation",
                        activity,
                        "",
                        item.pageUrl,
                        true
                    )
                }
            })
        }
    }

    /**
     * Paged grid of function buttons built from the "button" key. Taps are routed by
     * onButtonClicked.
     */
    inner class ButtonHolder(itemView: View) : BaseViewHolder(itemView) {
        private var gridPager: GridViewPager? = null
        private var container: LinearLayout? = null

        override fun initView2() {
            container = itemView.findViewById(com.welbeno.wckc.R.id.container)
            gridPager = itemView.findViewById(R.id.grid_view_pager)
        }


        override fun bindData(position: Int) {

            // Unlike the other sections, this one is not collapsed when empty; it simply returns
            // and keeps whatever size and content it had.
            val json=dataMap["button"]
            val parseList = JsonParser.fromReqJsonArray(json, HomeButton::class.java)

            val mList=parseList?.data

            if (mList.isNullOrEmpty()) return
            // Converts each HomeButton into the grid's own ButtonItem, keeping only name and
            // picture. The order matches mList, which the click handler relies on.
            val newButtonData = mutableListOf<ButtonItem>()
            mList.forEach {
                val item = ButtonItem(it.funcName, it.pictureUrl)
                newButtonData.add(item)
            }
            // Item width is the screen width minus 90dp of total spacing, divided by five. For
            // example, on a 1080px screen at density 3: (1080 − 270) / 5 = 162px.
            val avgWidth =
                (ScreenUtils.getScreenWidth(activity) - ScreenUtils.dp2px(activity, 90f)) / 5
            // The page height is one item width plus 56dp for the label area. With the numbers
            // above that is 168 + 162 = 330px, and it is applied to the container.
            val avgPageHeight = ScreenUtils.dp2px(activity, 56f) + avgWidth
            container?.layoutParams =
                LinearLayout.LayoutParams(MATCH_PARENT, avgPageHeight)
            // Any exception raised while configuring the grid is logged and swallowed, so a bad
            // grid setup leaves the section half-built instead of crashing the bind.
            try {
                gridPager?.setPageSize(5)
                // position1 is used as an index into mList, which lines up with newButtonData
                // because that list was built from mList in the same order.
                gridPager?.setGridItemClickListener { view1, position1, id ->
                    val button = mList[position1]
                    onButtonClicked(button)
                }
                gridPager?.setData(newButtonData, 5, avgWidth)
            } catch (e: Exception) {
                AppLog.logThrowable(e)
            }
        }

        //十宫格的点击
        fun onButtonClicked(button: HomeButton) {
            // Handles a grid tap. An analytics count event named after the button is always sent
            // first. Known jumpType values then open native screens and return. Any other value
            // falls through to opening appUrl in the web view, with a login check when the
            // button's isLogin flag is set.
            val appUrl = button.appUrl
            JAnalyticsInterface.onEvent(activity, CountEvent(button.funcName))

            when (button.jumpType) {
                "I_CALL" -> {
                    listener?.onAction("I_CALL")
                    return
                }
                "STATION_SEARCH" -> {
                    activity.startActivity(Intent(activity, SearchActivity::class.java))
                    return
                }
                "OFTEN_USED_STATION" -> {
                    // Favourite stations need a session. Without one, the user gets a prompt and
                    // the login screen, and the collect screen is not opened.
                    if (!UserSession.isLoggedIn) {
                        ToastUtils2.showToast("请先登录")
                        LoginActivity.start(activity)
                        return
                    }
                    activity.startActivity(Intent(activity, MyCollectActivity::class.java))
                    return
                }
                "CHARGING_MAP" -> {
                    // Opens the station list with key_from 0 and tab_current 1. The receiving
                    // screen reads these extras by name.
                    activity.startActivity(
                        Intent(activity, StationListActivity::class.java).apply {
                            putExtra("key_from", 0)
                            putExtra("tab_current", 1)
                        })
                    return
                }
                "WALLET_TOP_UP" -> {
                    // Same login gate as the favourites button, here in front of the recharge
                    // screen.
                    if (!UserSession.isLoggedIn) {
                        ToastUtils2.showToast("请先登录")
                        LoginActivity.start(activity)
                        return
                    }
                    activity.startActivity(Intent(activity, RechargeActivity::class.java))
                    return
                }
                else -> {}
            }

            // Web-backed buttons flagged isLogin go to login when the user is logged out. Unlike
            // the native branches above, this path shows no toast first.
            if (button.isLogin) {
                if (UserSession.isLoggedIn) {
                    WebLauncher.openWebViewActivity(
                        "ad_button", activity, button.funcName,
                        appUrl, false, true
                    )
                } else {
                    LoginActivity.start(activity)
                }
            } else {
                WebLauncher.openWebViewActivity(
                    "ad_button", activity, button.funcName,
                    appUrl, false, true
                )
            }
        }
    }
    //空白占位view，不需要内容了
    inner class EmptyHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun initView2() {

        }

        override fun bindData(position: Int) {

        }

    }

    /**
     * Shows up to two remind messages from "remindMessage", plus the unread dot.
     */
    inner class MessageHolder(itemView: View) : BaseViewHolder(itemView) {
        private var messageContainer: LinearLayout? = null
        var container: ViewGroup? = null
        var dotView: TextView? = null

        override fun initView2() {
            container = itemView.findViewById(R.id.container)
            messageContainer = itemView.findViewById(R.id.layout_container)
            dotView = itemView.findViewById(R.id.tv_dot)
        }

        override fun bindData(position: Int) {
            val json=dataMap["remindMessage"]
            val parseList = JsonParser.fromReqJsonArray(json, RemindMessageBean::class.java)
            val mList=parseList?.data
            // An empty or missing list collapses the whole section to zero size; otherwise its
            // normal size is restored. A recycled holder may have been collapsed by an earlier
            // bind, so the restore is needed.
            if (mList.isNullOrEmpty()) {
                setSectionVisible(false, container)
                return
            } else {
                setSectionVisible(true, container)
            }
            // Old rows are removed first, because every bind inflates fresh message rows and a
            // rebind, such as one caused by messageDotVisible, would otherwise stack duplicates.
            messageContainer?.removeAllViews()
            // Only the first two messages are shown. For example, 5 messages give rows 0 and 1,
            // and 1 message gives just row 0.
            val temp = if (mList.size > 2) mList.subList(0, 2) else mList
            for (i in 0..temp.lastIndex) {
                val view = View.inflate(activity, R.layout.item_remind_message, null)
                val tv_content = view.findViewById<TextView>(R.id.tv_content)
                val tv_time = view.findViewById<TextView>(R.id.tv_time)
                tv_time.text = DateUtils2.formatTimeAgo(temp[i].msgTime)
                tv_content.text = temp[i].title
                messageContainer?.addView(view)
            }
            // Tapping the message area hides the dot in this view and opens the message screen.
            messageContainer?.singleClick {
                dotView?.gone()
                activity.startActivity(Intent(activity, MessageActivity::class.java))
            }
            // The dot follows messageDotVisible at bind time, which is why that property's setter
            // rebinds this row.
            if (messageDotVisible) {
                dotView?.visible()
            } else {
                dotView?.gone()
            }
        }
    }

    /**
     * Builds the recommended-stations list in code from "recommendMessage": a bold heading
     * followed by one inflated row per station.
     */
    inner class RecommendHolder(itemView: View) : BaseViewHolder(itemView) {
        private var stationContainer: LinearLayout? = null

        override fun initView2() {
            stationContainer = itemView.findViewById(R.id.layout_station)
        }

        override fun bindData(position: Int) {
            val json=dataMap["recommendMessage"]
            val parseList = JsonParser.fromReqJsonArray(json, HomeRecommendBean::class.java)
            val mList=parseList?.data
            // Collapses the section when there are no recommendations, and restores its size
            // otherwise.
            if (mList.isNullOrEmpty()) {
                setSectionVisible(false, stationContainer)
                return
            } else {
                setSectionVisible(true, stationContainer)
            }
            // Clears the previous heading and rows so that rebinding does not append a second
            // copy.
            stationContainer?.removeAllViews()
            // Heading built in code, with a hotspot icon 5dp left of the text and 5dp top and 10dp
            // bottom padding.
            val headTv =
                TextView(activity)
            headTv.setTextColor(Color.parseColor("#333333"))
            headTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            headTv.compoundDrawablePadding = ScreenUtils.dp2px(activity, 5f)
            headTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_hotspot, 0, 0, 0)
            headTv.setPadding(
                0,
                ScreenUtils.dp2px(activity, 5f),
                0,
                ScreenUtils.dp2px(activity, 10f)
            )
            headTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            headTv.text = "站点推荐"
            stationContainer?.addView(headTv)
            mList.forEachIndexed { index, item ->
                val siteView = LayoutInflater.from(activity)
                    .inflate(R.layout.item_recommend_from_home, null, false)
                val titleTv = siteView.findViewById<TextView>(R.id.tv_title)
                val tagTv = siteView.findViewById<TextView>(R.id.tv_tag)
                val distanceA =
                    siteView.findViewById<DrawableTextView>(R.id.tv_distance)
                val kwTv = siteView.findViewById<TextView>(R.id.tv_kw)
                val exchangeAvailTv = siteView.findViewById<TextView>(R.id.tv_exchange)
                val exchangeTotalTv = siteView.findViewById<TextView>(R.id.tv_exchange_total)
                val directAvailTv = siteView.findViewById<TextView>(R.id.tv_direct)
                val directTotalTv = siteView.findViewById<TextView>(R.id.tv_direct_total)
                tagTv?.text = item.title
                // Tag backgrounds alternate by index: 0 red, 1 orange, 2 red, and so on.
                tagTv?.setBackgroundResource(if (index % 2 == 0) R.mipmap.bg_tag_red else R.mipmap.bg_tag_orange)
                // Prefers the current electricity price and falls back to the original price when
                // it is null or empty. The value is shown to 4 decimals, and text that is not a
                // number leaves the field empty.
                var kw = item.siteData?.currentElePrice
                if (TextUtils.isEmpty(kw)) {
                    kw = item.siteData?.originalPrice
                }
                kwTv?.text = kw?.toDoubleOrNull()?.format(4)
                val fontKw = Typeface.createFromAsset(activity.assets, "OswaldMedium.otf")
                kwTv?.typeface = fontKw
                titleTv?.text = item.siteData?.stationName

                // Distance from the position held by MainApplication to the station. A missing
                // station coordinate throws at the !! and is only logged, leaving the distance
                // view as inflated.
                try {
                    val latitude = MainApplication.getInstance().latitude
                    val longitude = MainApplication.getInstance().longitude
                    val distance = LocationUtils.distanceBetween(
                        latitude, longitude,
                        item.siteData?.latitude!!.toDouble(), item.siteData?.longitude!!.toDouble()
                    )
                    distanceA?.text = distance.formatDistance()

                } catch (e: Exception) {
                    AppLog.logThrowable(e)
                }
                // Gun counts are shown as available over total, for example "3" and "/8", split
                // across two views.
                exchangeAvailTv.text = item.siteData?.exchangeGunAvaiCount.toString()
                exchangeTotalTv.text = "/" + item.siteData?.exchangeGunTotalCount.toString()
                directAvailTv.text = item.siteData?.directGunAvaiCount.toString()
                directTotalTv.text = "/" + item.siteData?.directGunTotalCount.toString()
                // Tapping the distance opens a navigation dialog from the current position to the
                // station. It first checks for any of three map app packages and, if none is
                // installed, shows a long toast asking the user to install one.
                distanceA.singleClick {
                    try {
                        if (!AppUtils.isPackageInstalled(activity, "com.autonavi.minimap")
                            && !AppUtils.isPackageInstalled(activity, "com.baidu.BaiduMap")
                            && !AppUtils.isPackageInstalled(activity, "com.tencent.map")
                        ) {
                            ToastUtils2.showToastForDuration(
                                "请您先下载安装第三方地图APP（推荐百度地图、高德地图），然后再点击导航。",
                                Toast.LENGTH_LONG
                            )
                            return@singleClick
                        }
                        val latitude = MainApplication.getInstance().latitude
                        val longitude = MainApplication.getInstance().longitude
                        val startPoint = NaviLatLng(latitude, longitude)
                        val endPoint =
                            NaviLatLng(
                                item.siteData?.latitude!!.toDouble(),
                                item.siteData?.longitude!!.toDouble()
                            )
                        // The dialog is given start, end and station name as target through its
                        // builder before it is built and shown. Missing station coordinates throw
                        // here and are only logged, so no dialog appears.
                        val builder = NaviDialog.Builder(activity)
                        builder.startPoint = startPoint
                        builder.endPoint = endPoint
                        builder.target = item.siteData?.stationName.toString()
                        val naviDialog = builder.build()
                        naviDialog.show()
                    } catch (e: Exception) {
                        AppLog.logThrowable(e)
                    }
                }
                // Tapping anywhere else on the row opens station detail with the stationId under
                // the "station" extra.
                siteView.singleClick {
                    val intent = Intent(activity, StationDetailActivity::class.java)
                    intent.putExtra("station",item.siteData?.stationId)
                    activity.startActivity(intent)
                }
                stationContainer?.addView(siteView)
                // Only when exactly two stations are listed does the first row get a 10dp bottom
                // margin. With any other count, rows keep their inflated spacing.
                if (mList.size == 2 && index == 0) {
                    val lp = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                    lp.bottomMargin = ScreenUtils.dp2px(activity, 10f)
                    siteView.layoutParams = lp
                }
            }
        }
    }

    /**
     * Carousel of third-party ads from "thirdAdvertise". Unlike the top banner, it collapses when
     * empty.
     */
    inner class ThirdPartyHolder(itemView: View) : BaseViewHolder(itemView) {
        private var thirdPartyBanner: XBanner? = null
        private var container: ViewGroup? = null

        override fun initView2() {
            container = itemView.findViewById(R.id.container)
            thirdPartyBanner = itemView.findViewById(R.id.banner)
        }

        override fun bindData(position: Int) {
            // Sized before the data check, with height at 23% of screen width. When there is no
            // data, the container holding the banner is then collapsed anyway.
            fitViewToScreenWidth(thirdPartyBanner, 0.23f)
            val json=dataMap["thirdAdvertise"]
            val adsResult = JsonParser.fromReqJsonArray(json, HomeAdBean::class.java)
            val ads = adsResult?.data
            if (ads.isNullOrEmpty()) {
                // 没有数据就不显示了
                setSectionVisible(false, container)
                return
            } else {
                // 有数据显示出来
                setSectionVisible(true, container)
            }

            thirdPartyBanner?.setBannerData(ads)
            thirdPartyBanner?.loadImage(object : XBanner.XBannerAdapter {
                override fun loadBanner(
                    banner: XBanner?,
                    model: Any?,
                    view: View?,
                    position: Int
                ) {
                    ImageHelper.loadRoundedImage(
                        activity, (view as ImageView?),
                        (model as HomeAdBean).pictureUrl, 12f
                    )
                }
            })
            thirdPartyBanner?.setOnItemClickListener(object : XBanner.OnItemClickListener {
                override fun onItemClick(
                    banner: XBanner?,
                    model: Any?,
                    view: View?,
                    position: Int
                ) {
                    val item = model as HomeAdBean
                    // Unlike the top banner, this passes the ad's title to the web view and uses
                    // the "ad_extension" tag.
                    WebLauncher.openWebViewActivity(
                        "ad_extension",
                        activity,
                        item.title,
                        item.pageUrl,
                        true
                    )
                }
            })
        }
    }

    /**
     * Vertical list of business ads from "homeBusiness", shown through a nested HomeImageAdapter.
     */
    inner class BusinessHolder(itemView: View) : BaseViewHolder(itemView) {
        var recyclerView: RecyclerView? = null
        override fun initView2() {
            // container is declared at the bottom of this class and set here, before bindData uses
            // it to collapse or show the section.
            container = itemView.findViewById(R.id.container)
            recyclerView = itemView.findViewById(R.id.recycle_view)
            val layoutManager = LinearLayoutManager(activity)
            recyclerView?.layoutManager = layoutManager
            // Turning off nested scrolling leaves scrolling to the outer home list, so this inner
            // list does not scroll on its own.
            recyclerView?.isNestedScrollingEnabled = false
        }

        override fun bindData(position: Int) {
            // 获取数据，校验,显示商家广告没数据就隐藏了
            val json=dataMap["homeBusiness"]
            val adsResult = JsonParser.fromReqJsonArray(json, HomeAdBean::class.java)
            val ads = adsResult?.data
            if (ads.isNullOrEmpty()) {
                setSectionVisible(false, container)
                return
            } else {
                setSectionVisible(true, container)
            }
            // A new adapter is attached on each bind. The click handler reads from the ads list of
            // that same bind, so pos indexes the items it was given.
            val adapter = HomeImageAdapter(activity)
            recyclerView?.adapter = adapter
            ads?.let {
                adapter.setItems(it)
            }

            // A tap opens the ad's pageUrl under the "ad_business" tag, using the ad title as the
            // page title.
            adapter.setListener(object : ItemClickListener { override fun onItemClick(pos: Int) {
                val item = ads?.get(pos)
                val url = item?.pageUrl
                WebLauncher.openWebViewActivity(
                    "ad_business",
                    activity,
                    item?.title,
                    url,
                    true, true
                )
            } })
        }

        var container: ViewGroup? = null

    }

    /**
     * Sets a view's width to the screen width minus twice home_default_padding. When ratio is
     * non-zero, it also sets the height to that fraction of the full screen width, truncated.
     * Layout params are converted to MarginLayoutParams first when they are of another type. A
     * null view is ignored.
     */
    private fun fitViewToScreenWidth(view: View?, ratio: Float) {
        if (view == null) return
        val layoutParams = view.layoutParams
        val params = if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams
        } else {
            ViewGroup.MarginLayoutParams(layoutParams)
        }
        val screenWidth = ScreenUtils.getScreenWidth(activity)
        params.width = screenWidth -
            2 * activity.resources.getDimensionPixelSize(R.dimen.home_default_padding)
        if (ratio != 0f) params.height = (screenWidth * ratio).toInt()
        view.layoutParams = params
    }

    // 将ViewGroup的显示隐藏，并且调整大小，为了在没有数据的时候不留缝隙
    fun setSectionVisible(show: Boolean, view: ViewGroup?) {
        val params = view?.getLayoutParams()
        if (show) {
            params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
            view?.visible()
        } else {
            view?.gone()
            params?.height = 0
            params?.width = 0
        }
        view?.setLayoutParams(params)
    }
}
