/*
 * Lists monthly settlement records and opens a settlement detail screen on tap. It reuses the
 * payment record row layout. MonthlyHolder takes the MonthlySettlement at the given position from
 * the adapter's items and fills in its date, total and plate.
 */
package com.welbeno.wckc.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.welbeno.base.BaseViewHolder
import com.welbeno.base.ListBaseAdapter
import com.welbeno.base.extension.singleClick
import com.welbeno.wckc.R
import com.welbeno.wckc.activity.user.MonthlyDetailActivity
import com.welbeno.wckc.model.bean.MonthlySettlement

/**
 * 月租结算记录Adapter
 */
class MonthlySettlementAdapter(mContext: Context) : ListBaseAdapter<MonthlySettlement?>(mContext) {
    override fun createViewHolder(group: ViewGroup?, i: Int): BaseViewHolder {
        // This is the same layout MonthlyRecordAdapter uses, so the status view exists here too
        // and must be set in bindData.
        val view = LayoutInflater.from(this.context)
            .inflate(R.layout.monthly_record_item, group, false)
        return MonthlyHolder(view)
    }

    override fun bindItem(holder: BaseViewHolder?, i: Int) {
        holder?.bindData(position = i)
    }

    inner class MonthlyHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bindData(position: Int) {
            // With no list set, the row is left unbound.
            val data = items ?: return
            val settlement = data[position]
            val tvTime  = itemView.findViewById<TextView>(R.id.tv_time)
            tvTime.text = "结算时间：${settlement?.rptdate}"

            val tvMoney  = itemView.findViewById<TextView>(R.id.tv_money)
            tvMoney.text = "结算总额:￥${settlement?.settlement_Total}"

            val tvStatus  = itemView.findViewById<TextView>(R.id.tv_status)
            // Settlements have no payment status, so the shared status field is blanked rather
            // than left with earlier text.
            tvStatus.text = ""

            val tvCarNum  = itemView.findViewById<TextView>(R.id.tv_car_num)
            tvCarNum.text = "车牌：${settlement?.carnum}"

            itemView.findViewById<LinearLayout>(R.id.ll_item).singleClick {
                val intent = Intent(context, MonthlyDetailActivity::class.java)
                // The whole settlement object travels in the intent under key_settlement, whereas
                // the pay adapters send only an order number.
                intent.putExtra("key_settlement",settlement)
                context.startActivity(intent)
            }
        }

        override fun initView2() {

        }
    }
}
