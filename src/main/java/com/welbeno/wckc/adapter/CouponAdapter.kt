/*
 * Renders coupons into item_coupon rows, picking a label from the derate type, a styled price or
 * discount figure from the coupon type, and a colour set from isPastDue. In pick mode each row
 * shows a checkbox that is ticked when the coupon's id equals selectedId. Otherwise, tapping the
 * card opens the coupon's url in a web page. Every row also reports its position to the base
 * adapter's listener.
 */
package com.welbeno.wckc.adapter

import android.app.Activity
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import app.permission.util.WebLauncher
import app.util.CommonUtils
import com.welbeno.base.BaseViewHolder
import com.welbeno.base.ListBaseAdapter
import com.welbeno.base.extension.format
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.CouponBean

/**
 * isPick and isPastDue are fixed at construction and apply to every row the adapter binds.
 */
class CouponAdapter(val activity: Activity, val isPick: Boolean = false, val isPastDue: Boolean = false) : ListBaseAdapter<CouponBean>(activity) {
    override fun createViewHolder(group: ViewGroup?, i: Int): BaseViewHolder {
        val view: View = LayoutInflater.from(activity).inflate(R.layout.item_coupon, group, false)
        return CounponHolder(view)
    }

    /**
     * Each coupon's id is compared with this value during binding, so setting it changes no row
     * until that row is bound again.
     */
    var selectedId:String? = null

    override fun bindItem(holder: BaseViewHolder?, i: Int) {
        holder?.bindData(i)
    }

    inner class CounponHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun initView2() {

        }

        override fun bindData(i: Int) {

            val data = items!![i]
            var couponPrice: String? = data.amount
            // Only amounts that CommonUtils.isFloat accepts are passed through Double and
            // format(); any other string is shown as given.
            if (CommonUtils.isFloat(couponPrice)) {
                couponPrice = couponPrice!!.toDoubleOrNull()?.format()
            }
            // Unknown or null derate types set an empty label rather than leaving a recycled row's
            // old text.
            itemView.findViewById<TextView>(R.id.tv_coupon_vouchertype).text = when (data.derateType) {
                "CHARGE" -> "抵扣金额"
                "SERVICE" -> "抵扣服务费"
                "PAYFEE" -> "抵扣总费用"
                else -> ""
            }
            // Coupon types other than MONEY and DISCOUNT leave the price view untouched.
            if ("MONEY" == data.couponType) {
                val gradeText = "￥$couponPrice"
                val ss = SpannableString(gradeText)
                val ass = AbsoluteSizeSpan(14, true)
                // The 14dp span covers index 0 to 1, which is only the currency sign, so for an
                // amount of "10" the text "￥10" draws just "￥" at that size.
                ss.setSpan(ass, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                itemView.findViewById<TextView>(R.id.tv_coupon_couponprice).text = ss
            } else if ("DISCOUNT" == data.couponType) {
                // The value is scaled by ten before the suffix is added: a couponPrice of "0.8"
                // gives 0.8 × 10 = 8.0 and the text "8.0折".
                val gradeText = "${couponPrice!!.toDouble()*10}折"
                val ss = SpannableString(gradeText)
                val ass = AbsoluteSizeSpan(14, true)
                // Here the span covers only the last character, the suffix, so the number keeps
                // the view's own text size.
                ss.setSpan(ass, ss.length-1, ss.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                itemView.findViewById<TextView>(R.id.tv_coupon_couponprice).text = ss
            }
            itemView.findViewById<TextView>(R.id.tv_coupon_endtime).text = data.timeScope
            itemView.findViewById<TextView>(R.id.tv_coupon_meet_demand).text = data.condition
            val desc = if (data.couponType == "MONEY") "充电满减券" else "充电折扣券"
            // A null couponName falls back to a generic label chosen by coupon type, and every
            // type other than MONEY gets the discount label.
            itemView.findViewById<TextView>(R.id.tv_coupon_description).text = data.couponName ?: desc

            //角标
            if (data.inOutDate == true){
                // inOutDate is nullable, so only an explicit true shows the corner flag, while
                // both null and false hide it.
                itemView.findViewById<TextView>(R.id.tv_flag).visible()
            }else{
                itemView.findViewById<TextView>(R.id.tv_flag).gone()
            }

            // Both branches set the same properties, so a recycled row never keeps the other
            // mode's colours or end-time background.
            if (isPastDue){
                itemView.findViewById<TextView>(R.id.tv_coupon_couponprice).setTextColor(Color.parseColor("#9D9D9D"))
                itemView.findViewById<TextView>(R.id.tv_coupon_meet_demand).setTextColor(Color.parseColor("#646464"))
                itemView.findViewById<TextView>(R.id.tv_coupon_endtime).setBackground(null)
                itemView.findViewById<TextView>(R.id.tv_coupon_endtime).setTextColor(Color.parseColor("#9D9D9D"))
            }else{
                itemView.findViewById<TextView>(R.id.tv_coupon_couponprice).setTextColor(Color.parseColor("#FF4121"))
                itemView.findViewById<TextView>(R.id.tv_coupon_meet_demand).setTextColor(Color.parseColor("#A25532"))
                itemView.findViewById<TextView>(R.id.tv_coupon_endtime).setBackgroundResource(R.drawable.shape_bg_coupon_end_time)
                itemView.findViewById<TextView>(R.id.tv_coupon_endtime).setTextColor(Color.parseColor("#FFFFFF"))
            }

            if (isPick){
                itemView.findViewById<CheckBox>(R.id.checkbox).visible()
                // isChecked is assigned on every bind, so a recycled row does not carry over a
                // tick from another coupon.
                itemView.findViewById<CheckBox>(R.id.checkbox).isChecked = selectedId == data.id
            }else{
                itemView.findViewById<CheckBox>(R.id.checkbox).gone()
                // The card click is attached only outside pick mode, and a null or blank url makes
                // the tap do nothing.
                itemView.findViewById<LinearLayout>(R.id.cardView).singleClick {
                    if (!data.url.isNullOrBlank())
                        WebLauncher.shared.openWebPage(context,"优惠券",data.url)
                }
            }

            // The position goes to the base adapter's listener, and when that listener is null the
            // tap is ignored.
            itemView.findViewById<LinearLayout>(R.id.cl_item).singleClick {
                listener?.onItemClick(i)
            }
        }
    }
}
