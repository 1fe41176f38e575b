/*
 * Backs a two-page pager: page 0 is the SOC fragment built with stationId, titled "SOC", and page
 * 1 is the power fragment. Both fragments are created once in the constructor, and titles is kept
 * index-aligned with fragmentList.
 */
package com.welbeno.wckc.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.welbeno.wckc.fragment.charge.ChargeRuningPowerFragment
import com.welbeno.wckc.fragment.charge.ChargeRuningSOCFragment

class ChargeRuningFragmentAdapter(fm: FragmentManager, stationId: String) :
    FragmentPagerAdapter(fm) {

    private val fragmentList = arrayListOf<Fragment>()
    private val titles = arrayListOf<String>()

    init {
        fragmentList.add(ChargeRuningSOCFragment.newInstance(stationId))
        fragmentList.add(ChargeRuningPowerFragment.newInstance())
        titles.add("SOC")
        titles.add("功率")
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    /**
     * Returns the instance created in init rather than a new one; positions outside 0..1 throw.
     */
    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
