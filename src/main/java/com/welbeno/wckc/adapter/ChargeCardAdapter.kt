/*
 * Shows a list of CardInfo charge cards. createViewHolder inflates each row, and bindItem hands
 * the row's position to CounponHolder.bindData to fill it. The constructor's status string picks
 * one of two colour schemes for all rows, and the pick flag decides whether rows show a selection
 * checkbox or a footer link. In pick mode a tap toggles the card's id in selectedIds and rebinds
 * the list. Otherwise a tap opens ChargeCardDetailActivity for that card.
 */
package com.welbeno.wckc.adapter

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.welbeno.base.BaseViewHolder
import com.welbeno.base.ListBaseAdapter
import com.welbeno.base.extension.format
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.rclayout.widget.RoundConstraintLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.activity.user.ChargeCardDetailActivity
import com.welbeno.wckc.model.bean.CardInfo

import app.util.CommonUtils

class ChargeCardAdapter(context: Context, type: String, isPickType: Boolean = false) : ListBaseAdapter<CardInfo>(context) {

    /**
     * Only the exact value "UN_AVAILABLE" selects the grey scheme, and any other string gets the
     * white scheme. The value is also passed on to the detail screen.
     */
    val cardStatus: String = type
    /**
     * Fixed for the adapter's lifetime. It decides both the row layout and what a tap does.
     */
    val pickMode: Boolean = isPickType

    override fun createViewHolder(group: ViewGroup?, i: Int): BaseViewHolder {
        return CounponHolder(
            LayoutInflater.from(context).inflate(R.layout.item_charge_card, group, false)
        )
    }

    inner class CounponHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun initView2() {
        }

