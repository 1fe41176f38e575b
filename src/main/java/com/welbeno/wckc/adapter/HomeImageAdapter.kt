/*
 * Shows HomeAdBean items as a title with an image that has rounded corners, and passes row taps to
 * the adapter's listener. bindItem delegates to HomeImageViewHolder.bindData, which sets the text,
 * loads the picture and installs the click handler.
 */
package com.welbeno.wckc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util.ImageHelper
import com.welbeno.base.BaseViewHolder
import com.welbeno.base.ListBaseAdapter
import com.welbeno.base.extension.singleClick
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.HomeAdBean
import com.welbeno.wckc.widget.RatioImageView

class HomeImageAdapter(
    val adapterContext: Context
) :
    ListBaseAdapter<HomeAdBean>(adapterContext) {

    override fun createViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(adapterContext).inflate(R.layout.item_home_image,parent,false)
        return HomeImageViewHolder(view)
    }

    override fun bindItem(holder: BaseViewHolder?, position: Int) {
        holder?.bindData(position)
    }

    inner class HomeImageViewHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun initView2() {}

        override fun bindData(position: Int) {
            // The list is read null-safely, so when items is null the title and picture url become
            // null instead of throwing.
            val item = items?.get(position)
            itemView.findViewById<TextView>(R.id.tv_title).text = item?.title
            // A corner radius of 12F is passed to ImageHelper along with the RatioImageView.
            ImageHelper.instance.loadRoundedImage(adapterContext,
                itemView.findViewById<RatioImageView>(R.id.iv_image),item?.pictureUrl,12F)
            itemView.singleClick{
                // Only the position is reported, so the listener must look up the item itself.
                listener?.onItemClick(position)
            }
        }
    }
}
