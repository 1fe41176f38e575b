/*
 * Lists monthly rent bills and opens the bill detail screen on tap. The base adapter inflates rows
 * through createViewHolder and fills them through bindItem, which hands the position to
 * MonthlyHolder. The holder reads its MonthlyPayBean from the adapter's items list.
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
 * 月租费缴费Adapter
 */
class MonthlyPayAdapter(mContext: Context) : ListBaseAdapter<MonthlyPayBean?>(mContext) {
    override fun createViewHolder(group: ViewGroup?, i: Int): BaseViewHolder {
        val view = LayoutInflater.from(this.context)
            .inflate(R.layout.monthly_pay_item, group, false)
        return MonthlyHolder(view)
    }

    override fun bindItem(holder: BaseViewHolder?, i: Int) {
        // A null holder is skipped; otherwise the holder fetches its own bean by this position.
        holder?.bindData(position = i)
    }

    inner class MonthlyHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bindData(position: Int) {
            // Without a list, nothing is bound.
            val data = items ?: return
            val bean = data[position]
            //车牌号
            val tvCarNum = itemView.findViewById<TextView>(R.id.tv_car_num)
            tvCarNum.text = "车牌：${bean?.carnum}"

            //缴费状态（1 已缴费，其余为未缴费）
            val tvStatus = itemView.findViewById<TextView>(R.id.tv_status)
            // Only the exact string "1" counts as paid; null or any other code shows as unpaid.
            tvStatus.text = if ("1" == bean?.payment_status) "已缴费" else "未缴费"

            //租赁月份（前4位为年，其余为月）
            val tvMonth = itemView.findViewById<TextView>(R.id.tv_month)
            // rentalmonth needs at least four characters, or substring throws; for example,
            // "202403" shows as 2024年03月.
            tvMonth.text =
                "缴纳月份：${bean?.rentalmonth?.substring(0, 4)}年${bean?.rentalmonth?.substring(4)}月"

            //应缴金额
            val tvMoney = itemView.findViewById<TextView>(R.id.tv_money)
            tvMoney.text = "应缴金额：￥${bean?.amountpayable}"

            itemView.findViewById<LinearLayout>(R.id.ll_item).singleClick {
                val intent = Intent(context, MonthlyPayDetailActivity::class.java)
                // Type "0" marks the bill list; MonthlyRecordAdapter opens the same activity with
                // "1".
                intent.putExtra("type","0")
                intent.putExtra("orderNo",bean?.orderno)
                context.startActivity(intent)
            }
        }

        override fun initView2() {

        }
    }
}
