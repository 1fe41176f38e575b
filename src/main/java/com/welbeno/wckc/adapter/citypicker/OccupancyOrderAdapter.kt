/*
 * Shows occupancy-fee orders as list rows with station, connector, plate, overtime duration, pay
 * status and order time. Each OrderHolder creates one amount TextView and one action TextView
 * once. On every bind it clears the layout_bottom frame and re-adds them according to pay status.
 * Unpaid orders get an orange status, a payable amount at the start and a pay button at the end.
 * Other orders get a green status and a grey paid amount at the end. Tapping the row opens the
 * order detail screen with the order number.
 */
package com.welbeno.wckc.adapter.citypicker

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

import com.welbeno.base.BaseViewHolder
import com.welbeno.base.ListBaseAdapter
import com.welbeno.base.extension.formatEmptyStr
import com.welbeno.base.extension.singleClick
import com.welbeno.base.widget.DrawableTextView
import com.welbeno.rclayout.widget.RoundLinearLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.activity.occupancy.OccupancyOderDetailActivity
import com.welbeno.wckc.model.bean.SpaceInfoOrder
import com.stx.xhb.xbanner.R.color

import app.util.AppLog
import app.util.ScreenUtils
import app.permission.util.FormatUtils

class OccupancyOrderAdapter(
    mContext: Activity,
    private val onActionClickListener: OnActionClickListener
) : ListBaseAdapter<SpaceInfoOrder>(mContext) {

    override fun createViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return OrderHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_occupancy_order,
                parent,
                false
            )
        )
    }

    override fun bindItem(holder: BaseViewHolder?, position: Int) {
        holder?.bindData(position)
    }

    /**
     * Only the three known enum strings are translated; anything else, including null, gives an
     * empty status text.
     */
    fun formatPayStatus(string: String?): String {
        when (string) {
            "PAID" -> return "已支付"
            "UNPAID" -> return "未支付"
            "NONEEDPAID" -> return "无需支付"
        }
        return ""
    }

    interface OnActionClickListener

    inner class OrderHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Shared by the amount view across binds; showAmount rewrites its gravity each time.
         */
        private val amountParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        private val actionParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        /**
         * Created once per holder and reused; a view can have only one parent, so they must be
         * removed before being added again.
         */
        private val actionView = TextView(context)
        private val amountView = TextView(context)

        init {
            // Places the pay button at the right edge, vertically centred in the bottom frame.
            actionParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            actionView.setLayoutParams(actionParams)
            actionView.setTextSize(15f)
            // Padding is given in dp and converted to pixels: 14 horizontally and 5 vertically.
            actionView.setPadding(
                ScreenUtils.dp2px(context, 14f),
                ScreenUtils.dp2px(context, 5f),
                ScreenUtils.dp2px(context, 14f),
                ScreenUtils.dp2px(context, 5f)
            )
            actionView.setGravity(Gravity.CENTER)
            amountView.setTextSize(15f)
            amountView.setLayoutParams(amountParams)
        }

        override fun initView2() {
        }

        override fun bindData(position: Int) {
            // With no item list the row keeps whatever it showed before.
            if (items == null) {
                return
            }
            val order: SpaceInfoOrder = items!![position]
            itemView.apply {
                //地址
                findViewById<DrawableTextView>(R.id.tv_address).setText(order.stationName.formatEmptyStr())
                //枪口号
                findViewById<TextView>(R.id.tv_gun_no).setText(order.connectorCode.formatEmptyStr())
                //车牌号
                findViewById<TextView>(R.id.tv_car_num).setText(order.licensePlate)

                //超时占位时长
                findViewById<TextView>(R.id.tv_time_out).setText(
                    order.timeoutOccupancyTime?.let {
                        // A null timeout time passes null to setText, which leaves the field
                        // empty.
                        FormatUtils.formatDuration(it.toFloat()
                        )
                    })
                // Clearing first is required: re-adding amountView or actionView while still
                // attached would throw, and a paid row must not keep a pay button left over from a
                // recycled unpaid row.
                findViewById<FrameLayout>(R.id.layout_bottom).removeAllViews()
                //订单状态 占位费
                if (order.payStatusEnum == "UNPAID") {
                    findViewById<TextView>(R.id.tv_status).setTextColor(
                        ContextCompat.getColor(
                            this@OccupancyOrderAdapter.context,
                            color.color_orange
                        )
                    )

                    findViewById<TextView>(R.id.tv_status).setBackgroundResource(R.drawable.shape_vip_level_bg)
                    val occupancyCost =
                        if (!TextUtils.isEmpty(order.timeoutOccupancyCost)) "应付金额：¥${order.timeoutOccupancyCost}" else "应付金额："

                    // START places the amount on the left and selects black text in showAmount.
                    showAmount(occupancyCost, Gravity.START)


                    actionView.text = "支付"
                    actionView.setBackgroundResource(R.drawable.shape_vip_pay_enabled)
                    actionView.setTextColor(
                        ContextCompat.getColor(
                            this@OccupancyOrderAdapter.context,
                            color.color_orange
                        )
                    )

                    // Added after the amount, so the pay button sits on the right, opposite the
                    // left-aligned amount.
                    findViewById<FrameLayout>(R.id.layout_bottom).addView(actionView)

                } else {
                    findViewById<TextView>(R.id.tv_status).setTextColor(
                        ContextCompat.getColor(
                            this@OccupancyOrderAdapter.context,
                            color.color_green1
                        )
                    )
                    findViewById<TextView>(R.id.tv_status).setBackgroundResource(R.drawable.shape_vip_level_bg1)

                    val actualAmount =
                        if (!TextUtils.isEmpty(order.timeoutOccupancyCost)) "实付金额：¥${order.timeoutOccupancyCost}" else "实付金额："
                    // END places the amount on the right and selects grey text in showAmount.
                    showAmount(actualAmount, Gravity.END)
                }
                // The status label is set for both branches; colours and background were chosen
                // above.
                findViewById<TextView>(R.id.tv_status).text = formatPayStatus(order.payStatusEnum)

                //时间
                findViewById<TextView>(R.id.tv_order_time).setText(order.spaceOrderTime.formatEmptyStr())
                // Logs the order number on every bind.
                AppLog.logInfo("订单号" + order.spaceOrderNo)
                //点击事件
                findViewById<RoundLinearLayout>(R.id.ll_container).singleClick {
                    val intent = Intent(this@OccupancyOrderAdapter.context, OccupancyOderDetailActivity::class.java)
                    intent.putExtra("order_no", order.spaceOrderNo)
                    this@OccupancyOrderAdapter.context.startActivity(intent)
                }

            }
        }


        fun showAmount(string: String, gravity: Int) {
            amountView.setText(string)
            // END marks the paid-style amount; any other gravity is treated as the payable style.
            if (gravity === Gravity.END) {//实付
                amountView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        color.text_color_gray
                    )
                )
            } else {//应付
                amountView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        color.black
                    )
                )
            }
            // Vertical centring is always combined with the requested horizontal side.
            amountParams.gravity = gravity or Gravity.CENTER_VERTICAL
            amountView.setLayoutParams(amountParams)
            // Adds the amount view to the bottom frame; this relies on bindData clearing the frame
            // before each call.
            itemView.findViewById<FrameLayout>(R.id.layout_bottom).addView(amountView)

        }
    }

}
