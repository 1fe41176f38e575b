/*
 * Shows one charging station: its id comes from the "station" intent extra, and
 * StationInfoViewModel loads it and reports back through four LiveData streams that onCreate
 * observes. Station data fills the header views and a tabbed ViewPager. Collect results update the
 * favourite button, and the charge state and charge error streams close dialogs and show messages.
 * The flags isCollected, requestedCollect and hasRequestedRefresh carry state from click and
 * refresh handlers to those observers. Refreshes and collect results are also posted on EventBus
 * as RefreshStationEvent and RefreshCollectEvent.
 */
package com.welbeno.wckc.activity.station

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.endpoints.ApiEndpoints
import app.util.AppLog
import app.util.AppUtils
import app.util.ImageHelper
import app.adapter.BorderTagAdapter
import app.adapter.TagListAdapter
import app.session.UserSession
import app.core.main.util.ImageEngines
import app.permission.util.LocationUtils
import app.permission.util.PermissionRequester
import app.permission.util.WebLauncher
import app.charge.popup.NaviDialog
import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.formatDistance
import com.welbeno.base.extension.formatEmptyStr
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.base.utils.BindLayout
import com.welbeno.base.widget.DrawableTextView
import com.welbeno.flowlayout.TagFlowLayout
import com.welbeno.wckc.MainApplication
import com.welbeno.wckc.R
import com.welbeno.wckc.adapter.StationDetailAdapter
import com.welbeno.wckc.listener.RefreshCollectEvent
import com.welbeno.wckc.listener.RefreshStationEvent
import com.welbeno.wckc.model.bean.NaviLatLng
import com.welbeno.wckc.model.bean.PermissionEnums
import com.welbeno.wckc.model.bean.TagBean
import com.welbeno.wckc.model.bean.StationBean
import com.welbeno.wckc.viewmodel.station.StationInfoViewModel
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import org.greenrobot.eventbus.EventBus

@BindLayout(id = R.layout.activity_station_detail)
class StationDetailActivity : BaseActivity(), OnRefreshListener {

    /**
     * Read from the "station" extra in initData2, which finishes the activity when the value is
     * null or blank; it is passed unchanged to fetchStation and collectStation.
     */
    var stationId: String? = null
    private lateinit var viewModel: StationInfoViewModel

    /**
     * Overwritten from StationBean.isCollected on every bind and again by every collect result, so
     * it follows whichever arrived last.
     */
    private var isCollected = false
    /**
     * Only pull-to-refresh sets this, so RefreshStationEvent is posted after a pull but not after
     * the first load or an error-view retry.
     */
    private var hasRequestedRefresh = false
    private var requestedCollect = false

    /**
     * Built on the first station emission and kept afterwards; later emissions only call
     * notifyDataSetChanged and do not pass the new StationBean to it.
     */
    private var adapter: StationDetailAdapter? = null

    override fun initView() {
        setTopTitle("站点详情")
        // Refresh is enabled and automatic load-more is turned off.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
            setEnableRefresh(true)
            setEnableAutoLoadMore(false)
            setEnableLoadMoreWhenContentNotFull(true)
            setOnRefreshListener(this@StationDetailActivity)
            setEnableOverScrollDrag(false)
        }

        findViewById<DrawableTextView>(R.id.dtv_collect).singleClick(true) {
            if (!UserSession.isLoggedIn()) {
                showToast("请先登录")
                return@singleClick
            }
            // The request depends on the current local flag, which bind and the collect observer
            // keep in step; the requested state is kept for the collect observer.
            requestedCollect = !isCollected
            val operation = if (requestedCollect) "COLLECTED" else "UNCOLLECTED"
            viewModel.collectStation(stationId, operation)
        }

