/*
 * Renders GunInfoBean items as list rows. Each row gets a status icon and label color chosen from
 * connectorStatus, a label from connectorName or qrCode, and a spec line from buildSpecText. It
 * also shows a progress bar, but only when soc holds a usable number. ListBaseAdapter calls
 * createViewHolder and bindItem, and bindItem hands off to PileHolder.bindData, which does all the
 * view work. The stationClosed flag is read both while binding and when a row is tapped, so it
 * decides the idle icon and whether taps reach the listener or only show a toast.
 */
package com.welbeno.wckc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.welbeno.base.BaseViewHolder
import com.welbeno.base.ListBaseAdapter
import com.welbeno.base.extension.invisible
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.GunInfoBean
import app.util.ToastUtils2

class GunListAdapter(mContext: Context) : ListBaseAdapter<GunInfoBean>(mContext){
    /**
     * Changing this does not redraw rows already bound: their idle icons update only on the next
     * bind, while taps read the current value.
     */
    var stationClosed = false

    override fun createViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_gun_item, parent, false)
        return PileHolder(view)
    }

    override fun bindItem(holder: BaseViewHolder?, position: Int) {
        holder?.bindData(position)
    }

    inner class PileHolder(itemView: View): BaseViewHolder(itemView){
        override fun initView2() {
        }

        override fun bindData(position: Int) {
            // Assumes items is set and the entry at this position is non-null; either being null
            // throws here.
            val itemGun = items!![position]!!
            // Null or unlisted statuses fall to the else branch and render like a closed idle
            // connector with the grey label.
            when (itemGun.connectorStatus) {
                "OCCUPATION_UNCHARGED" -> {
                    itemView.findViewById<ImageView>(R.id.iv_charger_status).setImageResource(R.drawable.ic_gun_busy_close)
                    itemView.findViewById<TextView>(R.id.tv_gun_no).setTextColor(ContextCompat.getColor(context,R.color.gray_99))
                }
                "OCCUPATION_CHARGING","OCCUPATION_RESERVED" -> {
                    itemView.findViewById<ImageView>(R.id.iv_charger_status).setImageResource(R.drawable.ic_gun_charging_open)
                    itemView.findViewById<TextView>(R.id.tv_gun_no).setTextColor(ContextCompat.getColor(context,R.color.gray_33))
                }
                "IDLE" -> {
                    // Only the IDLE case depends on stationClosed; the busy, charging and fault
                    // icons ignore it.
                    itemView.findViewById<ImageView>(R.id.iv_charger_status).setImageResource(if(!stationClosed) R.drawable.ic_gun_leisure_open else R.drawable.ic_gun_leisure_close)
                    itemView.findViewById<TextView>(R.id.tv_gun_no).setTextColor(ContextCompat.getColor(context,R.color.gray_33))
                }
                "FAULT" -> {
                    itemView.findViewById<ImageView>(R.id.iv_charger_status).setImageResource(R.drawable.ic_gun_breakdown_close)
                    itemView.findViewById<TextView>(R.id.tv_gun_no).setTextColor(ContextCompat.getColor(context,R.color.gray_99))
                }
                else -> {
                    itemView.findViewById<ImageView>(R.id.iv_charger_status).setImageResource(R.drawable.ic_gun_leisure_close)
                    itemView.findViewById<TextView>(R.id.tv_gun_no).setTextColor(ContextCompat.getColor(context,R.color.gray_99))
                }
            }
            // A null or blank connectorName is replaced by the "枪编号：" prefix plus qrCode.
            itemView.findViewById<TextView>(R.id.tv_gun_no)
                .text = if(itemGun.connectorName.isNullOrBlank()) "枪编号："+itemGun.qrCode else itemGun.connectorName
            itemView.findViewById<TextView>(R.id.tv_charger_level).text = buildSpecText(itemGun)
            // Hides the SOC row for null, blank, the literal text "null" or an integer -1; a value
            // such as "85.6" fails toIntOrNull, so it is still shown.
            if(itemGun.soc.isNullOrBlank() || itemGun.soc=="null" || itemGun.soc?.toIntOrNull()==-1){
                itemView.findViewById<LinearLayout>(R.id.ll_soc).invisible()
            }else{
                itemView.findViewById<LinearLayout>(R.id.ll_soc).visible()
                // Parsing goes through Float, so decimals are truncated: "85.6" becomes 85 on the
                // bar and "85%" on the label.
                itemView.findViewById<ProgressBar>(R.id.pb_progress).progress =itemGun.soc?.toFloat()?.toInt()?:0
                itemView.findViewById<TextView>(R.id.tv_soc_percent).text = "${itemGun.soc?.toFloat()?.toInt()?:0}%"
            }

            // The handler captures the position from this bind but reads stationClosed at tap
            // time; when the station is closed it shows a toast instead of calling the listener.
            itemView.findViewById<LinearLayout>(R.id.ll_container).singleClick {
                if (!stationClosed) {
                    this@GunListAdapter.listener?.onItemClick(position)
                } else {
                    ToastUtils2.showToast("站点暂未开放")
                }
            }
        }
    }

    /**
     * 功率、类型、电压与辅助电源描述
     */
    private fun buildSpecText(item: GunInfoBean): String {
        // Equal limits, including both null, give a single value, while exactly one null limit
        // leaves the power text empty.
        val p1 : Int? = item.powerLowLimits?.toInt()
        val p2 : Int? = item.powerUpLimits?.toInt()
        val powerText = when{
            p1 == p2 -> if (p1 != null) {
                // Uses integer division by 1000, so 7000 gives "7KW" and 1000 itself stays
                // "1000W".
                if(p1 > 1000){
                    "${p1 / 1000}KW"
                } else {
                    "${p1}W"
                }
            } else ""
            // For a range, the KW or W unit is chosen from the upper limit alone and applied to
            // both ends.
            p1 != null && p2 != null -> if(p2 > 1000){
                "${p1 / 1000}KW-${p2 / 1000}KW"
            }else{
                "${p1}W-${p2}W"
            }
            else -> ""
        }
        // A null or unlisted eqType yields an empty part, but the surrounding tabs remain.
        val typeText = when(item.eqType){
            "DIRECT" -> "直流"
            "EXCHANGE" -> "交流"
            "INTEGRATION" -> "交直流一体"
            "WIRELESS" -> "无线"
            else -> ""
        }
        val v1 : Int? = item.vLowLimits?.toInt()
        val v2 : Int? = item.vUpLimits?.toInt()
        val voltageText = when{
            // Follows the same pattern as power: 220 and 220 give "220V", and a single null bound
            // gives an empty string.
            v1==v2 -> if(v1 != null) "${v1}V" else ""
            v1!=null && v2!=null -> "${v1}V-${v2}V"
            else -> ""
        }
        val auxPowerText = when(item.auxPower){
            "TWELVE" -> "(12V)"
            "TWENTY_FOUR" -> "(24V)"
            "TWELVE_OR_TWENTY_FOUR" -> "(12V/24V)"
            else -> ""
        }
        // Parts are tab-separated except the auxiliary text, which follows the voltage directly,
        // e.g. "7KW\t\t交流\t\t220V(12V)".
        return "$powerText\t\t$typeText\t\t$voltageText$auxPowerText"
    }
}
