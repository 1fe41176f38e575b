/*
 * Lists monthly rent payment records, each row built from a MonthlyPayBean, and opens the payment
 * detail screen on tap. Rows are inflated in createViewHolder, and bindItem passes the position to
 * MonthlyHolder. The holder takes the bean from the adapter's items and fills in the month,
 * amount, status and plate.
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
import com.welbeno.wckc.activity.user.MonthlyPayDetailActivity
import com.welbeno.wckc.model.bean.MonthlyPayBean

/**
 * 月租缴费记录Adapter
 */
class MonthlyRecordAdapter(mContext: Context) : ListBaseAdapter<MonthlyPayBean?>(mContext) {
    override fun createViewHolder(group: ViewGroup?, i: Int): BaseViewHolder {
        val view = LayoutInflater.from(this.context)
            .inflate(R.layout.monthly_record_item, group, false)
        return MonthlyHolder(view)
    }

    override fun bindItem(holder: BaseViewHolder?, i: Int) {
        holder?.bindData(position = i)
    }

    inner class MonthlyHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bindData(position: Int) {
            // With no list set, the row keeps whatever it showed before.
            val data = items ?: return
            val bean = data[position]
            val tvTime  = itemView.findViewById<TextView>(R.id.tv_time)
            // rentalmonth must have four or more characters, or substring throws; for example,
            // "202403" gives 2024年03月.
            tvTime.text = "缴纳月份：${bean?.rentalmonth?.substring(0,4)}年${bean?.rentalmonth?.substring(4)}月"

            val tvMoney  = itemView.findViewById<TextView>(R.id.tv_money)
            tvMoney.text = "应缴金额：￥${bean?.amountpayable}"

            val tvStatus  = itemView.findViewById<TextView>(R.id.tv_status)
            // Only "1" reads as paid; null or any other value shows as unpaid.
            tvStatus.text = if ("1" == bean?.payment_status) "已缴费" else "未缴费"

            val tvCarNum  = itemView.findViewById<TextView>(R.id.tv_car_num)
            tvCarNum.text = "车牌：${bean?.carnum}"

            itemView.findViewById<LinearLayout>(R.id.ll_item).singleClick {
                val intent = Intent(context, MonthlyPayDetailActivity::class.java)
                // Type "1" marks the record list; MonthlyPayAdapter sends "0" to the same
                // activity.
                intent.putExtra("type","1")
                intent.putExtra("orderNo",bean?.orderno)
                context.startActivity(intent)
            }
        }

        override fun initView2() {

        }
    }
}
