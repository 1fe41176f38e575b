/*
 * Builds the HTTP, WebSocket and H5 page addresses the app calls and exposes them as read-only
 * strings on one Kotlin object, computed once per process. The server base comes from
 * EnvConfig.getServerUrl(), with a literal fallback. The /api, /personalBusiness and
 * /messageCenterAuroraPusher prefixes are built from that base. Every endpoint is a string
 * template over one of these prefixes, over customerHost, or over EnvConfig.getMembersUrl(). All
 * of this runs in the object's initializer on first access, so later configuration changes are not
 * seen. The tail re-exposes the same strings under extra property names and getter-style
 * functions, so call sites using those names all resolve to the templates above.
 */
package app.endpoints

import app.util.EnvConfig

/**
 * As a Kotlin object it is initialized once, on first access to one of its members, and its
 * initializers run top to bottom. Each prefix must be declared above the templates that read it,
 * because Kotlin rejects an initializer that reads a property declared below it. Example with no
 * server URL configured: customerHost takes the fallback literal, apiBaseUrl becomes that value
 * plus "/api", and checkVersionUrl then adds "/profile/info/checkVersion".
 */
object ApiEndpoints {
  /**
   * Returns the object itself, so code written in a getInstance() singleton style keeps working.
   * From Java this property compiles to a getInstance() method, alongside the INSTANCE field that
   * every Kotlin object already has.
   */
  val instance: ApiEndpoints get() = this
  /**
   * Gives the same result as instance above. A Kotlin function named getInstance would have the
   * same JVM signature as the getter of the property on the previous line, which would be a
   * declaration clash. The JVM name is therefore changed, so Java sees this as instance() while
   * Kotlin callers still write getInstance().
   */
  @JvmName("instance") fun getInstance() = this
  /**
   * A val fixed at false, so it cannot be switched at runtime; isDebugMode only reads it. Changing
   * debug behaviour means editing this literal and rebuilding.
   */
  val debugMode: Boolean = false

  /**
   * A hard-coded literal, not read from EnvConfig, so its value changes only when this line is
   * edited.
   */
  val appVersion: String = "v5.5.4.20260907"

  // default values
  val defaultRatio: Double = 0.4
  /**
   * Typed Float while defaultRatio above is a Double, so arithmetic mixing the two needs an
   * explicit conversion. Float holds this whole number exactly.
   */
  val maxAmount: Float = 10000F

  /**
   * The only var in the object and so its only mutable state. Every reader in the process sees the
   * last value written, and nothing here guards concurrent writes. It starts at 1.0f.
   */
  var defaultScale: Float = 1.0f

  /**
   * With key_server_url in config.properties this is that server's /charge; otherwise a complete
   * literal, not derived from customerHost. The "wss" scheme means a WebSocket over TLS.
   */
  val websocketUrl = EnvConfig.getServerUrl()?.replaceFirst("http", "ws")?.plus("/charge") ?: "wss://charge.evcharge.example/charge"

  /**
   * 主站点的URL前缀
   */
  private val customerHost = EnvConfig.getServerUrl() ?: "https://customer.evcharge.example"

  /**
   * 会员中心 H5 页面基础 URL，取自 [EnvConfig]。
   */
  val webBaseUrl: String = EnvConfig.getMembersUrl()

  /**
   * API接口请求 前缀
   */
  val apiBaseUrl = "$customerHost/api"

  /**
   * 个人业务平台API前缀
   */
  private val personalBusinessBaseUrl = "$customerHost/personalBusiness"

  /**
   * 消息中心API前缀
   */
  private val messageCenterBaseUrl = "$customerHost/messageCenterAuroraPusher"

  /**
   * 静态文档html前缀
   */
  val customerHostUrl = customerHost

  // 检测版本更新
  val checkVersionUrl = "$apiBaseUrl/profile/info/checkVersion"

  /**----------------------------------home page----------------------------------*/
  /**
   * 首页轮播图
   */
  val homePageAdsUrl = "$apiBaseUrl/profile/homePage/getHomePageAds"

  /**
   * 首页功能列表
   */
  val homePageFunctionsUrl = "$apiBaseUrl/profile/homePage/getHomePageFunctions"

  /**
   * 推荐充电站（首页）
   */
  val recommendStationsUrl = "$apiBaseUrl/station/getRecommendStations"

  /**
   * 最新消息
   */
  val homePageMessagesUrl = "$apiBaseUrl/profile/homePage/getMessageByPage"

