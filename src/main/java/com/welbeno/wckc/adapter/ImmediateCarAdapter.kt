/*
 * Binds ImmediateCar items into rows showing plate, VIN, a selection mark and an on/off switch,
 * and reports taps back through OnCarActionListener. Every row reads the same adapter-level state:
 * `type` decides whether the switch shows and whether row taps are handled, `selectedPlates` marks
 * the matching row, and `multiSelect` sends taps to onConfirm instead of onSelect. A handled tap
 * updates that state and then calls notifyDataSetChanged, so all visible rows rebind against it.
 * Until setOnCarActionListener is called, all actions are dropped.
 */
package com.welbeno.wckc.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.welbeno.base.BaseViewHolder
import com.welbeno.base.ListBaseAdapter
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.base.widget.DrawableTextView
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.ImmediateCar
import com.welbeno.wckc.widget.SlideRecyclerView

/**
 * Only two values of `type` are tested: 1 shows the status label and switch, and 2 makes row taps
 * act; any other value hides the switch and ignores taps.
 */
class ImmediateCarAdapter(context: Activity, var type: Int) : ListBaseAdapter<ImmediateCar>(context) {


    /**
     * Nothing in this adapter sets this back to false, so after one blank-plate row is tapped,
     * every later tap goes to onConfirm.
     */
    var multiSelect = false

    val activity: Activity
    private var carActionListener: OnCarActionListener? = null
    /**
     * Compared by equality with each row's plate, e.g. "A1" marks only the row whose platesNumber
     * is "A1".
     */
    var selectedPlates: String? = ""

    init {
        activity = context
    }


    override fun createViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_immediate_car, parent, false)
        return CarHolder(view)
    }

    override fun bindItem(holder: BaseViewHolder?, position: Int) {
        holder?.bindData(position)
    }


    /**
     * A null car is ignored; otherwise only that position is replaced and redrawn.
     */
    fun updateItem(immediateCar: ImmediateCar?, position: Int) {

        if (immediateCar == null) {
            return
        }
        items?.set(position, immediateCar)
        notifyItemChanged(position)
    }

    fun setOnCarActionListener(listener: OnCarActionListener) {
        carActionListener = listener
    }


    inner class CarHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun initView() {
        }

        override fun bindData(position: Int) {
            // With no list, the holder keeps whatever its last binding left in the views.
            val car: ImmediateCar = items?.get(position) ?: return
            // Blank plates skip the comparison, so a blank row is never marked even when
            // selectedPlates is also blank.
            if (!car.platesNumber.isNullOrBlank()) {
                if (selectedPlates == car.platesNumber) itemView.findViewById<ImageView>(R.id.iv_selected).visible() else itemView.findViewById<ImageView>(
                    R.id.iv_selected
                ).gone()
                itemView.findViewById<ConstraintLayout>(R.id.cl_container).isSelected =
                    selectedPlates == car.platesNumber
            } else {
                itemView.findViewById<ImageView>(R.id.iv_selected).gone()
                itemView.findViewById<ConstraintLayout>(R.id.cl_container).isSelected = false
            }

            if (type == 1) {
                itemView.findViewById<TextView>(R.id.tv_status_label).visible()
                itemView.findViewById<Switch>(R.id.switch_open).visible()
            } else {
                itemView.findViewById<TextView>(R.id.tv_status_label).gone()
                itemView.findViewById<Switch>(R.id.switch_open).gone()
            }
            // Set even when the switch is hidden: status 1 checks it, any other status unchecks
            // it.
            itemView.findViewById<Switch>(R.id.switch_open).isChecked = car.status == 1

            itemView.findViewById<DrawableTextView>(R.id.tv_car_num).apply {
                text = car.platesNumber
                if (car.platesNumber.isNullOrBlank()) {
                    setDrawableStart(activity, R.drawable.ic_slide_add_car)
                } else {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
            itemView.findViewById<TextView>(R.id.tv_vin).text = car.vin

            // Reattached on every bind, so the click uses this bind's position and car.
            itemView.findViewById<ConstraintLayout>(R.id.cl_container).singleClick {
                if (type == 2) {
                    if (car.platesNumber.isNullOrBlank()) {
                        //判断是否是添加按钮
                        multiSelect = true
                    }
                    if (multiSelect) {

                        carActionListener?.onConfirm(position, car)
                    } else {
                        carActionListener?.onSelect(position, car)
                        selectedPlates = car.platesNumber
                    }

                    // A full refresh is needed because the previously marked row must lose its
                    // mark too.
                    notifyDataSetChanged()
                }
            }

            itemView.findViewById<Switch>(R.id.switch_open).setOnCheckedChangeListener { button, b ->
                car.apply {
                    if (button.isPressed) {
                        carActionListener?.onToggle(if (b) 1 else 2, car)
                    }
                }
            }
            itemView.findViewById<TextView>(R.id.tv_delete).singleClick {
                val parent = itemView.parent
                // The slide menu is closed before the delete is reported.
                if (parent is SlideRecyclerView) {
                    parent.closeMenu()
                }
                carActionListener?.onDelete(position, car)
            }
        }
    }

    interface OnCarActionListener {

        fun onToggle(status: Int, car: ImmediateCar)

        fun onSelect(position: Int, car: ImmediateCar)

        fun onDelete(position: Int, car: ImmediateCar)

        fun onConfirm(position: Int, car: ImmediateCar)
    }
}
