/*
 * Renders the signed-in user's profile screen and routes taps from it to the app's charging,
 * wallet, vehicle, membership and private-pile screens. refreshData asks MyFragViewModel and
 * PrivateViewModel for data, and each LiveData observer registered in onViewCreated paints one
 * section and stops the pull-to-refresh spinner. The needReload flag decides whether the slower
 * fetches (car, ads, wallet) run again, and most taps set it. Starting or stopping a private pile
 * runs a 60-second CountDownTimer; the start/stop observers cancel it, and if it expires it offers
 * to place a pending order instead. EventBus is registered in onCreate and unregistered in
 * onDetach, and it delivers login changes and push payloads.
 */
package com.welbeno.wckc.fragment.main

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.jiguang.analytics.android.api.JAnalyticsInterface
import cn.jpush.android.api.JPushInterface
import com.welbeno.base.BaseFragment
import com.welbeno.base.extension.format
import com.welbeno.base.extension.formatEmptyStr
import com.welbeno.base.extension.formatMobile
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.setOnSingleClickListener
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.base.widget.DrawableTextView
import com.welbeno.base.widget.RefreshLayout
import com.welbeno.base.widget.RoundImageView
import com.welbeno.wckc.MainApplication
import com.welbeno.wckc.R
import com.welbeno.wckc.activity.charge.ChargeImmediateActivity
import com.welbeno.wckc.activity.charge.ChargeOrderActivity
import com.welbeno.wckc.activity.charge.ChargeRunningActivity
import com.welbeno.wckc.activity.charge.ChargeScanActivity
import com.welbeno.wckc.activity.charge.ChargeStartActivity
import com.welbeno.wckc.activity.common.SettingActivity
import com.welbeno.wckc.activity.common.WebViewActivity
import com.welbeno.wckc.activity.main.MainActivity
import com.welbeno.wckc.activity.main.MessageActivity
import com.welbeno.wckc.activity.occupancy.OccupancyOrderActivity
import com.welbeno.wckc.activity.privatepile.MyPrivatePileListActivity
import com.welbeno.wckc.activity.privatepile.PileChargeListActivity
import com.welbeno.wckc.activity.user.CarDetailActivity
import com.welbeno.wckc.activity.user.ChargeCardActivity
import com.welbeno.wckc.activity.user.CouponActivity
import com.welbeno.wckc.activity.user.LoginActivity
import com.welbeno.wckc.activity.user.MyCarActivity
import com.welbeno.wckc.activity.user.MyCollectActivity
import com.welbeno.wckc.activity.user.MyWalletActivity
import com.welbeno.wckc.activity.user.UserInfoActivity
import com.welbeno.wckc.activity.user.VipCenterActivity
import com.welbeno.wckc.listener.LoginEvent
import com.welbeno.wckc.listener.OnMessage
import com.welbeno.wckc.model.bean.CarBean
import com.welbeno.wckc.model.bean.PermissionEnums
import com.welbeno.wckc.model.bean.PrivatePile
import com.welbeno.wckc.model.bean.UnreadRemind
import com.welbeno.wckc.model.bean.User
import com.welbeno.wckc.model.bean.UserWalletData
import com.welbeno.wckc.viewmodel.charge.ChargeScanViewModel
import com.welbeno.wckc.viewmodel.pile.PrivateViewModel
import com.welbeno.wckc.viewmodel.user.MyFragViewModel
import com.welbeno.wckc.widget.RatioImageView
import common.lib.base.config.ApiConfig
import app.dialog.TipsDialog as CommonDialog
import ui.listener.SingleClickListener as OnSingleClickListener
import app.util.ClickGuard as ClickUtil
import app.util.ScreenUtils as DensityUtil
import app.util.ImageHelper as ImageLoadUtil
import app.util.KvStore as SpUtil
import app.util.StatusBarUtils as StatusBarHelper
import app.permission.util.PermissionRequester as PermissionHelper
import app.permission.util.TextFormatter as PriceUtil
import app.permission.util.WebLauncher as WebRouter
import app.session.UserSession as UserManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

/**
 * Acts as its own SwipeRefreshLayout listener (onRefresh) and single-click listener
 * (onSingleClick), so every tappable view registered in initView routes through one `when` on the
 * view id.
 */
class MyFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, OnSingleClickListener {


    /**
     * Starts true, so the first refreshData also fetches car, ads and wallet. refreshData clears
     * it after those fetches. onRefresh, onLoginEvent and onSingleClick set it again, except the
     * settings and collection taps, which clear it. So returning from settings re-runs only the
     * five cheaper fetches.
     */
    private var needReload: Boolean = true
    /**
     * True only when the last company wallet had entNature == 2. Tapping the company wallet
     * section opens a screen only while this is true.
     */
    private var companyQuota: Boolean = false
    /**
     * Balance from the last company wallet emission, passed as the "money" extra when the quota
     * wallet screen is opened.
     */
    private var companyBalance: Double? = null

    /**
     * Scoped to this fragment through ViewModelProvider(this), and created on first access, which
     * is the first observe call in onViewCreated.
     */
    private val myFragViewModel by lazy { ViewModelProvider(this).get(MyFragViewModel::class.java) }

    //充电
    private val chargeScanViewModel by lazy { ViewModelProvider(this).get(ChargeScanViewModel::class.java) }

