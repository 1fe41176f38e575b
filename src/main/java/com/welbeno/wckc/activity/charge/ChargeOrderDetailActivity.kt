/*
 * Shows one charging order's details, picked by the "order_no" extra, and lets the user adjust
 * discounts and pay for it. onCreate starts the first load and registers LiveData observers on
 * OrderDetailViewModel and PaySetViewModel. Each response redraws the screen through
 * updateOrderViews and updateDiscountViews and often triggers loadData again. The observers,
 * popups and activity results all write shared fields (orderInfo, amount, couponId, cardIds,
 * carNum, payType), and the pay button and discount requests read them back. While a
 * PAY_SCORE_PAYMENT order is UN_PAY or PAYING, a timer reloads the detail every 2 seconds until
 * the status changes or the activity is destroyed.
 */
package com.welbeno.wckc.activity.charge

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import cn.jiguang.analytics.android.api.CountEvent
import cn.jiguang.analytics.android.api.Event
import cn.jiguang.analytics.android.api.JAnalyticsInterface

import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.formatEmptyStr
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.invisible
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.base.utils.BindLayout
import com.welbeno.base.widget.DrawableTextView
import com.welbeno.rclayout.widget.RoundConstraintLayout
import com.welbeno.rclayout.widget.RoundLinearLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.activity.user.EvaluateActivity
import com.welbeno.wckc.activity.user.MyCarActivity
import com.welbeno.wckc.listener.RefreshOrderEvent
import com.welbeno.wckc.model.bean.CardInfo
import com.welbeno.wckc.model.bean.ChargeOrderInfo
import com.welbeno.wckc.model.bean.CouponBean
import com.welbeno.wckc.model.bean.OrderPayDiscountsBean
import com.welbeno.wckc.viewmodel.charge.OrderDetailViewModel
import com.welbeno.wckc.viewmodel.user.PaySetViewModel
import com.welbeno.wckc.widget.RatioImageView

import app.endpoints.ApiEndpoints
import app.util.AppLog
import app.util.AppUtils
import app.util.DateUtils2
import app.util.ImageHelper
import app.util.ScreenUtils
import app.util.StatusBarUtils
import app.permission.util.TextFormatter
import app.permission.util.WebLauncher
import app.dialog3.ExceptionDialog
import app.dialog3.FaultConsultationDialog
import app.dialog3.QrCodeDialog
import app.charge.popup.ChargeCardPopup
import app.charge.popup.CouponPopup
import app.charge.popup.ServiceAgreementPopup

import org.greenrobot.eventbus.EventBus

import java.util.Timer

/**
 * The layout comes from the BindLayout annotation, so views are looked up by id with findViewById
 * throughout instead of being inflated here.
 */
@BindLayout(id = R.layout.activity_charge_order_detail)
class ChargeOrderDetailActivity : BaseActivity() {
  /**
   * Both view models are created lazily through ViewModelProvider on this activity, so the first
   * access makes them and later accesses return the same instances.
   */
  private val orderDetailViewModel by lazy {
    ViewModelProvider(this).get(OrderDetailViewModel::class.java)
  }

  private val paySetViewModel by lazy {
    ViewModelProvider(this).get(PaySetViewModel::class.java)
  }

  /**
   * Set when the user pays with the pay button or comes back from the pay page. The order-detail
   * observer clears it the first time ifRemind == 1, so each setting shows the pay dialog at most
   * once.
   */
  private var remindPending: Boolean = false//订单提醒弹窗是否待展示
  /**
   * Read from the boolean "from" extra. It is not cleared here, so every order update of a
   * PAY_SCORE_PAYMENT order shows the pay dialog again.
   */
  private var fromPush: Boolean = false//为true时，获取到支付分订单信息后拉起弹窗
  private var bottomPopup: ServiceAgreementPopup? = null
  private var protectionDialog: FaultConsultationDialog? = null
  /**
   * A null value means no polling; startPolling relies on this to avoid starting a second timer.
   */
  private var pollTimer: Timer? = null

  private var orderNo: String?= null
  /**
   * Payable amount as text. It comes from the discount response while the order is unpaid and from
   * payedBalance otherwise, and the pay button parses it to choose between the wallet and the pay
   * page.
   */
  private var amount: String?= null
  /**
   * Label sent as the "支付方式" value of the analytics event in the payInfo observer.
   */
  private var payType: String?= null
  /**
   * An empty string means the user chose no coupon in the popup; null means no coupon came back
   * from the server.
   */
  private var couponId : String ?= null
  /**
   * Plate chosen in MyCarActivity. It is kept so modifyLicensePlate can use it after pushCar
   * reports success.
   */
  private var carNum : String ?= null

