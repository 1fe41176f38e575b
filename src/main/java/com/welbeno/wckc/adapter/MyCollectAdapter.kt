/*
 * Binds a list of collected charging stations into rows that show the name, the address, free and
 * total AC and DC gun counts, a styled price with an optional struck-through original price, tags
 * and status badges. The base adapter calls createViewHolder to inflate each row and bindItem,
 * which hands the position to CollectHolder.bindData. All reads go through the shared items list.
 * Tapping a row opens the station detail screen with the station id, while delete taps go to the
 * itemClickListener that the host sets.
 */
package com.welbeno.wckc.adapter

import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.util.CommonUtils
import app.adapter.BorderTagAdapter
import app.permission.util.TextFormatter
import com.welbeno.base.BaseViewHolder
import com.welbeno.base.ListBaseAdapter
import com.welbeno.base.extension.format
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.wckc.R
import com.welbeno.wckc.activity.station.StationDetailActivity
import com.welbeno.wckc.model.bean.StationBean
import kotlinx.android.synthetic.main.adapter_my_collect_station.view.*

class MyCollectAdapter(val activity: FragmentActivity) : ListBaseAdapter<StationBean>(activity) {

    // Set by the host to handle delete taps; while null, delete taps do nothing.
    var itemClickListener: (OnItemClickListener2)? = null

    // Inflates against parent for layout params but leaves attaching the row to the list.
    override fun createViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return CollectHolder(
            LayoutInflater.from(activity).inflate(R.layout.adapter_my_collect_station, parent, false)
        )
    }

    // A null holder is skipped; all binding happens inside the holder.
    override fun bindItem(holder: BaseViewHolder?, position: Int) {
        holder?.bindData(position)
    }

    inner class CollectHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun initView2() {

        }

        override fun bindData(position: Int) {
            // Returns before touching any view when items is null, so the row keeps whatever it
            // showed last.
            val bean: StationBean = items?.get(position) ?: return
            itemView.tv_name.text = bean.stationName
            itemView.tv_address.text = bean.address
            //全站总交流空闲数
            itemView.tv_available_ac.text = bean.exchangeGunAvaiCount.toString()
            //全站总交流枪数
            itemView.tv_ac_total.text = "/${bean.exchangeGunTotalCount}"
            //全站总直流枪空闲数
            itemView.tv_available_dc.text = bean.directGunAvaiCount.toString()
            //全站总直流枪数
            itemView.tv_dc_total.text = "/${bean.directGunTotalCount}"
            // The raw price is shown first, and every branch below overwrites it.
            itemView.tv_price.text = bean.currentElePrice

            // A price containing 起 has its last character dropped, e.g. "0.85起" becomes "0.85",
            // and the original price is hidden. If the rest does not parse, null is passed to
            // priceSpan.
            if (!bean.currentElePrice.isNullOrBlank() && bean.currentElePrice!!.contains("起")) {
                val price = bean.currentElePrice!!.substring(0, bean.currentElePrice!!.length - 1)
                itemView.tv_original_price.gone()
                itemView.tv_price.text = TextFormatter.priceSpan(
                    price.toDoubleOrNull()?.format(4),
                    12
                )
            } else {
                // Numeric prices go through format(4) into the span; anything else shows a dash.
                if (CommonUtils.isFloat(bean.currentElePrice)) {
                    itemView.tv_price.text = TextFormatter.priceSpan(
                        bean.currentElePrice?.toDouble()?.format(4),
                        12
                    )
                } else {
                    itemView.tv_price.text = "-"
                }
                // Unparseable values count as 0.0 here. Original "1.2" against current "0.9" shows
                // the original price, and "1.2" against an unparseable current price also shows
                // it, because 1.2 > 0.0.
                if (!bean.originalPrice.isNullOrBlank() && (bean.originalPrice?.toDoubleOrNull()
                        ?: 0.0) > (bean.currentElePrice?.toDoubleOrNull() ?: 0.0)
                ) {
                    itemView.tv_original_price.visible()
                    itemView.tv_original_price.text = "￥${bean.originalPrice?.toDouble()?.format(4)}"
                    // Assigning flags replaces every earlier paint flag with strikethrough alone.
                    itemView.tv_original_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //添加中划线
                } else {
                    itemView.tv_original_price.gone()
                }

            }

            // Loads the font from assets on each bind and applies it to the price in every branch.
            val tf = Typeface.createFromAsset(context.assets, "OswaldMedium.otf")
            itemView.tv_price.typeface = tf


            val tags = bean.tags
            // Null or empty tags hide the tag row; otherwise a new BorderTagAdapter gets its own
            // mutable copy of the tags.
            if (tags.isNullOrEmpty()) {
                itemView.fl_tag.gone()
            } else {
                itemView.fl_tag.visible()
                itemView.fl_tag.adapter = BorderTagAdapter(context, tags.toMutableList())
            }

            // Only an explicit true hides the unavailable overlays; null or false shows them.
            if (bean.isOpen == true) {
                itemView.iv_useless.gone()
                itemView.v_useless.gone()
            } else {
                itemView.iv_useless.visible()
                itemView.v_useless.visible()
            }

            if (bean.isActivity) {
                itemView.iv_activity.visible()
            } else {
                itemView.iv_activity.gone()
            }

            // A null isSelf is treated like false and hides the badge.
            if (bean.isSelf == true) {
                itemView.tv_self.visible()
            } else {
                itemView.tv_self.gone()
            }

            // The listener captures the bound position and looks the station up again at click
            // time, so it opens whatever item is at that index then.
            itemView.cl_container.singleClick {
                val station: StationBean = items?.get(position) ?: return@singleClick
                val intent = Intent(context, StationDetailActivity::class.java)
                intent.putExtra("station", station.stationId)
                context.startActivity(intent)
            }

            itemView.iv_navi.singleClick {
                val bean: StationBean = items?.get(position) ?: return@singleClick
                onStationClick(bean)
            }

            itemView.tv_delete.singleClick {
                // Forwards the position and a bean that may be null; removing the item is left to
                // the listener.
                itemClickListener?.onItemClick(position,items?.get(position))

            }

        }
    }

    private fun onStationClick(bean: StationBean) {

    }

    // The bean is null when items is null at the time of the tap.
    interface OnItemClickListener2 {
        fun onItemClick(position: Int, bean: StationBean?)
    }

}
