/*
 * Binds RemindMessageBean rows (icon, content, time, title and a "more" marker) and turns a tap
 * into navigation chosen by msgType. resolveIcon picks the icon from msgType unless compact mode
 * is on, in which case every row gets the same icon. setCompactMode only stores the flag, so rows
 * already bound keep their icons until rebound. For order payments and refunds, a non-blank
 * redirectId opens a detail screen with it as an extra; a blank one opens the matching list
 * screen.
 */
package com.welbeno.wckc.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.welbeno.base.BaseViewHolder
import com.welbeno.base.ListBaseAdapter
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.wckc.R
import com.welbeno.wckc.activity.charge.ChargeOrderActivity
import com.welbeno.wckc.activity.charge.ChargeOrderDetailActivity
import com.welbeno.wckc.activity.user.CouponActivity
import com.welbeno.wckc.activity.user.RefundDetailActivity
import com.welbeno.wckc.activity.user.RefundRecordActivity
import com.welbeno.wckc.model.bean.RemindMessageBean
import com.welbeno.wckc.viewmodel.main.MessageViewModel

import app.permission.util.WebLauncher

class MessageAdapter(mContext: FragmentActivity) : ListBaseAdapter<RemindMessageBean>(mContext) {

    /**
     * Created on first access from the given activity's ViewModelProvider, so it is the same
     * instance other users of that activity get.
     */
    private val viewModel by lazy {
        ViewModelProvider(mContext).get(MessageViewModel::class.java)
    }


    private var compactMode = false

    /**
     * No notify call here; the caller must refresh the list to see the change.
     */
    fun setCompactMode(compactMode: Boolean) {
        this.compactMode = compactMode
    }

    override fun bindItem(holder: BaseViewHolder?, position: Int) {
        holder?.bindData(position)
    }

    override fun createViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_message_remind, parent, false)
        return MessageHolder(itemView)
    }

    inner class MessageHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun initView() {
        }


        override fun bindData(position: Int) {
            if (items == null) return
            // The element itself may be null, hence the `bean?.` accesses below.
            val bean = items!![position]
            itemView.findViewById<ImageView>(R.id.iv_remind_type_icon).setImageResource(resolveIcon(bean))
            itemView.findViewById<TextView>(R.id.tv_remind_content).text = bean?.content
            itemView.findViewById<TextView>(R.id.tv_remind_time).text = bean?.msgTime
            // A null or blank title falls back to the fixed default label.
            itemView.findViewById<TextView>(R.id.tv_remind_type_name).text = if (bean?.title.isNullOrBlank()) {
                "系统提醒"
            } else {
                bean?.title
            }

            // Only "SIMPLE" hides the marker; any other type, including null or one with no tap
            // action, shows it.
            if(bean?.msgType == "SIMPLE"){
                itemView.findViewById<TextView>(R.id.tv_more).gone()
            }else{
                itemView.findViewById<TextView>(R.id.tv_more).visible()
            }

            itemView.findViewById<LinearLayout>(R.id.ll_remind_message_item).singleClick {
                // Types not listed here, "SIMPLE" and null included, do nothing on tap.
                when (bean?.msgType) {
                    "COUPON_DEADLINE" -> {
                        context.startActivity(Intent(context, CouponActivity::class.java))
                    }
                    "CHARGE_COMPLETE" -> {
                        context.startActivity(Intent(context, ChargeOrderActivity::class.java))
                    }
                    "ORDER_PAY" -> {
                        // E.g. redirectId "123" opens the detail screen with order_no = "123"; a
                        // blank one opens the order list.
                        val intent = if (bean.redirectId.isNullOrBlank()) {
                            Intent(context, ChargeOrderActivity::class.java)
                        }else{
                            Intent(context, ChargeOrderDetailActivity::class.java).apply {
                                putExtra("order_no", bean.redirectId)
                            }
                        }

                        context.startActivity(intent)
                    }
                    "ACTIVITY" -> {
                        // With no redirectId nothing opens; otherwise the title and redirectId go
                        // to WebLauncher.
                        if (bean.redirectId.isNullOrBlank()) return@singleClick
                        WebLauncher.openWebViewActivity("消息中心", context, bean.title, bean.redirectId)
                    }
                    "REFUND_APPLY" -> {
                        // Same pattern as ORDER_PAY, but the extra key is key_order_no.
                        val intent = if (bean.redirectId.isNullOrBlank()) {
                            Intent(context, RefundRecordActivity::class.java)
                        }else{
                            Intent(context, RefundDetailActivity::class.java).apply {
                                putExtra("key_order_no", bean.redirectId)

                            }
                        }
                        context.startActivity(intent)
                    }
                }

            }

        }
    }


    private fun resolveIcon(remindMessageBean: RemindMessageBean?): Int {
        // Compact mode overrides every msgType; unknown types get the generic icon.
        return if (compactMode) R.drawable.ic_msg_simple
        else when (remindMessageBean?.msgType) {
            "CHARGE_COMPLETE" -> R.drawable.ic_msg_charge_complete
            "ORDER_PAY" -> R.drawable.ic_msg_order_pay
            "ACTIVITY" -> R.drawable.ic_msg_activity
            "COUPON_DEADLINE" -> R.drawable.ic_msg_coupon_deadline
            "REFUND_APPLY" -> R.drawable.ic_msg_refund
            else -> R.drawable.ic_msg_other
        }
    }
}