  /**
   * 是否有未读消息
   */
  val homePageUnreadUrl = "$apiBaseUrl/profile/homePage/hasUnread"

  /**
   * 按消息类别标记为已读
   */
  val setReadByMsgTypeUrl = "$apiBaseUrl/profile/homePage/setReadByMsgType"

  /**
   * 提醒——是否有未读消息
   */
  val remindsUnreadUrl = "$apiBaseUrl/profile/reminds/unread"

  /**----------------------------------station----------------------------------*/
  /**
   * 查询场站信息
   */
  val stationsOnPageUrl = "$apiBaseUrl/station/queryStationsOnPage"

  /**
   * 获取所有场站信息
   */
  val getMapStationsUrl = "$apiBaseUrl/station/getMapStations"

  /**
   * 获取场站信息 station by id
   */
  val stationByIdUrl = "$apiBaseUrl/station/getStationById"

  /**
   * 获取可用卡券数量
   */
  val usableCardsCouponCountsUrl = "$apiBaseUrl/station/getUsableCardsCouponCounts"

  /**
   * 获取站点价格详情
   */
  val stationPriceDetailUrl = "$apiBaseUrl/station/getStationPriceDetailById"

  /**
   * 获取场站充电桩详情
   */
  val stationConnectorsUrl = "$apiBaseUrl/station/getStationConnectorsById"

  /**
   * 获取常用充电站
   */
  val commonlyUsedStationsUrl = "$apiBaseUrl/station/getCommonlyUsedStations"

  /**
   * 获取用户收藏的充电站
   */
  val collectedStationsUrl = "$apiBaseUrl/station/getCollectedStations"

  /**
   * 更新用户收藏的充电站
   */
  val updateCollectedStationsUrl = "$apiBaseUrl/station/updateUserCollectedStations"

  /**
   * 刷新 token
   */
  val refreshTokenUrl = "$apiBaseUrl/auth/refresh-token"

  /**
   * 统一充值接口
   */
  val uniteRechargeUrl = "$apiBaseUrl/profile/wallet/unite_recharge"

  /**
   * 获取可使用卡券
   */
  val chargeOrderUsableCouponUrl = "$apiBaseUrl/charge_order/getUsableCoupon"

  /**
   * 获取用户卡券
   */
  val userCouponUrl = "$apiBaseUrl/profile/coupon/getUserCoupon"

  /**
   * 获取服务费可用卡券
   */
  val usableCouponsUrl = "$apiBaseUrl/station/getUsableCoupons"

  /**
   * 订单获取可用卡券或服务费
   */
  val usableCardsUrl = "$apiBaseUrl/station/getUsableCards"

