/*
 * Hosts one StationFragment, built in one of three ways chosen by the "key_from" launch extra. The
 * value 1 builds it from an address and coordinates, 0 from a tab index, and any other value from
 * a keyword. If the coordinate extras are absent, the fallbacks are MainApplication's stored
 * longitude and latitude. When the activity is destroyed, it closes the database that
 * ProvinceDatabase returns for this context.
 */
package com.welbeno.wckc.activity.station

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.util.StatusBarUtils
import com.welbeno.base.BaseActivity
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.MainApplication
import com.welbeno.wckc.R
import com.welbeno.wckc.fragment.station.StationFragment
import com.welbeno.wckc.utils.ProvinceDatabase

@BindLayout(id = R.layout.sh_layout_page_list)
class StationListActivity : BaseActivity() {
    private var stationFragment: StationFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If "tab_current" is absent, the index falls back to 0, so the fragment opens on its
        // first tab.
        val currentItem: Int = intent.getIntExtra("tab_current", 0)
        val currentLng: Double = intent.getDoubleExtra(
            "current_lng",
            MainApplication.instance.longitude
        )
        val currentLat: Double = intent.getDoubleExtra(
            "current_lat",
            MainApplication.instance.latitude
        )
        val currentKeyword: String? =
            intent.getStringExtra("current_keyword")
        val currentAddress: String? =
            intent.getStringExtra("current_address")
        val from: Int = intent.getIntExtra("key_from", 0)
        val mFragmentTransaction: FragmentTransaction =
            getSupportFragmentManager().beginTransaction()
        // For example, from=1 gives the location variant and from=0 the tab variant. Any other
        // value, such as 2, gives the keyword variant, which receives null if "current_keyword"
        // was not sent.
        stationFragment = when (from) {
            1 -> StationFragment.newInstanceForLocation(currentAddress, currentLng, currentLat)
            0 -> StationFragment.newInstanceForTab(currentItem)
            else -> StationFragment.newInstanceForKeyword(currentKeyword)
        }
        val fragment: Fragment = stationFragment!!
        // replace removes any fragment already in sh_mainpage_fl before adding this one under the
        // tag "siteList".
        mFragmentTransaction.replace(R.id.sh_mainpage_fl, fragment, "siteList")
        // The commit still runs if state has already been saved, but the change may be lost when
        // the activity is restored.
        mFragmentTransaction.commitAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The database is closed after super.onDestroy, once this screen and its fragment are
        // being torn down.
        ProvinceDatabase.getDatabase(this).close()
    }

    override fun initView() {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE)
        StatusBarUtils.setLightStatusBar(getWindow(), true)
    }

    override fun initData2(savedInstanceState: Bundle?) {
        setStatusBarImmersive(false)
    }
}
