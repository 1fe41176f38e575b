/*
 * Supplies a two-page pager for one private charging session, with an SOC page and a power page.
 * Both fragments are built up front from the same gun and order ids and kept for as long as the
 * adapter lives.
 */
package com.welbeno.wckc.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.welbeno.wckc.fragment.privatepile.PrivateChargePowerFragment
import com.welbeno.wckc.fragment.privatepile.PrivateChargeSocFragment

class PrivateChargeFragmentAdapter(
        gunId: String,
        orderId: String,
        fm: FragmentManager
) : FragmentPagerAdapter(fm) {

    private val fragments: ArrayList<Fragment> = arrayListOf()
    private val titles: ArrayList<String> = arrayListOf()

    /**
     * Fragments and titles are added in matching order, so index 0 is SOC and index 1 is power;
     * changing one list alone misaligns the titles.
     */
    init {
        //添加Fragment对象
        fragments.add(PrivateChargeSocFragment.newInstance(gunId, orderId))
        fragments.add(PrivateChargePowerFragment.create(gunId, orderId))

        titles.add("SOC")
        titles.add("功率")
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

}