  /**
   * 个人中心兑换卡券接口
   */
  val exchangeCouponUrl = "$apiBaseUrl/profile/coupon/exchangeCoupon"
  /**
   * 更新或新增优惠减免
   */
  val autoParkingReduceUrl = "$apiBaseUrl/charge_order/autoParkingReduce"
  /**
   * 停车优惠
   */
  val chargeOrderParkingUrl = "$apiBaseUrl/charge_order/parking"
  /**
   * 充电订单分页列表
   */
  val chargeOrderPageUrl = "$apiBaseUrl/charge_order/page"
  /**
   * 停车优惠领取并更新订单
   */
  val autoParkingReduceAndUpdateUrl = "$apiBaseUrl/charge_order/autoParkingReduceAndUpdOrder"
  /**
   * c端上报订单异常
   */
  val abnormalOrderUrl = "$apiBaseUrl/charge_order/abnormal_order"
  /**
   * 新建反馈
   */
  val feedbackUrl = "$apiBaseUrl/profile/homePage/insertFeekBack"
  /**
   * 新建故障反馈
   */
  val faultFeedbackUrl = "$apiBaseUrl/profile/homePage/insertFaultFeekBack"
  /**
   * 保存常用充电
   */
  val saveChargingCommonUrl = "$apiBaseUrl/chargingCommon/saveChargingCommon"
  /**
   * 停车优惠券查询
   */
  val parkingTicketUrl = "$apiBaseUrl/charge_order/query_parkingTicket"
  /**
   * 埋点
   */
  val userBehaviorUrl = "$apiBaseUrl/sys/userBehavior"
  /**
   * 充电中订单
   */
  val chargingOrderUrl = "$apiBaseUrl/charge_order/charging_order"
  /**
   * 积分商城url
   */
  val shopIndexPageUrl = "$customerHost/shopIndex.html"
  /**
   * 注销页面
   */
  val cancellationPageUrl = "$customerHost/cancellation.html"
  /**
   * 注销用户
   */
  val cancelCustUrl = "$apiBaseUrl/cust/cancel"
  /**
   * 月账单页面
   */
  val monthBillPageUrl = "$customerHost/monthBill.html"
  /**
   * 发票管理页面 receipt
   */
  val receiptPageUrl = "$customerHost/receipt.html"
  /**
   * 会员积分说明页面
   */
  val membershipPointsPageUrl = "$customerHost/membershipPoints.html"
  /**
   * 用户服务协议
   */
  val userServiceAgreementUrl = "$customerHost/userServiceAgreement.html"
  /**
   * 隐私政策
   */
  val privacyPolicyUrl = "$customerHost/privacyPolicy.html"
  /**
   * 服务条款
   */
  val serviceAgreementUrl = "$customerHost/serviceAgreement.html"
  /**
   * 服务使用规则
   */
  val serviceUseAgreementUrl = "$customerHost/serviceUseAgreement.html"
  /**
   * 资讯详情列表
   */
  val infoDetailListUrl = "$customerHostUrl/infoDetailList.html"
  /**
   * 资讯收藏列表
   */
  val infoCollectListUrl = "$customerHostUrl/infoCollectList.html"
  /**
   * 我的——更多——推荐给好友url
   */
  val recommendedMemberUrl = "$webBaseUrl/#/pages/recommendedMem/index"
  /**
   * 我的会员——url
   */
  val myMemberUrl = "$webBaseUrl/#/pages/myMember/index?fromApp=1"
  /**
   * 查看会员政策
   */
  val memberProtocolUrl = "$webBaseUrl/#/pages/memProtocol/index?fromApp=1"
  /**
   * 收银台
   */
  val cashDeskUrl = "$webBaseUrl/#/pages/cashDesk/index?fromApp=1"
  /**
   * 会员中心
   */
  val memberCenterUrl = "$webBaseUrl/#/pages/memCenter/index?fromApp=1"
  /**
   * 关于我们——appSynopsis
   */
  val appSynopsisUrl = "$customerHost/appSynopsis.html"
  /**
   * 联系客服——customerService
   */
  val customerServiceUrl = "$customerHost/customerService.html"
  //oss
  /**
   * 获取oss临时凭证
   */
  val ossStsTokenUrl = "$apiBaseUrl/oss/appStsToken"
  /**
   * 上传图片
   */
  private val ossUploadFileUrl = "$apiBaseUrl/oss/uploadPicture"
  /**
   * 获取账户钱包余额
   */
  val walletInfoUrl = "$apiBaseUrl/profile/info/wallet"
  //站点详情
  /**
   * 获取站点是否支持停车优惠
   */
  val isAutoParkingReduceUrl = "$apiBaseUrl/station/isAutoParkingReduce"
  //充电订单 charge_order
  //会员推荐产品查询
  /**
   * 获取会员推荐产品
   */
  val memberProductRecommendUrl = "$apiBaseUrl/member/product/recommend"
  /**
   * 获取枪对应的会员推荐产品
   */
  val memberProductConnectorUrl = "$apiBaseUrl/member/product/recommend/connector"
  /**
   * 获取个人中心用户基本信息
   */
  val profileInfoUrl = "$apiBaseUrl/profile/info"
  /**
   * 获取充电订单进行中的活动
   */
  val chargeOrderConditionsUrl = "$apiBaseUrl/charge_order/query_conditions"
  /**
   * 信用支付查询订单
   */
  val creditQueryOrderUrl = "$apiBaseUrl/creditPayment/query-order"
  /**
   * 个人中心  获取用户开通会员的状态
   */
  val userOpenStateUrl = "$apiBaseUrl/member/user/userOpenState"

