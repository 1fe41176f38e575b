/*
 * Shows charge card usage records, one inflated item_charge_card_record row per
 * ChargeCardRecordBean, with bindItem forwarding each position to RecordHolder.bindData.
 */
package com.welbeno.wckc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.welbeno.base.BaseViewHolder
import com.welbeno.base.ListBaseAdapter
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.ChargeCardRecordBean

class ChargeCardRecordAdapter(mContext: Context) :
    ListBaseAdapter<ChargeCardRecordBean>(mContext) {
    
    override fun createViewHolder(group: ViewGroup?, i: Int): BaseViewHolder {
        return RecordHolder(
            LayoutInflater.from(context).inflate(R.layout.item_charge_card_record, group, false)
        )
    }

    inner class RecordHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun initView2() {}

        override fun bindData(pos: Int) {
            val position = pos
            // With no list set, the row is left holding whatever it showed before.
            if (items==null)return
            val bean:ChargeCardRecordBean? = items!![position]

            itemView.findViewById<TextView>(R.id.tv_orderNo).text=bean?.orderNo.toString()
            // The amount is shown with a leading minus sign as a deduction.
            itemView.findViewById<TextView>(R.id.tv_money).text="-"+bean?.amount
            itemView.findViewById<TextView>(R.id.tv_time).text=bean?.orderTime
            // The balance is wrapped in a fixed label prefix and a unit suffix.
            itemView.findViewById<TextView>(R.id.tv_balance).text="余额￥"+bean?.balance+'元'
        }
    }

    override fun bindItem(holder: BaseViewHolder?, position: Int) {
        holder?.bindData(position)
    }
}