  private var orderInfo : ChargeOrderInfo ?= null

  private var payDialog : ExceptionDialog ?= null

  /**
   * Ids of the selected charging cards. They are sent with discount requests and payOrder and are
   * passed to the pay page.
   */
  private var cardIds: ArrayList<String> = arrayListOf()

  /**
   * orderNo may be null here; onCreate checks it before anything loads.
   */
  override fun initParams(bundle: Bundle?) {
    setShowTitleBar(false)
    orderNo = intent.getStringExtra("order_no")
    fromPush = intent.getBooleanExtra("from", false)
  }

  override fun initView() {
    StatusBarUtils.setStatusBarColor(this)
    val actionbar = findViewById<ConstraintLayout>(R.id.actionbar)
    StatusBarUtils.addPaddingTop(this, actionbar)

    findViewById<TextView>(R.id.tv_action_title).text = "订单详情"
    findViewById<ImageView>(R.id.iv_action_back).singleClick {
      finish()
    }

    // 客户服务
    findViewById<ImageView>(R.id.iv_action_right)?.singleClick(true) {
      // The app version code is added to the customer-service URL as the versionCode query
      // parameter.
      val c1 = AppUtils.getVersionCode(this@ChargeOrderDetailActivity)
      WebLauncher.openWebViewActivity(
        "个人中心",
        this@ChargeOrderDetailActivity,
        "客户服务",
        ApiEndpoints.customerServiceUrl + "?versionCode=${c1}",
        false
      )
    }
    findViewById<DrawableTextView>(R.id.dtv_fxc_introduction).singleClick {
      showBottomPopup()
    }
    findViewById<TextView>(R.id.tv_apply_for_protection).singleClick {
      showProtectionDialog()
    }
    findViewById<TextView>(R.id.tv_parking_exemption).singleClick {
      openMyCarActivity()
    }
  }

  /**
   * Acts only for TIME_LIMITED_RELIEF parking. QR mode asks for a code, and the qrCodeData
   * observer shows it. Ticket mode pushes the plate, and the pushCarByPlateResult observer reports
   * the result. Any other mode does nothing, and no loading message is shown for it.
   */
  private fun handleParkingExemption(orderInfo: ChargeOrderInfo?) {
    if (orderInfo != null && orderInfo.parkType == PARK_TYPE_TIME_LIMITED_RELIEF) {
      when(orderInfo.parkingExemptionMode){
        PARK_EXEMPTION_QR_CODE_REDUCTION->{
          showLoadingMessage("请稍候...")
          orderDetailViewModel.generateQrCode(orderInfo)
        }
        PARK_EXEMPTION_PRINT_SMALL_TICKET->{
          showLoadingMessage("请稍候...")
          orderDetailViewModel.pushCarByPlate(orderNo,orderInfo.carPlate)
        }
      }
    }
  }

  /**
   * Maps a paymentWay code to its display name. A null or unknown code gives an empty string.
   */
  private fun getPayWayName(paymentWay: String?): String = when (paymentWay) {
    "CREDIT_PAY" -> "信用支付"
    "ALY_PAY" -> "支付宝"
    "WX_PAY" -> "微信"
    "XCX_PAY" -> "微信小程序"
    "WALLET_PAY" -> "钱包余额"
    "UNION_PAY" -> "银联"
    "CHARGING_CARD" -> "充电E卡"
    "BUSINESS_PAY" -> "企业钱包"
    else -> ""
  }

  /**
   * isDefault is true only for the default-discount response, so a coupon or card switch leaves
   * the activity discount line unchanged. The amount field is always overwritten, but both price
   * labels change only for a non-empty value; for example, "12.50" shows as "¥12.50".
   */
  private fun updateDiscountViews(orderPayDiscountsBean : OrderPayDiscountsBean?, isDefault: Boolean) {
    if (isDefault) {
      findViewById<TextView>(R.id.tv_activity_num).text = TextFormatter.formatSignedPrice(orderPayDiscountsBean?.orderFeeActivity?.balance)
    }
    findViewById<DrawableTextView>(R.id.tv_coupon_num).text = TextFormatter.formatSignedPrice(orderPayDiscountsBean?.orderFeeCoupon?.balance)
    findViewById<DrawableTextView>(R.id.tv_chargeCar_num).text = TextFormatter.formatSignedPrice(orderPayDiscountsBean?.orderFeeCard?.balance)
    amount = orderPayDiscountsBean?.amount
    if (!amount.isNullOrEmpty()) {
      findViewById<TextView>(R.id.tv_pay_num).text = "¥$amount"
      findViewById<TextView>(R.id.tv_pay_money).text = "¥$amount"
    }
  }

