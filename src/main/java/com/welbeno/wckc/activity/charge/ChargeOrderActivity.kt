/*
 * Shows charge orders as two switchable tab sets, public and private, each a ViewPager with three
 * fragments for "ALL", "UN_PAY" and "PENDING". Each adapter's init fills the shared fragment and
 * title lists. Two view models then fetch order counts; their observers rebuild the title lists
 * with the counts and notify the adapters so the tabs relabel. A radio group toggles which pager
 * and tab strip is visible. While the activity is started, a RefreshOrderEvent refetches the
 * public counts.
 */
package com.welbeno.wckc.activity.charge

import android.os.Bundle
import android.view.ViewGroup
import android.widget.RadioGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.welbeno.base.BaseActivity
import com.welbeno.base.bean.ReqResult
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.base.utils.BindLayout
import com.welbeno.base.widget.DrawableTextView
import com.welbeno.wckc.R
import com.welbeno.wckc.fragment.privatepile.PrivateOrderListFragment
import com.welbeno.wckc.fragment.user.ChargeOrderFragment
import com.welbeno.wckc.listener.RefreshOrderEvent
import com.welbeno.wckc.model.bean.OrderListCountBean
import com.welbeno.wckc.viewmodel.charge.ChargeOrderViewModel
import com.welbeno.wckc.viewmodel.pile.PrivateViewModel
import com.google.android.material.tabs.TabLayout

import app.endpoints.ApiEndpoints
import app.permission.util.WebLauncher

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindLayout(id = 2131492901)
class ChargeOrderActivity : BaseActivity() {

    // 私有充电订单viewModel
    private val privateViewModel: PrivateViewModel by lazy {
        // Both view models are created lazily, on first access in initView, and are scoped to this
        // activity.
        ViewModelProvider(this).get(PrivateViewModel::class.java)
    }

    // 其他充电订单viewModel
    private val chargeOrderViewModel: ChargeOrderViewModel by lazy {
        ViewModelProvider(this).get(ChargeOrderViewModel::class.java)
    }

    /**
     * Nullable because the adapters are created in initView; the count callbacks reach them
     * through safe calls.
     */
    private var chargeOrderAdapter: ChargeOrderFragmentAdapter? = null
    private var privateOrderAdapter: PrivateOrderFragmentAdapter? = null

    /**
     * Filled by the adapters' init blocks; each adapter clears its lists first, so creating it
     * again resets them to the three default pages.
     */
    private val publicFragments = ArrayList<Fragment>()
    private val privateFragments = ArrayList<Fragment>()

    // 公共充电订单个数
    private val publicTitles = ArrayList<String>()
    // 私有充电订单个数
    private val privateTitles = ArrayList<String>()

    override fun initView() {
        initTitle("充电订单")

        findViewById<DrawableTextView>(R.id.dtv_invoice).singleClick {
            //跳转发票记录
            WebLauncher.startWebPage(this@ChargeOrderActivity, "开发票", ApiEndpoints.getReceiptPageUrl())
        }
        //公共充电订单
        chargeOrderAdapter = ChargeOrderFragmentAdapter(supportFragmentManager)
        // Adapters are built before the observers are registered, so the title lists already hold
        // three entries when the first count arrives.
        findViewById<ViewPager>(R.id.vp_order_public).adapter = chargeOrderAdapter
        // setupWithViewPager takes tab labels from getPageTitle, so later notifyDataSetChanged
        // calls relabel the tabs.
        findViewById<TabLayout>(R.id.tab_order_public).setupWithViewPager(findViewById<ViewPager>(R.id.vp_order_public))

        //私有充电订单
        privateOrderAdapter = PrivateOrderFragmentAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.vp_order_private).adapter = privateOrderAdapter
        findViewById<TabLayout>(R.id.tab_order_private).setupWithViewPager(findViewById<ViewPager>(R.id.vp_order_private))

        // Null counts from the public view model are ignored, leaving the previous titles in
        // place.
        chargeOrderViewModel.getOrderCountLiveData().observe(this) { it?.let(::onOrderCountChanged) }
        privateViewModel.orderCount.observe(this, ::onPrivateOrderCountChanged)
        chargeOrderViewModel.fetchOrderCount()
        privateViewModel.fetchOrderCount()

