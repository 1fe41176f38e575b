/*
 * Shows charge cards in two tabs, available and unavailable, and lets the user redeem an exchange
 * code that is typed in or scanned. The two ChargeCardFragment instances are created once as
 * fields and served by index by the inner pager adapter, with each tab's title taken from
 * tabTitles at the same index. Redemption goes through ChargeCardViewModel.exchangeCard. On
 * success, requestPage(true) is called on the first tab and the message is shown; on an error, the
 * error message is shown. Scanning first requests permission, then starts ScanQRActivity with
 * request code 1 and copies a non-blank result into the code field.
 */
package com.welbeno.wckc.activity.user

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.permission.util.PermissionRequester
import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.singleClick
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.activity.common.ScanQRActivity
import com.welbeno.wckc.fragment.user.ChargeCardFragment
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.PermissionEnums
import com.welbeno.wckc.viewmodel.user.ChargeCardViewModel
import com.google.android.material.tabs.TabLayout

/**
 * @Description: 充电卡
 */
@BindLayout(id = R.layout.activity_charge_card)
class ChargeCardActivity : BaseActivity() {

    /**
     * 获取，创建viewModel
     * by lazy  被调用之前不会实例化，并且只实例化一次
     */
    private val viewModel: ChargeCardViewModel by lazy {
        ViewModelProvider(this).get(ChargeCardViewModel::class.java)
    }

    /**
     * Index 0 must stay the available-cards fragment, because the exchange and scan handlers
     * refresh fragments[0].
     */
    private val fragments = arrayListOf(
        ChargeCardFragment.newInstance("AVAILABLE"),
        ChargeCardFragment.newInstance("UN_AVAILABLE")
    )
    /**
     * Must have one entry per fragment, because getPageTitle indexes it by pager position and a
     * shorter array would throw.
     */
    private val tabTitles = arrayOf("未使用", "已用/过期")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both results arrive only through these observers, which are registered before any
        // exchange can start.
        viewModel.exchangeResultLiveData.observe(this) {
            onExchangeSuccess(it)
        }
        viewModel.chargeErrorLiveData.observe(this) {
            onExchangeError(it)
        }
    }

    private fun onExchangeSuccess(msg: String?) {
        fragments[0].requestPage(true)
        showToast(msg)
    }

    private fun onExchangeError(err: DataResult.Error) {
        showStyledToast(err.errorMessage)
    }

    override fun initView() {
        setTopTitle("充电卡")
        findViewById<ViewPager>(R.id.viewpager).adapter = ChargeCardFragmentAdapter(supportFragmentManager)
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))
        // Keeps the soft keyboard hidden when the screen opens, even though the code field is
        // editable.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        findViewById<ImageView>(R.id.iv_scan).singleClick { requestScanPermission() }
        findViewById<TextView>(R.id.tv_exchange).singleClick {
            // Trimming makes whitespace-only input count as blank, and spaces around the code are
            // never sent.
            val code = findViewById<EditText>(R.id.et_code).text.toString().trim()
            if (code.isBlank()) {
                showToast("请输入兑换码")
            } else {
                viewModel.exchangeCard(code)
            }
        }
    }

    override fun initData2(savedInstanceState: Bundle?) {

    }

    /**
     * 请求扫描权限
     */
    private fun requestScanPermission() {
        PermissionRequester.requestPermissions(this, object : PermissionRequester.PermissionCallback {
            override fun onGranted(permissionEnum: PermissionEnums) {
                val scan = Intent(this@ChargeCardActivity, ScanQRActivity::class.java)
                scan.putExtra("scan_type", 1) //兑换码
                // Request code 1 is the value onActivityResult matches to read the scan result.
                startActivityForResult(scan, 1)
            }

            // A denied permission leaves the screen unchanged, and no message is shown.
            override fun onDenied(permissionEnum: PermissionEnums) {
            }
        }, false, PermissionEnums.COUPON_SCAN_PERMISSION)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // A missing or blank result is ignored. A valid code only fills the field, and the
                // user still has to tap exchange.
                data?.getStringExtra("scan_result")?.takeIf { it.isNotBlank() }?.let { code ->
                    findViewById<EditText>(R.id.et_code).setText(code)
                }
            } else {
                // Any result other than RESULT_OK for the scan, such as a cancel, calls
                // requestPage(true) on the available-cards tab.
                fragments[0].requestPage(true)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    inner class ChargeCardFragmentAdapter(fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager) {

        /**
         * Returns the same prebuilt instances each time, and the count comes from the list size,
         * which is 2.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabTitles[position]
        }
    }
}
