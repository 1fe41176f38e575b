/*
 * Lists wallet records, one row each with title, amount, time and the balance after a fixed label
 * and currency sign; rows bind straight from the list position and have no click handling.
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
import com.welbeno.wckc.model.bean.UserWalletRecordBean

class MonthBillAdapter(mContext: Context) : ListBaseAdapter<UserWalletRecordBean>(mContext) {


    override fun bindItem(holder: BaseViewHolder?, position: Int) {
        holder?.bindData(position)
    }

    override fun createViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_wallet_record, parent, false)
        return RecordHolder(itemView)
    }

    inner class RecordHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun initView() {
        }


        override fun bindData(position: Int) {
            if (items == null) return
            // The element may be null, so every field below is read with `?.`.
            val bean = items!![position]

            itemView.findViewById<TextView>(R.id.tv_type).text = bean?.title
            // A null bean or amount shows the text "null", because toString is called on the
            // nullable value.
            itemView.findViewById<TextView>(R.id.tv_money).text = bean?.amount.toString()
            itemView.findViewById<TextView>(R.id.tv_time).text = bean?.recordTime
            // A null balance is interpolated as "null" after the prefix.
            itemView.findViewById<TextView>(R.id.tv_balance).text = "余额￥${bean?.balance}"

        }
    }
}
