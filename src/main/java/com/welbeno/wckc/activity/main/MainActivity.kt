/*
 * Hosts the app's main screen: three tab fragments plus a shop web page, with location lookup,
 * upgrade prompts, chat SDK setup and reactions to push and websocket messages around them.
 * initView builds the fragments, or picks up ones restored by the fragment manager, and onCreate
 * registers with EventBus, arms the shake listener, subscribes to view-model LiveData, configures
 * chat and may start the location and upgrade flows. A location fix goes from onLocationChanged
 * into MainApplication fields and mainViewModel.queryProvince, whose provinceResult observer loads
 * popup ads once (gated by cityPending) and posts LocationEvent. The update flow runs from
 * showUpdateDialog through a storage-permission step (request code 103, or app settings with 110)
 * to downloadAndInstall, and these callbacks share the appInfo and updateDialog fields. EventBus
 * subscribers switch tabs, pass picked addresses to chat, react to charge-order messages and swap
 * the charge button icon.
 */
package com.welbeno.wckc.activity.main

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker
import androidx.lifecycle.ViewModelProvider
import cn.jpush.android.api.JPushInterface
import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.setOnSingleAnimClickListener
import com.welbeno.base.utils.BindLayout
import com.welbeno.base.utils.DownloadUtils
import com.welbeno.base.widget.DrawableTextView
import com.welbeno.wckc.MainApplication
import com.welbeno.wckc.R
import com.welbeno.wckc.activity.charge.ChargeRunningActivity
import com.welbeno.wckc.activity.privatepile.PrivateOrderPileActivity
import com.welbeno.wckc.activity.station.StationListActivity
import com.welbeno.wckc.fragment.main.HomeFragment
import com.welbeno.wckc.fragment.main.MyFragment
import com.welbeno.wckc.fragment.station.StationFragment
import com.welbeno.wckc.listener.ChargeingEvent
import com.welbeno.wckc.listener.LatLngEvent
import com.welbeno.wckc.listener.LocationEvent
import com.welbeno.wckc.listener.OnMessage
import com.welbeno.wckc.listener.RequestLocationEvent
import com.welbeno.wckc.listener.SelectAddressEvent
import com.welbeno.wckc.listener.SwitchTabEvent
import com.welbeno.wckc.listener.WSReceiveMessageEvent
import com.welbeno.wckc.model.bean.ChargeOrderResult
import com.welbeno.wckc.model.bean.ChargeStopBean
import com.welbeno.wckc.model.bean.HomeAdBean
import com.welbeno.wckc.model.bean.PermissionEnums
import com.welbeno.wckc.upgrader.bean.AppVersionInfo
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.common.UpgradeViewModel
import com.welbeno.wckc.viewmodel.main.MainViewModel
import com.welbeno.wckc.viewmodel.pile.PrivateViewModel
import com.welbeno.wckc.widget.dialog.ChargeEndDialog
import com.sobot.chat.SobotApi
import com.sobot.chat.SobotUIConfig
import com.sobot.chat.ZCSobotApi
import com.sobot.chat.api.enumtype.SobotChatAvatarDisplayMode
import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode
import com.sobot.chat.api.model.SobotLocationModel
import com.sobot.chat.listener.SobotPlusMenuListener
import com.sobot.chat.utils.ResourceUtils
import com.sobot.chat.widget.kpswitch.view.ChattingPanelUploadView
import ui.listener.AnimClickListener
import app.util.AppLog
import app.util.AppUtils
import app.util.KvStore
import app.util.CommonUtils as VibrateUtils
import app.dialog.TipsDialog
import app.endpoints.ApiEndpoints
import app.network.NetworkTypeHolder
import app.session.UserSession
import app.charge.message.WebSocketManager
import app.upgrade.dialog.CheckDialog
import app.update.download.UpdateDownloader
import app.permission.util.LocationUtils
import app.permission.util.PermissionRequester
import app.permission.util.ShakeDetector
import app.permission.util.WebLauncher
import app.dialog3.BannerDialog
import com.welbeno.base.BaseFragment as SwitchableFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import q.rorbin.badgeview.QBadgeView
import java.io.File
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * 首页
 */
@BindLayout(id = 2131492916)
class MainActivity : BaseActivity(), AnimClickListener, LocationListener {

