/*
 * Settings screen that toggles stored preferences, opens agreement and policy web pages, logs the
 * user out and checks for app updates. onCreate binds the UpgradeViewModel and observes its
 * version LiveData. The update row calls checkUpgrade, and onVersionChecked either reports that no
 * update exists or stores the info in appInfo and opens showUpdateDialog. Downloading needs
 * write-storage permission. Without it, the user is sent to the system app settings with request
 * code 110, and onActivityResult checks the permission again and resumes the update from appInfo.
 * onResume shows the logout button and the account menu icon only while UserSession reports a
 * login.
 */
package com.welbeno.wckc.activity.common

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.PermissionChecker
import androidx.lifecycle.ViewModelProvider
import app.endpoints.ApiEndpoints
import app.dialog.ActionSheetDialog
import app.dialog.TipsDialog
import ui.listener.SingleClickListener
import app.util.CommonUtils
import app.util.KvStore
import app.session.UserSession
import app.upgrade.dialog.CheckDialog
import app.update.download.UpdateDownloader
import app.permission.util.WebLauncher
import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.setOnSingleClickListener
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.base.utils.BindLayout
import com.welbeno.base.utils.DownloadUtils
import com.welbeno.base.widget.DrawableTextView
import com.welbeno.wckc.R
import com.welbeno.wckc.activity.user.LoginActivity
import com.welbeno.wckc.listener.UserIndividuationEvent
import com.welbeno.wckc.upgrader.bean.AppVersionInfo
import com.welbeno.wckc.viewmodel.common.UpgradeViewModel
import org.greenrobot.eventbus.EventBus

@BindLayout(id = R.layout.activity_setting_current)
class SettingActivity : BaseActivity(), SingleClickListener {
    private lateinit var viewModel: UpgradeViewModel
    /**
     * Set only when a usable update arrives. It is read after returning from the permission
     * settings screen, so it must be checked with isInitialized first.
     */
    lateinit var appInfo: AppVersionInfo

    override fun initView() {
        setTitleBar("设置")
        // The icon opens a menu with account cancellation; onResume hides it while logged out.
        setRightIcon(R.drawable.wiki_ic_manager) { view -> showAccountMenu(view) }
        findViewById<TextView>(R.id.tv_versionName).text = "v5.5.4"

        findViewById<DrawableTextView>(R.id.rl_agreement).setOnSingleClickListener(this)
        findViewById<DrawableTextView>(R.id.rl_about).setOnSingleClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_update).setOnSingleClickListener(this)
        findViewById<DrawableTextView>(R.id.rl_privacy).setOnSingleClickListener(this)

