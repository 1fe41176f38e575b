/*
 * Serves a fixed list of prebuilt ImageViews as guide pages. The view at a position is added to
 * the pager and returned as its own page key, and the same view is removed on destroy.
 */
package com.welbeno.wckc.adapter

import android.view.View
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * desc    : 引导页ViewPager 适配器
 */
class WelcomeAdapter(private val views: List<ImageView>) : PagerAdapter() {

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Identity comparison works because the page key is the view itself.
        return view === obj
    }

    override fun getCount(): Int {
        return views.size
    }

    /**
     * The container is cast to ViewPager, so this adapter only works inside one.
     */
    override fun destroyItem(container: View, position: Int, obj: Any) {
        (container as ViewPager).removeView(views[position])

    }

    override fun instantiateItem(container: View, position: Int): Any {
        (container as ViewPager).addView(views[position])
        return views[position]
    }
}