  /**
   * 可用权益卡
   */
  val availableCardUrl = "$apiBaseUrl/charge_order/availableCard"
  /**
   * app平台 通过充电桩二维码 获取桩信息
   */
  val connectorDetailByQrUrl = "$apiBaseUrl/station/getConnectorDetailByQrCode"
  //车辆信息 cars
  /**
   * 获取车辆信息列表
   */
  val userCarsUrl = "$apiBaseUrl/profile/cars"
  /**
   * 获取品牌列表
   */
  val carBrandsUrl = "$apiBaseUrl/profile/cars/brands"
  /**
   * 获取品牌型号列表
   */
  val carModelsUrl = "$apiBaseUrl/profile/cars/models"
  /**
   * 编辑车辆信息
   */
  val carsUrl = "$apiBaseUrl/profile/cars"
  /**
   * 订单充电区间金费用计算
   */
  val feeCalculateUrl = "$apiBaseUrl/charge_order/fee_calculate"
  /**
   * 用户手机号是否已注册
   */
  val isRegisteredUrl = "$apiBaseUrl/auth/is-registered"
  /**
   * 使用手机号或会员号登录
   */
  val normalLoginUrl = "$apiBaseUrl/auth/login/normal"
  /**
   * 发送短信验证码（登录）
   */
  val smsLoginUrl = "$apiBaseUrl/auth/sms/login"
  /**
   * 短信验证码登录
   */
  val loginSmsUrl = "$apiBaseUrl/auth/login/sms"
  /**
   * 设置密码(修改认证密码)
   */
  val setPasswordUrl = "$apiBaseUrl/auth/set-password"
  /**
   * 微信登录
   */
  val wechatAppLoginUrl = "$apiBaseUrl/auth/wechat/app/login"
  /**
   * 微信绑定
   */
  val wechatAppBindUrl = "$apiBaseUrl/auth/wechat/app/bind"
  /**
   * 短信绑定微信
   */
  val wechatBindingUrl = "$apiBaseUrl/auth/sms/binding/wechat"
  //钱包 个人钱包（ucw） user custom wallet
  /**
   * 获取用户名下的卡信息分页
   */
  val userCardPageUrl = "$apiBaseUrl/profile/card/user_card_page"
  /**
   * 分页查询用户卡记录
   */
  val cardRecordPageUrl = "$apiBaseUrl/profile/card/page_card_record"
  /**
   * 充电订单区间充电金计算接口
   */
  val orderFeeCalculateUrl = "$apiBaseUrl/charge_order/order_fee_calculate"

  /**
   * 获取用户钱包信息
   */
  val userWalletBalanceUrl = "$apiBaseUrl/profile/wallet/user_wallet_balance_info"

  /**refund 退款**********************************************************************************/
  /**
   * 查询当前客户可退款订单列表
   */
  val refundableOrdersUrl = "$apiBaseUrl/refund/refundable-orders"
  /**
   * 获取用户钱包统计
   */
  val walletStatisticsUrl = "$apiBaseUrl/profile/wallet/user_wallet_statistics"
  /**分页查询用户钱包记录
   */
  val walletRecordPageUrl = "$apiBaseUrl/profile/wallet/page_user_wallet_record"
  /**
   * 查询当前客户退款记录列表
   */
  val refundOrdersUrl = "$apiBaseUrl/refund/orders"
  /**
   * 表单支付
   */
  val formPayUrl = "$apiBaseUrl/charge_order/form_pay"
  /**
   * 发起退款申请
   */
  val refundRequestUrl = "$apiBaseUrl/refund/request"
  /**
   * 手动退款申请
   */
  val refundApplicationUrl = "$apiBaseUrl/manual-refund/v1/refund_application"

  //企业钱包（ucw） user enterprise wallet
  /**
   * 获取用户企业钱包信息
   */
  val entWalletBalanceUrl = "$apiBaseUrl/profile/wallet/user_entWallet_balance_info"
  /**
   * 兑换企业供电卡
   */
  val exchangeCardUrl = "$apiBaseUrl/profile/card/exchangeCard"
  /**
   * 用户待支付订单（充电订单or停车费订单）
   */
  val pendingOrderUrl = "$apiBaseUrl/charge_order/pending"
  /**
   * 分页查询企业钱包记录
   */
  val entWalletRecordPageUrl = "$apiBaseUrl/profile/wallet/page_user_entWallet_record"
  /**
   * 获取用户企业钱包统计
   */
  val entWalletStatisticsUrl = "$apiBaseUrl/profile/wallet/user_entWallet_statistics"

  //CarVin 车主无忧
  /**
   * 获取绑定车辆与用户关系列表
   */
  val carVinListUrl = "$apiBaseUrl/profile/custCarVin/carVinList"
  /**
   * 绑定VIN码
   */
  val bindCarVinUrl = "$apiBaseUrl/profile/custCarVin/bindCarVin"
  /**
   * 当前使用中的vin码的切换功能
   */
  val carVinSwitchUrl = "$apiBaseUrl/profile/custCarVin/usingSwitch"
  /**
   * 即插即充服务协议
   */
  val plugAndPlayProtocolUrl = "$customerHostUrl/plugAndPlayProtocol.html"
  /**
   * 查询会员等级福利活动列表
   */
  val memberGradeWelfareUrl = "$apiBaseUrl/vip/memberGradeWelfareActivity/findMemberGradeWelfareActivityList"
  /**
   * 更新用户信息
   */
  val updateCustInfoUrl = "$apiBaseUrl/profile/info/updateCustInfoByCustId"
  /**
   * 查看会员权益页面
   */
  val vipGradeExplainUrl = "$customerHostUrl/vipGradeExplain.html"

