/*
 * Base RecyclerView adapter that keeps its rows in a mutable list and hands creating and binding
 * rows to open hook chains that subclasses override. RecyclerView's create and bind calls pass
 * through these chains and are cast to BaseViewHolder. setItems and addItems change the list and
 * send the matching change notifications.
 */
package com.welbeno.base

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ui.listener.ItemClickListener

/**
 * 通用的复杂布局多样式适配器
 */
abstract class ListBaseAdapter<T>(mContext: Context) : ListAdapterFields<T, RecyclerView.ViewHolder>() {

    init {
        items = ArrayList()
        // mData refers to the same list as items, so changes made through either one show up in
        // both.
        mData = items
        context = mContext
        this.mContext = mContext
    }
    /** 子类重写 */
    open fun onCreateItemHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder = createViewHolder(parent, viewType)
    open fun createViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder = createHolder(parent, viewType)
    open fun createHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder = createItemHolder(parent, viewType)
    open fun createItemHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder = TODO()
    /** 子类重写 */
    open fun onBindItemHolder(holder: BaseViewHolder?, position: Int) = bindItem(holder, position)
    open fun bindItem(holder: BaseViewHolder?, position: Int) {}

    fun onBindItemPayloads(holder: BaseViewHolder?, position: Int, payloads: List<Any>?) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return onCreateItemHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder must be a BaseViewHolder, which the creation chain guarantees.
        onBindItemHolder(holder as BaseViewHolder, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // RecyclerView passes an empty payload list when it needs a full rebind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            onBindItemPayloads(holder as BaseViewHolder, position, payloads)
        }
    }

    fun getItems(): List<T>? {
        return items
    }

    fun setItems(items: Collection<T>?) {
        // Passing null leaves the list empty. Passing the adapter's own list clears it before the
        // copy.
        this.items?.clear()
        if (items != null) this.items?.addAll(items)
        notifyDataSetChanged()
    }

    fun addItems(items: Collection<T>?) {
        if (items != null) {
            // The old size is taken before adding, so 10 existing rows plus 3 new ones notify an
            // insert at 10 with a count of 3.
            val oldSize = this.items!!.size
            // addAll returns false for an empty collection, so no notification is sent.
            if (this.items!!.addAll(items)) notifyItemRangeInserted(oldSize, items.size)
        }
    }

    override fun getItemCount(): Int {
        return if(items != null) items!!.size else 0
    }

    fun getListener(): ItemClickListener? {
        return listener
    }

    fun setListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    fun getContext(): Context {
        return context
    }

}
