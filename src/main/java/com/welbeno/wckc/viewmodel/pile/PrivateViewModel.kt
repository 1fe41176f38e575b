/*
 * Exposes MutableLiveData holders for a private charging pile's binding, pile lists, orders, live
 * charging data and scheduled charging, and runs each network operation in viewModelScope on the
 * IO dispatcher without waiting for it to finish. Some methods call HttpCall and JsonParser
 * inline: they accept a response only when its code is "00000", then post the data to a LiveData,
 * or post a DataResult.Error to chargeErrorLiveData. Others pass this ViewModel to a loader or
 * action that publishes into its fields itself. A block of alias properties and functions exposes
 * the same holders and operations under other names, and top-level task functions map the task
 * names onto the package's loaders. Results arrive through postValue, so observers get them later
 * on the main thread, and several posts made before that delivery can collapse into the last one.
 */
package com.welbeno.wckc.viewmodel.pile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.endpoints.AppConfig
import app.util.AppLog
import app.net.HttpCall
import app.net.HttpHelper
import com.welbeno.base.bean.ReqResult
import com.welbeno.wckc.model.bean.ChargeData
import com.welbeno.wckc.model.bean.ChargeOrderInfo
import com.welbeno.wckc.model.bean.ChargeOrderResult
import com.welbeno.wckc.model.bean.ChargeingListBean
import com.welbeno.wckc.model.bean.ChargingDataLive
import com.welbeno.wckc.model.bean.ChargingDataOverview
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.OrderListCountBean
import com.welbeno.wckc.model.bean.OrderListItemBean
import com.welbeno.wckc.model.bean.PileBindSuccess
import com.welbeno.wckc.model.bean.PrivatePile
import com.welbeno.wckc.model.bean.PrivatePileCommon
import com.welbeno.wckc.model.bean.StartChargeResult
import com.welbeno.wckc.model.bean.TimedChargeInfo
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope

/**
 * 私桩相关viewmodel
 */
class PrivateViewModel : BaseViewModel() {

    /**
     * 桩绑定相关
     */
    val pileBindSuccess = MutableLiveData<PileBindSuccess>()


    /**
     * 桩基量相关
     */
    //当前指定的桩
    val pileLiveData = MutableLiveData<com.welbeno.wckc.model.bean.PrivatePile>()
    /**
     * Reads pileLiveData.value when the object is built, and that value is null because the
     * LiveData above was created empty. Within this class only fetchCommonUsePile assigns it. It
     * is set directly on the IO thread, so it can change before observers see the matching
     * pileLiveData post.
     */
    var currentPile: PrivatePile? = pileLiveData.value

    //桩列表
    val pileList = MutableLiveData<List<com.welbeno.wckc.model.bean.PrivatePile>>()

    //桩常用信息
    val pileCommon = MutableLiveData<com.welbeno.wckc.model.bean.PrivatePileCommon>()

    /**
     * 充电立案相关
     */
    //立案列表
    val chargeingList = MutableLiveData<List<com.welbeno.wckc.model.bean.ChargeingListBean>>()

    //立案详细
    val chargeingItem = MutableLiveData<com.welbeno.wckc.model.bean.ChargeingListBean>()

    //充电订单信息
    val chargeOrder = MutableLiveData<com.welbeno.wckc.model.bean.ChargeOrderInfo>()

    /**
     * 订单相关
     */

    //订单列表数量
    val orderCount = MutableLiveData<ReqResult<com.welbeno.wckc.model.bean.OrderListCountBean>>()
    //订单列表
    val orderList = MutableLiveData<List<com.welbeno.wckc.model.bean.OrderListItemBean>>()

    /**
     * 通知相关
     */

    //挂单结果
    val hangUpResult = MutableLiveData<ReqResult<String>>()

    /**
     * 页面控制相关
     */

    //加载更多控制标识
    val loadingFlag = MutableLiveData<Boolean>()

    /**
     * 预约相关
     */

    //定时、预约充电信息
    val timedChargeInfo = MutableLiveData<com.welbeno.wckc.model.bean.TimedChargeInfo>()



    /**
     * 充电过程相关
     */

    //桩在线标志
    val pileOnlineFlag = MutableLiveData<Boolean>()
    /**
     * In this class it is written only together with pileOnlineFlag in setChargingFlags, so the
     * two always carry the same value.
     */
    val pileOnlineFlag2 = MutableLiveData<Boolean>()

