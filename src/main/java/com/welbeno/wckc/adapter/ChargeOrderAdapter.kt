/*
 * Builds one list row per charging order. Each row's colours, status label and bottom bar are
 * chosen from the order's orderStatus and paymentStatus. Each holder keeps one action button and
 * one amount tag, which it puts back into the bottom frame on every bind. The "pend" button
 * reports the row position to OnActionClickListener. Tapping the row opens a detail screen that
 * depends on orderType, and the "支付" button fires that same row tap.
 */
package com.welbeno.wckc.adapter

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.AppLog
import app.util.ScreenUtils
import com.welbeno.base.BaseViewHolder
import com.welbeno.base.ListBaseAdapter
import com.welbeno.base.extension.formatEmptyStr
import com.welbeno.base.extension.singleClick
import com.welbeno.base.widget.DrawableTextView
import com.welbeno.rclayout.widget.RoundLinearLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.activity.charge.ChargeOrderDetailActivity
import com.welbeno.wckc.activity.privatepile.PrivateOrderPileActivity
import com.welbeno.wckc.model.bean.OrderListItemBean

class ChargeOrderAdapter(
    mContext: Activity,
    val onActionClickListener: OnActionClickListener,
    val orderType: Int,
) :
    ListBaseAdapter<OrderListItemBean>(mContext) {

    /**
     * Callback for the bottom action button; the adapter only ever sends the status "pend", with
     * the adapter position of the row.
     */
    interface OnActionClickListener {
        fun onAction(status: String, position: Int)
    }

    override fun createViewHolder(group: ViewGroup?, i: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_charge_order, group, false)
        return OrderHolder(view)
    }


    override fun bindItem(holder: BaseViewHolder?, i: Int) {
        holder?.bindData(i)
    }

    inner class OrderHolder(itemView: View) : BaseViewHolder(itemView) {

        /**
         * Layout params for actionView, pinned to the right edge and centred vertically in the
         * bottom FrameLayout.
         */
        private val textParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        /**
         * Shared by every showTag call, which overwrites its gravity on each bind, so the tag's
         * side always follows the last call.
         */
        private val tagParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        /**
         * One button per holder, reused across binds; it must be taken out of layout_bottom before
         * it is added again, because Android throws if a view that already has a parent is added.
         */
        private val actionView = TextView(context)

        private val tagView = DrawableTextView(context)

        init {
            textParams.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            actionView.layoutParams = textParams
            actionView.textSize = 15f
            actionView.setPadding(
                ScreenUtils.dp2px(context, 14f),
                ScreenUtils.dp2px(context, 5f),
                ScreenUtils.dp2px(context, 14f),
                ScreenUtils.dp2px(context, 5f)
            )
            actionView.gravity = Gravity.CENTER
            tagView.textSize = 15f
            tagView.layoutParams = tagParams

        }

        override fun initView2() {
        }

        /**
         * Does nothing when the item list is null; otherwise every view in the row is rewritten,
         * so a recycled holder shows nothing from its previous order.
         */
        override fun bindData(i: Int) {
            val dataList = items
            if (dataList == null) {
                return
            } else {
                val data = dataList[i]
                val address = itemView.findViewById<TextView>(R.id.tv_address)
                // Falls back to the connector name when the station name is null or blank.
                address.text = (if (data.stationName.isNullOrBlank()) {
                    data.connectorName
                } else {
                    data.stationName
                }).formatEmptyStr()
                itemView.findViewById<TextView>(R.id.tv_gunName).text =
                    data.connectorName.formatEmptyStr()
                itemView.findViewById<TextView>(R.id.tv_charge_num).text =
                    data.chargingElectricity.formatEmptyStr() + "度"

                val layoutBottom = itemView.findViewById<FrameLayout>(R.id.layout_bottom)
                // Clears the tag and button from the previous bind so that the single addView
                // calls below can add them again.
                layoutBottom.removeAllViews()

                // Finished but not yet paid: orange status, tag at gravity 3 (Gravity.LEFT) in
                // black, and a pay button on the right.
                if (data.orderStatus == "FINISH" &&
                    (data.paymentStatus == "UN_PAY" || data.paymentStatus == "PAYING")
                ) {
                    itemView.findViewById<TextView>(R.id.tv_status)
                        .setTextColor(ContextCompat.getColor(context, R.color.color_orange))
                    itemView.findViewById<TextView>(R.id.tv_status)
                        .setBackgroundResource(R.drawable.shape_orange_1)
                    // When amount is empty the tag shows only the label, with no figure after it.
                    showTag(if (TextUtils.isEmpty(data.amount)) " 实付金额：" else " 实付金额：¥${data.amount}",
                        3
                    )
                    actionView.text = "支付"
                    actionView.setBackgroundResource(R.drawable.shape_orange_stroke_17)
                    actionView.setTextColor(ContextCompat.getColor(context, R.color.color_orange))
                    // Runs the row's own click, so paying goes through the same detail-screen
                    // navigation; the row is enabled here because the status is FINISH.
                    actionView.setOnClickListener {
                        itemView.findViewById<RoundLinearLayout>(R.id.ll_container).performClick()
                    }
                    layoutBottom.addView(actionView)
                } else if (data.orderStatus == "CREATE" || data.orderStatus == "RUNNING") {
                    itemView.findViewById<TextView>(R.id.tv_status)
                        .setTextColor(ContextCompat.getColor(context, R.color.text_color_gray))
                    itemView.findViewById<TextView>(R.id.tv_status)
                        .setBackgroundResource(R.drawable.shape_orange_1)
                    itemView.findViewById<TextView>(R.id.tv_status)
                        .setTextColor(ContextCompat.getColor(context, R.color.color_orange))
                    actionView.text = "挂单"
                    actionView.setBackgroundResource(R.drawable.shape_orange_stroke_17)
                    actionView.setTextColor(ContextCompat.getColor(context, R.color.color_orange))
                    // Reports "pend" with this row's position; the listener decides what pending
                    // means.
                    actionView.singleClick {
                        onActionClickListener.onAction("pend", i)
                    }
                    layoutBottom.addView(actionView)
                } else {
                    // Paid orders are green; every other state, such as CHARGING or FINISH with
                    // FAIL_PAY, falls to the grey style. Both put the tag at gravity 5
                    // (Gravity.RIGHT) in grey text.
                    if (data.orderStatus == "FINISH" && data.paymentStatus == "PAYED") {
                        itemView.findViewById<TextView>(R.id.tv_status)
                            .setTextColor(ContextCompat.getColor(context, R.color.color_green1))
                        itemView.findViewById<TextView>(R.id.tv_status)
                            .setBackgroundResource(R.drawable.shape_green1_1)
                        showTag(if (TextUtils.isEmpty(data.amount)) " 实付金额：" else " 实付金额：¥${data.amount}",
                            5)
                    } else {
                        itemView.findViewById<TextView>(R.id.tv_status)
                            .setTextColor(ContextCompat.getColor(context, R.color.text_color_gray))
                        itemView.findViewById<TextView>(R.id.tv_status)
                            .setBackgroundResource(R.drawable.shape_orange_1_gray)
                        showTag(if (TextUtils.isEmpty(data.amount)) " 实付金额：" else " 实付金额：¥${data.amount}",
                            5)
                    }
                }

                // The protection icon is set only when safeChargeBuy is exactly "1"; the else
                // branch clears it so a recycled tag does not keep an old icon.
                if (data.safeChargeBuy == "1") {
                    tagView.setLeftDrawableHeight(40)
                    tagView.setLeftDrawableWidth(38)
                    tagView.setLeftDrawable(context, R.drawable.icon_ins_protection)
                } else {
                    tagView.setCompoundDrawables(null, null, null, null)
                }
                itemView.findViewById<TextView>(R.id.tv_status).text = getStatusText(
                    data.orderStatus,
                    data.paymentStatus
                )
                itemView.findViewById<TextView>(R.id.tv_order_time).text =
                    data.startTime.formatEmptyStr()
                // Only FINISH and PEND rows are enabled; a disabled view ignores touch clicks, so
                // other rows do not open a detail screen.
                itemView.findViewById<RoundLinearLayout>(R.id.ll_container).isEnabled =
                    data.orderStatus == "FINISH" || data.orderStatus == "PEND"
                itemView.findViewById<RoundLinearLayout>(R.id.ll_container).singleClick {
                    // orderType 1 opens the charge order detail and 2 opens the private pile
                    // order; any other value makes the tap do nothing. Both pass orderNo under
                    // "order_no".
                    when (orderType) {
                        1 -> {
                            val intent =
                                Intent(context, ChargeOrderDetailActivity::class.java).apply {
                                    putExtra("order_no", data.orderNo)
                                }
                            context.startActivity(intent)
                        }
                        2 -> {
                            val intent =
                                Intent(context, PrivateOrderPileActivity::class.java).apply {
                                    putExtra("order_no", data.orderNo)

                                }
                            context.startActivity(intent)
                        }
                    }
                }
                // A null isBluetoothOrder counts as false. Looking up address.id returns the same
                // tv_address view, so the layout must declare it as a DrawableTextView or the cast
                // fails.
                if (data.isBluetoothOrder == true) {
                    itemView.findViewById<DrawableTextView>(address.id)
                        .setLeftDrawable(context,
                            R.drawable.icon_ble_orange)
                } else {
                    itemView.findViewById<DrawableTextView>(address.id)
                        .setLeftDrawable(context,
                            R.drawable.icon_address)
                }


            }
        }

        /**
         * Adds tagView to layout_bottom, so it must be called at most once per bind, after
         * removeAllViews. grivity 5 gives grey text and 3 gives black; for example 3 becomes
         * LEFT|CENTER_VERTICAL.
         */
        fun showTag(info: String?, grivity: Int) {
            tagView.text = info
            if (grivity == 5) {
                tagView.setTextColor(ContextCompat.getColor(context, R.color.text_color_gray))
            } else {
                tagView.setTextColor(ContextCompat.getColor(context, R.color.black))
            }
            val params = tagParams
            params.gravity = Gravity.CENTER_VERTICAL or grivity
            tagView.layoutParams = params
            itemView.findViewById<FrameLayout>(R.id.layout_bottom).addView(tagView)
        }
    }


    /**
     * FINISH orders are labelled by payment status and all others by order status. Unknown values,
     * including a null status, give an empty string. Every status other than FINISH is written to
     * the error log.
     */
    fun getStatusText(status: String?, payStatus: String?): String {
        if (status == "FINISH") {
            return when (payStatus) {
                "UN_PAY" -> "未支付"
                "PAYING" -> "待付款"
                "PAYED" -> "已支付"
                "FAIL_PAY" -> "支付失败"
                else -> ""
            }
        } else {
            AppLog.logError("状态$status")
            return when (status) {
                "CREATE" -> "已生成订单"
                "RUNNING" -> "启动中"
                "CHARGING" -> "正在充电"
                "STOPPING" -> "停止中"
                "RUN_FAIL" -> "启动失败"
                "PEND" -> "挂单"

                else -> {
                    ""
                }
            }

        }
    }

}
