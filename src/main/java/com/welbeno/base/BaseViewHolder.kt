/*
 * Base RecyclerView holder that calls initView from its init block and leaves bind and unbind as
 * open hooks. Because this runs in the base constructor, subclass property initializers have not
 * yet run when initView is called.
 */
package com.welbeno.base

import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var views: SparseArray<View>? = null
    open fun bindData(position: Int) = bind(position)
    open fun bind(position: Int) {}
    open fun unbind() {}

    init {
        initView()
    }

    protected open fun initView() = initView2()
    open fun initView2() {}

    protected fun setText(resId: Int, text: String?) {
        var tv: TextView? = views?.get(resId) as TextView?
        if (tv == null) {
            tv = itemView.findViewById(resId)
            views?.put(resId, tv)
        }
        // Null or empty text is shown as an empty string.
        tv!!.text = if (TextUtils.isEmpty(text)) "" else text
    }

}
