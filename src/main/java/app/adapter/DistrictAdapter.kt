/*
 * Shows district names as a left-aligned list in which one row can be highlighted.
 * selectedPosition drives the colouring: at -1 no row is highlighted, and otherwise the chosen row
 * is orange and the others gray_66. Both setters change state and then call notifyDataSetChanged,
 * so the visible rows rebind through getView and bindView.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.welbeno.wckc.model.bean.District
import com.stx.xhb.xbanner.R

class DistrictAdapter(private val context: Context, private val districts: ArrayList<District?>) : BaseAdapter() {
    private var selectedPosition = -1

    @SuppressLint("ResourceAsColor")
    private fun bindView(position: Int, holder: ViewHolder) {
        // Each entry that is shown must be non-null, or the !! throws.
        holder.nameView.text =districts.get(position)!!.name
        // With -1 the text colour goes back to the one the layout set.
        if (selectedPosition != -1) {
            if (selectedPosition == position) {
                holder.nameView.setTextColor(context.resources.getColor(R.color.color_orange))
            } else {
                holder.nameView.setTextColor(context.resources.getColor(R.color.gray_66))
            }
        } else {
            holder.nameView.setTextColor(holder.defaultColors)
        }
    }

    /**
     * Empties and refills the ArrayList passed to the constructor, so whoever holds that list sees
     * the new contents too. The argument must not be that same list, because clear() would empty
     * it before addAll copies from it.
     */
    fun setDistricts(districts: MutableList<out District>) {
        this.districts.clear()
        this.districts.addAll(districts)
        this.notifyDataSetChanged()
    }

    /**
     * Redraws on every call, even when the position is already the selected one.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return districts.size
    }

    override fun getItem(position: Int): Any {
        return districts[position] as Any
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_province, null)
            holder = ViewHolder(view)
            view.setTag(holder)
        } else {
            view = convertView
            holder = convertView.getTag() as ViewHolder
        }
        // Set on every bind because recycled rows come back here.
        holder.nameView.gravity = Gravity.LEFT
        bindView(position, holder)
        return view
    }

    class ViewHolder(view: View) {
        val nameView: TextView

        init {
            nameView = view.findViewById<View>(R.id.tv_area) as TextView
        }

        /**
         * Must stay declared after the init block. Initializers run in order, so nameView is
         * assigned before its colours are captured here.
         */
        val defaultColors = nameView.textColors
    }
}
