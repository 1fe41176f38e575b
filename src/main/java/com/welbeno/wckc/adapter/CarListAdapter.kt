/*
 * Lists the user's cars with model logo, licence plate and a default badge, and sends row taps and
 * delete taps to a CarActionListener. When selectionMode is non-zero, a row is marked selected
 * when its plate equals selectedPlate. The check mark and the container's selected state then
 * follow that match. Selection is tracked by plate string rather than row index. So callers change
 * selectedPlate and rebind the list to move the mark.
 */
package com.welbeno.wckc.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.ImageHelper
import com.welbeno.base.BaseViewHolder
import com.welbeno.base.ListBaseAdapter
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.CarBean
import com.welbeno.wckc.widget.SlideRecyclerView

class CarListAdapter(var activity: Activity, selectionMode: Int) : ListBaseAdapter<CarBean>(activity) {

    /**
     * Compared by equality with each bean's licensePlate; null matches only beans whose plate is
     * also null.
     */
    var selectedPlate: String? = null

    /**
     * Zero turns selection display off; any other value turns it on. The value is fixed once the
     * adapter is built.
     */
    val selectionMode: Int
    interface CarActionListener {
        fun onCarSelected(position: Int, car: CarBean)
        fun onCarDelete(position: Int, car: CarBean)
    }

    init {
        this.selectionMode =  selectionMode
    }

    override fun createViewHolder(group: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.item_car_list, group, false)
        return CarHolder(view)
    }

    override fun bindItem(holder: BaseViewHolder?, position: Int) {
        holder?.bindData(position)
    }

    /**
     * Set through setCarActionListener; until then, taps do nothing.
     */
    private var carActionListener: CarActionListener? = null

    fun setCarActionListener(listener: CarActionListener) {
        carActionListener = listener
    }

    inner class CarHolder(itemView: View): BaseViewHolder(itemView) {

        override fun initView2() {

        }

        override fun bindData(position: Int) {
            // A missing item or null items list leaves the row as previously bound.
            val bean = items?.get(position) ?: return

            // handle selection mode
            if (selectionMode != 0) {
                if (selectedPlate == bean.licensePlate) {
                    itemView.findViewById<ImageView>(R.id.iv_selected).visible()
                } else {
                    itemView.findViewById<ImageView>(R.id.iv_selected).gone()
                }
                // Setting isSelected lets a state-list background on the container show the
                // highlight.
                itemView.findViewById<ConstraintLayout>(R.id.cl_container).isSelected = selectedPlate == bean.licensePlate
            }

            ImageHelper.loadImageWithPlaceholder(activity, itemView.findViewById<ImageView>(R.id.iv_car), bean.carModelLogoUrl, R.drawable.icon_car_default)
            itemView.findViewById<TextView>(R.id.tv_code).text = bean.licensePlate

            itemView.findViewById<TextView>(R.id.tv_default).visibility = if(bean.isDefault){View.VISIBLE}else{View.GONE}
            itemView.findViewById<ConstraintLayout>(R.id.cl_container).singleClick {
                carActionListener?.onCarSelected(position, bean)
            }

            itemView.findViewById<TextView>(R.id.tv_delete).singleClick {
                // Close the SlideRecyclerView menu if the parent is one
                val parent = itemView.parent
                if (parent is SlideRecyclerView) {
                    parent.closeMenu()
                }
                carActionListener?.onCarDelete(position, bean)
            }
        }
    }

}
