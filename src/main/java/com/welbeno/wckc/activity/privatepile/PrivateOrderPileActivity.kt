/*
 * Shows the details of one finished charging order, along with an optional advertisement.
 * initData2 reads the order_no extra. initView closes the page when that number is blank;
 * otherwise it shows a loading dialog and requests the order info and the ad. The order observer
 * dismisses the dialog and fills the views through showOrderInfo. The ad observer either shows a
 * clickable rounded image that opens a web page or hides the image view.
 */
package com.welbeno.wckc.activity.privatepile

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.util.DateUtils2
import app.util.ImageHelper
import app.util.StatusBarUtils
import app.permission.util.TextFormatter
import app.permission.util.WebLauncher
import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.formatEmptyStr
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.base.utils.BindLayout
import com.welbeno.base.widget.DrawableTextView
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.ChargeOrderInfo
import com.welbeno.wckc.viewmodel.charge.OrderDetailViewModel
import com.welbeno.wckc.viewmodel.pile.PrivateViewModel
import com.welbeno.wckc.widget.RatioImageView

@BindLayout(id = R.layout.activity_private_order)
class PrivateOrderPileActivity : BaseActivity() {
    var orderNo: String? = null
    private val viewModel: PrivateViewModel by lazy {
        ViewModelProvider(this).get(PrivateViewModel::class.java)
    }
    private val orderDetailViewModel: OrderDetailViewModel by lazy {
        ViewModelProvider(this).get(OrderDetailViewModel::class.java)
    }

    /**
     * Fills the views from one order. The two amount views are set early and may be overwritten at
     * the end for owner orders.
     */
    private fun showOrderInfo(info: ChargeOrderInfo) {
        // The status label follows paymentStatusEnum.
        findViewById<DrawableTextView>(R.id.tv_status).text =
            if (info.paymentStatusEnum == "UN_PAY") "未支付" else "已支付"
        // The station name is used first; when it is null or blank, the connector name is shown
        // instead.
        findViewById<DrawableTextView>(R.id.tv_address).text = formatEmptyStr(
            if (info.stationName.isNullOrBlank()) info.connectorName else info.stationName
        )
        findViewById<TextView>(R.id.tv_pile_name).text = formatEmptyStr(info.connectorName)
        findViewById<TextView>(R.id.tv_car_plate).text = formatEmptyStr(info.carPlate)
        findViewById<TextView>(R.id.tv_service_money).text = TextFormatter.priceSpan(info.paySFees, 14)
        findViewById<TextView>(R.id.tv_charge_money).text = TextFormatter.priceSpan(info.chargingAmount, 14)
        // The energy value gets the 度 unit only when it is present; an empty value leaves the
        // view's existing text.
        if (!TextUtils.isEmpty(info.chargingElectricity)) {
            findViewById<TextView>(R.id.tv_charge_num).text =
                formatEmptyStr(info.chargingElectricity) + "度"
        }

        // chargeTime is parsed as an integer, and non-numeric text becomes 0: "3600" passes 3600,
        // while "abc" passes 0.
        if (!TextUtils.isEmpty(info.chargeTime)) {
            findViewById<TextView>(R.id.tv_duration).text =
                DateUtils2.formatSeconds(info.chargeTime?.toIntOrNull() ?: 0)
        }
        findViewById<TextView>(R.id.tv_end_resaon).text = formatEmptyStr(info.failReasonName)
        findViewById<TextView>(R.id.tv_orderno).text = info.orderNo
        findViewById<TextView>(R.id.tv_order_time).text = formatEmptyStr(info.createTime)
        findViewById<TextView>(R.id.tv_charge_way).text = formatEmptyStr(info.startModeName)
        findViewById<TextView>(R.id.tv_activity_num).text =
            TextFormatter.formatSignedPrice(info.activityDiscountBalance)
        // The paid amount appears only for orders that are not UN_PAY. A null balance prints as
        // ¥0.0, and 12.5 prints as ¥12.5.
        if (info.paymentStatusEnum != "UN_PAY") {
            findViewById<TextView>(R.id.tv_pay_num).text = "¥" + (info.payedBalance ?: 0.0)
        }
        // For the owner's own order, both amounts are forced to 0.00元. This must stay after the
        // priceSpan lines, or those would overwrite it.
        if (info.isOwnerOrder == true) {
            findViewById<TextView>(R.id.tv_service_money).text = "0.00元"
            findViewById<TextView>(R.id.tv_charge_money).text = "0.00元"
        }
    }

    override fun initView() {
        StatusBarUtils.setStatusBarColor(this@PrivateOrderPileActivity)
        val actionbar = findViewById<ConstraintLayout>(R.id.actionbar)
        StatusBarUtils.addPaddingTop(this@PrivateOrderPileActivity, actionbar)
        findViewById<ImageView>(R.id.iv_action_back).singleClick {
            finish()
        }

        // finish() does not return from initView, so the observers below are still registered on a
        // page that is closing.
        if (orderNo.isNullOrBlank()) {
            showStyledToast("订单号错误")
            finish()
        }else{
            showLoadingDialog()
            loadData()
        }
        // LiveData hands an already-set value to a newly added active observer, so registering
        // after loadData still delivers the result.
        viewModel.orderInfoData().observe(this, Observer {
            dismissDialogs()
            showOrderInfo(it)
        })

        // When an ad is present, its picture loads with a 5f corner radius. A tap opens its
        // pageUrl in a web view, titled with its title.
        orderDetailViewModel.homeAd.observe(this) { ad ->
            if (ad != null) {
                val iv_ad = findViewById<RatioImageView>(R.id.iv_ad)
                iv_ad.visible()
                ImageHelper.instance.loadRoundedImage(this@PrivateOrderPileActivity,findViewById<RatioImageView>(R.id.iv_ad), ad.pictureUrl, 5f)
                findViewById<RatioImageView>(R.id.iv_ad).singleClick {
                    WebLauncher.shared.openWebViewActivity(
                        "个人中心",
                        this@PrivateOrderPileActivity,
                        ad.title,
                        ad.pageUrl
                    )
                }
            } else {
                findViewById<RatioImageView>(R.id.iv_ad).gone()

            }
        }
    }

    private fun formatEmptyStr(s: String?) = s.formatEmptyStr()

    fun loadData() {
        // Order info is requested only when the number is non-null; the ad is requested
        // regardless.
        orderNo?.let { viewModel.loadOrderInfo(it) }
        orderDetailViewModel.loadHomeAd()
    }

    override fun initData2(bundle: Bundle?) {
        setStatusBarImmersive(false)
        // This is the same key PrivateChargeActivity puts in the bundle. initView's blank check
        // depends on it being read first.
        orderNo = intent.getStringExtra("order_no")
    }
}
