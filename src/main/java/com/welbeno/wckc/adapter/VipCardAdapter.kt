/*
 * Builds one pager card per VIP grade in the rights list, showing the grade's name, picture and a
 * status line about charged energy. Callers supply data through setRights and four properties, and
 * each setter calls notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, every
 * such change makes the pager rebuild its pages through instantiateItem. The card whose gradeId
 * equals the current grade shows a progress bar and tips. Every other card shows the charge
 * threshold needed to reach it.
 */
package com.welbeno.wckc.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter

import com.welbeno.base.extension.gone
import com.welbeno.base.extension.invisible
import com.welbeno.base.extension.visible
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.VipRight

import app.util.ImageHelper

class VipCardAdapter(private val mContext: Context) : PagerAdapter() {
    /**
     * The adapter's own list; setRights replaces its contents and getCount reads its size.
     */
    private var rights = mutableListOf<VipRight>()

    //充电度数 对下月VIP等级影响
    var rechargeDl: String = ""
        get() = field
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    //当前VIP等级
    var gradeId: String = ""
        get() = field
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    //下个月VIP等级名
    var futureGradeName: String = ""
        get() = field
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Used as the progress numerator and in both current-grade status texts.
     */
    var chargedAmount: Int = 0//当月已充电量
        get() = field
        set(value) {
            field = value
            notifyDataSetChanged()
        }


    /**
     * Copies the elements into rights, so later changes to the caller's list are not seen until
     * setRights is called again.
     */
    fun setRights(data: List<VipRight>) {
        rights.clear()
        rights.addAll(data)
        notifyDataSetChanged()
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Each page is keyed by its inflated View, so the key matches only its own view.
        return view == obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return rights.size
    }

    override fun getItemPosition(obj: Any): Int {
        // POSITION_NONE makes the pager destroy and re-create each page on notifyDataSetChanged,
        // which is how the property setters refresh card texts.
        return PagerAdapter.POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated without a parent; it is attached to the container just before returning.
        val view = View.inflate(mContext, R.layout.item_vip_card, null)
        val imgVipBg: ImageView = view.findViewById(R.id.img_vip_bg)
        val tvVipName: TextView = view.findViewById(R.id.tv_vip_name)
        val tvVipStatus: TextView = view.findViewById(R.id.tv_vip_status)
        val tvRightTips: TextView = view.findViewById(R.id.tv_right_tips)
        val progressBar: ProgressBar = view.findViewById(R.id.progress_bar)
        val startValue = rights[position].startValue.toFloat()
        // A null endValue becomes 0, which the progress formula below still divides safely because
        // of the +1.
        val endValue = rights[position].endValue?.toFloat() ?: 0f
        tvVipName.text = rights[position].gradeName
        //加载图片
        ImageHelper.loadImage(mContext, imgVipBg, rights[position].gradePic)


        if (gradeId == rights[position].gradeId) {
            progressBar.visible()
            tvRightTips.visible()


            // The last entry in rights is treated as the highest grade; rights cannot be empty
            // here since position indexes it.
            if (gradeId == rights[rights.size - 1].gradeId) {
                //最高等级
                progressBar.progress = 100
                // Remaining amount is startValue minus chargedAmount, floored at zero: start 500
                // and charged 320 give 180; charged 600 gives 0.
                val dl =
                    if (rights[rights.size - 1].startValue - chargedAmount < 0) 0 else rights[rights.size - 1].startValue - chargedAmount
                tvVipStatus.text = "已充电${chargedAmount}度，还需${dl}度下月可保持当前等级"
            } else {
                // Percentage is chargedAmount/(endValue+1)*100, truncated: charged 150 with
                // endValue 299 gives 50; the +1 keeps the divisor non-zero when endValue is 0.
                progressBar.progress = ((chargedAmount / (endValue + 1f)) * 100).toInt()
                // rechargeDl and futureGradeName are shown exactly as last set, empty if never
                // set.
                tvVipStatus.text = "已充电${chargedAmount}度，还需${rechargeDl}度下月等级为$futureGradeName"
            }

        } else {
            // invisible keeps the bar's space in the layout while gone removes the tips entirely.
            progressBar.invisible()
            tvRightTips.gone()
            // startValue went through toFloat, so toInt drops the fractional part for display.
            tvVipStatus.text =
                "当月充电满${startValue.toInt()}度，可升级为${rights[position].gradeName}，解锁更多权益"
        }

        // The colour follows the page index, not the grade: indexes 0 to 7 each have a drawable
        // and index 8 or higher falls back to purple.
        when (position) {
            0 -> view.findViewById<ConstraintLayout>(R.id.cl_vip_card)
                .setBackgroundResource(R.drawable.bg_vip_yellow)
            1 -> view.findViewById<ConstraintLayout>(R.id.cl_vip_card)
                .setBackgroundResource(R.drawable.bg_vip_yellow_green)
            2 -> view.findViewById<ConstraintLayout>(R.id.cl_vip_card)
                .setBackgroundResource(R.drawable.bg_vip_green)
            3 -> view.findViewById<ConstraintLayout>(R.id.cl_vip_card)
                .setBackgroundResource(R.drawable.bg_vip_dark_green)
            4 -> view.findViewById<ConstraintLayout>(R.id.cl_vip_card)
                .setBackgroundResource(R.drawable.bg_vip_light_pink)
            5 -> view.findViewById<ConstraintLayout>(R.id.cl_vip_card)
                .setBackgroundResource(R.drawable.bg_vip_dark_pink)
            6 -> view.findViewById<ConstraintLayout>(R.id.cl_vip_card)
                .setBackgroundResource(R.drawable.bg_vip_red)
            7 -> view.findViewById<ConstraintLayout>(R.id.cl_vip_card)
                .setBackgroundResource(R.drawable.bg_vip_black)
            else -> view.findViewById<ConstraintLayout>(R.id.cl_vip_card)
                .setBackgroundResource(R.drawable.bg_vip_purple)
        }
        // The same view is returned as the page key and later removed by destroyItem.
        container.addView(view)
        return view
    }
}