  //Credit 信用付
  /**
   * 获取用户信用支付信息
   */
  val getCreditPayUrl = "$apiBaseUrl/creditPayment/getCreditPay"
  /**
   * 信用充电，自动扣款
   */
  val creditAutoDeductionUrl = "$apiBaseUrl/creditPayment/auto-deduction"
  /**
   * 开通并使用信用支付
   */
  val openCreditPayUrl = "$apiBaseUrl/creditPayment/open-creditPay"
  /**
   * 信用支付重新支付
   */
  val creditPayAgainUrl = "$apiBaseUrl/creditPayment/payAgain"
  /**
   * 信用支付查询电站
   */
  val queryCreditStationUrl = "$apiBaseUrl/creditPayment/query-station"

  /**
   * 获取信用付信用总额度
   */
  val creditAmountUrl = "$apiBaseUrl/creditPayment/getCreditAmount"

  //Bluetooth 蓝牙
  /**
   * 获取用户常用设备
   */
  val commonlyUseDeviceUrl = "$personalBusinessBaseUrl/device/getUserCommonlyUseDevice"
  /**
   * 查询用户绑定设备
   */
  val userDeviceListUrl = "$personalBusinessBaseUrl/device/userDeviceList"
  /**
   * 查询设备充电情况
   */
  val chargingDeviceUrl = "$personalBusinessBaseUrl/device/getChargingDevice"
  /**
   * 绑定设备
   */
  val bindDeviceUrl = "$personalBusinessBaseUrl/device/bindDevice"
  /**
   * 修改常用设备
   */
  val modifyCommonlyUseDeviceUrl = "$personalBusinessBaseUrl/device/modifyCommonlyUseDevice"
  /**
   * 开始充电
   */
  val startChargeUrl = "$personalBusinessBaseUrl/personalCharge/startCharge"
  /**
   * 结束充电
   */
  val stopChargeUrl = "$personalBusinessBaseUrl/personalCharge/stopCharge"
  /**
   * 即时通知订阅
   */
  val tagSubscribeUrl = "$messageCenterBaseUrl/tag/subscribe"
  /**
   * 即时通知取消订阅
   */
  val tagUnsubscribeUrl = "$messageCenterBaseUrl/tag/unsubscribe"
  /**
   * 获取个人设备充电订单
   */
  val personalDeviceOrderUrl = "$personalBusinessBaseUrl/order/personalDeviceOrder"
  /**
   * 获取订单起充状态
   */
  val orderPendUrl = "$personalBusinessBaseUrl/personalCharge/orderPend"
  /**
   * 获取订单详情（个人业务接口）
   */
  val orderInfoUrl = "$personalBusinessBaseUrl/order/orderInfo"
  /**
   * 异常订单上报
   */
  val orderAbnormalUrl = "$personalBusinessBaseUrl/order/abnormal_order"
  /**
   * 查询订单最后一条充电过程数据
   */
  val lastChargingDataUrl = "$personalBusinessBaseUrl/order/last_charging_process_data"
  /**
   * 设置定时充电
   */
  val setTimedChargeUrl = "$personalBusinessBaseUrl/device/setTimedChargeInfo"
  /**
   * 获取定时充电设置详情
   */
  val getTimedChargeUrl = "$personalBusinessBaseUrl/device/getTimedChargeInfo"
  /**
   * 获取蓝牙秘钥
   */
  val bluetoothSecretKeyUrl = "$personalBusinessBaseUrl/device/getBluetoothSecretKey"
  /**
   * 修改用户自定义蓝牙秘钥
   */
  val modifyBluetoothKeyUrl = "$personalBusinessBaseUrl/device/modifyBluetoothSecretKey"
  /**
   * 注销车辆账号
   */
  val cancelVinAccountUrl = "$apiBaseUrl/vin/account/cancel"

  /**
   * 开启蓝牙标识
   */
  val bluetoothOpenTagUrl = "$apiBaseUrl/station/pvt/bluetooth/open/tag"

