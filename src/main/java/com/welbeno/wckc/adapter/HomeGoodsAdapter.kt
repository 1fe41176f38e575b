/*
 * Shows Goods items with a name, price and image, and opens a web page for the tapped item.
 * createHolder inflates a row, and GoodsHolder.bindData fills it and installs the click handler.
 * Unlike the other adapters here, the tap is handled inside the holder rather than passed to a
 * listener.
 */
package com.welbeno.wckc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.permission.util.WebLauncher
import app.util.ImageHelper
import com.welbeno.base.BaseAdapter
import com.welbeno.base.BaseViewHolder
import com.welbeno.base.extension.singleClick
import com.welbeno.rclayout.widget.RoundCornerImageView
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.Goods

class HomeGoodsAdapter(private val context: Context) :
    BaseAdapter<Goods>() {

    override fun createHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_home_goods, null)
        return GoodsHolder(view)
    }

    /**
     * Ids equal positions, so an id follows the slot rather than the item in it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class GoodsHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun initView2() {}

        override fun bindData(position: Int) {
            val item = items[position]
            itemView.findViewById<TextView>(R.id.tv_name)?.text = item.name
            // A null price is displayed as "-".
            itemView.findViewById<TextView>(R.id.tv_price)?.text = item.price ?: "-"
            ImageHelper.instance.loadImage(
                context,
                itemView.findViewById<RoundCornerImageView>(R.id.iv_image),
                item.imgUrl
            )
            itemView.singleClick {
                // The item id is appended to the query, and the {uid} token stays in the string as
                // written.
                val url = "http://mall.example/wx/goods?uid={uid}&id="+item.id
                WebLauncher.shared.openWebViewActivity("首页",context,"积分商城",url)
            }
        }
    }

}
