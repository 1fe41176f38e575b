/*
 * Hosts the login flow as a fragment container whose root is PhoneInputFragment, entered with a
 * slide-up animation and left with a slide-up-out animation.
 */
package com.welbeno.wckc.activity.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.welbeno.base.BaseActivity
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.fragment.login.PhoneInputFragment

@BindLayout(id = R.layout.activity_fragment_container)
class LoginActivity : BaseActivity() {

    /**
     * The exit transition is set after super.finish() so that it applies to this closing.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, com.stx.xhb.xbanner.R.anim.slide_up_out)
    }

    /**
     * Adds the root fragment only when none is found, so that if the activity is recreated with
     * the fragment still present, a second copy is not stacked.
     */
    override fun initView() {
        // 检查Fragment是否已存在
        if (findFragment(PhoneInputFragment::class.java) == null) {
            // 首次加载Fragment
            loadRootFragment(R.id.fragment_container, PhoneInputFragment())
        }
    }
    
    companion object {
        fun start(activity: Activity?) {
            val intent = Intent(activity, LoginActivity::class.java)
            activity?.startActivity(intent)
        }
    }

    override fun initData2(bundle: Bundle?) {
        // 设置Activity进入动画
        overridePendingTransition(com.stx.xhb.xbanner.R.anim.slide_up_in, 0)
        setStatusBarImmersive(false)
    }
}