  //empty-seat 充电车位使用费
  /**
   * 获取充电车位计费信息
   */
  val spaceInfoListUrl = "$apiBaseUrl/seatfee/manager/getSpaceInfoList"
  /**
   * 获取充电车位订单列表
   */
  val spaceOrderListUrl = "$apiBaseUrl/seatfee/order/getSpaceInfoOrderList"
  /**
   * 获取充电车位订单详情
   */
  val spaceOrderDetailUrl = "$apiBaseUrl/seatfee/order/getSpaceInfoOrderDetail"
  /**
   * 支付车位欠费账单
   */
  val paySpaceOrderUrl = "$apiBaseUrl/seatfee/order/paySpaceOrder"

  /**
   * 支付分-创建订单
   */
  val createScoreOrderUrl = "$apiBaseUrl/paymentScore/createOrder"
  /**
   * 支付分-查询确认
   */
  val queryScoreConfirmUrl = "$apiBaseUrl/paymentScore/queryConfirm"

  /**
   * 充电服务说明url
   */
  val chargeExplainUrl = "$customerHostUrl/chargeExplain.html"

  /**
   * 支付分-获取该用户是否有支付分资格
   */
  val scoreSupportedUrl = "$apiBaseUrl/paymentScore/isSupported/enable"

  // ==================== 短信验证码登录 ====================

  /**
   * 生成滑块验证码
   */
  val sliderGenerateUrl = "$apiBaseUrl/auth/slider/generate"

  /**
   * 短信验证码统一登录（注册 / 登录二合一）
   */
  val smsLoginNewUrl = "$apiBaseUrl/auth/sms/login/new"

  /**
   * 获取订单标识
   */
  val orderFlagUrl = "$apiBaseUrl/charge_order/getOrderFlag"

  /** 评价订单（代码中无对应地址，按接口命名推断） */
  val COMMENT_URL = "$apiBaseUrl/charge_order/evaluate"

