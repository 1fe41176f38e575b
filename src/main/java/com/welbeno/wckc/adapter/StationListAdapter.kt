/*
 * Builds the rows of a charging-station list and binds each StationBean's name, address, gun
 * counts, price, distance, badges, tags and open state into an inflated item view. createHolder
 * makes a StationHolder, and bindItem forwards each position to that holder's bindData, which
 * reads the adapter's items list. Distance and the navigation start point both come from the
 * latitude and longitude held on MainApplication.instance. A row tap opens the station detail
 * screen. The navigation icon first checks for an installed map app, then notifies stationListener
 * and opens a NaviDialog.
 */
package com.welbeno.wckc.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.view.isVisible

import app.util.AppLog
import app.util.AppUtils
import app.util.CommonUtils as NumberUtils
import app.util.ToastUtils2 as ToastUtils
import app.adapter.BorderTagAdapter
import app.permission.util.LocationUtils
import app.charge.popup.NaviDialog

import com.welbeno.base.BaseViewHolder
import com.welbeno.base.ListBaseAdapter
import com.welbeno.base.extension.format
import com.welbeno.base.extension.formatDistance
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.wckc.MainApplication
import com.welbeno.wckc.R
import com.welbeno.wckc.activity.station.StationDetailActivity
import com.welbeno.wckc.model.bean.NaviLatLng
import com.welbeno.wckc.model.bean.StationBean
import com.welbeno.wckc.model.bean.TagBean

import kotlinx.android.synthetic.main.item_station_2.view.*

class StationListAdapter(context: Context) : ListBaseAdapter<StationBean>(context) {

    // Receives onNaviRequested from the navigation click. While it is null, the click still opens
    // the dialog but sends no callback.
    var stationListener: OnItemClickListener? = null

    // Callback contract for the host. onNaviRequested fires only after a map app is found, before
    // the dialog is built.
    interface OnItemClickListener {
        fun onItemClick(pos: Int)

        fun onNaviRequested()
    }

