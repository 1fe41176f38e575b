/*
 * A full-width popup window shows a list of strings in a ListView over a semi-transparent dark
 * background. The constructor inflates the layout, attaches an adapter built on the caller's list,
 * and passes item clicks to the listener that was supplied. updateData replaces the list contents
 * in place and notifies the adapter, so the shown rows refresh.
 */
package com.welbeno.wckc.ui.popupwindows

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow
import com.welbeno.wckc.R
import com.welbeno.wckc.adapter.FilterItemAdapter

/**
 * 筛选区域的PopupWindow
 */
class FilterAreaPopupWindow(context: Context, dataList: ArrayList<String>,itemsOnClick:AdapterView.OnItemClickListener):PopupWindow(context){
    // 数据
    private val mList = dataList
    // 数据适配器
    private val adapter: FilterItemAdapter by lazy { FilterItemAdapter(context,mList) }
    // popupWindow视图
    private val view: View
    // 初始化
    init {
        // 新建布局实例，加载布局
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The view is inflated with no parent, so the popup's size comes from the width and height
        // set below.
        view = inflater.inflate(R.layout.activity_filter_popupwindow, null)
        // 查找控件
        val listView = view.findViewById<ListView>(R.id.lv_filteritem)
        // 加载适配器
        listView.adapter = adapter
        // PopupWindow视图
        contentView = view
        // 设置宽度
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // 设置高度
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // 设置可点击
        isFocusable = true
        // 设置背景颜色
        setBackgroundDrawable(ColorDrawable(0xb0000000.toInt()))
        // 控制popupwindow的选项单击事件
        listView.setOnItemClickListener(itemsOnClick)
    }
    // 更新数据
    fun updateData(list: ArrayList<String>){
        // mList is the same list the caller passed to the constructor, so the caller's list
        // changes too. If that same list is passed in here, clear runs first and the list ends up
        // empty.
        this.mList.clear()
        this.mList.addAll(list)
        adapter.notifyDataSetChanged()
    }
}
