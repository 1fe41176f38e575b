/*
 * Shows orders in three swipeable tabs, one fragment per payment filter, linked to a tab strip,
 * plus a back button and an invoice web page. Creating the adapter fills the activity's fragment
 * and title lists, which the adapter then reads by position, so position i in fragmentList pairs
 * with title i in titleList. initView builds the adapter once and wires the pager, tabs and
 * buttons to it.
 */
package com.welbeno.wckc.activity.occupancy

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.endpoints.ApiEndpoints
import app.permission.util.WebLauncher
import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.singleClick
import com.welbeno.base.utils.BindLayout
import com.welbeno.base.widget.DrawableTextView
import com.welbeno.wckc.R
import com.welbeno.wckc.fragment.occupancy.OccupancyOrderFragment
import com.google.android.material.tabs.TabLayout

@BindLayout(id = R.layout.service_activity_occupancy_authorization)
class OccupancyOrderActivity: BaseActivity() {
    /**
     * Set once in initView; constructing it is what fills the two lists below.
     */
    private var pagerAdapter: OccupancyOrderFragmentAdapter? = null
    private val fragmentList = ArrayList<Fragment>()
    private val titleList = ArrayList<String>()

    @SuppressLint("WrongConstant")
    inner class OccupancyOrderFragmentAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

        // Appends to the outer activity's lists rather than its own, so each new adapter adds
        // three more pages; the order here fixes the tabs as all, unpaid, paid.
        init {
            fragmentList.add(OccupancyOrderFragment.create())
            fragmentList.add(OccupancyOrderFragment.create("UNPAID"))
            fragmentList.add(OccupancyOrderFragment.create("PAID"))
            titleList.add("全部")
            titleList.add("未支付")
            titleList.add("已支付")
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titleList[position]
        }

        // pages are kept alive, so nothing is destroyed here
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        }


    }

    override fun initData2(bundle: Bundle?) {
    }

    override fun initView() {
        pagerAdapter =  OccupancyOrderFragmentAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.vp_order).adapter = pagerAdapter
        // The tab strip takes its labels from getPageTitle, so the tabs follow titleList.
        findViewById<TabLayout>(R.id.tab_order).setupWithViewPager(findViewById<ViewPager>(R.id.vp_order))
        findViewById<ImageView>(R.id.iv_action_back).singleClick {
            finish()
        }
        findViewById<DrawableTextView>(R.id.dtv_invoice).singleClick {
            WebLauncher.shared.openWeb(this, "开发票", ApiEndpoints.instance.getInvoiceUrl())
        }
    }

}
