/*
 * Shows DebugSettingBean rows, each with a title and a description, in item_simple_settings and
 * reports row taps by position. Taps go to this adapter's own rowClickListener rather than the
 * base adapter's listener. The title and description views are looked up with ids from the Sobot
 * chat library's R class.
 */
package com.welbeno.wckc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.welbeno.base.BaseViewHolder
import com.welbeno.base.ListBaseAdapter
import com.welbeno.base.extension.singleClick
import com.welbeno.wckc.R
import com.welbeno.wckc.listener.OnItemClickListener
import com.welbeno.wckc.model.bean.DebugSettingBean
import com.sobot.chat.R as SobotR

class DebugSettingAdapter(mContext: Context) : ListBaseAdapter<DebugSettingBean>(mContext) {
    override fun createViewHolder(group: ViewGroup?, i: Int): BaseViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_simple_settings, group, false)
        return DebugHolder(view)
    }

    override fun bindItem(holder: BaseViewHolder?, i: Int) {
        holder?.bindData(i)
    }

    /**
     * The listener is read when a tap happens, so it can be set after binding, and while it is
     * null taps do nothing.
     */
    var rowClickListener: OnItemClickListener? = null

    inner class DebugHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun initView2() {
        }

        override fun bindData(i: Int) {
            // items?.get covers a null list: in that case the texts are not set, but the click
            // handler is still attached below.
            val data = items?.get(i)
            data?.let {
                setText(SobotR.id.tv_title, it.title)
                setText(SobotR.id.tv_desc, it.desc)
            }
            itemView.findViewById<LinearLayout>(R.id.ll_root).singleClick {
                rowClickListener?.onItemClick(i)
            }
        }
    }
}