  /**
   * QR and ticket modes show the arrow and make the QR image invisible, which keeps its space.
   * Every other case shows parkingRate and removes both images. A null order changes nothing.
   */
  private fun updateParkingExemptionView(orderInfo: ChargeOrderInfo?) {
    orderInfo?.let { info ->
      if (info.parkType == PARK_TYPE_TIME_LIMITED_RELIEF) {
        when (info.parkingExemptionMode) {
          PARK_EXEMPTION_QR_CODE_REDUCTION -> {
            findViewById<TextView>(R.id.tv_park1).text = "出示二维码"
            findViewById<ImageView>(R.id.iv_qrcode_arrow).visible()
            findViewById<ImageView>(R.id.iv_qrcode).invisible()
          }

          PARK_EXEMPTION_PRINT_SMALL_TICKET -> {
            findViewById<TextView>(R.id.tv_park1).text = "点击打印停车券"
            findViewById<ImageView>(R.id.iv_qrcode).invisible()
            findViewById<ImageView>(R.id.iv_qrcode_arrow).visible()
          }

          else -> {
            findViewById<TextView>(R.id.tv_park1).text = info.parkingRate
            findViewById<ImageView>(R.id.iv_qrcode).gone()
            findViewById<ImageView>(R.id.iv_qrcode_arrow).gone()
          }
        }
      } else {
        findViewById<TextView>(R.id.tv_park1).text = info.parkingRate
        findViewById<ImageView>(R.id.iv_qrcode).gone()
        findViewById<ImageView>(R.id.iv_qrcode_arrow).gone()

      }
    }
  }

  /**
   * The dialog is created once and shown again on later calls.
   */
  private fun showPayDialog(){
    if (payDialog == null){
      payDialog = ExceptionDialog(this)
    }
    payDialog?.show()
  }

  private fun showProtectionDialog() {
    if (protectionDialog == null) {
      protectionDialog = FaultConsultationDialog(this, "申请保障服务",
        "如果您在本次充电中遇到意外事故导致的财产损失、人身伤害，请联系 400-000-0000 申请售后服务",
        "400-000-0000")
    }
    protectionDialog?.show()
  }

  /**
   * Any exception thrown by showAtLocation is caught and ignored, so the popup simply does not
   * appear.
   */
  private fun showBottomPopup() {
    if (bottomPopup == null) {
      bottomPopup = ServiceAgreementPopup(this)
    }
    try {
      bottomPopup!!.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
    } catch (e: Exception) {
    }
  }
  /**
   * A new dialog is built for every code, so each one shows the latest data.
   */
  private fun showQrCodeDialog(qrCode: String) {
    QrCodeDialog(this, qrCode).show()
  }


  // 每2秒刷新一次订单详情
  private fun startPolling() {
    // kotlin.concurrent.timer runs its task at once and then every 2000 ms on the timer's own
    // thread. orderNo is non-null here because polling starts only from updateOrderViews, which
    // runs after a load.
    if (pollTimer == null) {
      pollTimer = kotlin.concurrent.timer(
        initialDelay = 0,
        period = 2000
      ) {
        orderDetailViewModel.loadOrderDetail(orderNo!!)
      }
    }
  }

  /**
   * Cancels and purges the timer, then sets it to null so a later startPolling can create a new
   * one.
   */
  private fun stopPolling() {
    pollTimer?.cancel()
    pollTimer?.purge()
    pollTimer = null
  }

  override fun onDestroy() {
    // Polling stops before the base class tears down, so the timer makes no more loads for a
    // destroyed screen.
    stopPolling()
    super.onDestroy()
  }

  /**
   * Results come back through the chargeOrderInfo and homeAd observers, not as return values.
   */
  private fun loadData() {
    orderDetailViewModel.loadOrderDetail(orderNo!!)
    orderDetailViewModel.loadHomeAd()
  }


  private fun openMyCarActivity() {
    val intent = Intent(this, MyCarActivity::class.java)
    // key_type 1 is passed to MyCarActivity; onActivityResult reads the chosen plate back from the
    // "carNum" extra.
    intent.putExtra("key_type", 1)
    this.startActivityForResult(intent, REQUEST_CODE_SELECT_CAR)
  }



  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // A result other than RESULT_OK is ignored for every request code, including the pay-result
    // branch.
    if (resultCode != RESULT_OK) return

