/*
 * A ListView adapter over a fixed list of names that reuses the item_province row, and marks at
 * most one row selected by comparing its position with selectItem.
 */
package com.welbeno.wckc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.welbeno.wckc.R

/**
 * 筛选区域的选项列表，每行一个名称；选中的一行处于 selected 状态
 */
class FilterItemAdapter(private val context: Context, private val items: List<String>) : BaseAdapter() {
    /**
     * -1 matches no position, so no row is selected until setSelectItem is called.
     */
    private var selectItem = -1

    fun setSelectItem(position: Int) {
        // This only stores the index; the list has to be redrawn, for example with
        // notifyDataSetChanged, before the new selection shows.
        selectItem = position
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_province, parent, false)
        view.findViewById<TextView>(R.id.tv_area).text = items[position]
        // This is set on every bind, not only when true, because a recycled convertView may still
        // be selected from an earlier row. For example, with selectItem 2, row 5 reusing row 2's
        // view gets cleared.
        view.isSelected = position == selectItem
        return view
    }
}