  // ---------- 调用方使用的其它名称，指向上面的地址 ----------
  val isDebugMode get() = debugMode
  /**
   * From here on, each property is an alias with a custom getter and no backing field, so it
   * re-reads its target on every call. Since every target is a val fixed at initialization, an
   * alias always returns the same string as its target, and editing a target template changes its
   * aliases too. This alias and HOME_AD_URL both resolve to homePageAdsUrl.
   */
  val homeAdUrl get() = homePageAdsUrl
  /**
   * This alias, WALLET_BALANCE_URL and getWalletBalanceUrl() all return userWalletBalanceUrl. This
   * property compiles to a JVM getter named getWalletBalanceUrl, which is why the function of that
   * name further down carries a different JVM name.
   */
  val walletBalanceUrl get() = userWalletBalanceUrl
  /**
   * Resolves to the manual-refund path, refundApplicationUrl, and not to refundRequestUrl, so it
   * reaches a different endpoint from the ordinary refund request.
   */
  val applicationUrl get() = refundApplicationUrl
  /**
   * Resolves to feeCalculateUrl, ending in charge_order/fee_calculate. orderFeeCalculateUrl,
   * ending in order_fee_calculate, is a separate endpoint and is not what this returns.
   */
  val defaultCouponUrl get() = feeCalculateUrl
  val GET_SPACE_INFO get() = spaceInfoListUrl
  val CHECK_ACCOUNT_URL get() = isRegisteredUrl
  /**
   * This alias and LOGIN_ACCOUNT_BY_CAPTCHA_URL on the next line share one target, loginSmsUrl
   * (auth/login/sms), so changing that template moves both. smsLoginUrl (auth/sms/login) and
   * smsLoginNewUrl (auth/sms/login/new) are different endpoints.
   */
  val LOGIN_BY_APP_URL get() = loginSmsUrl
  val LOGIN_ACCOUNT_BY_CAPTCHA_URL get() = loginSmsUrl
  /**
   * Resolves to normalLoginUrl, the auth/login/normal path, rather than any of the SMS login
   * paths.
   */
  val LOGIN_ACCOUNT_BY_PASSWORD_URL get() = normalLoginUrl
  val SETTING_PASSWORD_URL get() = setPasswordUrl
  val SLIDER_INFO_URL get() = sliderGenerateUrl
  val USER_INFO_URL get() = profileInfoUrl
  /**
   * The three WX aliases have three distinct targets: app login, app bind, and the SMS-binding
   * path under auth/sms/binding/wechat.
   */
  val WX_LOGIN_URL get() = wechatAppLoginUrl
  val WX_BIND_URL get() = wechatAppBindUrl
  val WX_BIND_CODE_URL get() = wechatBindingUrl
  val FEEDBACK_URL get() = feedbackUrl
  val REPORT_FAULT_URL get() = faultFeedbackUrl
  val GET_CAR_BRAND_URL get() = carBrandsUrl
  val GET_CAR_MODEL_URL get() = carModelsUrl
  /**
   * Resolves to userCarsUrl. carsUrl holds the same path text but is a separate property, so
   * editing one template does not change the other.
   */
  val MY_CAR_LIST_URL get() = userCarsUrl
  val STATION_LIST_URL get() = stationsOnPageUrl
  val STATION_DETAIL_URL get() = stationByIdUrl
  val STATION_COUPON_URL get() = usableCardsCouponCountsUrl
  val CHARGE_PRICE_URL get() = stationPriceDetailUrl
  val COLLECT_STATION_URL get() = updateCollectedStationsUrl
  /**
   * Resolves to the station-side isAutoParkingReduceUrl, not to autoParkingReduceUrl under
   * charge_order; the two paths differ.
   */
  val AUTO_PARKING_REDUCE get() = isAutoParkingReduceUrl
  /**
   * Resolves to queryCreditStationUrl under the creditPayment path, not to any station path.
   */
  val STATION_TYPE get() = queryCreditStationUrl
  val HOME_AD_URL get() = homePageAdsUrl
  val HOME_BUTTON_URL get() = homePageFunctionsUrl
  val HOME_RECOMMEND_URL get() = recommendStationsUrl
  /**
   * Resolves to homePageMessagesUrl (getMessageByPage), not to remindsUnreadUrl under
   * profile/reminds.
   */
  val REMIND_MESSAGE_URL get() = homePageMessagesUrl
  val CHECK_UPDATE_URL get() = checkVersionUrl
  val CANCEL_URL get() = cancelCustUrl
  val CHARGE_GUN_DETAIL_URL get() = connectorDetailByQrUrl
  val CHARGING_LIST_URL get() = chargingOrderUrl
  /**
   * Resolves to pendingOrderUrl, which getPendingOrderUrl() further down also returns.
   */
  val HANGUP_URL get() = pendingOrderUrl
  val FX_CHARGE_FLAG get() = orderFlagUrl
  val QUERY_CREDIT_PAY_STATUS get() = creditQueryOrderUrl
  val MEMBER_LIST_INFO get() = memberProductRecommendUrl
  /**
   * Same member recommend path as MEMBER_LIST_INFO with "/connector" appended.
   */
  val MEMBER_LIST_CONNECTOR_CODE get() = memberProductConnectorUrl
  val MEMBER_STATUS get() = userOpenStateUrl
  val VIP_RIGHTS_URL get() = memberGradeWelfareUrl
  /**
   * The two wallet aliases point at different paths. This one resolves to walletInfoUrl
   * (profile/info/wallet), while WALLET_BALANCE_URL resolves to
   * profile/wallet/user_wallet_balance_info.
   */
  val USER_WALLET_URL get() = walletInfoUrl
  val WALLET_BALANCE_URL get() = userWalletBalanceUrl
  val COMPANY_WALLET_INFO_URL get() = entWalletBalanceUrl
  val RECHARGE_PAY_URL get() = uniteRechargeUrl
  val COUPON_URL get() = userCouponUrl
  val CHANGE_COUPON_URL get() = exchangeCouponUrl
  val USABLE_COUPON_LIST_URL get() = usableCouponsUrl
  /**
   * The five credit aliases below each map to one distinct creditPayment template; none of them
   * shares a target.
   */
  val GET_CREDIT_PAY get() = getCreditPayUrl
  val USER_LIMIT get() = creditAmountUrl
  val OPEN_CREDIT_PAY get() = openCreditPayUrl
  val PAY_AGAIN get() = creditPayAgainUrl
  val AUTO_DEDUCTION get() = creditAutoDeductionUrl
  /**
   * The three SCORE aliases resolve to the paymentScore paths for eligibility, order creation and
   * confirmation.
   */
  val SCORE_PAY_SWITCH get() = scoreSupportedUrl
  val CREATE_SCORE_PAY_ORDER get() = createScoreOrderUrl
  val SCORE_STATUS_URL get() = queryScoreConfirmUrl
  /**
   * These PRIVATE_ and USER_DEVICE_ aliases resolve to personalBusinessBaseUrl paths, not
   * apiBaseUrl paths.
   */
  val PRIVATE_BIND_PILE_URL get() = bindDeviceUrl
  val USER_DEVICE_LIST get() = userDeviceListUrl
  val PRIVATE_ORDER_LIST get() = personalDeviceOrderUrl
  val PRIVATE_ORDER_DETAIL get() = orderInfoUrl
  /**
   * Resolves to orderAbnormalUrl under personalBusiness. abnormalOrderUrl under apiBaseUrl,
   * returned by getAbnormalOrderUrl(), is a different endpoint.
   */
  val PRIVATE_ORDER_HEAD get() = orderAbnormalUrl

