/*
 * Lists car brand names and shows one chosen row in orange and every other row in text_black. The
 * choice is kept in mSelectedPostion. setSelectedPosition stores it and redraws the list, and
 * getView reads it while binding each row through a cached CarHolder.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import ui.adapter.ItemListAdapter
import com.welbeno.wckc.model.bean.CarBrandBean
import com.stx.xhb.xbanner.R

class CarBrandAdapter(private val context: Context) : ItemListAdapter<CarBrandBean>() {
    private var mSelectedPostion: Int? = null

    /**
     * Redraws only when the value changes. With 3 selected, calling it with 3 again does nothing.
     * The first call after creation always redraws, because the field starts null.
     */
    fun setSelectedPosition(position: Int) {
        if (null == mSelectedPostion || position != mSelectedPostion) {
            mSelectedPostion = position
            notifyDataSetChanged()
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        var holder: CarHolder? = null
        // A new row is inflated once and its TextView lookup is cached in the tag. A recycled row
        // reuses that holder, so the colour is set on every bind and not only for the selected
        // row.
        if (view == null) {
            holder = CarHolder()
            view = LayoutInflater.from(context).inflate(R.layout.item_brand_layout, null)
            holder.nameView = view.findViewById<View>(R.id.holer_name_view) as TextView
            view.tag = holder
        } else {
            holder = view.tag as CarHolder
        }
        if (null != holder.nameView) holder.nameView?.setText(getItems()?.get(position)?.brandName)
        if (null == mSelectedPostion || mSelectedPostion != position) {
            if (null != holder.nameView) holder.nameView?.setTextColor(ContextCompat.getColor(context, R.color.text_black))
        } else {
            if (null != holder.nameView) holder.nameView?.setTextColor(ContextCompat.getColor(context, R.color.color_orange))
        }
        return view!!
    }

    inner class CarHolder {
        var nameView: TextView? = null
    }
}
