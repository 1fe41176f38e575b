/*
 * Binds RefundRecordDetailBean items into rows that show the refund fee, date and refund number,
 * plus a status label whose text and colour come from refundStatus. Tapping the row's container
 * starts RefundDetailActivity with the record's refundId. The adapter is built from an
 * AppCompatActivity, which it hands to ListBaseAdapter as its context.
 */
package com.welbeno.wckc.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.welbeno.base.BaseViewHolder
import com.welbeno.base.ListBaseAdapter
import com.welbeno.base.extension.singleClick
import com.welbeno.base.widget.DrawableTextView
import com.welbeno.rclayout.widget.RoundConstraintLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.activity.user.RefundDetailActivity
import com.welbeno.wckc.model.bean.RefundRecordDetailBean

class RefundRecordAdapter(mActivity: AppCompatActivity) :
    ListBaseAdapter<RefundRecordDetailBean?>(mActivity) {

    override fun createViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val mInflater = LayoutInflater.from(context)
        val view = mInflater.inflate(R.layout.item_refund_record, parent, false)
        return RecordHolder(view)
    }

    override fun bindItem(holder: BaseViewHolder?, position: Int) {
        holder?.bindData(position)
    }

    inner class RecordHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun bindData(position: Int) {
            // When the list is null, nothing is bound and the row keeps its previous contents.
            if (items == null) return
            val bean = items!![position]
            itemView.findViewById<TextView>(R.id.tv_money).text = "${bean?.refundFee}元"
            itemView.findViewById<TextView>(R.id.tv_time).text = bean?.datadate
            itemView.findViewById<TextView>(R.id.tv_order).text = bean?.refundNo
            // These defaults stay when refundStatus is null or not one of the six handled values.
            // In that case the label is blank and uses the same refund_unexam colour as
            // "REQUESTED".
            var text: String = ""
            // Holds a colour resource id, not a colour value; ContextCompat.getColor turns it into
            // the actual colour when it is applied.
            var color: Int = R.color.refund_unexam
            when (bean?.refundStatus) {
                "FAIL" -> {
                    text = "退款失败"
                    color = R.color.refund_fail
                }

                "REQUESTED" -> {
                    text = "退款申请"
                    color = R.color.refund_unexam
                }

                "CANCELED" -> {
                    text = "取消申请"
                    color = R.color.refund_cancel
                }

                "REFUNDING" -> {
                    text = "退款中"
                    color = R.color.refund_examing
                }

                "REFUNDED" -> {
                    text = "退款成功"
                    color = R.color.refund_success
                }

                "ABNORMAL" -> {
                    text = "退款异常"
                    color = R.color.refund_exception
                }
            }
            itemView.findViewById<DrawableTextView>(R.id.tv_status).text = text
            itemView.findViewById<DrawableTextView>(R.id.tv_status)
                .setTextColor(ContextCompat.getColor(context, color))
            itemView.findViewById<RoundConstraintLayout>(R.id.cl_container)
                .singleClick {
                    val intent = Intent(context, RefundDetailActivity::class.java)
                    // The extra named "key_order_no" carries refundId, not the refundNo shown in
                    // tv_order. If bean is null, the extra is null.
                    intent.putExtra("key_order_no", bean?.refundId)
                    context.startActivity(intent)
                }

        }

        override fun initView2() {
        }
    }
}