    /**
     * ViewModelProvider(this) scopes the instance to this activity, so it outlives configuration
     * changes and its LiveData values are delivered again to the observers added after recreation.
     */
    private val mainViewModel: MainViewModel by lazy { ViewModelProvider(this).get(MainViewModel::class.java) }

    private val privateViewModel: PrivateViewModel by lazy { ViewModelProvider(this).get(PrivateViewModel::class.java) }
    var homeFragment: HomeFragment? = null

    var stationFragment: StationFragment? = null

    var myFragment: MyFragment? = null
    /**
     * Tracks the fragment now on screen; switchTab compares against it so showHideFragment runs
     * only when the target differs.
     */
    var currentFragment: SwitchableFragment? = null
    /**
     * Started in onResume and on every tab except the station tab, and stopped in onPause and on
     * tab 1, so a shake opens the station list only while the station tab is not active.
     */
    private val stationGuard = ShakeDetector()
    /**
     * Assigned only by the upgrade observer, before the update dialog is shown;
     * onRequestPermissionsResult and onActivityResult read it to start the download.
     */
    lateinit var appInfo: AppVersionInfo
    /**
     * Created by showUpdateDialog; downloadAndInstall and onCancel dismiss it, so
     * downloadAndInstall needs showUpdateDialog to have run first.
     */
    lateinit var updateDialog: CheckDialog
    /**
     * Null until startLocation runs; listener updates are removed after the first handled fix and
     * again in onDestroy.
     */
    private var locationManager: LocationManager? = null
    /**
     * Built lazily by updateBadge and bound to the fourth tab view.
     */
    private var badgeView: QBadgeView? = null
    /**
     * Last geocoded address from a successful fix; provinceResult posts it inside
     * LocationEvent(true, ...).
     */
    private var currentAddress: Address? = null
    /**
     * True only during the 2000 ms window after a first back press; a second press inside that
     * window exits.
     */
    private var backPressed = false
    /**
     * Four slots indexed by tab number 0..3, matching dtv1..dtv4; any index passed to selectTab
     * must stay in that range.
     */
    private val tabViews = arrayOfNulls<DrawableTextView>(4)
    override fun initData2(savedInstanceState: Bundle?) {
        setStatusBarImmersive(false)
    }

    override fun initView() {

        // A HomeFragment already present means the fragment manager restored the tabs, so the
        // existing instances are reused rather than a second set being loaded into
        // fl_tab_container.
        if (findFragment(HomeFragment::class.java) == null) {
            homeFragment = HomeFragment.newInstance()
            stationFragment = StationFragment.newInstanceForTab(0)
            myFragment = MyFragment.newInstance()
            // currentFragment is set to homeFragment below, so the first of the three passed here
            // is the one treated as visible at start.
            loadRootFragments(
                R.id.fl_tab_container, 0, homeFragment, stationFragment, myFragment
            )
        } else {
            homeFragment = findFragment(HomeFragment::class.java)
            stationFragment = findFragment(StationFragment::class.java)
            myFragment = findFragment(MyFragment::class.java)
        }
        currentFragment = homeFragment
        tabViews[0] = findViewById(R.id.dtv1)
        tabViews[1] = findViewById(R.id.dtv2)
        tabViews[2] = findViewById(R.id.dtv3)
        tabViews[3] = findViewById(R.id.dtv4)
        // These views report through onSingleAnimClick, which maps each id to a tab or to the
        // charge flow.
        findViewById<DrawableTextView>(R.id.dtv1).setOnSingleAnimClickListener(this)
        findViewById<DrawableTextView>(R.id.dtv2).setOnSingleAnimClickListener(this)
        findViewById<DrawableTextView>(R.id.dtv3).setOnSingleAnimClickListener(this)
        findViewById<DrawableTextView>(R.id.dtv4).setOnSingleAnimClickListener(this)
        findViewById<ImageView>(R.id.iv_charge).setOnSingleAnimClickListener(this)
        selectTab(0)

        loadHomeData()
    }