        findViewById<DrawableTextView>(R.id.dtv_service_call).singleClick(true) {
            val version = AppUtils.getVersionCode(this)
            val url = ApiEndpoints.customerServiceUrl + "?versionCode=$version"
            WebLauncher.openWebViewActivity(
                "首页",
                this,
                "客户服务",
                url,
                needLogin = false
            )
        }
        try {
            // Let the app bar be dragged directly
            findViewById<AppBarLayout>(R.id.app_bar).post {
                val layoutParams =  findViewById<AppBarLayout>(R.id.app_bar).layoutParams as CoordinatorLayout.LayoutParams
                val behavior = layoutParams.behavior as AppBarLayout.Behavior
                behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                    override fun canDrag(appBarLayout: AppBarLayout): Boolean = true
                })
            }
        } catch (e: Exception) {
        }
        findViewById<DrawableTextView>(R.id.dtv_scan).singleClick(true) {
            requestChargePermission()
        }
        // The error view becomes visible only for error code "1009", and tapping it requests the
        // station again.
        findViewById<LinearLayout>(R.id.error_view).singleClick {
            loadData()
        }
    }

    private fun requestChargePermission() {
        // On grant a loading dialog opens, and the charge state or charge error observer closes
        // it; a denial does nothing.
        PermissionRequester.requestPermissions(this, object : PermissionRequester.PermissionCallback {
            override fun onGranted(permissionEnum: PermissionEnums) {
                showLoadingDialogWithMessage("获取数据中...")
                viewModel.checkChargingAndNavigate(this@StationDetailActivity, true)
            }

            override fun onDenied(permissionEnum: PermissionEnums) {
            }
        }, false, PermissionEnums.CHARGE_CAMERA_PERMISSION)
    }

    fun loadData() {
        viewModel.fetchStation(stationId)
    }

    // Pull-to-refresh callback
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The spinner is stopped at once rather than when data arrives, and the flag makes the
        // next station emission post RefreshStationEvent.
        hasRequestedRefresh = true
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        loadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before loadData, which calls into it.
        viewModel = ViewModelProvider(this).get(StationInfoViewModel::class.java)
        // Closed by the next station emission or charge-related callback, each of which calls
        // dismissDialogs.
        showLoadingDialog()
        loadData()
        // The dialog is closed and the error view hidden before bindStation runs, so a null
        // emission still clears them but binds nothing.
        viewModel.stationLiveData.observe(this) { data ->
            dismissDialogs()
            findViewById<LinearLayout>(R.id.error_view).gone()
            bindStation(data)
            if (hasRequestedRefresh) {
                hasRequestedRefresh = false
                EventBus.getDefault().post(RefreshStationEvent(data))
            }
            // The first emission creates the adapter and attaches it to the pager; later ones only
            // refresh it.
            adapter?.apply {
                notifyDataSetChanged()
            } ?: StationDetailAdapter(data, supportFragmentManager).also { adp ->
                this@StationDetailActivity.adapter = adp
                findViewById<ViewPager>(R.id.vp_content).apply {
                    adapter = adp
                    // Keeps three pages on each side of the current one alive.
                    offscreenPageLimit = 3
                }
            }
            // Runs on every emission, so the tabs are rebuilt from the adapter's current pages
            // each time.
            findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabs)
                .setupWithViewPager(findViewById<ViewPager>(R.id.vp_content))
        }
        // Every emission applies the state last requested from the collect button; the emitted
        // value is never read, so this relies on each emission matching one such request.
        viewModel.collectResultLiveData.observe(this) {
            if (!requestedCollect) {
                isCollected = false
                showToast("取消收藏")
                updateCollectButton(false)
            } else {
                isCollected = true
                showPlainToast("收藏成功")
                updateCollectButton(true)
            }
            // Posted for both outcomes, after the local flag and button have changed.
            EventBus.getDefault().post(RefreshCollectEvent())
        }
        viewModel.chargeStateLiveData.observe(this) { on ->
            dismissDialogs()
            // A null value and false both count as failure; true only closes the dialog.
            if (on != true) {
                showStyledToast("获取数据失败")
            }
        }
        viewModel.chargeErrorLiveData.observe(this) { error ->
            dismissDialogs()
            showStyledToast(error.errorMessage)
            // Every error shows its message, but only code "1009" also shows the retry view.
            if (error.errorCode == "1009") {
                findViewById<LinearLayout>(R.id.error_view).visible()
            }
        }
    }

    /**
     * Copies station fields into the header views and sets click listeners that capture this
     * StationBean; a null bean leaves every view as it was.
     */
    private fun bindStation(data: StationBean?) {
        if (data == null) return

        // A missing flag counts as not collected.
        isCollected = data.isCollected ?: false
        updateCollectButton(isCollected)

        findViewById<TextView>(R.id.tv_site_name).text = data.stationName

        val ordinaryTags = data.ordinaryTags
        val activityTags = data.activityTags
        try {
            // Ordinary tags are shown even when the list is empty, but activity tags need at least
            // one entry.
            if (ordinaryTags != null) {
                findViewById<TagFlowLayout>(R.id.tag_layout).visible()
                findViewById<TagFlowLayout>(R.id.tag_layout).adapter = BorderTagAdapter(this, ordinaryTags.toMutableList<TagBean?>())
            } else {
                findViewById<TagFlowLayout>(R.id.tag_layout).gone()
            }
            if (activityTags != null && activityTags.isNotEmpty()) {
                findViewById<TagFlowLayout>(R.id.tag_activity).visible()
                findViewById<TagFlowLayout>(R.id.tag_activity).adapter = TagListAdapter(this, activityTags.toMutableList<TagBean?>())
                findViewById<TagFlowLayout>(R.id.tag_activity).setOnTagClickListener { _, position, _ ->
                    val tagBean = activityTags[position]
                    val url = tagBean?.tUrl
                    if (!url.isNullOrBlank()) {
                        WebLauncher.openWebPage(
                            this@StationDetailActivity,
                            "活动详情",
                            url,
                            showShare = true
                        )
                    }
                    true
                }
            } else {
                findViewById<TagFlowLayout>(R.id.tag_activity).gone()
            }
        } catch (e: Exception) {
            AppLog.logThrowable(e)
        }
        val picUrls = data.picUrls
        // Only the first URL is loaded; the count shows all of them, so three URLs give "3". With
        // no URLs, the old image and count stay.
        if(picUrls != null && picUrls.isNotEmpty()) {
            ImageHelper.loadImageWithSize(
                this@StationDetailActivity,
                findViewById<ImageView>(R.id.iv_site),
                picUrls[0],
                R.drawable.ic_default,
                100
            )
            findViewById<TextView>(R.id.tv_site_piccount).text = "" + picUrls.size
        }
        // A null or non-numeric score gives zero stars, for example "abc" gives 0f.
        findViewById<MaterialRatingBar>(R.id.mrb_star).rating = data.score?.toFloatOrNull() ?: 0f
        findViewById<TextView>(R.id.dtv_location).text = data.address.formatEmptyStr()
        if (data.isOpen == true) {
            findViewById<ImageView>(R.id.iv_unavailable).gone()
        } else {
            findViewById<ImageView>(R.id.iv_unavailable).visible()
        }
        if (data.isVip == true) {
            findViewById<TextView>(R.id.tv_station_member).visible()
        } else {
            findViewById<TextView>(R.id.tv_station_member).gone()
        }

        // Example: activityPriceType "2" with any non-null weekNum shows the discount label and
        // leaves visibility unchanged; otherwise the label's visibility follows isSelf.
        if (data.activityPriceType == "2" && data.weekNum != null) {
            findViewById<TextView>(R.id.tv_self).text = "特惠日"
            findViewById<TextView>(R.id.tv_self).setBackgroundResource(R.drawable.bg_discount_01)
        } else {
            findViewById<TextView>(R.id.tv_self).text = "自营"
            findViewById<TextView>(R.id.tv_self).setBackgroundResource(R.drawable.station_self_bg)
            if (data.isSelf == true) {
                findViewById<TextView>(R.id.tv_self).visible()
            } else {
                findViewById<TextView>(R.id.tv_self).gone()
            }
        }

        // Set again on every bind, so each click uses the newest bound data.
        findViewById<TextView>(R.id.dtv_location).singleClick {
            launchMapNavigation(data)
        }

        findViewById<ImageView>(R.id.iv_site).singleClick(true){
            // The list is checked again at click time, and every URL becomes one LocalMedia in the
            // preview, which opens at the first image.
            if(data.picUrls.isNullOrEmpty()) return@singleClick
            val list = ArrayList<LocalMedia>()
            data.picUrls!!.forEach { url ->
                val localMedia = LocalMedia()
                localMedia.path = url
                list.add(localMedia)
            }
            PictureSelector.create(this)
                .themeStyle(R.style.picture_default_style)
                .isNotPreviewDownload(true)
                .imageEngine(ImageEngines.create())
                .openExternalPreview(0, list)
        }

        try {
            // A null or non-numeric station latitude or longitude throws here; the exception is
            // logged, and the distance text and navigation icon listener are then left unset.
            val currentLat = MainApplication.instance.latitude
            val currentLng = MainApplication.instance.longitude
            val distance = LocationUtils.distanceBetween(
                currentLat,
                currentLng,
                data.latitude!!.toDouble(),
                data.longitude!!.toDouble()
            )
            findViewById<DrawableTextView>(R.id.tv_site_distance).text = distance.formatDistance()

            findViewById<ImageView>(R.id.iv_nav).singleClick {
                launchMapNavigation(data)
            }
        } catch (e: Exception) {
            AppLog.logThrowable(e)
        }
    }

    /**
     * Only the icon, label and colour change; isCollected is set by the callers.
     */
    private fun updateCollectButton(collected: Boolean) {
        if (collected) {
            findViewById<DrawableTextView>(R.id.dtv_collect).apply {
                setDrawableResource(this@StationDetailActivity, R.drawable.ic_collected)
                text = "已收藏"
                setTextColor(ContextCompat.getColor(this@StationDetailActivity, R.color.color_orange))
            }
        } else {
            findViewById<DrawableTextView>(R.id.dtv_collect).apply {
                setDrawableResource(this@StationDetailActivity, R.drawable.ic_collect)
                text = "收藏"
                setTextColor(ContextCompat.getColor(this@StationDetailActivity, R.color.gray_706E72))
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Opens NaviDialog from the app's stored location to the station, but only if one of three map
     * apps is installed; otherwise it shows a toast asking the user to install one.
     */
    private fun launchMapNavigation(data: StationBean) {
        try {
            if (!(AppUtils.isPackageInstalled(this, "com.autonavi.minimap")
                        || AppUtils.isPackageInstalled(this, "com.baidu.BaiduMap")
                        || AppUtils.isPackageInstalled(this, "com.tencent.map"))
            ) {
                showToast("请您先下载安装第三方地图APP（推荐百度地图、高德地图），然后再点击导航。")
                return
            }
            // Null or non-numeric station coordinates throw here; the exception is caught and
            // logged, and no dialog opens.
            val endPoint = NaviLatLng(data.latitude!!.toDouble(), data.longitude!!.toDouble())
            val startPoint = NaviLatLng(MainApplication.instance.latitude, MainApplication.instance.longitude)
            NaviDialog.Builder(this).apply {
                this.startPoint = startPoint
                this.endPoint = endPoint
                target = data.stationName.toString()
            }.build().show()
        } catch (e: Exception) {
            AppLog.logThrowable(e)
        }
    }

    override fun initData2(bundle: Bundle?) {
        // This value is what loadData later sends to the view model.
        stationId = intent.getStringExtra("station")
        if (stationId.isNullOrBlank()) {
            showStyledToast("参数错误")
            finish()
            return
        }
    }
}