        val shakeSwitch = findViewById<Switch>(R.id.sc_shake)
        // Both switches default to on when nothing has been stored yet.
        shakeSwitch.isChecked = KvStore.getConfigFlagOr("key_user_shake", true)
        shakeSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onShakeToggled(buttonView, isChecked)
        }

        findViewById<DrawableTextView>(R.id.rl_pay_set).setOnSingleClickListener(this)

        val recommendSwitch = findViewById<Switch>(R.id.sc_individuation)
        recommendSwitch.isChecked =
            KvStore.getConfigFlagOr("key_recommend", true)
        recommendSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onRecommendToggled(buttonView, isChecked)
        }

        findViewById<DrawableTextView>(R.id.rl_personal).singleClick {
            WebLauncher.openWebPage(
                this,
                "",
                ApiEndpoints.infoCollectListUrl
            )
        }
        findViewById<DrawableTextView>(R.id.rl_third_party).singleClick {
            WebLauncher.openWebPage(
                this,
                "",
                ApiEndpoints.infoDetailListUrl
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[UpgradeViewModel::class.java]
        // Every result of checkUpgrade arrives here, including a null result when no update is
        // available.
        viewModel.appVersionLiveData
            .observe(this) { onVersionChecked(it) }
    }

    private fun onShakeToggled(buttonView: CompoundButton, isChecked: Boolean) {
        KvStore.putConfigFlag("key_user_shake", isChecked)
    }

    private fun onRecommendToggled(buttonView: CompoundButton?, isChecked: Boolean) {
        KvStore.putConfigFlag("key_recommend", isChecked)
        // Besides storing the flag, posts an event so other screens can react to the
        // recommendation setting at once.
        EventBus.getDefault().post(UserIndividuationEvent())
    }

    private fun onVersionChecked(info: AppVersionInfo?) {
        // A null result or a blank download URL both count as "already up to date". Only info with
        // a URL is kept and offered.
        if (info == null || info.appUrl.isNullOrBlank()) {
            showSystemToast("当前已经是最新版本")
        } else {
            appInfo = info
            showUpdateDialog(this, info)
        }
    }

    private fun startUpdate(info: AppVersionInfo) {
        // A null isMandatoryUpdate is treated as optional. Mandatory updates go to the update
        // activity, and optional ones download in the background while the user stays here.
        if (info.isMandatoryUpdate == true) {
            UpdateDownloader.openUpdateActivity(this, info)
        } else {
            showSystemToast("安装包后台下载中...")
            DownloadUtils(this).startInstallDownload(
                info.appUrl,
                UpdateDownloader.apkFileName,
                info.appVersion,
                null
            )
        }
    }

    override fun initData2(bundle: Bundle?) {

    }

    private fun showAccountMenu(anchor: View) {
        val settingActivity = this
        val builder = ActionSheetDialog.Builder(settingActivity)
        builder.items = arrayListOf("注销账号")
        builder.cancelText = "取消"
        builder.itemClickListener = (object : ActionSheetDialog.OnItemClickListener2 {
            override fun onItemClick(index: Int) {
                // Index 0 is the only item, the cancel-account entry.
                if (index == 0) {
                    startActivity(Intent(settingActivity, UnRegisterActivity::class.java))
                }
            }
        })
        val dialog = builder.build()
        dialog.show()
    }

    /**
     * Runs on every return to the screen, so the logout button and menu icon follow a login or
     * logout that happened elsewhere.
     */
    override fun onResume() {
        super.onResume()
        if (UserSession.isLoggedIn()) {
            findViewById<TextView>(R.id.btn_logout).visible()
            findViewById<TextView>(R.id.btn_logout).setOnSingleClickListener(this)
            rightButton?.visible()
        } else {
            findViewById<TextView>(R.id.btn_logout).gone()
            rightButton?.gone()
        }
    }

    override fun onClick(view: View) {
        // Delegates explicitly to SingleClickListener's default onClick.
        super<SingleClickListener>.onClick(view)
    }

    override fun onSingleClick(v: View?) {
        // Routes clicks from the rows registered in initView and the logout button registered in
        // onResume.
        when (v?.id) {
            R.id.btn_logout -> {
                val dialog = TipsDialog.Builder(this)
                dialog.setTitle("提示")
                dialog.setContent("是否退出登录？")
                // Logout happens only after confirmation; the dialog can be dismissed by back or
                // an outside tap.
                dialog.setConfirmButton("确定") { logout(it) }
                dialog.setNegativeButton("取消")
                val d = dialog.build()
                d.setCanceledOnTouchOutside(true)
                d.setCancelable(true)
                d.show()
            }
            R.id.rl_pay_set -> startActivity(Intent(this, PaySetActivity::class.java))
            R.id.rl_agreement -> WebLauncher.openWebPage(
                this,
                "用户使用协议",
                ApiEndpoints.getUserServiceAgreementUrl()
            )
            R.id.rl_about -> WebLauncher.openWebPage(
                this,
                "关于我们",
                ApiEndpoints.getAppSynopsisUrl()
            )
            R.id.rl_privacy -> WebLauncher.openWebPage(
                this,
                "隐私政策",
                ApiEndpoints.getPrivacyPolicyUrl()
            )
            // The answer comes back asynchronously through onVersionChecked.
            R.id.rl_update -> viewModel.checkUpgrade()
        }
    }

    /**
     * Clears the session through the view model, opens the login screen and closes this one, so
     * back does not return to settings.
     */
    private fun logout(view: View) {
        viewModel.logout(this)
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    fun showUpdateDialog(context: Context, info: AppVersionInfo?) {
        if (info == null) return

        // A null mandatory flag is shown as optional.
        val mandatory = info.isMandatoryUpdate ?: false
        val checkDialog = CheckDialog(context)
        checkDialog.showVersion(info.appVersion, info.appNote, mandatory)

        checkDialog.setListener(object : CheckDialog.CheckListener {
            override fun onUpdate() {
                // The permission is checked at tap time. If it is denied, the update dialog stays
                // open behind the prompt.
                if (PermissionChecker.checkSelfPermission(
                        this@SettingActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PermissionChecker.PERMISSION_GRANTED
                ) {
                    val dialog = TipsDialog.Builder(this@SettingActivity)
                    dialog.setTitle("提示")
                    dialog.setContent("当前读写存储权限未开启，是否开启")
                    dialog.setCancelButton("拒绝") { }
                    dialog.setConfirmButton("去设置") { view ->
                        try {
                            val packageURI =
                                Uri.parse("package:" + this@SettingActivity.packageName)
                            val intent =
                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                            // Request code 110 is matched in onActivityResult to resume the update
                            // after the user returns.
                            this@SettingActivity.startActivityForResult(intent, 110)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    val d = dialog.build()
                    // The prompt cannot be dismissed with back, only with one of its two buttons.
                    d.setCancelable(false)
                    d.show()
                } else {
                    val isWifiConnected = CommonUtils.isWifiConnected(context)
                    // On Wi-Fi the download starts immediately. On other networks the user must
                    // confirm first, and "later" leaves the update dialog open.
                    if (isWifiConnected) {
                        checkDialog.dismiss()
                        startUpdate(info)
                    } else {
                        val dialog = TipsDialog.Builder(context)
                        dialog.setTitle("温馨提示")
                        dialog.setContent("当前未连接到wifi网络\n\n是否下载更新？")
                        dialog.setConfirmButton("立即下载") { view: View? ->
                            startUpdate(info)
                            checkDialog.dismiss()
                        }
                        dialog.setCancelButton("稍后更新") { }
                        dialog.build().show()
                    }
                }
            }

            override fun onCancel() {
                checkDialog.dismiss()
            }
        })

        checkDialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The settings screen returns no grant result, so the permission is checked again here.
        if (requestCode == 110) {
            if (PermissionChecker.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PermissionChecker.PERMISSION_GRANTED
            ) {
                if (::appInfo.isInitialized) {
                    startUpdate(appInfo)
                } else {
                    // The version info was lost with the previous instance, so it is fetched again.
                    viewModel.checkUpgrade()
                }
            } else {
                // The user gets a toast and the update does not start.
                showToast("下载失败，请开启存储权限")
            }
        }
    }
}