  fun customerServiceUrl() = customerServiceUrl
  /**
   * Returns plugAndPlayProtocolUrl, built on customerHostUrl. This is a different page from the
   * userServiceAgreementUrl returned by getUserServiceAgreementUrl().
   */
  fun userAgreementUrl() = plugAndPlayProtocolUrl
  fun getInvoiceUrl() = receiptPageUrl
  @JvmName("walletBalanceUrl0") fun getWalletBalanceUrl() = userWalletBalanceUrl
  @JvmName("abnormalOrderUrl0") fun getAbnormalOrderUrl() = abnormalOrderUrl
  @JvmName("appSynopsisUrl0") fun getAppSynopsisUrl() = appSynopsisUrl
  @JvmName("bluetoothOpenTagUrl0") fun getBluetoothOpenTagUrl() = bluetoothOpenTagUrl
  @JvmName("bluetoothSecretKeyUrl0") fun getBluetoothSecretKeyUrl() = bluetoothSecretKeyUrl
  @JvmName("cancelVinAccountUrl0") fun getCancelVinAccountUrl() = cancelVinAccountUrl
  @JvmName("chargeOrderConditionsUrl0") fun getChargeOrderConditionsUrl() = chargeOrderConditionsUrl
  @JvmName("chargingDeviceUrl0") fun getChargingDeviceUrl() = chargingDeviceUrl
  @JvmName("chargingOrderUrl0") fun getChargingOrderUrl() = chargingOrderUrl
  @JvmName("commonlyUseDeviceUrl0") fun getCommonlyUseDeviceUrl() = commonlyUseDeviceUrl
  @JvmName("customerServiceUrl0") fun getCustomerServiceUrl() = customerServiceUrl
  /**
   * The property's own name already starts with "get", so its JVM getter is getGetTimedChargeUrl.
   * That is why this function has a doubled prefix and is renamed to getTimedChargeUrl0.
   */
  @JvmName("getTimedChargeUrl0") fun getGetTimedChargeUrl() = getTimedChargeUrl
  @JvmName("pendingOrderUrl0") fun getPendingOrderUrl() = pendingOrderUrl
  @JvmName("privacyPolicyUrl0") fun getPrivacyPolicyUrl() = privacyPolicyUrl
  @JvmName("receiptPageUrl0") fun getReceiptPageUrl() = receiptPageUrl
  @JvmName("serviceAgreementUrl0") fun getServiceAgreementUrl() = serviceAgreementUrl
  @JvmName("shopIndexPageUrl0") fun getShopIndexPageUrl() = shopIndexPageUrl
  /**
   * Returns smsLoginNewUrl (auth/sms/login/new). The next function returns smsLoginUrl
   * (auth/sms/login), a separate endpoint.
   */
  @JvmName("smsLoginNewUrl0") fun getSmsLoginNewUrl() = smsLoginNewUrl
  @JvmName("smsLoginUrl0") fun getSmsLoginUrl() = smsLoginUrl
  /**
   * The start and stop charge functions both resolve under personalBusinessBaseUrl/personalCharge.
   */
  @JvmName("startChargeUrl0") fun getStartChargeUrl() = startChargeUrl
  @JvmName("stationConnectorsUrl0") fun getStationConnectorsUrl() = stationConnectorsUrl
  @JvmName("stopChargeUrl0") fun getStopChargeUrl() = stopChargeUrl
  @JvmName("userServiceAgreementUrl0") fun getUserServiceAgreementUrl() = userServiceAgreementUrl
  @JvmName("websocketUrl0") fun getWebsocketUrl() = websocketUrl

  /**
   * A separate nested singleton whose functions read the outer object's properties, so its first
   * call also initializes ApiEndpoints. Its getServiceAgreementUrl shares a name with the outer
   * function without clashing, because it belongs to another class, and returns the same string.
   * getServiceUseAgreementUrl is the only getter-style function for serviceUseAgreementUrl.
   */
  object AgreementUrls {
    fun getServiceAgreementUrl() = serviceAgreementUrl
    fun getServiceUseAgreementUrl() = serviceUseAgreementUrl
  }
}
