/*
 * Binds RechargeRecord items into rows that show the payment channel, the refundable amount, the
 * recharged amount and the order time. A tap anywhere on the row container reports the bind-time
 * position through the listener held by ListBaseAdapter. Both the list and its elements are
 * nullable. If the item or an amount is null, the safe calls inside the string templates insert
 * the literal text "null".
 */
package com.welbeno.wckc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.welbeno.base.BaseViewHolder
import com.welbeno.base.ListBaseAdapter
import com.welbeno.base.extension.format
import com.welbeno.base.extension.singleClick
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.RechargeRecord

class RechargeRecordAdapter(mContext: Context) : ListBaseAdapter<RechargeRecord?>(
    mContext
) {
    override fun createViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val mInflater = LayoutInflater.from(context)
        val view = mInflater.inflate(R.layout.item_recharge_record, parent, false)
        return RecordHolder(view)
    }

    override fun bindItem(holder: BaseViewHolder?, position: Int) {
        holder?.bindData(position)
    }

    inner class RecordHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun bindData(position: Int) {
            // When the list is null, nothing is bound and the row keeps whatever its views showed
            // last.
            if (items == null) return
            val item = items!![position]
            // Only "ALI_PAY" and "WX_PAY" get a label. Any other value, or a null item, gives
            // null, and setting null text leaves tv_type empty.
            val type = if (item?.paidType == "ALI_PAY") {
                "支付宝"
            } else if (item?.paidType == "WX_PAY") {
                "微信"
            } else {
                null
            }
            itemView.findViewById<TextView>(R.id.tv_type).text = type
            itemView.findViewById<TextView>(R.id.tv_money).text = "可退款${item?.refundableAmount?.format()}元"
            itemView.findViewById<TextView>(R.id.tv_balance).text = "充值${item?.money?.format()}元"
            itemView.findViewById<TextView>(R.id.tv_time).text = item?.orderTime
            itemView.findViewById<ConstraintLayout>(R.id.cl_container).singleClick {
                // The position is captured at bind time; with no listener set, the tap is ignored.
                listener?.onItemClick(position)
            }
        }

        override fun initView2() {
        }
    }
}
