/*
 * Runs the first login screen, where the user either enters a phone number or signs in with
 * WeChat, both gated on an agreement flag kept in KvStore. On the phone path checkPhone answers
 * through smsSent: true opens CodeLoginFragment and false opens RegisterCodeFragment. On the
 * WeChat path WechatManager sends an auth request, and the returned code arrives as a
 * WechatLoginEvent over EventBus and goes to checkLoginCode. Success through codeResult marks the
 * session logged in, sets the push alias, records analytics, posts a LoginEvent and finishes the
 * activity; error code B0404 opens WXBindFragment instead. The EventBus registration lasts from
 * onCreate to onDestroy.
 */
package com.welbeno.wckc.fragment.login

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.lifecycle.ViewModelProvider
import app.endpoints.ApiEndpoints
import app.util.AppUtils
import app.util.CommonUtils
import app.util.KvStore
import app.util.StatusBarUtils
import app.session.UserSession
import app.permission.util.WebLauncher
import app.wechat.WechatManager
import cn.jiguang.analytics.android.api.JAnalyticsInterface
import cn.jiguang.analytics.android.api.LoginEvent
import cn.jpush.android.api.JPushInterface
import com.welbeno.base.BaseFragment
import com.welbeno.base.extension.singleClick
import com.welbeno.base.widget.DrawableTextView
import com.welbeno.base.widget.PhoneNumEditText
import com.welbeno.wckc.MainApplication
import com.welbeno.wckc.R
import com.welbeno.wckc.listener.LoginCloseEvent
import com.welbeno.wckc.listener.WechatLoginEvent
import com.welbeno.wckc.viewmodel.user.LoginViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 手机号输入页面
 */
class PhoneInputFragment : BaseFragment() {
    val viewModel by lazy { ViewModelProvider(this)[LoginViewModel::class.java] }
    /**
     * Set from the trimmed field on each next click and passed to whichever code screen smsSent
     * selects.
     */
    private var phone: String? = ""
    /**
     * Mirrors the agreement checkbox; both login paths return early while it is false.
     */
    private var agreed = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_phone_input;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // Loaded before the view exists so initView can set the checkbox from it.
        agreed = KvStore.getConfigFlag("key_user_is_agree")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both outcomes close the loading dialog and navigate, each to a different screen.
        viewModel.smsSent.observe(viewLifecycleOwner, { result ->
            dismissDialogs()
            if (result) {
                startFragment(CodeLoginFragment.newInstance(phone))
            } else {
                startFragment(RegisterCodeFragment.newInstance(phone))
            }
        })
        //微信登录成功
        viewModel.codeResult.observe(viewLifecycleOwner) { data: String? ->
            dismissDialogs()
            showPlainToast("登录成功")
            UserSession.instance.markLoggedIn(true)
            // Binds the push alias from the session with sequence number 1, after the session is
            // marked logged in.
            JPushInterface.setAlias(
                activity,
                1,
                UserSession.instance.getAlias()
            ) //绑定推送别名

            //登录成功埋点
            JAnalyticsInterface.onEvent(activity, LoginEvent("微信登录", true))
            // The bus event type is fully qualified because the imported LoginEvent name belongs
            // to the analytics library.
            EventBus.getDefault().post(com.welbeno.wckc.listener.LoginEvent(true))
            // Finishing the activity closes the whole login flow, not just this fragment.
            activity?.finish()
        }