    // attachToRoot is false: the parent only supplies layout params, and the list attaches the row
    // itself.
    override fun createHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_station_2, parent, false)
        return StationHolder(view)
    }

    inner class StationHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Sets the activity-day font once per holder, not on every bind.
         */
        override fun initView() {
            /**
             * 活动特殊字体
             */
            val YSBTfont: Typeface = Typeface.createFromAsset(context.assets, "YSBT-2.ttf")
            itemView.tv_activity_day.typeface = YSBTfont
        }

        override fun bindData(position: Int) {
            // If items is null the bind stops here, and the row keeps whatever it showed before.
            val item: StationBean = items?.get(position) ?: return

            // The weekly banner needs both activityPriceType "2" and a non-null weekNum. For
            // example, weekNum "3" gives "每周三充电享优惠", and an unmapped weekNum leaves the day blank.
            if (item.activityPriceType == "2" && item.weekNum != null) {
                itemView.cl_activity_day.visible()
                itemView.tv_activity_time.text = "每周" + toChineseWeekNum(item.weekNum) + "充电享优惠"
                itemView.tv_price.setTextColor(Color.parseColor("#FE6D1E"))
            } else {
                itemView.cl_activity_day.gone()
                itemView.tv_price.setTextColor(Color.parseColor("#4b526a"))
            }
            itemView.tv_name.text = item.stationName
            itemView.tv_address.text = item.address
            itemView.tv_available_ac.text = item.exchangeGunAvaiCount.toString()
            itemView.tv_ac_total.text = "/" + item.exchangeGunTotalCount
            itemView.tv_available_dc.text = item.directGunAvaiCount.toString()
            itemView.tv_dc_total.text = "/" + item.directGunTotalCount

            //设置当前电价
            itemView.tv_price.text = item.currentElePrice
            if (!TextUtils.isEmpty(item.currentElePrice) && item.currentElePrice!!.contains("起")) {
                // A price ending in "起" loses that last character and is reformatted to four
                // decimals, e.g. "1.2起" gives "1.2000". If the rest is not a number the text
                // becomes null. The original-price view is hidden in this branch.
                itemView.tv_price.text = item.currentElePrice!!.substring(0, item.currentElePrice!!.length - 1).toDoubleOrNull()?.format(4)
                itemView.tv_original_price.gone()
            } else {
                // A plain numeric price is shown to four decimals, e.g. "0.85" becomes "0.8500".
                // Anything isFloat rejects is shown as "-".
                if (NumberUtils.isFloat(item.currentElePrice)) {
                    itemView.tv_price.text = item.currentElePrice?.toDouble()?.format(4)
                } else {
                    itemView.tv_price.text = "-"
                }
                //是否有原价
                if (!item.originalPrice.isNullOrBlank() && (item.originalPrice?.toDoubleOrNull() ?: 0.0) > (item.currentElePrice?.toDoubleOrNull() ?: 0.0)) {
                    itemView.tv_original_price.visible()
                    itemView.tv_original_price.text = "￥" + item.originalPrice?.toDouble()?.format(4)
                    // Strike-through is added to the paint flags already set on the view.
                    itemView.tv_original_price.paint.flags = itemView.tv_original_price.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    itemView.tv_original_price.gone()
                }
            }

            // The final price colour depends only on whether the original price is visible. It
            // replaces the colour set in the activity branch above.
            if (itemView.tv_original_price.isVisible) {
                itemView.tv_price.setTextColor(Color.parseColor("#FE6D1E"))
            } else {
                itemView.tv_price.setTextColor(Color.parseColor("#4b526a"))
            }

            /**
             * 价格设置金属字体
             */
            val MetallicFont: Typeface = Typeface.createFromAsset(context.assets, "OswaldMedium.otf")
            // The price font is loaded from assets and applied again on each bind.
            itemView.tv_price.typeface = MetallicFont
            try {
                val mainApplication = MainApplication.instance
                // Distance is measured from the location stored on the application object to the
                // station's string coordinates.
                val latitude = mainApplication.latitude
                val longitude = mainApplication.longitude
                // Null or non-numeric station coordinates throw here. The exception is logged and
                // the distance text is cleared.
                val distance = LocationUtils.distanceBetween(latitude, longitude, item.latitude!!.toDouble(), item.longitude!!.toDouble())
                itemView.tv_distance.text = distance.formatDistance()
            } catch (e: Exception) {
                AppLog.logThrowable(e)
                itemView.tv_distance.text = ""
            }
            // Comparing with true makes a null flag count as false, so a null isVip hides the
            // member badge.
            if (item.isVip == true) {
                itemView.tv_member.visible()
            } else {
                itemView.tv_member.gone()
            }
            if (item.isSelf == true) {
                itemView.tv_self.visible()
            } else {
                itemView.tv_self.gone()
            }
            // Each bind gives the tag flow a new BorderTagAdapter over the item's tag list. An
            // empty list hides the flow.
            if ((item.tags as ArrayList<TagBean?>).isEmpty()) {
                itemView.fl_tag.gone()
            } else {
                itemView.fl_tag.visible()
                (item.tags as ArrayList<TagBean?>).let {
                    val adapter = BorderTagAdapter(context, it)
                    itemView.fl_tag.adapter = adapter
                }
            }

            // A station whose isOpen is false or null shows both unavailable overlays.
            if (item.isOpen == true) {
                itemView.iv_useless.gone()
                itemView.v_useless.gone()
            } else {
                itemView.iv_useless.visible()
                itemView.v_useless.visible()
            }

            //是否有活动优惠
            if (item.isActivity) {
                itemView.iv_activity.visible()
            } else {
                itemView.iv_activity.gone()
            }

            //点击进入详情
            itemView.cl_container.singleClick {
                // At click time the item is read again from items using the position captured at
                // bind. If items is null, nothing opens.
                val stationBean = items?.get(position) ?: return@singleClick
                val intent = Intent(context, StationDetailActivity::class.java)
                // The detail screen receives only the stationId, under the "station" key.
                intent.putExtra("station", stationBean.stationId)
                context.startActivity(intent)
                listener?.onItemClick(this@StationHolder.position)
            }
            //点我导航
            itemView.iv_navi.singleClick {
                // The toast shows and the click ends only when none of the three listed map app
                // packages is installed. If any one of them is present, the flow continues.
                if (!AppUtils.isPackageInstalled(mContext, "com.autonavi.minimap")
                        && !AppUtils.isPackageInstalled(mContext, "com.baidu.BaiduMap")
                        && !AppUtils.isPackageInstalled(mContext, "com.tencent.map")) {
                    ToastUtils.showToastForDuration("请您先下载安装第三方地图APP（推荐百度地图、高德地图），然后再点击导航。", Toast.LENGTH_LONG)
                    return@singleClick
                }
                stationListener?.onNaviRequested()
                items?.get(position) ?: return@singleClick
                val mainApplication = MainApplication.instance
                // The start point is the application's stored location at click time, not at bind
                // time.
                val startPoint = NaviLatLng(mainApplication.latitude, mainApplication.longitude)
                // This uses the item captured at bind time. Null or non-numeric coordinates are
                // logged and nothing opens.
                val endPoint = try {
                    NaviLatLng(item.latitude!!.toDouble(), item.longitude!!.toDouble())
                } catch (e: Exception) {
                    AppLog.logThrowable(e)
                    return@singleClick
                }
                // The dialog gets the start point, the station coordinates and the station name as
                // its target.
                val builder = NaviDialog.Builder(context)
                builder.startPoint = startPoint
                builder.endPoint = endPoint
                builder.target = item.stationName.toString()
                builder.build().show()
            }
        }
    }

    // Binding is delegated to the holder. A null holder does nothing.
    override fun bindItem(holder: BaseViewHolder?, position: Int) {
        holder?.bindData(position)
    }

    // Maps "1" to "7" to the Chinese weekday characters, with "7" giving "日". Any other value,
    // null included, gives an empty string.
    private fun toChineseWeekNum(week: String?): String {
        return when (week) {
            "1" -> "一"
            "2" -> "二"
            "3" -> "三"
            "4" -> "四"
            "5" -> "五"
            "6" -> "六"
            "7" -> "日"
            else -> ""
        }
    }

}