    //启动充电返回数据
    val chargeData = MutableLiveData<com.welbeno.wckc.model.bean.ChargeData>()

    //上次充电订单号
    var lastOrderNo = ""

    //充电时的概况
    val chargingOverview = MutableLiveData<com.welbeno.wckc.model.bean.ChargingDataOverview>()
    //充电时的实时数据
    val chargingLive = MutableLiveData<com.welbeno.wckc.model.bean.ChargingDataLive>()

    //启动充电结果
    val startChargeResult = MutableLiveData<com.welbeno.wckc.model.bean.StartChargeResult>()

    //订单信息
    val chargeOrderResult = MutableLiveData<com.welbeno.wckc.model.bean.ChargeOrderResult>()



    /**
     * 充电订单列表
     */
    fun queryOrdersByStatus(orderStatus: String, pageNo: Int){
        // The launch returns at once. The task gets this ViewModel so the loader can post its page
        // of results into its LiveData fields.
        viewModelScope.launch(Dispatchers.IO) {
            QueryOrdersByStatusTask(pageNo, orderStatus, this@PrivateViewModel)
        }
    }


    /**
     * 订单数量
     */
    fun fetchOrderCount() {

        viewModelScope.launch(Dispatchers.IO) {

            // requestResponse returns DataResult.Success holding the raw response text, or
            // DataResult.Error. The Error branch posts nothing, so orderCount keeps its previous
            // value.
            val r = HttpCall.instance.requestResponse(OrderCountRequest())
            when (r) {
                is DataResult.Success -> {
                    val orderListCountBean = JsonParser.fromReqJson(r.result, com.welbeno.wckc.model.bean.OrderListCountBean::class.java)
                    // A null parse result or any code other than "00000" is dropped. The whole
                    // ReqResult wrapper is posted, not just its data, so observers read the
                    // payload from it.
                    if (orderListCountBean?.code == "00000") {
                        orderCount.postValue(orderListCountBean)
                    }
                }
                is DataResult.Error -> {
                }
            }
        }

    }

    /**
     * 查询订单详细信息
     */
    fun fetchOrderDetail(orderNo: String) {

        viewModelScope.launch(Dispatchers.IO) {
            FetchOrderDetailTask(orderNo, this@PrivateViewModel)
        }

    }