    private fun loadHomeData() {
        // Clearing the key first means it stays absent when the fetch yields null or an empty
        // list; only a non-empty result is written back as a JSON array.
        KvStore.removeConfig("key_splash_advertise")
        mainViewModel.loadFlashAds()
        mainViewModel.flashAds.observe(this) { ad ->
            if (!ad.isNullOrEmpty()) {
                val jsonStr = JsonParser.toJsonArray(ad, HomeAdBean::class.java)
                KvStore.putConfigString("key_splash_advertise", jsonStr)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy. Because onChargeingChangeEvent is sticky,
        // registering also delivers the most recently posted ChargeingEvent right away.
        EventBus.getDefault().register(this)
        initStationEntry()
        observeViewModels()
        initSobotChat()
        // requestLocationPermission's denial branch sets app_location, so after one refusal the
        // launch no longer asks; a RequestLocationEvent can still ask again.
        if (!KvStore.getConfigFlag("app_location")) {
            requestLocationPermission(true)
        }
        // Plain string equality, so the upgrade check is skipped only when the manufacturer is
        // exactly HUAWEI in that case.
        if (AppUtils.manufacturer != "HUAWEI") {
            checkAppUpgrade()
        }
    }

    private fun observeViewModels() {
        // A login call is made only when a non-blank token is already stored.
        if (!UserSession.getToken().isNullOrBlank()) {
            mainViewModel.login()
        }
        mainViewModel.errorLiveData.observe(this) { error ->

        }
        mainViewModel.loginStateLiveData.observe(this) { success ->

        }
        // The name and id are saved before the push alias is set; the alias is read back from
        // UserSession and sent with the fixed sequence number 1.
        mainViewModel.userLiveData.observe(this) { user ->
            UserSession.saveUserName(user?.nickName)
            UserSession.saveUserId(user?.custId)
            JPushInterface.setAlias(this, 1, UserSession.getAlias())
        }
        // Closes the loading dialog opened by requestChargePermission; any value other than true,
        // null included, shows the failure toast.
        mainViewModel.chargeStateLiveData.observe(this) { isChargeing ->
            dismissDialogs()
            if (isChargeing != true) {
                showStyledToast("获取数据失败")
            }
        }
        mainViewModel.chargeErrorLiveData.observe(this) { error ->
            showStyledToast(error.errorMessage)
            dismissDialogs()
        }
        mainViewModel.popupAds.observe(this) { ad ->
            if (!ad.isNullOrEmpty()) {
                showAdDialog(5, ad)
            }
        }

        // Each result is stored as district. Only the first result of this activity loads popup
        // ads: for example, the first fix queries a city, the result calls loadCity and clears
        // cityPending, and a later fix only updates district and posts the event.
        mainViewModel.provinceResult.observe(this) { res ->
            AppLog.logInfo("城市代码：$res")
            MainApplication.getInstance().district = res
            if (cityPending) {
                cityPending = false
                loadCity(res)
            }
            // Posted with success true on every result, including results of the fallback queries
            // in onLocationChanged, where currentAddress holds the last successful address or
            // null.
            EventBus.getDefault().post(LocationEvent(true, currentAddress))
        }
    }

    /**
     * Requests popup ads for the given city code; the popupAds observer shows a non-empty list
     * through showAdDialog with interval 5.
     */
    fun loadCity(cityCode: String?) {
        mainViewModel.loadPopupAds(cityCode)
    }

    private fun initStationEntry() {
        // A shake vibrates and then opens StationListActivity with key_from 0.
        stationGuard.setOnShakeListener(object : ShakeDetector.OnShakeListener {
            override fun onShake() {
                VibrateUtils.vibrate(this@MainActivity)
                val intent = Intent(this@MainActivity, StationListActivity::class.java)
                intent.putExtra("key_from", 0)
                startActivity(intent)
            }
        })
    }

    /**
     * Clears all four highlights before setting one, so exactly one tab view stays selected.
     */
    private fun selectTab(tab: Int) {
        for (i in tabViews.indices) {
            tabViews[i]?.isSelected = false
        }
        tabViews[tab]?.isSelected = true
    }

    /**
     * Asks for the camera permission needed by the charge flow; once granted, the loading dialog
     * is shown and later closed by the chargeState or chargeError observers. A denial does
     * nothing.
     */
    private fun requestChargePermission() {
        PermissionRequester.requestPermissions(this, object : PermissionRequester.PermissionCallback {
            override fun onGranted(permissionEnum: PermissionEnums) {
                showLoading("获取数据中...")
                mainViewModel.checkChargingAndNavigate(this@MainActivity, true)
            }

            override fun onDenied(permissionEnum: PermissionEnums) {
            }
        }, false, PermissionEnums.CHARGE_CAMERA_PERMISSION)
    }

    /**
     * A blank or missing appUrl in the result means there is no update, and nothing is shown.
     */
    private fun checkAppUpgrade() {
        val upgradeViewModel = ViewModelProvider(this)[UpgradeViewModel::class.java]
        upgradeViewModel.checkUpgrade()
        // The lambda parameter shadows the field, so the explicit this@MainActivity assignment is
        // what stores the value for the permission callbacks.
        upgradeViewModel.appVersionLiveData.observe(this) { appInfo ->
            if (appInfo?.appUrl.isNullOrBlank()) return@observe
            AppLog.logInfo("有更新:${appInfo!!.appVersion}")
            this@MainActivity.appInfo = appInfo
            showUpdateDialog(this, appInfo)
        }
    }

    /**
     * isFirst is passed to startLocation, which stores it in firstLocation. A denial persists
     * app_location as true, which onCreate checks before asking again.
     */
    private fun requestLocationPermission(isFirst: Boolean) {
        PermissionRequester.requestPermissions(this, object : PermissionRequester.PermissionCallback {
            override fun onGranted(permissionEnum: PermissionEnums) {
                startLocation(isFirst)
            }

            override fun onDenied(permissionEnum: PermissionEnums) {
                KvStore.putConfigBoolean("app_location", true)
            }
        }, false, PermissionEnums.LOCATION_PERMISSION)
    }

    /**
     * A mandatory update opens the dedicated update screen; otherwise the APK downloads in the
     * background and, once complete, a dialog offers to install the file built from the reported
     * directory and file name.
     */
    private fun downloadAndInstall(appInfo: AppVersionInfo) {
        updateDialog.dismiss()
        if (appInfo.isMandatoryUpdate == true) {
            UpdateDownloader.openUpdateActivity(this, appInfo)
        } else {
            showSystemToast("安装包后台下载中...")
            DownloadUtils(this).startInstallDownload(
                appInfo.appUrl, UpdateDownloader.apkFileName, appInfo.appVersion,
                object : DownloadUtils.DownloadListener {
                    override fun onDownloadComplete(directory: String?, fileName: String?) {
                        val file = File(directory, fileName)
                        val builder = TipsDialog.Builder(this@MainActivity)
                        builder.setTitle("提示")
                        builder.setContent("安装包下载完成，立即安装？")
                        builder.setConfirmButton("确定") { _ ->
                            AppUtils.installApk(this@MainActivity, file.absolutePath)
                        }
                        builder.build().show()
                    }
                })
        }
    }

    /**
     * The qualified super call runs AnimClickListener's own onClick body.
     */
    override fun onClick(v: View) {
        super<AnimClickListener>.onClick(v)
    }

    /**
     * dtv1..dtv4 map to tab indices 0..3, and the charge button starts the camera permission flow.
     */
    override fun onSingleAnimClick(v: View?) {
        when (v?.id) {
            R.id.dtv1 -> switchTab(0)
            R.id.dtv2 -> switchTab(1)
            R.id.dtv3 -> switchTab(2)
            R.id.dtv4 -> switchTab(3)
            R.id.iv_charge -> requestChargePermission()
        }
    }

    /**
     * Shake detection and push tracking run only while the activity is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        stationGuard.start()
        JPushInterface.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        stationGuard.stop()
        JPushInterface.onPause(this)
    }

    /**
     * Geocodes the fix into at most one address. Whatever happens, the finally block removes the
     * listener, so each startLocation call yields one handled fix.
     */
    override fun onLocationChanged(location: Location) {
        val geoCoder = Geocoder(this, Locale.getDefault())
        try {
            val addresses = geoCoder.getFromLocation(
                location.latitude, location.longitude, 1
            )
            if (addresses.size > 0 && addresses[0] != null) {
                currentAddress = addresses[0]
                val cityStr = addresses[0].locality
                val currentLatitude = addresses[0].latitude
                val currentLongitude = addresses[0].longitude
                if (firstLocation) {
                    firstLocation = false
                }
                MainApplication.getInstance().province = addresses[0].adminArea
                cityStr?.let { MainApplication.getInstance().city = it }
                MainApplication.getInstance().subLocality = addresses[0].subLocality
                MainApplication.getInstance().street = addresses[0].getAddressLine(0)
                MainApplication.getInstance().latitude = currentLatitude
                MainApplication.getInstance().longitude = currentLongitude
                MainApplication.getInstance().lastLongitude = currentLongitude
                MainApplication.getInstance().lastLatitude = currentLatitude
                val city = addresses[0].locality
                // The locality goes to queryProvince, whose provinceResult observer stores the
                // district and posts LocationEvent.
                mainViewModel.queryProvince(city)
                EventBus.getDefault().post(LatLngEvent(currentLatitude, currentLongitude))
            } else {
                // With no address, the user sees a toast, the previously stored city is queried so
                // the province result and popup ads can still load, and a failed LocationEvent is
                // posted.
                var city = "定位失败,请检查是否授权位置权限"
                showToast(city)
                city = MainApplication.getInstance().city
                mainViewModel.queryProvince(city)
                EventBus.getDefault().post(LocationEvent(false, null))
            }
        } catch (e: Exception) {
            Log.i("TGA", "initLocation: 定位失败 = $e")
            mainViewModel.queryProvince(MainApplication.getInstance().city)
            EventBus.getDefault().post(LocationEvent(false, null))
        } finally {
            // Both the GPS and network registrations use this listener, so one removeUpdates stops
            // both.
            locationManager?.removeUpdates(this)
        }
    }

    override fun onProviderDisabled(provider: String) {}

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    override fun onProviderEnabled(provider: String) {}

    /**
     * Sets up the chat SDK: a single location entry in the plus menu, a listener that returns true
     * only for the sobot_action_location action, white title and status bars, a fixed title text
     * meaning online customer service, and the default avatar mode.
     */
    private fun initSobotChat() {
        ZCSobotApi.initSobotSDK(this, getString(R.string.sobot_key), "")
        val entity = ChattingPanelUploadView.SobotPlusEntity(
            R.drawable.sobot_location_btn_selector, ResourceUtils.getResString(
                    applicationContext, "sobot_location"
                ), "sobot_action_location"
        )
        val list: MutableList<ChattingPanelUploadView.SobotPlusEntity> = ArrayList()
        list.add(entity)
        SobotUIConfig.pulsMenu.operatorMenus = list
        SobotUIConfig.pulsMenu.sSobotPlusMenuListener = SobotPlusMenuListener { view: View?, action: String? ->
            "sobot_action_location" == action
        }
        SobotUIConfig.sobot_titleBgColor = R.color.white
        SobotUIConfig.sobot_statusbar_BgColor = R.color.white
        SobotUIConfig.sobot_chat_right_bgColor = R.color.theme_color
        ZCSobotApi.setNotificationFlag(this, true, 2131623937, 2131623937)
        ZCSobotApi.setChatTitleDisplayMode(
            applicationContext, SobotChatTitleDisplayMode.ShowFixedText, "在线客服", true
        )
        val mode = SobotChatAvatarDisplayMode.Default
        SobotApi.setChatAvatarDisplayMode(applicationContext, mode, "", false)
    }

    /**
     * Any network type change triggers a websocket reconnect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetChangeEvent(event: NetworkTypeHolder) {
        AppLog.logInfo("网络改变：${event.type}")
        WebSocketManager.reconnect()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestLocationEvent(event: RequestLocationEvent) {
        requestLocationPermission(false)
    }

    /**
     * Converts the address picked elsewhere into the chat SDK's location model; a null latitude or
     * longitude stays null rather than becoming a string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectAddressEvent(event: SelectAddressEvent) {
        val sobotLocationModel = SobotLocationModel()
        sobotLocationModel.lat = event.latitude?.toString()
        sobotLocationModel.lng = event.longitude?.toString()
        sobotLocationModel.localName = event.name
        sobotLocationModel.localLabel = event.address
        ZCSobotApi.sendLocation(this, sobotLocationModel)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchEvent(event: SwitchTabEvent) {
        switchTab(event.index)
    }

    /**
     * Index 2 opens the shop page in a web view and leaves the highlight and the visible fragment
     * as they were; for example, switchTab(2) from home keeps home highlighted and starts shake
     * detection. Only index 1 stops the shake detector.
     */
    private fun switchTab(index: Int) {
        if (index != 2) selectTab(index)
        if (index == 1) stationGuard.stop() else stationGuard.start()
        when (index) {
            0 -> {
                if (currentFragment != homeFragment) {
                    showHideFragment(homeFragment, currentFragment)
                    currentFragment = homeFragment
                }
            }

            1 -> {
                if (currentFragment != stationFragment) {
                    showHideFragment(stationFragment, currentFragment)
                    currentFragment = stationFragment
                }
            }

            2 -> {
                WebLauncher.openWebPage(this, "商城", ApiEndpoints.getShopIndexPageUrl())
            }

            3 -> {
                if (currentFragment != myFragment) {
                    showHideFragment(myFragment, currentFragment)
                    currentFragment = myFragment
                }
            }
        }
    }

    /**
     * A ChargeOrder message shows the charge-end dialog only when ChargeRunningActivity is not
     * resumed and the code is 00000, and every ChargeOrder message then disconnects the websocket,
     * whether or not the dialog appeared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWsReceiveMessage(event: WSReceiveMessageEvent) {
        val message = event.message
        val action = WebSocketManager.parseAction(message)
        if (action == "ChargeOrder") {
            if (!ChargeRunningActivity.resumed) {
                val bean = JsonParser.fromWebSocketJson(message, ChargeStopBean::class.java)
                if (bean?.code == "00000") {
                    ChargeEndDialog.start(bean?.data?.ordNo, "充电订单已完成")
                }
            }
            WebSocketManager.disconnect(true)
        }
    }

    /**
     * A null isMandatoryUpdate counts as not mandatory. On update, an app_storage value of false
     * means storage has not been asked for yet, so the runtime request with code 103 is offered;
     * true means it was asked before, so the dialog leads to the app settings page with code 110.
     * If the permission is already granted, both branches download at once.
     */
    private fun showUpdateDialog(context: Context, info: AppVersionInfo?) {
        if (info == null) return
        val isChecked = info.isMandatoryUpdate ?: false
        updateDialog = CheckDialog(context)
        updateDialog.showVersion(info.appVersion, info.appNote, isChecked)
        updateDialog.setListener(object : CheckDialog.CheckListener {
            override fun onUpdate() {
                if (!KvStore.getConfigBoolean("app_storage", false)) {
                    if (PermissionChecker.checkSelfPermission(
                            this@MainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        val b = TipsDialog.Builder(this@MainActivity)
                        b.setTitle("万城万充将访问SD卡")
                        b.setContent("当前访问SD卡权限未开启，是否开启")
                        b.setCancelButton("拒绝") { _ ->
                            KvStore.putConfigBoolean("app_storage", true)
                        }
                        b.setConfirmButton("继续") { _ ->
                            ActivityCompat.requestPermissions(
                                this@MainActivity,
                                arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                103
                            )
                        }
                        val tipsDialog = b.build()
                        tipsDialog.setCancelable(false)
                        tipsDialog.show()
                    } else downloadAndInstall(info)
                } else {
                    if (PermissionChecker.checkSelfPermission(
                            this@MainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        val b = TipsDialog.Builder(this@MainActivity)
                        b.setTitle("万城万充将访问SD卡")
                        b.setContent("当前访问SD卡权限未开启，是否开启")
                        b.setCancelButton("拒绝") { _ -> }
                        b.setConfirmButton("去设置") { _ ->
                            try {
                                val packageURI = Uri.parse("package:" + packageName)
                                val intent =
                                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                                startActivityForResult(intent, 110)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        val tipsDialog = b.build()
                        tipsDialog.setCancelable(false)
                        tipsDialog.show()
                    } else downloadAndInstall(info)
                }
            }

            override fun onCancel() {
                updateDialog.dismiss()
            }
        })
        updateDialog.show()
    }

    /**
     * Code 103 marks storage as asked whatever the outcome; only a first grant result of
     * PERMISSION_GRANTED starts the download with the stored appInfo.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 103) {
            KvStore.putConfigBoolean("app_storage", true)
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) downloadAndInstall(
                appInfo
            )
            else showSystemToast("您禁止了存储权限，请在设置中开启")
        }
    }

    /**
     * Code 110 returns from the app settings page, so the permission is checked again there rather
     * than taken from a result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 110) {
            if (PermissionChecker.checkSelfPermission(
                    this@MainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // appInfo can be unset in a recreated activity. The version check that onCreate
                // starts again then shows the update dialog anew.
                if (::appInfo.isInitialized) downloadAndInstall(appInfo)
            } else {
                showToast("下载失败，请开启存储权限")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        locationManager?.removeUpdates(this)
        EventBus.getDefault().unregister(this)
    }

    /**
     * With GPS off, only the enable-GPS dialog is shown and no listener is registered. Otherwise
     * both GPS and network updates are requested with a 0 ms interval and 0 m distance, so the
     * first fix from either provider reaches onLocationChanged.
     */
    @SuppressLint("MissingPermission")
    private fun startLocation(isFirst: Boolean) {
        if (!LocationUtils.getInstance().isGpsEnabled()) {
            LocationUtils.getInstance().showGpsDialog(this)
            return
        }
        firstLocation = isFirst
        locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        locationManager?.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        locationManager?.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, this)
        locationManager?.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, this)
    }

    /**
     * The first press sets backPressed, shows a toast and schedules a Timer task that clears the
     * flag after 2000 ms; a second press inside that window calls forceExit.
     */
    override fun onBackPressedAction() {
        if (backPressed) {
            MainApplication.getInstance().forceExit()
        }
        backPressed = true
        Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
        Timer().schedule(object : TimerTask() {
            override fun run() {
                backPressed = false
            }
        }, 2_000)
    }

    /**
     * The icon shown depends on the charging state carried by the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onChargeingChangeEvent(event: ChargeingEvent) {
        AppLog.logInfoWithTag("ChargeingEvent", "收到ChargeingEvent：${event.isChargeing}")
        if (event.isChargeing) {
            findViewById<ImageView>(R.id.iv_charge).setImageResource(2131231150)
        } else {
            findViewById<ImageView>(R.id.iv_charge).setImageResource(2131231149)
        }
    }

    /**
     * Reacts only when the push message text contains ChargeOrder and this activity is on top; a
     * code of 00000 shows a dialog whose confirm button opens PrivateOrderPileActivity with the
     * order number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(event: OnMessage) {
        var isOrder =
            event.customMessage?.message != null && event.customMessage?.message!!.contains("ChargeOrder")
        if (isOrder && MainApplication.getInstance().isTopActivity(this)) {
            val bean = JsonParser.fromReqJson(
                event.customMessage?.message, ChargeOrderResult::class.java
            )
            if (bean?.code == "00000") {
                val builder = TipsDialog.Builder(this)
                builder.setTitle("提示")
                builder.setContent("充电订单已完成")
                builder.setConfirmButton("查看详情") { _ ->
                    val intent = Intent(this@MainActivity, PrivateOrderPileActivity::class.java)
                    intent.putExtra("order_no", bean?.data?.orderNo)
                    startActivity(intent)
                }
                builder.setCancelButton("确认", null)
                builder.build().show()
            }
        }
    }


    /**
     * A null ad list is passed to BannerDialog as an empty list; interval is passed through
     * unchanged.
     */
    fun showAdDialog(interval: Int, ads: List<HomeAdBean>?) {
        val dialog = BannerDialog(this, interval, ads.orEmpty())
        dialog.show()
    }

    /**
     * In QBadgeView a negative number draws a plain dot and 0 hides the badge, so true shows a dot
     * on the fourth tab and false clears it.
     */
    fun updateBadge(isShowPoint: Boolean) {
        if (badgeView == null) {
            val view = QBadgeView(this)
            view.bindTarget(findViewById<DrawableTextView>(R.id.dtv4))
            badgeView = view
            badgeView?.setBadgeTextSize(10f, true)?.setBadgePadding(4f, true)?.setGravityOffset(18f, 0f, true)
        }
        badgeView?.setBadgeNumber(if (isShowPoint) -1 else 0)
    }

    /**
     * Set from startLocation's isFirst and cleared on the first successful geocode.
     */
    var firstLocation = true
    /**
     * True until the first provinceResult arrives; it limits loadCity to one call per activity
     * instance.
     */
    var cityPending = true
}
