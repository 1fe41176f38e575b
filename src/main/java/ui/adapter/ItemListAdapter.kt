/*
 * Base list adapter that keeps its rows in one shared list and uses each position as the item id.
 */
package ui.adapter

import android.widget.BaseAdapter

abstract class ItemListAdapter<T> : BaseAdapter() {

    @JvmField
    val items = ArrayList<T>()

    fun getItems(): List<T> = items


    /**
     * Clears the rows, then copies the new list; null leaves the adapter empty, and the view is
     * told to refresh.
     */
    fun replaceItems(list: List<T>?) {
        items.clear()
        if (list != null) {
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return items?.size ?: 0
    }

    override fun getItem(position: Int): Any? {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
