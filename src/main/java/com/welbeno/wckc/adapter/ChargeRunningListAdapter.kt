/*
 * Builds one row per ongoing charge, showing an SOC progress bar and text when soc is present,
 * plus the station or connector name, the start time and the connector code. A tap anywhere on the
 * row reports its position to itemClickListener, which may be left null.
 */
package com.welbeno.wckc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.Group
import com.welbeno.base.BaseViewHolder
import com.welbeno.base.ListBaseAdapter
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.rclayout.widget.RoundConstraintLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.listener.OnItemClickListener
import com.welbeno.wckc.model.bean.ChargeingListBean

class ChargeRunningListAdapter(mContext: Context) :
    ListBaseAdapter<ChargeingListBean>(mContext) {
    var itemClickListener: OnItemClickListener? = null
    override fun createViewHolder(group: ViewGroup?, i: Int): BaseViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_charge_runing_list, group, false)
        return ChareRuningListHolder(view)
    }

    override fun bindItem(holder: BaseViewHolder?, i: Int) {
        holder?.bindData(i)
    }

    inner class ChareRuningListHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bindData(i: Int) {
            val data = items?.get(i)
            if (data != null) {
                // The SOC group is shown or hidden on every bind so that a recycled row does not
                // keep another order's progress.
                if (data.soc != null) {
                    itemView.findViewById<Group>(R.id.gp_soc).visible()
                    // The progress bar gets soc converted with toInt, or 0 if it reads as null.
                    itemView.findViewById<ProgressBar>(R.id.pb_soc).progress = data.soc?.toInt() ?: 0
                    setText(R.id.tv_soc, data.soc)
                } else {
                    itemView.findViewById<Group>(R.id.gp_soc).gone()
                }
                // Falls back to the connector name when the station name is null or blank, the
                // same rule as the order list.
                setText(R.id.tv_address, if (data.stationName.isNullOrBlank()) {
                    data.connectorName
                } else {
                    data.stationName
                })
                setText(R.id.tv_order_time, data.startTime)
                setText(R.id.tv_gun_code, data.connectorName)
            }
            // Bound even when the item is missing; the click only forwards the position, and
            // nothing happens when no listener is set.
            itemView.findViewById<RoundConstraintLayout>(R.id.root_item).singleClick {
                itemClickListener?.onItemClick(i)
            }
        }

        override fun initView2() {
        }

    }
}
