/*
 * Supplies a two-page fragment pager for one station: page 0 is a StationDetailFragment and page 1
 * a PileInfoFragment. Both fragments are created once in init from the same StationBean.
 * getPageTitle labels the pages by fixed position, so the titles depend on the order in which the
 * fragments were added.
 */
package com.welbeno.wckc.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.welbeno.wckc.fragment.station.PileInfoFragment
import com.welbeno.wckc.fragment.station.StationDetailFragment
import com.welbeno.wckc.model.bean.StationBean

class StationDetailAdapter(station: StationBean?, fm: FragmentManager) :
    FragmentPagerAdapter(fm) {

    val fragments = ArrayList<Fragment>()

    /**
     * The order of adding sets the page indices that the titles in getPageTitle assume.
     */
    init {
        fragments.add(StationDetailFragment.newInstance(station))
        fragments.add(PileInfoFragment.newInstance(station))
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> "详情"
            1 -> "充电枪"
            else -> "周边服务"
        }
    }
}
