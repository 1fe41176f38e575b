/*
 * Binds each PrivatePile into an inflated row, showing its connector code, share and common-use
 * labels, status and power icons, and a timed-charge marker. Taps on four row controls go to a
 * single PileActionListener that setItemListener stores. If no listener has been set, those taps
 * do nothing. On every bind the power icon is first reset to the layout's own drawable, and only
 * then does updateStatusIcons apply the status. This order matters because a reused row would
 * otherwise keep the previous pile's power image when the new status is OFFLINE or unknown.
 */
package com.welbeno.wckc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.welbeno.base.BaseViewHolder
import com.welbeno.base.ListBaseAdapter
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.PrivatePile

class PrivatePileListAdapter(context: Context) : ListBaseAdapter<PrivatePile>(
    context
) {

    /**
     * Nullable, and every click handler calls it with ?., so taps are silently dropped until
     * setItemListener runs.
     */
    private var itemListener: PileActionListener? = null

    /**
     * Each callback receives the pile bound to the row and that row's adapter position at bind
     * time.
     */
    interface PileActionListener {
        fun onCommonUseSet(pile: PrivatePile, position: Int)
        fun onPowerClick(pile: PrivatePile, position: Int)
        fun onBleClick(pile: PrivatePile, position: Int)
        fun onSubscribeClick(pile: PrivatePile, position: Int)
    }

    override fun createViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_private_pile, parent, false)
        return PoiHolder(view)
    }

    override fun bindItem(holder: BaseViewHolder?, position: Int) {
        holder?.bindData(position)
    }

    inner class PoiHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Read once, when the holder is built from a freshly inflated layout, so this is the
         * layout's original power image before any status has changed it.
         */
        private val defaultPowerIcon = itemView.findViewById<ImageView>(R.id.iv_power).drawable

        override fun bindData(position: Int) {
            // Requires items to be non-null and position to be in range, because the !! and the
            // index would throw otherwise.
            val pile = items!![position]

            itemView.findViewById<TextView>(R.id.tv_pile_number).text = pile.connectorCode
            // Only the value 1 shows the shared label; 0, or any other value, shows the not-shared
            // label.
            itemView.findViewById<TextView>(R.id.tv_share).text =
                if (pile.isShare == 1) "共享中" else "未共享"
            itemView.findViewById<TextView>(R.id.tv_common_use).text =
                if (pile.isCommonUse == 1) "常用" else "设为常用"
            // Holders are reused for other piles, and updateStatusIcons does not touch iv_power
            // for OFFLINE or unmatched statuses. For example, a row that showed the charging power
            // icon and is then rebound with status "OFFLINE" would keep that icon without this
            // reset.
            itemView.findViewById<ImageView>(R.id.iv_power).setImageDrawable(defaultPowerIcon)
            updateStatusIcons(
                itemView.findViewById(R.id.iv_status),
                itemView.findViewById(R.id.iv_power),
                pile.status
            )
            val tvTimedCharge = itemView.findViewById<TextView>(R.id.tv_timed_charge)
            // Only the exact string "OPEN" shows the marker. Null or any other value uses gone,
            // which also frees the view's space in the layout.
            if (pile.timedChargeEnum == "OPEN") {
                tvTimedCharge.visible()
            } else {
                tvTimedCharge.gone()
            }

            // Only a pile not yet marked as common can be set as common
            itemView.findViewById<TextView>(R.id.tv_common_use).singleClick {
                if (pile.isCommonUse == 0) {
                    itemListener?.onCommonUseSet(pile, position)
                }
            }

            // The click lambdas are set again on every bind, so each one captures this binding's
            // pile and position rather than those of an earlier item that used the same holder.
            itemView.findViewById<ImageView>(R.id.iv_power).singleClick {
                itemListener?.onPowerClick(pile, position)
            }

            itemView.findViewById<LinearLayout>(R.id.ll_ble).singleClick {
                itemListener?.onBleClick(pile, position)
            }

            itemView.findViewById<ConstraintLayout>(R.id.ll_subscribe).singleClick {
                itemListener?.onSubscribeClick(pile, position)
            }
        }

        override fun initView2() {

        }
    }

    /**
     * Picks a status icon for every status. The power icon changes only for the five named
     * non-offline statuses: OCCUPATION_CHARGING gets the charging power image, and the other four
     * get the active one.
     */
    private fun updateStatusIcons(ivStatus: ImageView, ivPower: ImageView, status: String?) {
        when (status) {
            "IDLE" -> {
                ivStatus.setImageResource(R.mipmap.ic_pile_status_idle)
                ivPower.setImageResource(R.mipmap.ic_pile_power_active)
            }

            "OCCUPATION_RESERVED" -> {
                ivStatus.setImageResource(R.mipmap.ic_pile_status_reserved)
                ivPower.setImageResource(R.mipmap.ic_pile_power_active)
            }

            "OCCUPATION_CHARGING" -> {
                ivStatus.setImageResource(R.mipmap.ic_pile_status_charging)
                ivPower.setImageResource(R.mipmap.ic_pile_power_charging)
            }

            "OCCUPATION_UNCHARGED" -> {
                ivStatus.setImageResource(R.mipmap.ic_pile_status_unchanged)
                ivPower.setImageResource(R.mipmap.ic_pile_power_active)
            }

            "FAULT" -> {
                ivStatus.setImageResource(R.mipmap.ic_pile_status_fault)
                ivPower.setImageResource(R.mipmap.ic_pile_power_active)
            }

            "OFFLINE" -> {
                // iv_power is not set for OFFLINE or unmatched statuses, so it keeps the layout's
                // default image that bindData put back.
                ivStatus.setImageResource(R.mipmap.ic_pile_status_offline)
            }

            else -> {
                // A null status or any unrecognised string shows the same offline status icon as
                // "OFFLINE".
                ivStatus.setImageResource(R.mipmap.ic_pile_status_offline)
            }
        }
    }

    /**
     * Replaces any earlier listener, since the adapter holds only one.
     */
    fun setItemListener(listener: PileActionListener) {
        itemListener = listener
    }
}