    //组件
    private var orderBadge: Badge? = null
    /**
     * Both badges stay null until initView creates them, so every update goes through ?.run and is
     * skipped before then.
     */
    private var messageBadge: Badge? = null

    /**
     * Holds the private pile state; its currentPile.status is what the power button reads to
     * choose between start and stop.
     */
    private val privateViewModel by lazy { ViewModelProvider(this).get(PrivateViewModel::class.java) }

    override fun getLayoutId(): Int {
        return 2131493032
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once per fragment instance and unregistered in onDetach. Registration needs
        // the @Subscribe methods below, and they touch requireView, so an event that arrives with
        // no view present would throw.
        EventBus.getDefault().register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LayoutInflater.from(activity)

        // Each observer in this method clears isRefreshing, so the spinner stops on the first
        // response that arrives. The remaining responses keep painting their own sections after
        // that.
        myFragViewModel.userLiveData.observe(viewLifecycleOwner) {
            requireView().findViewById<RefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
            showUser(it)
            // Binds the JPush alias to the current user id with sequence number 1 each time user
            // info arrives, so pushes target whoever is logged in now.
            JPushInterface.setAlias(requireActivity(), 1, UserManager.userId)
        }
        // A null wallet returns before the spinner is cleared, so it leaves both the spinner and
        // the last painted values as they were.
        myFragViewModel.userWallet.observe(viewLifecycleOwner) { it ?: return@observe
            requireView().findViewById<RefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
            showWallet(it)
        }
        myFragViewModel.unreadRemindLiveData.observe(viewLifecycleOwner) {
            requireView().findViewById<RefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
            updateBadges(it)
        }
        myFragViewModel.car.observe(viewLifecycleOwner) {
            requireView().findViewById<RefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
            // The "no default car" prompt appears only while the stored flag is still true (the
            // default when it was never set). Cancel writes false, so the prompt never shows
            // again. Confirm opens the car editor without touching the flag, so the prompt returns
            // the next time car is null. showCar runs whether or not the dialog is shown.
            if (it == null && SpUtil.getConfigFlagOr("key_user_car_tips", true)) {
                val dialog = CommonDialog.Builder(activity!!)
                dialog.setTitle("提示")
                dialog.setMessage("您没有默认车辆，是否添加？")
                dialog.setPositiveButton("确定") {
                    startActivity(Intent(activity, CarDetailActivity::class.java))
                }
                dialog.setNegativeButton("取消") {
                    SpUtil.putConfigFlag("key_user_car_tips", false)
                }
                dialog.create().show()
            }
            showCar(it)
        }
        myFragViewModel.homeAds.observe(viewLifecycleOwner) {
            // Only the first ad is shown. Each emission replaces the click handler, so a tap
            // always opens the latest first ad's pageUrl under its title.
            if (!it.isNullOrEmpty()) {
                requireView().findViewById<View>(R.id.iv_bottom).visible()
                val ad = it[0]
                ImageLoadUtil.loadRoundImage(activity!!, requireView().findViewById<ImageView>(R.id.iv_bottom), ad.pictureUrl, 10f)
                requireView().findViewById<RatioImageView>(R.id.iv_bottom).singleClick {
                    WebRouter.openWebViewActivity("个人中心", currentActivity(), ad.title, ad.pageUrl, true)
                }
            } else {
                requireView().findViewById<View>(R.id.iv_bottom).gone()
            }
        }
        myFragViewModel.companyWallet.observe(viewLifecycleOwner) { it ?: return@observe
            // Three cases: "NOENTWALLET" hides the section; "REFUND" shows it with the status
            // icon; any other value shows it without the icon. The name, type and balance below
            // are written in every case, even while the section is hidden.
            if (it.entWalletStatusEnum == "NOENTWALLET") {
                requireView().findViewById<View>(R.id.cl_company_wallet).gone()
            } else if (it.entWalletStatusEnum == "REFUND") {
                requireView().findViewById<View>(R.id.cl_company_wallet).visible()
                requireView().findViewById<View>(R.id.iv_company_wallet_status).visible()
            } else {
                requireView().findViewById<View>(R.id.cl_company_wallet).visible()
                requireView().findViewById<View>(R.id.iv_company_wallet_status).gone()
            }
            requireView().findViewById<TextView>(R.id.tv_company_name).text = it.entName
            // entNature 2 marks a quota wallet ("配额") and enables the tap-through in
            // onSingleClick. Any other value, including null, is shown as shared ("共享") and leaves
            // the tap inert.
            if (it.entNature == 2) {
                companyQuota = true
                requireView().findViewById<TextView>(R.id.tv_company_wallet_type).text = "配额"
            } else {
                companyQuota = false
                requireView().findViewById<TextView>(R.id.tv_company_wallet_type).text = "共享"
            }
            requireView().findViewById<TextView>(R.id.tv_company_balance).text = "${it.balance?.format()}元"
            companyBalance = it.balance
        }

        observeChargeViewModel()

        privateViewModel.getPrivatePileLiveData().observe(viewLifecycleOwner) { pile ->
            privatePile = pile
            // A pile without a connectorCode is treated the same as no pile and shows the empty
            // placeholder.
            if (pile?.connectorCode != null) {
                requireView().findViewById<View>(R.id.cl_pile_content).visible()
                requireView().findViewById<View>(R.id.tv_no_pile).gone()
                requireView().findViewById<TextView>(R.id.tv_pile_number).text = pile.connectorCode
                requireView().findViewById<TextView>(R.id.tv_share).text = if (pile.isShare == 1) "共享中" else "未共享"
                showPileStatus(pile.status)
            } else {
                requireView().findViewById<View>(R.id.cl_pile_content).gone()
                requireView().findViewById<View>(R.id.tv_no_pile).visible()
            }
            // Only an explicit count of 0 hides the manager row. A null pile makes
            // pile?.userDeviceCount null, which is not 0, so the row stays visible.
            if (pile?.userDeviceCount == 0) {
                requireView().findViewById<View>(R.id.ll_pile_manager).gone()
            } else {
                requireView().findViewById<View>(R.id.ll_pile_manager).visible()
            }
        }

        privateViewModel.getChargingOrderLiveData().observe(this) {
            if (it != null) {
                // A charging order found leads to a lookup of its details by connector and order
                // number. No order means nothing is charging, so the loading state and the
                // countdown are dropped at once.
                privateViewModel.queryChargeOrder(it.connectorCode, it.orderNo)
            } else {
                showToast("当前没有充电中设备或正在使用蓝牙即插即充")
                dismissLoading()
                cancelCountDown()
            }
        }

        privateViewModel.getStartChargeLiveData().observe(this) {
            if (it != null) {
                dismissLoading()
                cancelCountDown()
                requireView().findViewById<ImageView>(R.id.iv_status).setImageResource(2131231174)
                requireView().findViewById<ImageView>(R.id.iv_power).setImageResource(2131231253)
                // Writing the status here makes the next power-button tap take the stop branch,
                // without waiting for a fresh pile query.
                privateViewModel.currentPile?.status = "OCCUPATION_CHARGING"
            }
        }
        privateViewModel.getStopChargeLiveData().observe(this) {
            if (it != null) {
                dismissLoading()
                cancelCountDown()
                requireView().findViewById<ImageView>(R.id.iv_status).setImageResource(2131231177)
                requireView().findViewById<ImageView>(R.id.iv_power).setImageResource(2131231254)
                // Resets the in-memory status so the next power-button tap starts charging again.
                privateViewModel.currentPile?.status = "OCCUPATION_UNCHARGED"
            }
        }
        privateViewModel.getPendingOrderLiveData().observe(this) {
            dismissLoading()
            // "00000" is the only code treated as success. Anything else, including a null result,
            // shows the server message or the fallback text. Data is refreshed in both cases.
            if ("00000" == it?.code) {
                val dialog = CommonDialog.Builder(currentActivity()!!)
                dialog.setTitle("挂单成功")
                dialog.setMessage("稍后可能进入充电中，您也可按急停按钮或拔枪停止充电。充电停止后订单稍后结算")
                dialog.create().show()
            } else {
                showToast(it?.msg ?: "挂单失败")
            }
            refreshData()
        }

        myFragViewModel.memberInfo.observe(this) { status -> status ?: return@observe
            //用户会员信息
            if (status.openState) {
                requireView().findViewById<View>(R.id.tv_member_tip).gone()
                requireView().findViewById<DrawableTextView>(R.id.dtv_member_option).text = "生效中"
            } else {
                requireView().findViewById<View>(R.id.tv_member_tip).visible()
                requireView().findViewById<DrawableTextView>(R.id.dtv_member_option).text = "立即开通"
            }
            // productSwitch controls whether the whole membership section appears, separately from
            // whether the user has opened it.
            if (status.productSwitch) {
                requireView().findViewById<View>(R.id.cl_member).visible()
            } else {
                requireView().findViewById<View>(R.id.cl_member).gone()
            }
        }
        // Charge errors from MyFragViewModel only clear loading and toast. They do not touch the
        // countdown; the private-pile error observer below does.
        myFragViewModel.chargeErrorLiveData.observe(viewLifecycleOwner) { exception ->
            dismissLoading()
            showToast(exception.errorMessage)
        }
        privateViewModel.getErrorLiveData().observe(viewLifecycleOwner) { e1 ->
            cancelCountDown()
            dismissLoading()
            showToast(e1.errorMessage)
        }
    }

