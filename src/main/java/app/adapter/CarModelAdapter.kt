/*
 * Lists car model names with the same single-row highlight as the brand list. The row at
 * mSelectedPostion is orange and every other row is text_black. Rows reuse the brand item layout
 * and keep a cached CarHolder in the view tag.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import ui.adapter.ItemListAdapter
import com.welbeno.wckc.model.bean.CarModelBean
import com.stx.xhb.xbanner.R

class CarModelAdapter(private val context: Context) : ItemListAdapter<CarModelBean>() {
    private var mSelectedPostion: Int? = null
    /**
     * Stores the position and redraws only when it differs from the current one. While nothing is
     * selected, any position counts as a change.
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
        if (view == null) {
            holder = CarHolder()
            view = LayoutInflater.from(context).inflate(R.layout.item_brand_layout, null)
            holder.nameView = view.findViewById<View>(R.id.holer_name_view) as TextView
            view.tag = holder
        } else {
            holder = convertView?.tag as CarHolder
        }
        // getItems() or the entry may be null, and then the row gets null text. Both colour
        // branches run on every bind because a recycled row may still carry the orange of an
        // earlier position.
        if (null != holder.nameView) holder.nameView?.setText(getItems()?.get(position)?.modelName)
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
