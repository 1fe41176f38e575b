/*
 * RecyclerView adapter base that owns a mutable item list and sizes itself from it. Holder
 * creation is left to createHolder, and binding to the holder's bindData with the position.
 */
package com.welbeno.base

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<T> : RecyclerView.Adapter<BaseViewHolder>() {
    val items: MutableList<T> = mutableListOf()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindData(position)
    }

    fun appendItems(items: List<T>?) {
        this@BaseAdapter.items.addAll(items!!)
        notifyDataSetChanged()
    }

    /**
     * 设置新的数据
     */
    fun setItems(newItems: List<T>?) {
        // A null list just clears. Both update methods redraw every row via notifyDataSetChanged.
        this.items.clear()
        newItems?.let { this.items.addAll(it) }
        // notify all
        notifyDataSetChanged()
    }

    abstract fun createHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder
}