    /**
     * Reads views through requireView, so it runs only once the view exists. Both badges are
     * created here, which is why badge updates are null-safe.
     */
    override fun initView() {
        StatusBarHelper.setColor(activity!!, -1)
        StatusBarHelper.setPaddingTop(activity!!, requireView().findViewById<View>(R.id.ll_actionbar))
        StatusBarHelper.setMarginTop(activity!!, requireView().findViewById<View>(R.id.iv_user_icon))

        // The refresh spinner starts at the top edge without scaling and settles 48dp down, below
        // the action bar that gets top padding above.
        requireView().findViewById<RefreshLayout>(R.id.swipe_refresh_layout).setProgressViewOffset(false, 0, DensityUtil.dp2px(activity!!, 48f))
        requireView().findViewById<RefreshLayout>(R.id.swipe_refresh_layout).setColorSchemeResources(
            android.R.color.holo_blue_light, android.R.color.holo_red_light,
            android.R.color.holo_orange_light, android.R.color.holo_green_light
        )
        requireView().findViewById<RefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener(this)

        requireView().findViewById<View>(R.id.dtv_member_option).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.iv_setting).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.iv_setting).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.tv_login).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.ll_coupon).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.ll_score).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.ll_money_recharge).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.ll_money_car).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.tv_collection).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.tv_immediate).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.tv_order).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.iv_msg).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.layout_car).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.iv_user_icon).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.tv_car_add).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.tv_more_charge).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.cl_company_wallet).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.tv_username).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.vipProgress).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.iv_vip).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.tv_vip_tips).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.tv_vip_value).setOnSingleClickListener(this)
        //私桩
        requireView().findViewById<View>(R.id.tv_add_pile).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.iv_power).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.tv_my_pile).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.tv_my_charge).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.tv_occupancy).setOnSingleClickListener(this)

        //注册监听
        setupScrollListener()
        //初始化角标
        messageBadge = QBadgeView(activity).bindTarget(requireView().findViewById<View>(R.id.iv_msg))
            .setBadgePadding(3f, true)
            .setGravityOffset(2f, 2f, true)
        // Used in pixels: with isDp false, a 1080px-wide screen places the order badge 270px from
        // the start edge of the order entry, 3px from its top.
        val screenWidth = DensityUtil.getScreenWidth(activity!!)
        orderBadge = QBadgeView(activity).bindTarget(requireView().findViewById<View>(R.id.tv_order))
            .setBadgePadding(4f, true)
            .setBadgeGravity(Gravity.START or Gravity.TOP)
            .setGravityOffset(screenWidth / 4f, 3f, false)
    }

    /**
     * The threshold is 50dp in pixels. At density 3 it is 150px: a scroll of 150 keeps the action
     * bar transparent (color 0), while 151 switches to the drawable background. The listener runs
     * on every scroll step and sets the background each time.
     */
    private fun setupScrollListener() {
        val scrollY = DensityUtil.dp2px(MainApplication.getInstance(), 50f)
        requireView().findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v: NestedScrollView?, scrollX: Int, sy: Int, oldScrollX: Int, oldScrollY: Int ->
                val backgroundView: LinearLayout = requireView().findViewById(R.id.ll_actionbar)
                if (sy <= scrollY) {
                    backgroundView.setBackgroundColor(0)
                } else {
                    backgroundView.setBackgroundResource(2131230870)
                }

            })
    }

    //充电
    private fun observeChargeViewModel() {
        // Only the first order in the list is considered. With no private pile known, it opens the
        // running screen for that order. If that order is on the private pile, it does the same.
        // Otherwise it opens the start screen for the private pile. An empty or null list falls
        // through to a gun-info lookup for the pile, whose result reaches the gunInfo observer
        // below.
        chargeScanViewModel.chargingListLiveData.observe(this) { list ->
            if (!list.isNullOrEmpty()) {
                dismissLoading()
                if (privatePile?.connectorCode == null) {
                    val intent = Intent(activity, ChargeRunningActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("no", list[0]?.connectorCode)
                    bundle.putString("orderNo", list[0]?.orderNo)
                    intent.putExtras(bundle)
                    activity?.startActivity(intent)
                } else if (list[0]?.connectorCode == privatePile?.connectorCode) {
                    val intent = Intent(activity, ChargeRunningActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("no", list[0]?.connectorCode)
                    bundle.putString("orderNo", list[0]?.orderNo)
                    intent.putExtras(bundle)
                    startActivity(intent)
                } else {
                    val intent = Intent(activity, ChargeStartActivity::class.java)
                    intent.putExtra("key_from", "key_from_private")
                    intent.putExtra("gunid", privatePile?.connectorCode)
                    startActivity(intent)
                }
            } else {
                chargeScanViewModel.loadGunInfo(privatePile?.connectorCode)
            }
        }
        chargeScanViewModel.gunInfo.observe(this) { result ->
            dismissLoading()
            // The gun info itself is not passed on. Only the private pile's connector code goes to
            // the start screen, tagged with the private-pile origin.
            if (result != null) {
                val intent = Intent(activity, ChargeStartActivity::class.java)
                intent.putExtra("key_from", "key_from_private")
                intent.putExtra("gunid", privatePile?.connectorCode)
                startActivity(intent)
            } else {
                showMessage("查询不到此设备信息！")
            }
        }
        chargeScanViewModel.chargeErrorLiveData.observe(this) {
            dismissLoading()
            showToast(it.errorMessage)
        }
    }

    override fun onResume() {
        super.onResume()
        // Page timing is started on resume and on show, and ended on pause and on hide, because
        // tab switches hide the fragment without pausing it.
        if (!isHidden) {
            JAnalyticsInterface.onPageStart(activity, "我的")
        }
    }

    override fun onPause() {
        super.onPause()
        // Checking isHidden avoids ending the page timing twice when onHiddenChanged has already
        // ended it.
        if (!isHidden) {
            JAnalyticsInterface.onPageEnd(activity, "我的")
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            JAnalyticsInterface.onPageEnd(activity, "我的")
        } else {
            JAnalyticsInterface.onPageStart(activity, "我的")
        }
    }


    /**
     * Paints the cached user right away so the header is filled before any network reply.
     * Pull-to-refresh is enabled only while logged in, and then the data fetch is started.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        showUser(UserManager.getUser())   //显示用户信息
        requireView().findViewById<RefreshLayout>(R.id.swipe_refresh_layout).isEnabled = UserManager.isLogin()
        System.currentTimeMillis()
        //刷新数据
        refreshData()
    }

    /**
     * Forcing needReload makes a manual pull re-run all eight fetches, not only the five cheap
     * ones.
     */
    override fun onRefresh() {
        requireView().findViewById<RefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = true
        needReload = true
        refreshData()
    }

    /**
     * Does nothing while logged out. When logged in, five requests run every time and three more
     * only while needReload is set. Example: the first call issues eight requests, and a later
     * call after a settings tap issues five.
     */
    fun refreshData() {
        if (UserManager.isLogin()) {
            myFragViewModel.fetchUserInfo()
            myFragViewModel.fetchCompanyWallet()
            myFragViewModel.fetchUnreadMessages()
            myFragViewModel.fetchMemberInfo()
            privateViewModel.requestPrivatePile()
            if (needReload) {
                myFragViewModel.fetchCar()
                myFragViewModel.fetchHomeAds()
                myFragViewModel.fetchUserWallet()
                needReload = false
            }
        }
    }

    /**
     * MAIN delivery runs the handler on the UI thread, so it may change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        // A login change forces a full reload, updates the visible sections immediately, loads the
        // new user's data and enables pull-to-refresh only while logged in.
        needReload = true
        showLoginState(event.isLogin)
        requireView().findViewById<RefreshLayout>(R.id.swipe_refresh_layout).isEnabled = UserManager.isLogin()
        refreshData()
    }

    /**
     * Passes only the custom message text to the pile view model. Events without a custom message,
     * or with a null message, are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(event: OnMessage) {
        event.customMessage?.apply {
            message?.let {
                privateViewModel.handlePushMessage(it)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Setting needReload first means returning from almost any destination triggers the full
     * reload. The settings and collection branches override it to false. Each login-gated branch
     * sends a logged-out user to the login screen instead of the target.
     */
    override fun onSingleClick(view: View?) {
        needReload = true
        when (view?.id) {
            R.id.dtv_member_option -> {
                //特权会员
                if (!UserManager.isLogin()) {
                    LoginActivity.start(activity)
                } else {
                    val intent = Intent(activity, WebViewActivity::class.java)
                    intent.putExtra("title_bar", false)
                    val text = requireView().findViewById<DrawableTextView>(R.id.dtv_member_option).text
                    // If the label holds neither string (for example, membership info has not
                    // arrived yet), no "url" extra is added and the web screen opens without one.
                    if (text == "生效中") {
                        intent.putExtra("url", ApiConfig.getMemberCenterUrl())
                    } else if (text == "立即开通") {
                        intent.putExtra("url", ApiConfig.getMemberOpenUrl())
                    }
                    activity?.startActivity(intent)
                }
            }

            R.id.iv_setting -> {
                needReload = false
                startActivity(Intent(activity, SettingActivity::class.java))
            }
            //登陆
            R.id.tv_login -> {
                LoginActivity.start(activity)
            }
            //优惠券
            R.id.ll_coupon -> {
                if (!UserManager.isLogin()) {
                    LoginActivity.start(activity)
                } else {
                    startActivity(Intent(activity, CouponActivity::class.java))
                }
            }
            //用户积分
            R.id.ll_score -> {
                if (!UserManager.isLogin()) {
                    LoginActivity.start(activity)
                } else {
                    WebRouter.openWeb(activity!!, "我的积分", WebRouter.fillUrlPlaceholders(ApiConfig.getScoreUrl()))
                }
            }
            // 充值钱包
            R.id.ll_money_recharge -> {
                if (!UserManager.isLogin()) {
                    LoginActivity.start(activity)
                } else {
                    startActivity(Intent(activity, MyWalletActivity::class.java))
                }
            }
            // 车主钱包
            R.id.ll_money_car -> {
                if (!UserManager.isLogin()) {
                    LoginActivity.start(activity)
                } else {
                    startActivity(Intent(activity, ChargeCardActivity::class.java))
                }
            }
            //公司钱包
            R.id.cl_company_wallet -> {
                // Shared company wallets are not tappable. Only a quota wallet opens the wallet
                // screen in company mode with the cached balance.
                if (companyQuota) {
                    val intent = Intent(activity, MyWalletActivity::class.java)
                    intent.putExtra("type", "company")
                    intent.putExtra("money", companyBalance)
                    startActivity(intent)
                }
            }
            // 我的收藏
            R.id.tv_collection -> {
                needReload = false
                if (!UserManager.isLogin()) {
                    LoginActivity.start(activity)
                } else {
                    startActivity(Intent(activity!!, MyCollectActivity::class.java))
                }
            }
            // 我的车辆
            R.id.layout_car -> {
                if (!UserManager.isLogin()) {
                    LoginActivity.start(activity)
                } else {
                    startActivity(Intent(activity!!, MyCarActivity::class.java))
                }
            }
            // 去充电
            R.id.tv_immediate -> {
                if (!UserManager.isLogin()) {
                    LoginActivity.start(activity)
                } else {
                    startActivity(Intent(activity, ChargeImmediateActivity::class.java))
                }
            }
            // 去占桩
            R.id.tv_occupancy -> {
                if (!UserManager.isLogin()) {
                    LoginActivity.start(activity)
                } else {
                    startActivity(Intent(activity, OccupancyOrderActivity::class.java))
                }
            }



            // 充电订单
            R.id.tv_order -> {
                if (!UserManager.isLogin()) {
                    LoginActivity.start(activity)
                } else {
                    startActivity(Intent(activity, ChargeOrderActivity::class.java))
                }
            }
            // 消息
            R.id.iv_msg -> {
                if (!UserManager.isLogin()) {
                    LoginActivity.start(activity)
                } else {
                    startActivity(Intent(activity, MessageActivity::class.java))
                }
            }
            // 头像
            R.id.iv_user_icon -> {
                //跳到个人信息界面
                needReload = true
                if (!UserManager.isLogin()) {
                    LoginActivity.start(activity)
                } else {
                    startActivity(Intent(activity, UserInfoActivity::class.java))
                }
            }
            // 添加车辆
            R.id.tv_car_add -> {
                if (!UserManager.isLogin()) {
                    LoginActivity.start(activity)
                } else {
                    startActivity(Intent(activity, CarDetailActivity::class.java))
                }
            }
            R.id.tv_more_charge -> {
                val dialog = CommonDialog.Builder(activity!!)
                dialog.setTitle("说明")
                dialog.setMessage("一号多充：可以同时给多辆车充电")
                dialog.setPositiveButton("确定", null)
                val d = dialog.create()
                d.show()
            }

            // Has no login check. showLoginState keeps this view gone while logged out.
            R.id.tv_username -> {
                needReload = true
                startActivity(Intent(activity, UserInfoActivity::class.java))
            }

            // All four VIP views lead to the same screen.
            R.id.vipProgress, R.id.iv_vip, R.id.tv_vip_tips, R.id.tv_vip_value -> {
                startActivity(Intent(activity, VipCenterActivity::class.java))
            }

            // 添加私桩
            R.id.tv_add_pile -> {
                if (!UserManager.isLogin()) {
                    LoginActivity.start(activity)
                } else {
                    checkScanPermission()
                }
            }

            // 停止/启动
            R.id.iv_power -> {
                // The decision rests on currentPile.status, which the start/stop observers update
                // in place. The connector comes from the latest pile LiveData value. A stop is
                // skipped when that code is null, whereas a start passes it along even if null.
                // The countdown type (2 for stop, 1 for start) picks the timeout dialog's title.
                val pile = privateViewModel.currentPile

                if (pile?.status == "OCCUPATION_CHARGING") {
                    startCountDown("停止充电中，请稍候...", 2)
                    privateViewModel.getPrivatePileLiveData().value?.connectorCode?.let {
                        privateViewModel.stopCharge(it)
                    }

                } else {
                    startCountDown("启动充电中，请稍候...", 1)
                    privateViewModel.startCharge(privateViewModel.getPrivatePileLiveData().value?.connectorCode)
                }
            }
            // 我的私桩
            R.id.tv_my_pile -> {
                startActivity(Intent(activity, MyPrivatePileListActivity::class.java))
            }

            // 充电明细
            R.id.tv_my_charge -> startActivity(Intent(activity, PileChargeListActivity::class.java))
        }
    }

    /**
     * Null until the first pile emission. While null, a found charging order opens the running
     * screen directly.
     */
    private var privatePile: PrivatePile? = null
    /**
     * The power button is shown first and then hidden again only for "OFFLINE" and for unknown or
     * null statuses. "OCCUPATION_CHARGING" gets its own power image, the same one the start-charge
     * observer sets; every other visible status uses the image the stop-charge observer sets.
     */
    private fun showPileStatus(status: String?) {
        requireView().findViewById<View>(R.id.iv_power).visible()
        when (status) {
            "OCCUPATION_UNCHARGED" -> { //已占用（未充电）
                requireView().findViewById<ImageView>(R.id.iv_status).setImageResource(2131231177)
                requireView().findViewById<ImageView>(R.id.iv_power).setImageResource(2131231254)

            }
            "OCCUPATION_CHARGING" -> {  // 充电中
                requireView().findViewById<ImageView>(R.id.iv_status).setImageResource(2131231174)
                requireView().findViewById<ImageView>(R.id.iv_power).setImageResource(2131231253)
            }
            "OFFLINE" -> {  // 离线
                requireView().findViewById<ImageView>(R.id.iv_status).setImageResource(2131231176)
                requireView().findViewById<View>(R.id.iv_power).gone()
            }
            "IDLE" -> { //  空闲
                requireView().findViewById<ImageView>(R.id.iv_status).setImageResource(2131231178)
                requireView().findViewById<ImageView>(R.id.iv_power).setImageResource(2131231254)
            }
            "FAULT" -> { //故障
                requireView().findViewById<ImageView>(R.id.iv_status).setImageResource(2131231175)
                requireView().findViewById<ImageView>(R.id.iv_power).setImageResource(2131231254)
            }
            "OCCUPATION_RESERVED" -> { // 已预约
                requireView().findViewById<ImageView>(R.id.iv_status).setImageResource(2131231173)
                requireView().findViewById<ImageView>(R.id.iv_power).setImageResource(2131231254)
            }
            else -> {
                requireView().findViewById<ImageView>(R.id.iv_status).setImageResource(2131231176)
                requireView().findViewById<View>(R.id.iv_power).gone()
            }
        }
    }

    /**
     * 挂单
     * */
    fun onOrderDialog(desc: String) {
        // isFastClick filters out a second confirm tap that comes too soon, so one dialog does not
        // submit twice. The timeout description doubles as the order reason, and the result
        // arrives in the pending-order observer, which refreshes data. Cancel only closes the
        // dialog.
        val dialog = CommonDialog.Builder(requireContext())
        dialog.setTitle(desc)
        dialog.setMessage("是否进行挂单？")
        dialog.setPositiveButton("挂单") {
            if (!ClickUtil.isFastClick()) {
                showLoading("正在为您挂单，请稍候...")
                privateViewModel.submitPendingOrder(privateViewModel.getPendingConnectorCode(), desc)
            }
        }
        dialog.setNegativeButton("取消") {
        }
        dialog.create().show()
    }

    /**
     * Cancelling the timer first keeps onFinish from opening a dialog for a detached fragment.
     * Unregistering balances the register in onCreate.
     */
    override fun onDetach() {
        super.onDetach()
        cancelCountDown()
        EventBus.getDefault().unregister(this)
    }

    private var countDownTimer: CountDownTimer? = null
    /**
     * Can be called any number of times: a null timer is a no-op, and clearing the field lets the
     * next startCountDown start fresh.
     */
    fun cancelCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * On grant it opens the scanner in add-pile mode ("type_add_pile"). A denial leaves the screen
     * unchanged.
     */
    private fun checkScanPermission() {
        val listener = object : PermissionHelper.PermissionCallback {
            override fun onGranted(permissionEnum: PermissionEnums) {
                val intent = Intent(activity, ChargeScanActivity::class.java)
                intent.putExtra("key_type", "type_add_pile")
                startActivity(intent)
            }

            override fun onDenied(permissionEnum: PermissionEnums) {
                // 拒绝权限时不做处理
            }

        }
        PermissionHelper.requestPermissions(this, listener, false, PermissionEnums.ADD_Pile_SCAN_PERMISSION)
    }


    companion object {
        /**
         * Takes no arguments; all data is loaded after creation through refreshData.
         */
        fun newInstance(): MyFragment {
            return MyFragment()
        }
    }

    /**
     * Counts go through formatEmptyStr and both balances through formatPrice with the flag true.
     * These are the same four fields that showLoginState resets to "--" on logout.
     */
    private fun showWallet(it: UserWalletData) {
        requireView().findViewById<TextView>(R.id.tv_coupon_num).text = it.couponCount.formatEmptyStr()
        requireView().findViewById<TextView>(R.id.tv_user_score).text = it.userPoint.formatEmptyStr()
        requireView().findViewById<TextView>(R.id.tv_money_recharge).text = PriceUtil.formatPrice(it.availableBalance, true)
        requireView().findViewById<TextView>(R.id.tv_money_car).text = PriceUtil.formatPrice(it.availableAmount, true)
    }

    /**
     * The logout branch hides sections and resets values and badges. The login branch re-shows
     * only the basic sections. More-charge, company wallet, membership and the bottom ad come back
     * only when showUser or their own observers receive data.
     */
    private fun showLoginState(isLogin: Boolean) {
        if (isLogin) {
            requireView().findViewById<View>(R.id.tv_login).gone()
            requireView().findViewById<View>(R.id.iv_msg).visible()
            requireView().findViewById<View>(R.id.cl_info_car).visible()
            requireView().findViewById<View>(R.id.group_userinfo).visible()
            requireView().findViewById<View>(R.id.cl_private).visible()
            requireView().findViewById<View>(R.id.tv_username).visible()
        } else {
            requireView().findViewById<View>(R.id.tv_login).visible()
            requireView().findViewById<View>(R.id.tv_username).gone()
            requireView().findViewById<View>(R.id.tv_more_charge).gone()
            requireView().findViewById<View>(R.id.group_userinfo).gone()
            requireView().findViewById<View>(R.id.iv_msg).gone()
            requireView().findViewById<View>(R.id.cl_info_car).gone()
            // Resets the avatar to the default image. showUser loads a new avatar only when
            // headUrl is non-blank, so without this reset a previous user's picture could remain.
            requireView().findViewById<RoundImageView>(R.id.iv_user_icon).setImageResource(2131231163)
            requireView().findViewById<View>(R.id.iv_bottom).gone()

            requireView().findViewById<TextView>(R.id.tv_money_recharge).text = "--"
            requireView().findViewById<TextView>(R.id.tv_coupon_num).text = "--"
            requireView().findViewById<TextView>(R.id.tv_money_car).text = "--"
            requireView().findViewById<TextView>(R.id.tv_user_score).text = "--"

            requireView().findViewById<View>(R.id.cl_company_wallet).gone()
            requireView().findViewById<View>(R.id.cl_private).gone()
            requireView().findViewById<View>(R.id.cl_member).gone()
            (activity as? MainActivity)?.updateBadge(false)

            orderBadge?.run {
                setBadgeNumber(0)
            }
            messageBadge?.run {
                setBadgeNumber(0)
            }
        }
    }

    /**
     * In QBadgeView a negative number draws a plain dot and 0 hides the badge, so each flag shows
     * a dot with no count. A null remind clears both, and MainActivity's badge is set only if
     * either flag is true.
     */
    private fun updateBadges(it: UnreadRemind?) {
        orderBadge?.run {
            setBadgeNumber(if (it?.hasUnPaidChargingOrder == true) -1 else 0)
        }
        messageBadge?.run {
            setBadgeNumber(if (it?.hasUnReadMessage == true) -1 else 0)
        }
        (activity as MainActivity).updateBadge(it?.hasUnPaidChargingOrder == true || it?.hasUnReadMessage == true)
    }

    /**
     * A null car shows the "no car" placeholder and hides the car details.
     */
    private fun showCar(it: CarBean?) { // 车辆
        if (it != null) {
            requireView().findViewById<View>(R.id.tv_noCar).gone()
            requireView().findViewById<View>(R.id.gp_car_content).visible()
            ImageLoadUtil.loadImage(currentActivity(), requireView().findViewById<ImageView>(R.id.iv_car), it.carModelLogoUrl, 2131231096)
            requireView().findViewById<TextView>(R.id.tv_car_trademark).text = it.carModelName
            requireView().findViewById<TextView>(R.id.tv_car_num).text = it.licensePlate
        } else {
            requireView().findViewById<View>(R.id.tv_noCar).visible()
            requireView().findViewById<View>(R.id.gp_car_content).gone()
        }
    }

    /**
     * showLoginState always runs first, so the visible sections match the session even when user
     * is null. The details below are filled only when logged in and user is non-null. A blank
     * nickname falls back to the formatted mobile number.
     */
    private fun showUser(user: User?) {
        val isLogin = UserManager.isLogin()
        //显示用户信息
        showLoginState(isLogin)
        if (isLogin) {
            user?.run {
                requireView().findViewById<TextView>(R.id.tv_username).text = if (nickName.isNullOrBlank()) mobile?.formatMobile() else nickName //用户昵称
                //头像
                if (!headUrl.isNullOrBlank()) {
                    ImageLoadUtil.loadImage(MainApplication.getInstance(), requireView().findViewById<ImageView>(R.id.iv_user_icon), this.headUrl, 2131231163)
                }
                // Only an explicit true shows the more-charge hint; null or false hide it.
                requireView().findViewById<View>(R.id.tv_more_charge).visibility = if (multiCharging == true) View.VISIBLE else View.GONE
                //用户会员等级
                val constraintSet = ConstraintSet()
                constraintSet.clone(requireView().findViewById<ConstraintLayout>(R.id.cl_container))

                this.custInfoGradeVO?.let {
                    constraintSet.clear(R.id.tv_username, ConstraintSet.BOTTOM)
                    constraintSet.connect(R.id.tv_username, ConstraintSet.TOP, R.id.iv_user_icon, ConstraintSet.TOP)
                    constraintSet.connect(R.id.tv_username, ConstraintSet.LEFT, R.id.iv_user_icon, ConstraintSet.RIGHT)
                    constraintSet.applyTo(requireView().findViewById<ConstraintLayout>(R.id.cl_container))
                    requireView().findViewById<View>(R.id.group_userinfo).visible()
                    // Any exception while building the level text is printed and skipped, and the
                    // grade picture below still loads.
                    try {
                        val endValue = this.custInfoGradeVO?.endValue?.toFloat() ?: 0f
                        val progress = this.custInfoGradeVO?.currentDl?.let {
                            it.toFloat()
                        } ?: 0f
                        val currentDl = this.custInfoGradeVO?.currentDl ?: 0
                        val endValueInt = this.custInfoGradeVO?.endValue
                            ?: 0
                        // An endValue of -1 means the top level: for example, currentDl 300 shows
                        // "300/Max" with a full bar.
                        val isMax = this.custInfoGradeVO?.endValue == -1
                        if (isMax) {
                            requireView().findViewById<TextView>(R.id.tv_vip_value).text = "$currentDl/Max"
                            requireView().findViewById<ProgressBar>(R.id.vipProgress).progress = 100
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_vip_value).text = "$currentDl/$endValueInt"
                            // Example: currentDl 300 and endValue 1000 give 0.3 × 100 = 30 and the
                            // text "300/1000". With a null endValue the divisor is 0f, so 300 / 0f
                            // is Infinity, toInt() gives Int.MAX_VALUE and ProgressBar clamps it
                            // to its max. 0 / 0f is NaN, and its toInt() is 0.
                            requireView().findViewById<ProgressBar>(R.id.vipProgress).progress = ((progress / endValue) * 100).toInt()
                        }

                        requireView().findViewById<TextView>(R.id.tv_vip_tips).text = "已充电${this.custInfoGradeVO?.currentDl}度，还需${this.custInfoGradeVO?.rechargeDl}度下月等级为${this.custInfoGradeVO?.futureGradeName}"
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }

                    val url = this@run.custInfoGradeVO?.gradePic
                    ImageLoadUtil.loadImage(MainApplication.getInstance(), requireView().findViewById<ImageView>(R.id.iv_vip), url, 0)
                } ?: run {
                    constraintSet.connect(R.id.tv_username, ConstraintSet.BOTTOM, R.id.iv_user_icon, ConstraintSet.BOTTOM)
                    constraintSet.applyTo(requireView().findViewById<ConstraintLayout>(R.id.cl_container))
                    requireView().findViewById<View>(R.id.group_userinfo).gone()
                }
            }
        }
    }

    // type：1 启动充电，2 停止充电；超时后弹出挂单提示
    private fun startCountDown(msg: String, type: Int) {
        // Runs for 60 seconds with one tick per second. Each tick appends the whole seconds left
        // to the message (42300 ms left shows 42). It is created and started on the calling
        // thread.
        countDownTimer = object : CountDownTimer(60000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                showLoading(msg + millisUntilFinished / 1000)
            }

            // Reached only if neither a start/stop result nor an error cancelled the timer first.
            // The field is cleared before the dialog offers a pending order titled by operation
            // type; any other type shows nothing.
            override fun onFinish() {
                cancelCountDown()
                dismissLoading()
                if (type == 1) {
                    onOrderDialog("启动超时")
                } else if (type == 2) {
                    onOrderDialog("停止超时")
                }
            }
        }
        countDownTimer?.start()
    }

}