    when (requestCode) {
      REQUEST_CODE_EVALUATE -> loadData()

      REQUEST_CODE_SELECT_CAR -> {
        val carNumber = data?.getStringExtra("carNum")
        // A missing or blank plate stops the flow before any request is made.
        if (carNumber.isNullOrBlank()) return
        carNum = carNumber
        showLoadingMessage("正在获取停车优惠信息……")
        // The answer arrives in the pushCarResult observer, which then updates the plate with
        // carNum.
        orderDetailViewModel.pushCar(orderNo, carNumber)
      }

      REQUEST_CODE_PAY -> {
        // Coming back from the pay page arms the reminder, so the reloaded detail can show the pay
        // dialog.
        remindPending = true
        loadData()
      }

      else -> {
        // 处理支付结果
        val payResult =
          if (data != null && data.extras != null) data.extras!!.getString("pay_result")
          else ""

        if (payResult.equals("success", ignoreCase = true)) {
          showPlainToast("支付成功！")
          loadData()
          // navigateToEvaluate also finishes this activity after starting the evaluation screen.
          navigateToEvaluate()
        } else if (payResult.equals("fail", ignoreCase = true)) {
          showToast("支付失败，请重试")
        } else if (payResult.equals("cancel", ignoreCase = true)) {
          showToast("您已取消支付")
        }
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The check relies on initParams having read the extra before this point. With no usable order
    // number, the screen closes at once.
    if (!orderNo.isNullOrBlank()) {
      showLoadingDialog()
      loadData()
    } else {
      showStyledToast("订单号错误")
      finish()
    }

    /*************************************订单详情**************************************/
    orderDetailViewModel.chargeOrderInfo.observe(this) { orderInfo ->
      this.orderInfo = orderInfo
      // A finished but unpaid order first asks for the default coupon. Its result reaches the
      // orderDiscounts observer, which draws the order together with the discounts. Any other
      // order is drawn straight away.
      if (orderInfo.orderStatusEnum == "FINISH" &&
        orderInfo.paymentStatusEnum == "UN_PAY") {
        orderDetailViewModel.loadDefaultCoupon(orderNo)
      } else {
        updateOrderViews()
      }

      if(fromPush){
        if (this.orderInfo?.startPayType == "PAY_SCORE_PAYMENT"){
          showPayDialog()
        }
      }

      if(remindPending){
        if (orderInfo.ifRemind == 1){
          remindPending = false
          showPayDialog()
        }
      }
      

    }
    /*************************************默认优惠**************************************/
    orderDetailViewModel.orderDiscounts.observe(this) { orderPayDiscountsBean ->
      cardIds.clear()
      // The card list is rebuilt from the response each time; a null card block leaves it empty.
      cardIds.addAll(orderPayDiscountsBean.orderFeeCard?.cardIds ?: emptyList())
      couponId = orderPayDiscountsBean.orderFeeCoupon?.couponId
      // updateOrderViews runs first so that the discount texts and amount written by
      // updateDiscountViews are the ones left on screen.
      updateOrderViews()
      updateDiscountViews(orderPayDiscountsBean, true)
      
    }
    /*************************************切换优惠**************************************/
    orderDetailViewModel.couponDiscounts.observe(this) { orderPayDiscountsBean ->
      dismissDialogs()
      cardIds.clear()
      cardIds.addAll(orderPayDiscountsBean.orderFeeCard?.cardIds ?: emptyList())
      couponId = orderPayDiscountsBean.orderFeeCoupon?.couponId
      updateDiscountViews(orderPayDiscountsBean, false)

    }
    /*************************************二维码数据**************************************/
    orderDetailViewModel.qrCodeData.observe(this) { data ->
      dismissDialogs()
      // A blank code counts as a parse failure and only shows an error toast.
      if (data.isNotBlank()) {
        showQrCodeDialog(data)
      } else {
        showSystemToast("解析二维码出错")
      }
    }
    /*************************************修改车牌**************************************/
    orderDetailViewModel.modifyResult.observe(this) {
      // A reload after the plate change shows the updated plate and parking data.
      loadData()
    }
    /*************************************推送车牌结果**************************************/
    orderDetailViewModel.pushCarResult.observe(this) {
      dismissDialogs()
      // Success requires code "00000" and data.isSuccess == true. Only then is the plate written
      // to the order with carNum; modifyResult then triggers a reload.
      if (it.code == "00000") {
        if (it.data?.isSuccess == true) {
          orderDetailViewModel.modifyLicensePlate(orderNo, carNum)
          showPlainToast(it.msg)
        } else {
          showStyledToast(it.msg)
        }
      } else {
        showStyledToast(it.msg)
      }
    }
    /*************************************打印停车券结果**************************************/
    orderDetailViewModel.pushCarByPlateResult.observe(this) {
      dismissDialogs()
      if (it.code == "00000") {
        if (it.data?.isSuccess == true) {
          showPlainToast("打印停车券成功")
        } else {
          showStyledToast("打印停车券失败")
        }
      } else {
        showStyledToast("打印停车券失败")
      }
    }

    /*************************************支付结果**************************************/
    orderDetailViewModel.payInfo.observe(this@ChargeOrderDetailActivity) { payInfo ->
      val event: Event = CountEvent("订单支付")
      event.addKeyValue("支付方式", payType)
      JAnalyticsInterface.onEvent(this@ChargeOrderDetailActivity, event)
      showSystemToast(payInfo.msg)
      showLoadingMessage("获取数据中，请稍候...")
      loadData()
      EventBus.getDefault().post(RefreshOrderEvent())
    }
    /*************************************全局广告**************************************/
    orderDetailViewModel.homeAd.observe(this) { homeAd ->
      if (homeAd != null) {
        findViewById<RatioImageView>(R.id.iv_ad).visible()
        ImageHelper.loadRoundedImage(this, findViewById<RatioImageView>(R.id.iv_ad), homeAd.pictureUrl, 5f)
        findViewById<RatioImageView>(R.id.iv_ad).singleClick {
          WebLauncher.openWebViewActivity("个人中心", this, homeAd.title, homeAd.pageUrl, true)
        }
      } else {
        findViewById<RatioImageView>(R.id.iv_ad).gone()
      }
    }

    // 可用优惠券列表
    orderDetailViewModel.coupons.observe(this) { couponAll ->
      if(!couponAll.isNullOrEmpty()){
        // The popup opens with the current couponId preselected. Clearing sets couponId to "" and
        // confirming stores the picked id, and both then request new discounts. Cancelling only
        // logs and keeps the current choice.
        val couponPopup = CouponPopup(
          this@ChargeOrderDetailActivity,
          couponId,
          couponAll as List<CouponBean>,
          object : CouponPopup.CouponPickListener {
            override fun onClear(view: CouponPopup) {
              AppLog.d("点击不使用")
              couponId = ""
              requestDiscounts()
              view.dismiss()
            }

            override fun onCancel() {
              AppLog.d("点击取消")
            }

            override fun onConfirm(view: CouponPopup, couponId: String?) {
              AppLog.d("点击完成")
              this@ChargeOrderDetailActivity.couponId = couponId
              requestDiscounts()
              view.dismiss()
            }
          })
        couponPopup.showAtLocation(findViewById<ConstraintLayout>(R.id.cl_root), Gravity.BOTTOM, 0, 0)
      }else{
        showSystemToast("无可用优惠券")
      }

    }

    // 可用充电卡列表
    orderDetailViewModel.cards.observe(this) { cards ->
      if (!cards.isNullOrEmpty()) {
        // The popup gets the current cardIds as its selection. Skipping empties that list before
        // asking for new discounts.
        val cardPopup = ChargeCardPopup(
          this,
          cards as List<CardInfo>,
          cardIds,
          object : ChargeCardPopup.CardPickListener {
            override fun onSkip(view: ChargeCardPopup) {
              AppLog.d("点击不使用")
              cardIds.clear()
              requestDiscounts()
              view.dismiss()
            }

            override fun onCancel() {

            }

            override fun onConfirm(view: ChargeCardPopup, cardIds: ArrayList<String>) {
              // The field now refers to the popup's list, so later clear() calls in the discount
              // observers change that same list object.
              this@ChargeOrderDetailActivity.cardIds = cardIds
              requestDiscounts()
              view.dismiss()
            }
          }
        )

        // 设置弹窗在屏幕底部弹出
        cardPopup.showAtLocation(findViewById<ConstraintLayout>(R.id.cl_root), Gravity.BOTTOM, 0, 0)
      } else {
        showSystemToast("无可用充电卡")
      }
    }

    // An error clears any loading dialog so the screen does not stay blocked, then shows the
    // message.
    orderDetailViewModel.chargeErrorLiveData.observe(this) {
      dismissDialogs()
      showSystemToast(it.errorMessage)
    }
    // The credit-pay retry result is handled like payInfo, but no analytics event is sent.
    paySetViewModel.payAgainLiveData.observe(this) {
      showSystemToast(it.msg)
      showLoadingMessage("获取数据中，请稍候...")
      loadData()
      EventBus.getDefault().post(RefreshOrderEvent())
    }
    paySetViewModel.chargeErrorLiveData.observe(this) {
      dismissDialogs()
      showSystemToast(it.errorMessage)
    }
    observeWalletBind()
  }

  /**
   * Draws the current orderInfo and copes with null through safe calls. It also decides the bottom
   * bar, polling, how the discounts look, the parking section, and rebinds every click handler on
   * each call.
   */
  private fun updateOrderViews() {
    dismissDialogs()
    val status = orderInfo?.orderStatusEnum
    // 充电桩名称
    findViewById<TextView>(R.id.tv_pile_name).text = orderInfo?.connectorName.formatEmptyStr()
    findViewById<DrawableTextView>(R.id.tv_status).text =
      getOrderStatusText(status, orderInfo?.paymentStatusEnum)
    findViewById<DrawableTextView>(R.id.tv_address).text = orderInfo?.stationName.formatEmptyStr()
    findViewById<TextView>(R.id.tv_car_plate).text = orderInfo?.carPlate.formatEmptyStr()

    findViewById<TextView>(R.id.tv_service_money).text = TextFormatter.priceSpan(orderInfo?.paySFees, 14)

    findViewById<TextView>(R.id.tv_charge_money).text = TextFormatter.priceSpan(orderInfo?.chargingAmount, 14)
    findViewById<TextView>(R.id.tv_underwrite_money).text = TextFormatter.priceSpan(orderInfo?.safeChargeFee, 14)

    if(!orderInfo?.chargingElectricity.isNullOrEmpty()){
      // The electricity text gets the unit appended, so "12.3" shows as "12.3度". An empty value
      // keeps the old text.
      findViewById<TextView>(R.id.tv_charge_num).text = orderInfo?.chargingElectricity.formatEmptyStr() + "度"

    }
    if(!orderInfo?.chargeTime.isNullOrEmpty()){
      // chargeTime is in seconds as text; a non-numeric value falls back to 0 before formatting.
      val chargeTime = orderInfo?.chargeTime?.toIntOrNull() ?: 0
      findViewById<TextView>(R.id.tv_duration).text = DateUtils2.formatSeconds(chargeTime)
    }

    findViewById<TextView>(R.id.tv_end_resaon).text = orderInfo?.failReasonName.formatEmptyStr()
    findViewById<TextView>(R.id.tv_orderno).text = orderInfo?.orderNo
    findViewById<TextView>(R.id.tv_order_time).text = orderInfo?.createTime.formatEmptyStr()
    findViewById<TextView>(R.id.tv_charge_way).text = orderInfo?.startModeName.formatEmptyStr()

    // 支付方式
    val payTypeText = if (orderInfo?.startPayType == "PAY_SCORE_PAYMENT") {
      "微信支付分"
    } else {
      getPayWayName(orderInfo?.paymentWay)
    }
    findViewById<TextView>(R.id.tv_pay_type).text = payTypeText

    val clBottom = findViewById<ConstraintLayout>(R.id.cl_bottom)
    // The pay bar shows only for UN_PAY or PAYING orders that are not PAY_SCORE_PAYMENT, since
    // those orders are settled by polling.
    if(orderInfo?.paymentStatusEnum == "UN_PAY" || orderInfo?.paymentStatusEnum == "PAYING" ){
      // 检查是否是微信支付分，如果是则隐藏底部支付栏
      if (orderInfo?.startPayType == "PAY_SCORE_PAYMENT") {
        clBottom.gone()
      } else {
        clBottom.visible()
      }
    }else{
      clBottom.gone()
    }


    // 保险状态及申请按钮
    if (orderInfo?.safeChargeBuy == "1") {
      findViewById<TextView>(R.id.tv_underwrite_service).text = "已购买"
      if (orderInfo?.paymentStatusEnum == "PAYED") {
        findViewById<TextView>(R.id.tv_apply_for_protection).visible()
      }
    } else {
      findViewById<TextView>(R.id.tv_underwrite_service).text = "未购买"
      findViewById<TextView>(R.id.tv_apply_for_protection).gone()
    }


    // Polling runs under exactly the condition that hides the pay bar: UN_PAY or PAYING with
    // PAY_SCORE_PAYMENT. Every other state stops it.
    if (orderInfo?.paymentStatusEnum == "UN_PAY" || orderInfo?.paymentStatusEnum == "PAYING") {
      // 检查是否是微信支付分，如果是则开始轮询
      if (orderInfo?.startPayType == "PAY_SCORE_PAYMENT") {
        startPolling() // 开始轮询
      }else{
        stopPolling() // 停止轮询
      }
    }else{
      stopPolling() // 停止轮询
    }

    // Any status other than UN_PAY, including PAYING, shows payedBalance. For UN_PAY, the amount
    // comes from the discount response.
    if(orderInfo?.paymentStatusEnum != "UN_PAY"){
      amount = orderInfo?.payedBalance
      findViewById<TextView>(R.id.tv_pay_num).text = "¥$amount"
      findViewById<TextView>(R.id.tv_pay_money).text = "¥$amount"
    }

    // Padding and right arrows make the discount rows look tappable only for unpaid, non-corporate
    // orders. A null isCorporateWallet falls into the else branch, which shows the final discount
    // amounts stored on the order.
    if (orderInfo?.paymentStatusEnum == "UN_PAY" && orderInfo?.isCorporateWallet == false) {
      findViewById<TextView>(R.id.tv_activity_num).setPadding(0,0, ScreenUtils.dpToPx(this@ChargeOrderDetailActivity,10f),0)
      findViewById<DrawableTextView>(R.id.tv_coupon_num).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_right, 0)
      findViewById<DrawableTextView>(R.id.tv_chargeCar_num).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_right, 0)
    }else{

      findViewById<TextView>(R.id.tv_activity_num).setPadding(0,0,0,0)
      findViewById<DrawableTextView>(R.id.tv_coupon_num).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
      findViewById<DrawableTextView>(R.id.tv_chargeCar_num).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

      findViewById<TextView>(R.id.tv_activity_num).text = TextFormatter.formatSignedPrice(orderInfo?.activityDiscountBalance)
      findViewById<DrawableTextView>(R.id.tv_coupon_num).text = TextFormatter.formatSignedPrice(orderInfo?.couponDiscountBalance)
      findViewById<DrawableTextView>(R.id.tv_chargeCar_num).text = TextFormatter.formatSignedPrice(orderInfo?.cardDiscountBalance)


    }

