/*
 * Lists the Bluetooth devices bound to the account, one row per BleBoundInfo, showing each
 * device's name. A row shows the current-device label only when its name equals the name
 * UserSession returns for MyPrivatePileListActivity.ble. Tapping unbind hands the item's own
 * position field and its name to unbindListener, so the host decides what unbinding does.
 */
package com.welbeno.wckc.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.session.UserSession
import com.welbeno.base.BaseViewHolder
import com.welbeno.base.ListBaseAdapter
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.wckc.R
import com.welbeno.wckc.activity.privatepile.MyPrivatePileListActivity
import com.welbeno.wckc.model.bean.BleBoundInfo

/**
 * 已绑定设备列表适配器
 */
class BleBoundListAdapter(context: Context) : ListBaseAdapter<BleBoundInfo>(context) {

    /**
     * Implemented by the host screen and called with the BleBoundInfo.position value, which need
     * not equal the row index, plus the device name.
     */
    interface UnbindListener{
        fun onUnbind(position: Int, name: String?)
    }

    override fun createViewHolder(group: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_bound_device, group, false)
        return BoundViewHolder(view);
    }

    override fun bindItem(holder: BaseViewHolder?, position: Int) {
        holder?.bindData(position)
    }

    /**
     * Taps are ignored while this is null.
     */
    var unbindListener: UnbindListener? = null

    inner class BoundViewHolder (itemView: View): BaseViewHolder(itemView){

        override fun initView2() {

        }

        override fun bindData(position: Int) {
            val name = items?.get(position)?.name
            val pos = items?.get(position)?.position

            // 获取当前绑定的设备名称
            val deviceName = UserSession.getBleName(MyPrivatePileListActivity.ble!!)

            Log.i("123123", "bindViewData: deviceName = $deviceName ------ name = $name ------ position = $pos")
            // The label is set on both branches because recycled views keep the visibility a
            // previous row gave them.
            if (deviceName == name) {
                itemView.findViewById<TextView>(R.id.tv_current_device).visible();
            } else {
                itemView.findViewById<TextView>(R.id.tv_current_device).gone();
            }

            itemView.findViewById<TextView>(R.id.tv_bound_device_name).text = name
            // 解绑设备点击操作
            itemView.findViewById<TextView>(R.id.tv_unbind_ble).singleClick {
                items?.get(position)?.let {
                    val position = it.position
                    unbindListener?.onUnbind(position, name)
                }
            }
        }
    }

}
