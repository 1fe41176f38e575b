/*
 * Shows the detail of one occupancy order and lets the user pay it when it is unpaid. initData2
 * reads "order_no" from the intent, and initView calls loadData and observes
 * viewModel.orderDetail. Each loaded order passes through onOrderLoaded, which fills the views and
 * stores orderInfo and timeoutCost for the pay button. Pay opens OccupancyOderPayActivity with
 * request code 563, and any return with that code reloads the order, which calls onOrderLoaded
 * again.
 */
package com.welbeno.wckc.activity.occupancy

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.endpoints.ApiEndpoints
import app.permission.util.WebLauncher
import app.util.AppUtils
import app.util.StatusBarUtils
import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.base.utils.BindLayout
import com.welbeno.base.widget.DrawableTextView
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.SpaceInfoOrderDetail
import com.welbeno.wckc.viewmodel.sapceinfo.SpaceInfoViewModel

@BindLayout(id = R.layout.activity_occupancy_order_detail)
class OccupancyOderDetailActivity: BaseActivity() {
    var orderNo: String? = null
    /**
     * Copied from the loaded order's timeoutOccupancyCost and sent to the pay screen as "amount".
     */
    var timeoutCost: String? = null
    /**
     * Assigned only in onOrderLoaded, so the pay click throws if it runs before any order has
     * loaded.
     */
    lateinit var orderInfo: SpaceInfoOrderDetail

    /**
     * The view model is created on first use, which is the loadData call in initView.
     */
    private val viewModel: SpaceInfoViewModel by lazy {
        ViewModelProvider(this)[SpaceInfoViewModel::class.java]
    }

    private fun onOrderLoaded(l: SpaceInfoOrderDetail) {
        orderInfo = l
        // The bottom pay bar is shown only for "UNPAID"; every other status, including null, hides
        // it.
        if (l.payStatusEnum == "UNPAID") {
            findViewById<ConstraintLayout>(R.id.cl_bottom).visible()
        } else {
            findViewById<ConstraintLayout>(R.id.cl_bottom).gone()
        }
        timeoutCost = l.timeoutOccupancyCost
        findViewById<TextView>(R.id.tv_order_num).text = "订单编号："+l.spaceOrderNo
        findViewById<DrawableTextView>(R.id.tv_status).text = payStatusText(l.payStatusEnum)
        findViewById<DrawableTextView>(R.id.tv_address).text = l.stationName
        findViewById<TextView>(R.id.tv_pile_num).text = l.connectorCode
        findViewById<TextView>(R.id.tv_car_plate).text = l.licensePlate

        // 充电时段
        val buffer = StringBuffer()
        // The periods are joined with line breaks but none after the last, so ["A", "B"] becomes
        // "A\nB". A null list leaves the text empty.
        l.chargingPeriodOfTime?.forEachIndexed { index, pt ->
            buffer.append(pt)
            if (index < l.chargingPeriodOfTime!!.size - 1) buffer.append("\n")
        }
        findViewById<TextView>(R.id.tv_charge_time).text = buffer
        findViewById<TextView>(R.id.tv_park_time).text = l.parkingPeriodOfTime
        findViewById<TextView>(R.id.tv_park_duration).text = l.parkingTime
        findViewById<TextView>(R.id.tv_free_duration).text = l.freeParkingTime
        findViewById<TextView>(R.id.tv_time_out_duration1).text = l.timeoutOccupancyTime
        // The same timeout duration fills both labels, and the timeout cost fills both the cost
        // and the amount to pay.
        findViewById<TextView>(R.id.tv_time_out_duration2).text = l.timeoutOccupancyTime
        findViewById<TextView>(R.id.tv_time_out_price).text = l.timeoutOccupancyUnitprice
        findViewById<TextView>(R.id.tv_time_out_cost).text = l.timeoutOccupancyCost
        findViewById<TextView>(R.id.tv_pay_money).text = l.timeoutOccupancyCost
    }

    /**
     * Null or any unlisted status maps to "--".
     */
    fun payStatusText(s: String?): String = when (s) {
        "NONEEDPAID" -> "无需支付"
        "UNPAID" -> "未支付"
        "PAID" -> "已支付"
        else -> "--"
    }
    override fun initData2(bundle: Bundle?) {
        setStatusBarImmersive(false)
        // orderNo must be set here before loadData runs, since loadData does nothing while it is
        // null.
        orderNo = intent.getStringExtra("order_no")
    }

    override fun initView() {
        StatusBarUtils.setStatusBarColor(this)
        StatusBarUtils.addPaddingTop(this, findViewById<ConstraintLayout>(R.id.actionbar))
        findViewById<TextView>(R.id.tv_action_title).text = "订单详情"
        loadData()
        findViewById<ImageView>(R.id.iv_action_back).singleClick { finish() }
        findViewById<ImageView>(R.id.iv_action_right)?.singleClick(true) {
            // The current version code is appended to the customer service URL as a "versionCode"
            // query parameter.
            val versionCode = AppUtils.instance.getVersionCode(this)
            WebLauncher.shared.openWebViewActivity(
                "个人中心",
                this,
                "客户服务",
                ApiEndpoints.instance.customerServiceUrl + "?versionCode=" + versionCode,
                false
            )
        }
        findViewById<Button>(R.id.btn_pay).singleClick {
            // 订单支付
            startActivityForResult(
                Intent(
                    this@OccupancyOderDetailActivity,
                    OccupancyOderPayActivity::class.java
                ).apply {
                    // The loaded order and its timeout cost are passed to the pay screen.
                    putExtra("order_info", orderInfo)
                    putExtra("amount", timeoutCost)
                },
                563
            )
        }

        viewModel.orderDetail.observe(this) {
            onOrderLoaded(it)
        }
    }

    fun loadData() {
        orderNo?.let { viewModel.loadOrderDetail(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The order reloads for any result code under request 563, including a cancelled payment,
        // so the status and pay bar reflect the server's state.
        if (requestCode == 563) {
            // 订单支付，刷新数据
            loadData()
        }
    }

}