    // 停车优惠
    val canShowWz = orderInfo?.parkingAllowance ?: true
    val isAutoParkingReduce = orderInfo?.isAutoParkingReduceStation ?: false
    val hasCarPlate = !orderInfo?.carPlate.isNullOrEmpty()

    if (!isAutoParkingReduce || (canShowWz && hasCarPlate)) {
      findViewById<RoundConstraintLayout>(R.id.ll_park_code).visible()
      findViewById<RoundLinearLayout>(R.id.rll_parking_exemption).gone()
      updateParkingExemptionView(orderInfo)
    } else {
      findViewById<RoundLinearLayout>(R.id.rll_parking_exemption).visible()
      findViewById<RoundConstraintLayout>(R.id.ll_park_code).gone()
    }

    // 复制订单号
    findViewById<TextView>(R.id.tv_copy).singleClick(true) {
      copyToClipboard(findViewById<TextView>(R.id.tv_orderno).text.toString())
    }

    // 切换优惠券
    findViewById<LinearLayout>(R.id.ll_coupon).singleClick {
      // Coupons, and cards below, can be changed only while the order is UN_PAY and not paid by
      // corporate wallet. Their lists arrive in the coupons and cards observers.
      if(orderInfo?.paymentStatusEnum == "UN_PAY" && orderInfo?.isCorporateWallet == false){
        orderDetailViewModel.loadCoupons(orderNo)
      }
    }

