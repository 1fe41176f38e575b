/*
 * Lists the welfare entries of a VIP grade, one row per MemberWelfareVO held in ListBaseAdapter's
 * items. createViewHolder inflates item_vip_rights into a Holder, and bindItem hands the position
 * to that holder's bindData. bindData then fills the label, name and icon.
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
import com.welbeno.wckc.model.bean.VipRight

import app.util.ImageHelper

class VipRightAdapter(context: Context) : ListBaseAdapter<VipRight.MemberWelfareVO>(context) {
    private val context = context
    override fun bindItem(holder: BaseViewHolder?, position: Int) {
        holder?.bindData(position)
    }

    inner class Holder(itemView: View) : BaseViewHolder(itemView) {

        override fun initView2() {
        }

        override fun bindData(position: Int) {
            // With no items the row is left unbound; a null label shows as empty text and a null
            // name as "--".
            val item = items?.get(position) ?: return
            itemView.findViewById<TextView>(R.id.right_value).text = item.labelName ?: ""
            itemView.findViewById<TextView>(R.id.right_name).text = item.welfareName ?: "--"
            ImageHelper.loadImage(
                context,
                itemView.findViewById(R.id.rights_icon),
                item.welfareIcon
            )
        }
    }

    override fun createViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        // Inflated with the parent for layout params but not attached, as RecyclerView-style
        // holders require.
        val view = LayoutInflater.from(context).inflate(R.layout.item_vip_rights, parent, false)
        return Holder(view)
    }
}