    /**
     * 分页加载电桩
     */
    fun loadPiles(pageNo: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            LoadPilesTask(pageNo, this@PrivateViewModel)
        }
    }

    /**
     * 获取常用电桩
     */
    fun fetchCommonUsePile() {

        viewModelScope.launch(Dispatchers.IO) {

            val r = HttpCall.instance.requestResponse(FetchCommonUseRequest())
            when (r) {
                is DataResult.Success -> {
                    val p =
                        JsonParser.fromReqJson(r.result, com.welbeno.wckc.model.bean.PrivatePile::class.java)
                    // A null p gives a null code and falls to the else branch. That branch posts
                    // error code "40041" with a message that may also be null.
                    when (p?.code) {
                        "00000" -> {
                            //赋值
                            pileLiveData.postValue(p?.data)
                            currentPile = p?.data
                        }
                        else -> {
                            chargeErrorLiveData.postValue(DataResult.Error("40041", p?.msg))
                        }
                    }
                }
                is DataResult.Error -> {
                    // Transport failures reuse "40041", so the error code does not tell a server
                    // rejection apart from a network failure.
                    chargeErrorLiveData.postValue(DataResult.Error("40041", r.errorMessage))
                }
            }
        }

    }

    /**
     * 预约设备获取
     */
    fun loadTimedCharge(connectorCode: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The task object is invoked with the launching CoroutineScope as its argument, unlike
            // the loaders, which are started with load().
            LoadTimedChargeInfo(connectorCode, this@PrivateViewModel)(this)
        }
    }


    /**
     * 挂单
     */
    fun hangUpOrder(source: String?, desc: String){

        // Both maps are built on the caller's thread before the launch. A null source is kept as a
        // null value in the request body {"data": {source, desc}, "action": "OrderPend"}.
        val data = mapOf(
            Pair("source", source),
            Pair("desc", desc)
        )
        val c = mapOf(
            Pair("data", data),
            Pair("action", "OrderPend")
        )

        viewModelScope.launch(Dispatchers.IO) {

            val r = HttpCall.instance.requestResponse(HangUpOrderRequest(c))

            when (r) {
                is DataResult.Success -> {
                    AppLog.logInfo("挂单数据:"+r.result)
                    // The parsed ReqResult is posted whatever its code, including when parsing
                    // yields null. Because the Error branch also posts null, observers must read a
                    // null value as a failure.
                    val hangUpBean = JsonParser.fromReqJson(r.result, String::class.java)
                    hangUpResult.postValue(hangUpBean)
                }
                is DataResult.Error -> {
                    hangUpResult.postValue(null)
                }
            }
        }

    }

    /**
     * 更新设备在线标志
     */
    fun setChargingFlags(flag: Boolean){
        // postValue allows this to be called from a background thread. Both values reach observers
        // later on the main thread.
        pileOnlineFlag.postValue(flag)
        pileOnlineFlag2.postValue(flag)
    }

    /**
     * 扫码情况检测
     */
    fun checkChargeStatus(connectorCode: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            // Same scope-invoked pattern as loadTimedCharge. connectPile reaches the same
            // CheckChargeStatusTask through ConnectPileTask.
            CheckChargeStatusTask(connectorCode, this@PrivateViewModel)(this)
        }
    }

    /**
     * 连接充电桩
     */
    fun connectPile(connectorCode: String?, token: String?){
        viewModelScope.launch(Dispatchers.IO) {
            ConnectPileTask(connectorCode, token, this@PrivateViewModel)
        }
    }

    /**
     * 停止充电
     */
    fun stopCharge(connectorCode: String){
        // The code is stored before the launch, so currentConnectorCode and
        // getPendingConnectorCode return it at once.
        this.connectorCode = connectorCode
        viewModelScope.launch(Dispatchers.IO) {
            // StopChargeTask resolves to ConnectorOrderLoader for this code. That is the same
            // loader FetchByQrCodeTask uses.
            StopChargeTask(connectorCode, this@PrivateViewModel)
        }
    }

    /**
     * 开始预约充电
     */
    fun startTimedCharge(
        connectorCode: String,
        flag: Boolean,
        startTime: Long, endTime: Long,
        totalCommonAmount: Long
    ){
        viewModelScope.launch(Dispatchers.IO) {
            // The arguments are reordered for the task's signature. flag becomes open, and
            // totalCommonAmount lands in the parameter named chargeTime.
            StartTimedChargeTask(
                startTime, endTime,
                flag, connectorCode,
                totalCommonAmount, this@PrivateViewModel
            )
        }

    }

    /**
     * 调用接口绑定电桩扫码
     */
    fun bindPile(qrCode: String?) {
        viewModelScope.launch(Dispatchers.IO) {

            val data = HashMap<String, Any>()
            // A null qrCode becomes an empty string, and the request is still sent.
            data["qrCode"] = qrCode ?: ""

            // This overload of requestResponse takes a lambda that performs the post, instead of a
            // request object.
            val r = HttpCall.instance.requestResponse {
                HttpHelper.post(
                    AppConfig.PRIVATE_BIND_PILE_URL,
                    data
                )
            }
            when (r) {
                is DataResult.Success -> {
                    val pileBindSuccess = JsonParser.fromReqJson(r.result, PileBindSuccess::class.java)

                    when (pileBindSuccess?.code) {
                        "00000" -> {
                            //赋值
                            this@PrivateViewModel.pileBindSuccess.postValue(pileBindSuccess?.data)
                        }
                        else -> {
                            // Server rejections and transport failures (below) both use code
                            // "1001". Only the message differs: the server's msg here, a fixed
                            // text below.
                            chargeErrorLiveData.postValue(DataResult.Error("1001", pileBindSuccess?.msg))
                        }
                    }

                }
                is DataResult.Error -> {
                    chargeErrorLiveData.postValue(DataResult.Error("1001", "请求失败"))
                }
            }
        }
    }


    /**
     * 通过扫码获取充电信息
     */
    fun fetchByQrCode(qrCode: String){
        viewModelScope.launch(Dispatchers.IO) {
            // The scanned qrCode is passed to ConnectorOrderLoader in the position of a connector
            // code.
            FetchByQrCodeTask(qrCode, this@PrivateViewModel)
        }
    }

    /**
     * 通用提交解耦的任务
     */
    fun submitJson(json: String) {
        // The full payload is logged on the calling thread before any work is scheduled.
        AppLog.logInfo("数据" + json)
        viewModelScope.launch(Dispatchers.IO) {
            // SubmitJsonTask is not a suspend function. The dispatcher's dispatch() simply runs
            // synchronously on the IO thread.
            SubmitJsonTask(json, this@PrivateViewModel)
        }
    }

    /**
     * 充电中订单情况查询
     */
    fun queryOrder(orderNo: String){

        viewModelScope.launch(Dispatchers.IO) {
            // QueryOrderTask resolves to ChargeDataLoader for the given order number.
            QueryOrderTask(orderNo, this@PrivateViewModel)
        }
    }

    /**
     * 加载电桩订单
     */
    fun loadOrders(pageNo: Int){
        viewModelScope.launch(Dispatchers.IO) {
            // This pages through ChargeListPageLoader, whereas queryOrdersByStatus uses
            // OrderListLoader.
            LoadOrdersTask(pageNo, this@PrivateViewModel)
        }
    }



    // The names the screens and loaders use, joined to the members above
    val subscribeLiveData = MutableLiveData<Boolean>()
    /**
     * Set only by stopCharge(String) and startCharge. checkChargeStatus and the two-argument
     * stopCharge leave it unchanged.
     */
    private var connectorCode: String? = null
    /**
     * Each getter returns the same instance as the original field, so observing an alias is the
     * same as observing the original.
     */
    val pileListLiveData get() = pileList
    val commonUseLiveData get() = pileCommon
    val orderListLiveData get() = orderList
    val orderDetailLiveData get() = chargeOrder
    val timedChargeInfoLiveData get() = timedChargeInfo
    val privateOrderCountLiveData get() = orderCount
    val chargeDataLiveData get() = chargeData
    val chargingLiveData get() = chargingLive
    val stopEnabledLiveData get() = loadingFlag
    /**
     * This coexists with the property of the same name because their JVM names differ:
     * chargeDataLiveData() versus getChargeDataLiveData().
     */
    fun chargeDataLiveData() = chargeData
    fun chargeListLiveData() = chargeingList
    fun chargingListData() = chargeingList
    fun connectorOrderLiveData() = chargeingItem
    fun chargingPileResult() = chargeingItem
    fun getChargingOrderLiveData() = chargeingItem
    fun chargingDataOverviewLiveData() = chargingOverview
    fun chargingDataLiveLiveData() = chargingLive
    fun startChargeLiveData() = startChargeResult
    fun startChargeResult() = startChargeResult
    fun getStartChargeLiveData() = startChargeResult
    fun chargeOrderLiveData() = chargeOrderResult
    fun chargeOrderResult() = chargeOrderResult
    fun orderResultData() = chargeOrderResult
    fun getStopChargeLiveData() = chargeOrderResult
    fun pileListResult() = pileList
    fun commonUseResult() = pileCommon
    fun orderInfoData() = chargeOrder
    fun bindSuccessData() = pileBindSuccess
    fun getPrivatePileLiveData() = pileLiveData
    /**
     * Without the rename, getCurrentPile() would clash on the JVM with the generated getter of the
     * currentPile property.
     */
    @JvmName("currentPileOf") fun getCurrentPile() = currentPile
    @JvmName("chargeErrorLiveDataOf") fun getErrorLiveData() = chargeErrorLiveData
    fun getTimedChargeInfoData() = timedChargeInfo
    fun getSaveTimedChargeResult() = subscribeLiveData
    fun getStopEnabled() = loadingFlag
    fun hangOrderResult() = hangUpResult
    fun hangOrderResultData() = hangUpResult
    fun getPendResult() = hangUpResult
    fun getPendingOrderLiveData() = hangUpResult
    fun errorResult() = chargeErrorLiveData
    fun errorData() = chargeErrorLiveData
    fun getErrorData() = chargeErrorLiveData
    fun currentConnectorCode() = connectorCode
    fun getPendingConnectorCode() = connectorCode
    fun loadPileList(page: Int) = loadPiles(page)
    fun loadOrderList(status: String, page: Int) = queryOrdersByStatus(status, page)
    fun loadOrderInfo(orderNo: String) = fetchOrderDetail(orderNo)
    fun fetchPrivateOrderCount() = fetchOrderCount()
    fun requestPrivatePile() = fetchCommonUsePile()
    fun queryTimedCharge(connectorCode: String) = loadTimedCharge(connectorCode)
    fun saveTimedCharge(connectorCode: String, flag: Boolean, startTime: Long, endTime: Long, total: Long) =
        startTimedCharge(connectorCode, flag, startTime, endTime, total)
    fun loadChargingList(page: Int) = loadOrders(page)
    fun queryChargingList(orderNo: String) = queryOrder(orderNo)
    fun handlePushMessage(json: String) = submitJson(json)
    fun hangOrder(source: String?, desc: String) = hangUpOrder(source, desc)
    fun pendOrder(source: String?, desc: String) = hangUpOrder(source, desc)
    fun submitPendingOrder(source: String?, desc: String) = hangUpOrder(source, desc)
    /**
     * loadingFlag is also exposed as stopEnabledLiveData and getStopEnabled, so this value is what
     * those observers receive.
     */
    fun setLoadingHidden(hidden: Boolean) = loadingFlag.postValue(hidden)
    /**
     * Assigned synchronously on the caller's thread, with no LiveData notification.
     */
    fun saveOrderNo(orderNo: String) { lastOrderNo = orderNo }
    /**
     * Both this and openChargeResult forward to subscribeTags; the first argument is the alias or
     * the gun number.
     */
    fun saveOrderNos(alias: String, orderNos: ArrayList<String>, tab: String) = subscribeTags(alias, orderNos, tab)
    fun openChargeResult(gunNo: String, orderNos: ArrayList<String>, tab: String) = subscribeTags(gunNo, orderNos, tab)
    /**
     * Runs LoadCommonUseAction on the IO thread. Its result reaches callers only through whatever
     * it posts to this ViewModel.
     */
    fun setCommonUse(connectorCode: String) { viewModelScope.launch(Dispatchers.IO) { LoadCommonUseAction(connectorCode, this@PrivateViewModel).run() } }
    /**
     * Records the connector code, then only runs the scan status check through checkChargeStatus.
     */
    fun startCharge(connectorCode: String?) { this.connectorCode = connectorCode; checkChargeStatus(connectorCode) }
    fun queryChargingPile(connectorCode: String) = stopCharge(connectorCode)
    /**
     * The nullable arguments make overload resolution pick the two-argument stopCharge below, not
     * stopCharge(String).
     */
    fun queryChargeOrder(connectorCode: String?, orderNo: String?) = stopCharge(connectorCode, orderNo)
    fun stopCharge(connectorCode: String?, orderNo: String?) {
        // Nulls become empty strings. Unlike stopCharge(String), this overload does not store
        // connectorCode.
        viewModelScope.launch(Dispatchers.IO) { StopChargeAction(connectorCode ?: "", orderNo ?: "", this@PrivateViewModel).run() }
    }

}

