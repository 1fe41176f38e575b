/*
 * Shows two pages of MyCollectFragment, built with arguments 0 and 1, in a ViewPager whose tab
 * strip takes its titles from TabAdapter.
 */
package com.welbeno.wckc.activity.user

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.welbeno.base.BaseActivity
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.fragment.user.MyCollectFragment
import kotlinx.android.synthetic.main.activity_my_collect.*
import java.util.ArrayList

/**
 * @describe 我的收藏
 */
@BindLayout(id = R.layout.activity_my_collect)
class MyCollectActivity : BaseActivity() {

    override fun initData2(bundle: Bundle?) {

    }

    override fun initView() {
        initTitleBar("常用电站")
        val adapter = TabAdapter(supportFragmentManager)
        vp_content.adapter = adapter

        tabs.setupWithViewPager(vp_content)

        // ViewPager raises a limit below 1 to 1, so the page next to the current one is still
        // kept.
        vp_content.offscreenPageLimit = 0

    }

    /**
     * Both fragments are created once when the adapter is built, and getItem returns those same
     * instances. getCount is fixed at 2, so a new tab needs both a fragment here and a new count.
     */
    inner class TabAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {

        private val fragments = ArrayList<Fragment>()

        init {
            fragments.add(MyCollectFragment.newInstance(0))
            fragments.add(MyCollectFragment.newInstance(1))
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return 2
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return if (position == 0) "我用过的" else "我收藏的"
        }
    }


}
