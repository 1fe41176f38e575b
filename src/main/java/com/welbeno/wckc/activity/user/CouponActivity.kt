/*
 * Shows the user's coupons in two tabs, unused and used or expired, and lets a coupon be redeemed
 * by code. The code is typed in, or filled in from ScanQRActivity after camera permission is
 * granted, and sent with CouponViewModel.redeemCoupon. A success message or error comes back
 * through LiveData observed in onCreate; success is toasted and reloads the unused tab through
 * fragments[0]. The pager adapter keeps fragments pointing at the instances the pager actually
 * holds, so those reloads reach the fragment on screen.
 */
package com.welbeno.wckc.activity.user

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.singleClick
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.activity.common.ScanQRActivity
import com.welbeno.wckc.fragment.user.CouponFragment
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.PermissionEnums
import com.welbeno.wckc.viewmodel.user.CouponViewModel
import com.google.android.material.tabs.TabLayout

import app.permission.util.PermissionCallbackUtils
import app.permission.util.PermissionRequester

/**
 * 优惠券
 */
@BindLayout(id = R.layout.activity_coupon_center)
class CouponActivity : BaseActivity() {

    private val viewModel by lazy { ViewModelProvider(this)[CouponViewModel::class.java] }

    /**
     * Order matters: index 0 is the UNUSED tab that is reloaded after a redemption or a non-OK
     * scan result, and each index pairs with the title at the same position in tabTitles.
     */
    private val fragments: ArrayList<CouponFragment> = ArrayList<CouponFragment>().apply {
        add(CouponFragment.newInstance("UNUSED"))
        add(CouponFragment.newInstance("USED"))
    }

    /**
     * Must have the same length as fragments, because getPageTitle indexes it by pager position.
     */
    private val tabTitles = arrayOf("未使用", "已用/过期")

    override fun initView() {
        setTopTitle("优惠券")
        findViewById<ViewPager>(R.id.viewpager).adapter = CouponFragmentAdapter(supportFragmentManager)
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))

        // Keeps the soft keyboard closed when the screen opens, even though it contains the code
        // field.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)


        // 扫码图标
        findViewById<ImageView>(R.id.iv_scan).singleClick {
            requestCameraAndScan()
        }

        // 兑换按钮
        findViewById<TextView>(R.id.tv_exchange).singleClick {
            // The code is trimmed, so input made only of spaces counts as blank: a toast is shown
            // and no request is sent.
            val code = findViewById<EditText>(R.id.et_code).text.toString().trim()
            if (code.isBlank()) {
                showToast("请输入兑换码")
                return@singleClick
            }
            // The outcome comes back through the observers registered in onCreate, not through a
            // return value.
            viewModel.redeemCoupon(code)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.getMessage().observe(this) { message ->
            handleExchangeResult(message)
        }

        viewModel.chargeErrorLiveData.observe(this) { error ->
            handleError(error)
        }
    }

    override fun initData2(bundle: Bundle?) {
    }


    private fun requestCameraAndScan() {
        // When permission is granted, ScanQRActivity starts with scan_type 1 and request code 1,
        // which onActivityResult matches; a denial does nothing here.
        PermissionRequester.requestPermissions(
            this,
            object : PermissionRequester.PermissionCallback {
                override fun onGranted(permissionEnum: PermissionEnums) {
                    val intent = Intent(this@CouponActivity, ScanQRActivity::class.java)
                    intent.putExtra("scan_type", 1)
                    startActivityForResult(intent, 1)
                }

                override fun onDenied(permissionEnum: PermissionEnums) {}

                override fun onSkipped(permissionEnum: PermissionEnums) {
                    PermissionCallbackUtils.onRequestSkipped(this, permissionEnum)
                }

                override fun onFinished(permissionEnum: PermissionEnums) {
                    PermissionCallbackUtils.onRequestDenied(this, permissionEnum)
                }

                override fun hasRationale(permissionEnum: PermissionEnums): Boolean {
                    return PermissionCallbackUtils.isRationaleRequired(this, permissionEnum)
                }
            },
            false,
            PermissionEnums.COUPON_SCAN_PERMISSION
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // REQUEST_CODE_SCAN_QR
            1 -> {
                // A scanned non-blank code only fills the input field; redeeming still needs a tap
                // on the exchange button.
                if (resultCode == Activity.RESULT_OK) {
                    data?.getStringExtra("scan_result")?.let {
                        if (it.isBlank().not()) {
                            findViewById<EditText>(R.id.et_code).setText(it)
                        }
                    }
                } else {
                    // Any result other than RESULT_OK, such as backing out of the scanner, reloads
                    // the unused tab from page 1.
                    fragments[0].loadPage(true)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // On request code 101, a granted first result re-runs requestCameraAndScan, and a
            // refusal or an empty result shows a toast pointing to settings.
            101 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestCameraAndScan()
                } else {
                    showSystemToast("您禁止了相机权限，请在设置中开启")
                }
            }
        }
    }

    private fun handleExchangeResult(message: String) {
        showToast(message)
        // Reloads the unused tab after each success message, so a redeemed coupon shows up in the
        // list.
        fragments[0].loadPage(true)
    }

    private fun handleError(error: DataResult.Error) {
        showStyledToast(error.errorMessage)
    }

    inner class CouponFragmentAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            // Sized from fragments, so there are exactly two pages, matching the two titles.
            return fragments.size
        }

        /**
         * Hands out the instance created when the activity was built; the override below then
         * replaces that list entry with whatever fragment the pager really uses.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        // Keeps the list pointing at the fragment the pager actually shows, including restored ones.
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position)
            fragments[position] = fragment as CouponFragment
            return fragment
        }

        // 设置标题
        override fun getPageTitle(position: Int): CharSequence? {
            // Title for the tab at the same index as its fragment.
            return tabTitles[position]
        }
    }


}
