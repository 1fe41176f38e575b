/*
 * The account-closing screen sends SettingViewModel.requestCancel from its submit button and
 * reacts to one of two answers the view model posts: a result on cancelLiveData, or an error on
 * chargeErrorLiveData whose message is shown as a styled toast.
 */
package com.welbeno.wckc.activity.common

import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.singleClick
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.viewmodel.common.SettingViewModel

/**
 * 注销账号：确认后请求注销，成功即退出登录并关闭页面。
 */
@BindLayout(id = R.layout.activity_unregister)
class UnRegisterActivity : BaseActivity() {
    /**
     * Created on first use in initView; the provider scopes it to this activity, so it survives a
     * configuration change.
     */
    private val viewModel by lazy { ViewModelProvider(this)[SettingViewModel::class.java] }

    override fun initView() {
        setTopTitle("注销账号")
        viewModel.cancelLiveData.observe(this) {
            // A false cancel flag leaves the screen open with a toast, so the user can try again.
            if (it.cancel) {
                viewModel.logout(this)
                finish()
            } else {
                showToast("注销失败")
            }
        }
        viewModel.chargeErrorLiveData.observe(this) { showStyledToast(it.errorMessage) }
        findViewById<Button>(R.id.btn_submit).singleClick { viewModel.requestCancel() }
    }
}