// The task names PrivateViewModel calls, joined to the loaders of this package that do the work

typealias OrderCountRequest = OrderHeadRequest

/**
 * Each call builds a fresh loader. load() suspends inside the launching IO coroutine.
 */
internal suspend fun QueryOrdersByStatusTask(page: Int, status: String, vm: PrivateViewModel) = OrderListLoader(page, status, vm).load()
internal suspend fun FetchOrderDetailTask(orderNo: String, vm: PrivateViewModel) = OrderDetailLoader(orderNo, vm).load()
internal suspend fun LoadPilesTask(page: Int, vm: PrivateViewModel) = PrivatePileLoader(page, vm).load()
internal suspend fun LoadOrdersTask(page: Int, vm: PrivateViewModel) = ChargeListPageLoader(page, vm).load()
internal suspend fun QueryOrderTask(orderNo: String, vm: PrivateViewModel) = ChargeDataLoader(orderNo, vm).load()
/**
 * coroutineScope provides the scope that the status task is invoked with, and returns only after
 * every child launched inside it has finished.
 */
internal suspend fun ConnectPileTask(connectorCode: String?, token: String?, vm: PrivateViewModel) =
    coroutineScope { CheckChargeStatusTask(connectorCode, vm)(this) }
internal suspend fun StopChargeTask(connectorCode: String, vm: PrivateViewModel) = ConnectorOrderLoader(connectorCode, vm).load()
/**
 * The parameters are in start, end, open, code, chargeTime order. startTimedCharge maps its own
 * arguments into this order.
 */
internal suspend fun StartTimedChargeTask(start: Long, end: Long, open: Boolean, connectorCode: String, chargeTime: Long, vm: PrivateViewModel) =
    SubscribeChargeAction(start, end, open, connectorCode, chargeTime, vm).run()
internal suspend fun FetchByQrCodeTask(qrCode: String, vm: PrivateViewModel) = ConnectorOrderLoader(qrCode, vm).load()
/**
 * Not a suspend function. Dispatch happens synchronously on whichever thread calls it.
 */
internal fun SubmitJsonTask(json: String, vm: PrivateViewModel) = ChargeResultDispatcher(json, vm).dispatch()