        findViewById<RadioGroup>(R.id.rg_order_type).setOnCheckedChangeListener { group, checkedId -> onOrderTypeChanged(group, checkedId) }
    }

    override fun initData2(savedInstanceState: Bundle?) {
    }

    /**
     * Titles are rebuilt in the same order as the fragment list: unPayNumber 3 and pendingNumber 1
     * give 全部, 未支付(3), 挂单(1).
     */
    private fun onOrderCountChanged(bean: OrderListCountBean) {
        publicTitles.clear()
        publicTitles.add("全部")
        publicTitles.add("未支付(${bean.unPayNumber})")
        publicTitles.add("挂单(${bean.pendingNumber})")
        chargeOrderAdapter?.notifyDataSetChanged()
    }

    /**
     * Unlike the public handler, a result with null data still rebuilds the titles, falling back
     * to the plain labels without counts.
     */
    private fun onPrivateOrderCountChanged(result: ReqResult<OrderListCountBean>) {
        privateTitles.clear()
        privateTitles.add("全部")
        privateTitles.add(result.data?.let { "未支付(${it.unPayNumber})" } ?: "未支付")
        privateTitles.add(result.data?.let { "挂单(${it.pendingNumber})" } ?: "挂单")
        privateOrderAdapter?.notifyDataSetChanged()
    }

    private fun onOrderTypeChanged(group: RadioGroup, checkedId: Int) {
        when(checkedId) {
            R.id.rb_order_public -> {
                findViewById<ViewPager>(R.id.vp_order_public).visible()
                findViewById<TabLayout>(R.id.tab_order_public).visible()
                findViewById<ViewPager>(R.id.vp_order_private).gone()
                findViewById<TabLayout>(R.id.tab_order_private).gone()
            }
            R.id.rb_order_private -> {
                findViewById<ViewPager>(R.id.vp_order_public).gone()
                findViewById<TabLayout>(R.id.tab_order_public).gone()
                findViewById<ViewPager>(R.id.vp_order_private).visible()
                findViewById<TabLayout>(R.id.tab_order_private).visible()
            }
        }
    }

    /**
     * BEHAVIOR_SET_USER_VISIBLE_HINT makes the pager report visibility to its fragments through
     * setUserVisibleHint. Page count and titles come from the outer lists, so the title list must
     * stay as long as the fragment list.
     */
    inner class ChargeOrderFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {
        init {
            publicFragments.clear()
            publicTitles.clear()
            publicFragments.add(ChargeOrderFragment.newInstance("ALL"))
            publicFragments.add(ChargeOrderFragment.newInstance("UN_PAY"))
            publicFragments.add(ChargeOrderFragment.newInstance("PENDING"))
            publicTitles.add("全部")
            publicTitles.add("未支付")
            publicTitles.add("挂单")
        }

        override fun getCount(): Int = publicFragments.size

        override fun getItem(position: Int): Fragment = publicFragments[position]

         override fun getPageTitle(position: Int): CharSequence = publicTitles[position]

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Fragments are kept, not destroyed
        }
    }

    /**
     * Same structure as the public adapter, but with PrivateOrderListFragment pages and the
     * private lists.
     */
    inner class PrivateOrderFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {
        init {
            privateFragments.clear()
            privateTitles.clear()

            privateFragments.add(PrivateOrderListFragment.newInstance("ALL"))
            privateFragments.add(PrivateOrderListFragment.newInstance("UN_PAY"))
            privateFragments.add(PrivateOrderListFragment.newInstance("PENDING"))
            privateTitles.add("全部")
            privateTitles.add("未支付")
            privateTitles.add("挂单")
        }

        override fun getCount(): Int {
            return privateFragments.size
        }

        override fun getItem(position: Int): Fragment {
            return privateFragments[position]
        }

         override fun getPageTitle(position: Int): CharSequence {
            return privateTitles[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Fragments are kept, not destroyed
        }
    }

    override fun onStart() {
        super.onStart()
        // Guarded by isRegistered because EventBus rejects registering the same subscriber twice;
        // paired with onStop, events posted while the activity is stopped are not received.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)   //订阅事件
        }
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)   //取消事件订阅
        }
    }

    /**
     * Delivered on the main thread; it refetches only the public counts, and the updated LiveData
     * then relabels the public tabs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEvent(event: RefreshOrderEvent) {
        chargeOrderViewModel.fetchOrderCount()
    }
}
