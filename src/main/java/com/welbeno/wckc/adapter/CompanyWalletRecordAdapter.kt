/*
 * Binds a list of CompanyWalletRecordBean items into rows inflated from item_list_wallet_record,
 * showing each record's order number, amount and creation time. createViewHolder builds a
 * RecordHolder, and bindItem passes the position to that holder's bindData, which reads the
 * adapter's items list.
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
import com.welbeno.wckc.model.bean.CompanyWalletRecordBean

class CompanyWalletRecordAdapter(mContext: Context) : ListBaseAdapter<CompanyWalletRecordBean>(mContext) {

    override fun createViewHolder(group: ViewGroup?, i: Int): BaseViewHolder {
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // parent without being added to it here.
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_list_wallet_record, group, false)
        return RecordHolder(view)
    }

    override fun bindItem(holder: BaseViewHolder?, i: Int) {
        holder?.bindData(i)
    }

    inner class RecordHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun initView2() {

        }

        override fun bindData(i: Int) {
            // With no list the method returns before touching any view, so the row keeps whatever
            // text it already shows.
            if (items==null){
                return
            }

            val data = items!![i]
            itemView.findViewById<TextView>(R.id.tv_describe).text = data?.orderNo
            itemView.findViewById<TextView>(R.id.tv_money).text = data?.orderAmount.toString()
            itemView.findViewById<TextView>(R.id.tv_time).text = data?.createdTime
        }
    }
}