    // 车卡
    findViewById<LinearLayout>(R.id.ll_chargeCard).singleClick {
      if(orderInfo?.paymentStatusEnum == "UN_PAY" && orderInfo?.isCorporateWallet == false){
        orderDetailViewModel.loadCards(orderNo)
      }
    }
    // 停车减免
    findViewById<RoundConstraintLayout>(R.id.ll_park_code).singleClick {
      handleParkingExemption(orderInfo)
    }

    // 支付
    findViewById<Button>(R.id.btn_pay).singleClick(true) {
      // Credit pay retries through paySetViewModel. Otherwise, a positive amount pays by corporate
      // wallet or opens the pay page. A zero amount uses the personal wallet, so "0.00" parses to
      // 0.0 and goes through WALLET_PAY with the chosen coupon and cards.
      remindPending = true
      if (orderInfo?.paymentWay == "CREDIT_PAY") {
        showLoadingMessage("支付中，请稍候...")
        payType = "信用支付"
        orderNo?.let {
          paySetViewModel.payAgain(it)
        }
      } else {
        if (!amount.isNullOrEmpty() && !(amount!!.toDouble() <= 0)) {
          if (orderInfo?.isCorporateWallet == true) {
            payType = "企业钱包"
            showLoadingMessage("使用企业钱包支付，请稍候...")
            orderDetailViewModel.payOrder(orderNo, "BUSINESS_PAY", couponId,cardIds)
          } else {
            openPayPage()
          }
        } else {
          showLoadingMessage("支付中，请稍候...")
          payType = "个人钱包"
          orderDetailViewModel.payOrder(orderNo, "WALLET_PAY", couponId,cardIds)
        }

      }
    }
    // The evaluation result returns as REQUEST_CODE_EVALUATE, which reloads the order.
    findViewById<TextView>(R.id.tv_comment).singleClick(true) {
      val intent = Intent(this, EvaluateActivity::class.java)
      intent.putExtra("order_no", orderNo)
      this.startActivityForResult(intent, REQUEST_CODE_EVALUATE)
    }


  }

  /**
   * Sends the current coupon and card choice. The new totals arrive in the couponDiscounts
   * observer, which dismisses the loading message.
   */
  private fun requestDiscounts() {
    showLoadingMessage("请稍候...")
    orderDetailViewModel.loadCouponDiscounts(orderNo, couponId, cardIds)
  }

  /**
   * Blank text is not copied and shows a failure toast. The clip label is left empty.
   */
  fun copyToClipboard(text: String?) {
    if (text.isNullOrBlank()) {
      showSystemToast("复制失败")
      return
    }
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText("", text)
    clipboard.setPrimaryClip(clip)
    showSystemToast("复制成功")
  }

  /**
   * PEND takes priority over any payment status; otherwise the payment status picks the text. For
   * example, ("FINISH", "PAYED") gives "已支付", and unknown values give "".
   */
  fun getOrderStatusText(orderStatus: String?, subStatus: String?): String {
    return when {
      orderStatus == "PEND" -> "挂单"
      subStatus == "PAYING" -> "待付款"
      subStatus == "UN_PAY" -> "未支付"
      subStatus == "PAYED" -> "已支付"
      subStatus == "FAIL_PAY" -> "支付失败"
      else -> ""
    }
  }

  /**
   * Posts a refresh first so order lists update, starts the evaluation screen, then finishes this
   * activity.
   */
  private fun navigateToEvaluate() {
    EventBus.getDefault().post(RefreshOrderEvent())
    val intent = Intent(this, EvaluateActivity::class.java)
    intent.putExtra("order_no", orderNo)
    this.startActivityForResult(intent, REQUEST_CODE_EVALUATE)
    finish()
  }

  /**
   * 支付方式支付
   */
  private fun openPayPage() {
    // The pay page gets the order, the chosen coupon, the amount and the cards; its OK result
    // comes back as REQUEST_CODE_PAY.
    val intent = Intent(this, ChargeOrderPayActivity::class.java)
    intent.putExtra("order_info", orderInfo)
    intent.putExtra("couponId", couponId)
    intent.putExtra("amount", amount)
    intent.putStringArrayListExtra("cardIds", cardIds)
    this.startActivityForResult(intent, REQUEST_CODE_PAY)
  }

  /**
   * 支付提交结果监听
   */
  private fun observeWalletBind() {
    // Only a true result counts as a payment: it shows success, reloads and moves to evaluation. A
    // false result only dismisses the loading dialog.
    orderDetailViewModel.submitFlag.observe(this@ChargeOrderDetailActivity) { result ->
      dismissDialogs()
      if (result) {
        showPlainToast("支付成功")
        loadData()
        navigateToEvaluate()
      }
    }
  }

  /**
   * The request codes tell activity results apart. The parking constants are compared with
   * parkType and parkingExemptionMode.
   */
  companion object {
    private const val REQUEST_CODE_EVALUATE = 272
    private const val REQUEST_CODE_SELECT_CAR = 274
    private const val REQUEST_CODE_PAY = 563

    private const val PARK_TYPE_TIME_LIMITED_RELIEF = "TIME_LIMITED_RELIEF"
    private const val PARK_EXEMPTION_QR_CODE_REDUCTION = "QR_CODE_REDUCTION"
    private const val PARK_EXEMPTION_PRINT_SMALL_TICKET = "PRINT_SMALL_TICKET"
  }
}