        viewModel.chargeErrorLiveData.observe(viewLifecycleOwner) {
            dismissDialogs()
            showStyledToast(it.errorMessage)
        }

        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            dismissDialogs()
            // B0404 sends the user to the bind screen; any other error is shown as a toast.
            if (it?.errorCode == "B0404") {
                startFragment(WXBindFragment.newInstance())
            } else {
                showStyledToast(it?.errorMessage)
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onBackPressed(): Boolean {
        // Going back posts the same LoginCloseEvent as the close button before default back
        // handling runs.
        EventBus.getDefault().post(LoginCloseEvent())
        return super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the WechatManager instance and then unregisters from EventBus; activity!! needs
        // the fragment still attached here.
        WechatManager.getInstance(activity!!).release()
        EventBus.getDefault().unregister(this)
    }

    /**
     * With priority 1, this subscriber gets the event on the main thread before lower-priority
     * subscribers of the same event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun onWxLoginEvent(event: WechatLoginEvent) {
        // A null or blank code shows a failure toast and sends no request.
        if (!event.code.isNullOrBlank()) {
            event.code
            showLoading("登录中...")
            viewModel.checkLoginCode(event.code)
        } else {
            showToast("登录失败，请重试")
        }
    }


    override fun initView() {
        //沉浸式状态栏
        StatusBarUtils.setStatusBarColor(activity!!, Color.WHITE)
        StatusBarUtils.adjustViewForStatusBar(activity!!, requireView().findViewById(R.id.iv_close))
        val window = activity!!.window
        StatusBarUtils.setLightStatusBar(window,true)

        //关闭按钮点击
        requireView().findViewById<ImageView>(R.id.iv_close).singleClick {
            //关闭键盘
            requireView().findViewById<PhoneNumEditText>(R.id.et_phone).clearFocus()
            CommonUtils.instance.hideKeyboard(activity!!, requireView().findViewById<PhoneNumEditText>(R.id.et_phone))
            EventBus.getDefault().post(LoginCloseEvent())
            finish()
        }

        //同意协议
        requireView().findViewById<AppCompatCheckBox>(R.id.cb_agree).isChecked = agreed
        // Every toggle is written to KvStore at once, so the choice carries over to later visits.
        requireView().findViewById<AppCompatCheckBox>(R.id.cb_agree).setOnCheckedChangeListener { _, isChecked ->
            agreed = isChecked
            KvStore.putConfigFlag("key_user_is_agree",isChecked)
        }

        //获取手机号
        requireView().findViewById<PhoneNumEditText>(R.id.et_phone).setText(UserSession.instance.getUsername())

        //下一步
        requireView().findViewById<TextView>(R.id.tv_next).singleClick {
            phone = requireView().findViewById<PhoneNumEditText>(R.id.et_phone).getTrimStr()
            if (CommonUtils.instance.isPhoneNumber(phone)) {
                // Agreement is checked only after the number is valid; in that case the keyboard
                // is also hidden.
                if (!agreed) {
                    showToast("请阅读并同意隐私政策")
                    CommonUtils.instance.hideKeyboard(activity!!, requireView().findViewById<PhoneNumEditText>(R.id.et_phone))
                    return@singleClick
                }
                //校验手机号是否存在
                showLoading("加载中...")
                // The loading dialog is closed by the smsSent, chargeErrorLiveData or
                // errorLiveData observer.
                viewModel.checkPhone(phone)
            } else {
                showSystemToast("请输入正确手机号")
            }
        }

        ///获取code
        requireView().findViewById<DrawableTextView>(R.id.tv_wx_login).singleClick {
            // The WeChat button checks only agreement; no phone number is needed.
            if (!agreed) {
                showToast("请阅读并同意隐私政策")
                return@singleClick
            }
            launchWeChatLogin()
        }

        //用户协议
        requireView().findViewById<TextView>(R.id.tv_agreement).singleClick {
            WebLauncher.shared.openWebPage(activity, "用户使用协议", ApiEndpoints.userServiceAgreementUrl)
        }

        //隐私政策
        requireView().findViewById<TextView>(R.id.tv_privacy).singleClick {
            WebLauncher.shared.openWebPage(activity, "隐私政策", ApiEndpoints.privacyPolicyUrl)
        }
    }

    private fun launchWeChatLogin() {
        val str = "com.tencent.mm"
        // The auth request is sent only if the WeChat package "com.tencent.mm" is installed;
        // otherwise a toast is shown.
        if (AppUtils.instance.isPackageInstalled(MainApplication.getInstance(), str)) {
            // 发起微信授权
            WechatManager.getInstance(activity!!).sendAuthRequest()
        } else {
            showStyledToast("您未安装微信！")
        }
    }
}
