/*
 * Backs a city list laid out as one header row, then the hot districts, then the full districts
 * list. getCount, getItem and positionOfLetter all use that offset of 1 plus the hot count. The
 * header row shows headerText, and a tap on it calls onHeaderClick; every other row shows a
 * District name and calls onDistrictClick.
 */
package app.district.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.District

/**
 * 选择城市列表：首行是当前城市（headerText），其后是最近选择的城市，再后是按拼音排序的全部城市。
 */
class DistrictAdapter(private val context: Context) : BaseAdapter() {

    interface SelectionListener {
        fun onDistrictClick(district: District?)
        fun onHeaderClick()
    }

    var headerText: String? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private val hotDistricts = ArrayList<District>()
    private val districts = ArrayList<District>()
    private var listener: SelectionListener? = null

    /**
     * Appends rather than replaces, so two calls keep both lists, duplicates included, whereas
     * setDistricts replaces.
     */
    fun addHotDistricts(list: ArrayList<District>?) {
        if (list != null) hotDistricts.addAll(list)
        notifyDataSetChanged()
    }

    fun setDistricts(list: List<District>?) {
        districts.clear()
        if (list != null) districts.addAll(list)
        notifyDataSetChanged()
    }

    fun setListener(listener: SelectionListener) {
        this.listener = listener
    }

    /** 首个拼音以该字母开头的城市所在行，没有时为 0 */
    fun positionOfLetter(letter: String): Int {
        val index = districts.indexOfFirst { it.pinyin?.startsWith(letter, ignoreCase = true) == true }
        // Example: with 3 hot districts and the first matching pinyin at index 5 of districts, the
        // row is 1 + 3 + 5 = 9; no match falls back to row 0, the header.
        return if (index < 0) 0 else 1 + hotDistricts.size + index
    }

    override fun getCount(): Int = 1 + hotDistricts.size + districts.size

    override fun getItem(position: Int): Any? = when {
        position == 0 -> headerText
        position <= hotDistricts.size -> hotDistricts[position - 1]
        else -> districts[position - 1 - hotDistricts.size]
    }

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * A recycled row gets both its text and its click listener overwritten, so a tap always
     * reports the item now shown.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_province, parent, false)
        val item = getItem(position)
        view.findViewById<TextView>(R.id.tv_area).text = if (item is District) item.name else item as String?
        view.setOnClickListener {
            if (item is District) listener?.onDistrictClick(item) else listener?.onHeaderClick()
        }
        return view
    }
}
