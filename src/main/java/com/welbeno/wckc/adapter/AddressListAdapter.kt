/*
 * Shows place search results as list rows. Each row highlights the current keyword in the place
 * name and address, and shows the straight-line distance from the app-wide current position.
 * Tapping a row opens the station list centred on that place. Each bind reads the adapter's list,
 * the keyword and the app's stored coordinates at that moment.
 */
package com.welbeno.wckc.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import common.util.text.span.SpanUtils

import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.PoiItem
import com.welbeno.base.BaseViewHolder
import com.welbeno.base.ListBaseAdapter
import com.welbeno.base.extension.formatDistance
import com.welbeno.base.extension.singleClick
import com.welbeno.wckc.MainApplication
import com.welbeno.wckc.R
import com.welbeno.wckc.activity.station.StationListActivity

class AddressListAdapter(mContext: Context) : ListBaseAdapter<PoiItem>(mContext) {

    /**
     * Read during bind, so a new value only shows in rows bound after it is set.
     */
    var keyword: String? = ""

    override fun onCreateItemHolder(
        parent: ViewGroup?,
        viewType: Int
    ): BaseViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_poi, parent, false)
        return PoiHolder(view)
    }

    override fun onBindItemHolder(
        holder: BaseViewHolder?,
        position: Int
    ) {
        holder?.bind(position)
    }

    inner class PoiHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bind(pos: Int) {
            // Both the list and its element are forced non-null, so a null list or null entry
            // throws here.
            val poiItem = mData!![pos]
            // City, district and snippet are joined with no separator.
            val address = poiItem!!.cityName + poiItem.adName + poiItem.snippet
            val title = SpanUtils.highlightKeyword(
                ContextCompat.getColor(mContext, R.color.theme_color),
                poiItem.title, keyword
            )
            val address1 = SpanUtils.highlightKeyword(
                ContextCompat.getColor(mContext, R.color.theme_color),
                address, keyword
            )
            itemView.findViewById<TextView>(R.id.tv_name).text = title
            itemView.findViewById<TextView>(R.id.tv_address).text = address1

            //两点间距离
            val currentLat = MainApplication.instance.currentLat
            val currentLng = MainApplication.instance.currentLng

            val currentLatLng = LatLng(currentLat, currentLng)
            // The result is a float distance between the place and the current point, and
            // formatDistance turns it into display text.
            val distance = AMapUtils.calculateLineDistance(
                LatLng(
                    poiItem.latLonPoint.latitude,
                    poiItem.latLonPoint.longitude
                ), currentLatLng
            )

            itemView.findViewById<TextView>(R.id.tv_distance).text = distance.formatDistance()

            // Sends the tapped place's coordinates and title as the new screen's starting
            // location, plus a key_from value of 1.
            itemView.singleClick {
                val intent = Intent(mContext, StationListActivity::class.java)
                intent.putExtra("current_lng", poiItem.latLonPoint.longitude)
                intent.putExtra("current_lat", poiItem.latLonPoint.latitude)
                intent.putExtra("current_address", poiItem.title)
                intent.putExtra("key_from", 1)
                mContext.startActivity(intent)
            }
        }

        override fun unbind() {

        }
    }

}
