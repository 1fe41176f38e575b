/*
 * Binds a phone number to a WeChat login. The user requests an SMS code, enters phone and code,
 * and the login button starts a WeChat auth request through WechatManager. The auth result comes
 * back as a WechatLoginEvent over EventBus, and its handler sends the phone, auth code and SMS
 * code to LoginViewModel.loginWithPhoneCode. The view model's verified, codeResult and
 * chargeErrorLiveData streams start the resend countdown, complete the login or show an error. The
 * phone is stored when the button is pressed because the event handler reads it later.
 */
package com.welbeno.wckc.fragment.login

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.net.HttpHelper
import app.session.UserSession
import app.util.CommonUtils
import app.util.StatusBarUtils
import app.wechat.WechatManager
import cn.jiguang.analytics.android.api.JAnalyticsInterface
import cn.jiguang.analytics.android.api.LoginEvent
import cn.jpush.android.api.JPushInterface
import com.welbeno.base.BaseFragment
import com.welbeno.base.extension.singleClick
import com.welbeno.wckc.R
import com.welbeno.wckc.listener.WechatLoginEvent
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.viewmodel.user.LoginViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WXBindFragment : BaseFragment(){
    /**
     * Kept in a field so onDestroy can cancel a countdown that is still running.
     */
    private var timer: CountDownTimer? = null
    /**
     * Only the login button assigns this, so an auth event arriving before any tap sends the
     * initial empty string.
     */
    private var phone: String? = ""

    private val viewModel: LoginViewModel by lazy {
        ViewModelProvider(this)[LoginViewModel::class.java]
    }

    companion object {
        fun newInstance(): WXBindFragment {
            return WXBindFragment()
        }
    }

    // layout resource id
    override fun getLayoutId(): Int = 2131493034

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy; without it onWxLoginEvent never receives auth
        // results.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further onTick and onFinish calls after the fragment is destroyed.
        timer?.cancel();
        timer = null;
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only a true value starts the countdown; false or null leaves the button as it is.
        viewModel.verified.observe(viewLifecycleOwner) {
            onCountdownRequested(it)
        }

        viewModel.codeResult.observe(this) {
            onLoginSuccess(it)
        }

        // 监听错误状态
        viewModel.chargeErrorLiveData.observe(this) { error ->
            onLoginError(error)
        }
    }

    override fun initView() {
        StatusBarUtils.setStatusBarColor(requireActivity(), Color.WHITE)
        StatusBarUtils.adjustViewForStatusBar(requireActivity(), requireView().findViewById<View>(R.id.iv_close))
        StatusBarUtils.setLightStatusBar(requireActivity().window, true)

        requireView().findViewById<ImageView>(R.id.iv_close).singleClick {
            lazyInit()
        }

        requireView().findViewById<TextView>(R.id.tv_get_code).singleClick {
            val number = requireView().findViewById<EditText>(R.id.et_phone).text.toString().trim()
            // The number goes to the view model as typed (trimmed), without the isPhoneNumber
            // check the login button applies.
            viewModel.sendPhoneCode(number)
        }

        requireView().findViewById<TextView>(R.id.btn_login).singleClick {
            val number = requireView().findViewById<EditText>(R.id.et_phone).text.toString().trim()
            phone = number
            val code = requireView().findViewById<EditText>(R.id.et_code).text.toString().trim()

            // Phone format is checked first, then the code, and each failure returns before the
            // loading dialog appears.
            if (!CommonUtils.isPhoneNumber(phone)) {
                showStyledToast("请输入正确的手机号")
                return@singleClick
            }

            if (code.isBlank()) {
                showStyledToast("请输入验证码")
                return@singleClick
            }

            // The dialog stays up until a failed auth event, onLoginSuccess or onLoginError
            // dismisses it.
            showLoading("登录中...")
            WechatManager.getInstance(
                requireActivity()
            ).sendAuthRequest()
        }
    }

    private fun onCountdownRequested(shouldCount: Boolean?) {
        if (shouldCount == true) {
            startCountdown()
        }
    }

    /**
     * Marks the session logged in, sets the push alias, records an analytics login event and
     * reports a registration event on the IO dispatcher. It then posts LoginEvent(true) for other
     * subscribers and closes the activity.
     */
    private fun onLoginSuccess(loginUserName: String?) {
        dismissDialogs()
        showPlainToast("登录成功")
        UserSession.loggedIn = true
        JPushInterface.setAlias(activity, 1, UserSession.alias)
        LoginEvent("微信登录",true).apply{
            JAnalyticsInterface.onEvent(activity,this)
        }
        GlobalScope.launch(Dispatchers.IO){
            HttpHelper.reportEvent("注册","微信绑定手机号")
        }
        // Fully qualified because the analytics library's LoginEvent is imported under the same
        // simple name.
        EventBus.getDefault().post(com.welbeno.wckc.listener.LoginEvent(true))
        activity?.finish()
    }

    private fun onLoginError(error: DataResult.Error) {
        dismissDialogs()
        showStyledToast(error.errorMessage)
    }

    /**
     * Priority 10 makes this handler run before lower-priority subscribers, and
     * cancelEventDelivery then stops the event reaching them. EventBus only allows that cancel
     * from a POSTING-mode handler.
     */
    @Subscribe(priority = 10, threadMode = ThreadMode.POSTING)
    fun onWxLoginEvent(event: WechatLoginEvent){
        // A null or blank code means the auth request returned no code, so login cannot proceed.
        if (event.code.isNullOrBlank() ){
            dismissDialogs()
            showToast("登录失败，请重试")
        }else {
            showLoading("登录中...")
            // The SMS code is read again from the field when the event arrives, not taken from the
            // earlier button press.
            val code = requireView().findViewById<EditText>(R.id.et_code).text.toString().trim()
            viewModel.loginWithPhoneCode(phone, event.code, code)
        }
        EventBus.getDefault().cancelEventDelivery(event)
    }


    private fun startCountdown() {
        // Counts 60 s in 1 s ticks, and the label shows whole seconds left: for example 59 400 ms
        // becomes 59.
        timer = object : CountDownTimer(60_000, 1_000) {
            override fun onTick(millisUntilFinished: Long) {
                // Disabled on every tick, so the button cannot request another code while
                // counting.
                requireView().findViewById<TextView>(R.id.tv_get_code).isEnabled = false
                requireView().findViewById<TextView>(R.id.tv_get_code).text = "重新发送(${millisUntilFinished / 1000})"
            }

            // After 60 s the button and its original label come back, allowing a resend.
            override fun onFinish() {
                requireView().findViewById<TextView>(R.id.tv_get_code).isEnabled = true
                requireView().findViewById<TextView>(R.id.tv_get_code).text = "获取验证码"
            }
        }.apply { start() }
    }
}