        @RequiresApi(Build.VERSION_CODES.Q)
        override fun bindData(pos: Int) {
            val position = pos
            // Assumes the list is set by the time rows are bound, because items!! throws on a null
            // list.
            var bean = items!![position]

            // Both branches set the checkbox and footer visibility explicitly, so a reused row
            // never keeps the state of its previous item.
            if (pickMode){
                itemView.findViewById<CheckBox>(R.id.checkbox).visible()
                // The checked state comes from selectedIds on every bind. That is why
                // toggleSelection has to trigger a rebind for the checkbox to update.
                itemView.findViewById<CheckBox>(R.id.checkbox).isChecked=selectedIds.contains(bean.cardId)
                itemView.findViewById<LinearLayout>(R.id.ll_more).gone()
            }else{
                itemView.findViewById<LinearLayout>(R.id.ll_more).visible()
                itemView.findViewById<CheckBox>(R.id.checkbox).gone()
            }

            when(cardStatus){
                "UN_AVAILABLE"->{
                    itemView.findViewById<RoundConstraintLayout>(R.id.rl_coupon).setBackgroundResource(R.drawable.bg_charge_card_unavailability)
                    itemView.findViewById<TextView>(R.id.tv_total).setTextColor(ContextCompat.getColor(context, R.color.gray_99))
                    itemView.findViewById<TextView>(R.id.tv_more).setTextColor(ContextCompat.getColor(context, R.color.gray_99))
                    itemView.findViewById<TextView>(R.id.tv_card_num).setTextColor(ContextCompat.getColor(context, R.color.gray_99))
                    itemView.findViewById<TextView>(R.id.tv_balance_label).setTextColor(ContextCompat.getColor(context, R.color.gray_99))
                    itemView.findViewById<AppCompatTextView>(R.id.tv_balance_unit).setTextColor(ContextCompat.getColor(context, R.color.gray_99))
                    itemView.findViewById<AppCompatTextView>(R.id.tv_balance).setTextColor(ContextCompat.getColor(context, R.color.gray_99))
                    itemView.findViewById<TextView>(R.id.tv_coupon_endtime).setTextColor(ContextCompat.getColor(context, R.color.gray_99))
                    itemView.findViewById<LinearLayout>(R.id.ll_more).setBackgroundResource(R.drawable.item_bottom_radius_bg_gray)
                    itemView.findViewById<TextView>(R.id.tv_card_type).setTextColor(ContextCompat.getColor(context, R.color.gray_99))
                    // Both branches load the same arrow icon and differ only in the tint applied
                    // to it. The !! throws if the drawable cannot be loaded.
                    val drawable: Drawable = ContextCompat.getDrawable(context, R.drawable.ic_arrow_right_gray)!!
                    val wrappedDrawable = DrawableCompat.wrap(drawable)
                    DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, R.color.gray_99))
                    itemView.findViewById<ImageView>(R.id.tv_more_img).setImageDrawable(wrappedDrawable)
                }
                else->{
                    itemView.findViewById<RoundConstraintLayout>(R.id.rl_coupon).setBackgroundResource(R.drawable.bg_charge_card_available)
                    itemView.findViewById<TextView>(R.id.tv_total).setTextColor(ContextCompat.getColor(context, R.color.white))
                    itemView.findViewById<TextView>(R.id.tv_more).setTextColor(ContextCompat.getColor(context, R.color.white))
                    itemView.findViewById<TextView>(R.id.tv_card_num).setTextColor(ContextCompat.getColor(context, R.color.white))
                    itemView.findViewById<TextView>(R.id.tv_balance_label).setTextColor(ContextCompat.getColor(context, R.color.white))
                    itemView.findViewById<AppCompatTextView>(R.id.tv_balance_unit).setTextColor(ContextCompat.getColor(context, R.color.white))
                    itemView.findViewById<AppCompatTextView>(R.id.tv_balance).setTextColor(ContextCompat.getColor(context, R.color.white))
                    itemView.findViewById<TextView>(R.id.tv_coupon_endtime).setTextColor(ContextCompat.getColor(context, R.color.white))
                    itemView.findViewById<LinearLayout>(R.id.ll_more).setBackgroundResource(R.drawable.item_bottom_radius_bg_blue)
                    val drawable: Drawable = ContextCompat.getDrawable(context, R.drawable.ic_arrow_right_gray)!!
                    val wrappedDrawable = DrawableCompat.wrap(drawable)
                    DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, R.color.white))
                    itemView.findViewById<ImageView>(R.id.tv_more_img).setImageDrawable(wrappedDrawable)

                    // boolExpiring is nullable, so only an explicit true shows the label, and
                    // false or null hides it.
                    if (bean.boolExpiring==true){
                        itemView.findViewById<TextView>(R.id.tv_usable).visible()
                    }else{
                        itemView.findViewById<TextView>(R.id.tv_usable).gone()
                    }

                }
            }

            itemView.findViewById<TextView>(R.id.tv_card_num).text="卡号："+bean.cardNo
            var amount = bean.amount
            // Only strings that CommonUtils.isFloat accepts are parsed to Double and passed
            // through the format extension. Any other amount is shown exactly as received.
            if (CommonUtils.isFloat(amount)){
                amount = amount!!.toDoubleOrNull()?.format()
            }
            itemView.findViewById<TextView>(R.id.tv_total).text=amount+"元充电卡"
            itemView.findViewById<AppCompatTextView>(R.id.tv_balance).text=bean.balance
            itemView.findViewById<TextView>(R.id.tv_coupon_endtime).text="有效期："+bean.startTime+"-"+bean.endTime
            // Card types other than the two known codes get an empty label.
            itemView.findViewById<TextView>(R.id.tv_card_type).text=when(bean.cardType){
                "PAY_DISCOUNT"->{
                    "抵扣总费用"
                }
                "SERVICE_DISCOUNT"->{
                    "抵扣服务费"
                }
                else->{
                    ""
                }
            }

            // The listener captures this bind's position and bean, so a tap acts on the item that
            // was bound when the listener was set.
            itemView.findViewById<ConstraintLayout>(R.id.cl_item).singleClick {
                if (pickMode)toggleSelection(position)
                else{
                    val intent = Intent(context, ChargeCardDetailActivity::class.java)
                    // The bean goes into the extra as-is, which compiles only because CardInfo
                    // fits one of Intent's putExtra overloads, such as Parcelable or Serializable.
                    intent.putExtra("cardInfo", bean)
                    intent.putExtra("cardStatus", cardStatus)
                    context.startActivity(intent)
                }
            }
        }

    }


    /**
     * A null holder is ignored, so nothing is bound for it.
     */
    override fun bindItem(holder: BaseViewHolder?, position: Int) {
        holder?.bindData(position)
    }

    /**
     * Holds card ids, not positions, so the selection stays tied to the card itself.
     */
    val selectedIds = ArrayList<String>()

    /**
     * Copies the given ids into the adapter's own list, so later changes to the caller's list have
     * no effect. It does not refresh the view, so rows show the new selection only when they are
     * next bound.
     */
    fun setSelectedIds(ids: ArrayList<String>) {
        selectedIds.clear()
        selectedIds.addAll(ids)
    }

    // Adds or removes the card id at the given position from the selection
    fun toggleSelection(position: Int) {
        // With a null or empty list the method does nothing, not even a refresh. It walks the list
        // with a counter until it reaches the matching index. A position past the end changes
        // nothing but still refreshes.
        if (items != null && items!!.size > 0) {
            var i = 0
            items!!.forEach {
                if (i++ == position) {
                    val orderNumber: String? = it.cardId
                    if (selectedIds.contains(orderNumber)) {
                        selectedIds.remove(orderNumber)
                    } else {
                        // A card with a null id is stored as an empty string.
                        selectedIds.add(orderNumber ?: "")
                    }
                }

            }
            // Rebinds every row so each checkbox re-reads selectedIds.
            notifyDataSetChanged()
        }
    }


}
