/*
 * Hosts ForgetCodeFragment as the root fragment for changing the logged-in user's password.
 * onCreate reuses an existing ForgetCodeFragment if findFragment returns one; otherwise it creates
 * one with the session username and the value 2.
 */
package com.welbeno.wckc.activity.user

import android.os.Bundle
import app.util.StatusBarUtils
import app.session.UserSession
import com.welbeno.base.BaseActivity
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.fragment.login.ForgetCodeFragment

@BindLayout(id = R.layout.update_pwd_activity)
class UpdatePwdActivity : BaseActivity() {

    override fun initView() {
        StatusBarUtils.setStatusBarColor(this)
    }

    override fun initData2(savedInstanceState: Bundle?) {
        setStatusBarImmersive(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var fragment = findFragment(ForgetCodeFragment::class.java)
        if (fragment == null) {
            fragment =
                ForgetCodeFragment.newInstance(
                    UserSession.instance.getUsername(),
                    2
                )
        }

        loadRootFragment(R.id.container, fragment)
    }
}
