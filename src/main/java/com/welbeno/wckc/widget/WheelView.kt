package com.welbeno.wckc.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

/**
 * A vertical picker: the items in a scrolling column, [offset] blank rows above and below; a tap
 * selects an item, scrolls it to the middle and tells the listener its row, counted with the blank
 * rows above it. [setSeletion] and [getSeletedIndex] count the items alone.
 */
class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {
    private val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private var items: List<String> = emptyList()
    private var offset = 1
    private var selected = 0
    private var listener: OnWheelViewListener? = null

    init {
        addView(column)
        isVerticalScrollBarEnabled = false
    }

    /** As high as the selected row with [offset] rows above and below it, unless the layout sets the height. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val row = column.getChildAt(0)?.measuredHeight ?: return
        setMeasuredDimension(measuredWidth, resolveSize(row * (2 * offset + 1) + paddingTop + paddingBottom, heightMeasureSpec))
    }

    fun setOffset(offset: Int) {
        this.offset = offset
    }

    fun setItems(list: List<String>?) {
        items = list ?: emptyList()
        column.removeAllViews()
        val rows = List(offset) { "" } + items + List(offset) { "" }
        rows.forEachIndexed { i, text ->
            column.addView(TextView(context).apply {
                this.text = text
                gravity = Gravity.CENTER
                setPadding(0, 12, 0, 12)
                if (text.isNotEmpty()) setOnClickListener { select(i - offset, true) }
            })
        }
        select(selected.coerceIn(0, (items.size - 1).coerceAtLeast(0)), false)
    }

    fun setSeletion(position: Int) = select(position, false)

    fun getSeletedIndex() = selected

    fun setOnWheelViewListener(listener: OnWheelViewListener?) {
        this.listener = listener
    }

    private fun select(position: Int, notify: Boolean) {
        if (position !in items.indices) return
        selected = position
        for (i in 0 until column.childCount) {
            (column.getChildAt(i) as TextView).setTextColor(if (i == position + offset) Color.BLACK else Color.GRAY)
        }
        post { scrollTo(0, column.getChildAt(position)?.top ?: 0) }
        if (notify) listener?.onSelected(position + offset, items[position])
    }

    open class OnWheelViewListener {
        open fun onSelected(selectedIndex: Int, item: String?) {}
    }
}
