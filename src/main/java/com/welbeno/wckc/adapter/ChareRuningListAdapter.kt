/*
 * Shows ongoing charging sessions as list rows. Each row shows the station name, start time and
 * connector name, and a state-of-charge bar with text when soc is present. A row tap is passed to
 * an optional listener as the row position.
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

class ChareRuningListAdapter(mContext: Context) : ListBaseAdapter<ChargeingListBean>(mContext) {

    /**
     * When null, row taps do nothing.
     */
    var listener: OnItemClickListener? = null

    override fun onCreateItemHolder(
        parent: ViewGroup?,
        viewType: Int
    ): BaseViewHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.item_charging_list, parent, false)
        return ChareRuningListHolder(view)
    }

    override fun onBindItemHolder(
        holder: BaseViewHolder?,
        position: Int
    ) {
        holder?.bind(position)
    }

    inner class ChareRuningListHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun bind(position: Int) {
            val bean = mData?.get(position)
            if (bean != null) {
                // Recycled holders can keep an earlier row's state, so the soc group is shown or
                // hidden explicitly on every bind.
                if (bean.soc != null) {
                    itemView.findViewById<Group>(R.id.gp_soc).visible()
                    // Converts soc to an integer for the progress bar, or falls back to 0 if
                    // conversion gives null.
                    itemView.findViewById<ProgressBar>(R.id.pb_soc).progress = bean.soc?.toInt() ?: 0
                    setText(R.id.tv_current_power, bean.soc)
                }else{
                    itemView.findViewById<Group>(R.id.gp_soc).gone()
                }
                setText(R.id.tv_station_name, bean.stationName)
                setText(R.id.tv_start_time, bean.startTime)
                // The view tv_charge_price is filled with the connector name.
                setText(R.id.tv_charge_price, bean.connectorName)
            }
            // The click is set even when the bean is null, and reports the position captured at
            // bind time.
            itemView.findViewById<RoundConstraintLayout>(R.id.root_item).singleClick {
                listener?.onItemClick(position)
            }
        }

        override fun unbind() {

        }
    }

}
