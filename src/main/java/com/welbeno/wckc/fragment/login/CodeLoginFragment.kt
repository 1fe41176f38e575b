/*
 * Runs a phone login screen that signs in either with a password or with an SMS code, and closes
 * its activity after a successful login. Taps on buttons call LoginViewModel, and the screen
 * reacts through four LiveData observers. The code path is: slider data is loaded, a slider popup
 * is shown, the slider move is reported, and a success result starts a 60-second resend countdown
 * before the code is submitted. loginMode is shared state. It decides which input is visible,
 * which ViewModel call the login button makes, and which method label goes into the analytics
 * event.
 */
package com.welbeno.wckc.fragment.login

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import cn.jiguang.analytics.android.api.JAnalyticsInterface
import cn.jiguang.analytics.android.api.LoginEvent
import cn.jpush.android.api.JPushInterface
import com.welbeno.base.BaseFragment
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.SliderInfoBean
import com.welbeno.wckc.viewmodel.user.LoginViewModel
import app.charge.popup.SliderVerifyPopup
import app.session.UserSession
import app.util.CommonUtils
import app.util.StatusBarUtils
import org.greenrobot.eventbus.EventBus

class CodeLoginFragment : BaseFragment() {

    companion object {
        /**
         * The phone number goes into the arguments bundle under "key_phone_number", and onCreate
         * reads it back from there. A null number is stored as it is.
         */
        fun newInstance(phoneNumber: String?): CodeLoginFragment {
            val fragment = CodeLoginFragment()
            val args = Bundle()
            args.putString("key_phone_number", phoneNumber)
            fragment.arguments = args
            return fragment
        }
    }

    override fun layoutId(): Int = R.layout.fragment_phone_code
    /**
     * Holds the number read in onCreate. Verification-code login dereferences it with !!, so that
     * path needs the argument to have been set.
     */
    private var phoneNumber: String? = ""

    // 密码可见性状态
    private var passwordVisible = false

    // 倒计时器
    private var countDownTimer: CountDownTimer? = null
    /**
     * Built on the first slider response and reused for later refreshes, so at most one popup
     * instance exists per fragment.
     */
    private var captchaPopup: SliderVerifyPopup? = null
    /**
     * The latest slider data. The popup callback is created only once, so it reads the id from
     * here rather than from the value it first captured.
     */
    private var currentSliderInfo: SliderInfoBean? = null

    /**
     * The ViewModel is scoped to this fragment and created on first access, so every observer and
     * click handler shares one instance.
     */
    private val viewModel: LoginViewModel by lazy {
        ViewModelProvider(this)[LoginViewModel::class.java]
    }

    /**
     * Starts at 1, so the screen opens in password mode. Each tap on tv_switch_type flips it
     * between 0 and 1.
     */
    private var loginMode = 1 // 0：验证码登录，1：密码登录

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        phoneNumber = arguments?.getString("key_phone_number")

    }

    override fun onDestroy() {
        super.onDestroy()
        // 清理倒计时器
        countDownTimer?.cancel()
        // Clearing the reference means a later onDestroy does not cancel the same timer again.
        countDownTimer = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.sliderInfo.observe(this) { sliderInfo ->
            handleSliderInfo(sliderInfo)
        }

        // Despite its name, this LiveData reports whether the slider check succeeded and the code
        // was sent. It is not the account login result.
        viewModel.loginSuccess.observe(viewLifecycleOwner) { success ->
            handleCaptchaResult(success)
        }

        // The final login result for both modes arrives here as a token string.
        viewModel.codeResult.observe(this) { token ->
            onLoginSuccess(token)
        }

        viewModel.chargeErrorLiveData.observe(this) { error ->
            onLoginError(error)
        }

    }

    override fun initView() {
        StatusBarUtils.setStatusBarColor(activity!!, Color.WHITE)
        StatusBarUtils.adjustViewForStatusBar(activity!!, requireView().findViewById(R.id.iv_close))
        StatusBarUtils.setLightStatusBar(activity!!.window, true)
        // 开启防截屏
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        requireView().findViewById<ImageView>(R.id.iv_close).singleClick {
            // lazyInit comes from BaseFragment. The close icon only calls it.
            lazyInit()
        }

        // 确保密码输入框获焦
        requireView().findViewById<EditText>(R.id.et_password).postDelayed({
            // Posting on the EditText with a 300 ms delay runs the focus request and keyboard call
            // after the view is attached, not during initView.
            focusPasswordAndShowKeyboard()
        }, 300)

        //设置手机号提示
        requireView().findViewById<TextView>(R.id.tv_phone_tip).text =
            "您输入的手机号是+86 ${CommonUtils.formatWithSpaces(phoneNumber)}"


        // 切换验证码登录和密码登录
        requireView().findViewById<TextView>(R.id.tv_switch_type)
            .singleClick {
                // Switching to password mode clears the password field, shows ll_password, hides
                // ll_code and relabels the title, the switch link and the help link. The else
                // branch does the reverse for code mode and sets the help text to empty.
                if (loginMode == 0) {
                    loginMode = 1
                    requireView().findViewById<EditText>(R.id.et_password).setText("")
                    requireView().findViewById<View>(R.id.ll_password).visible()
                    requireView().findViewById<View>(R.id.ll_code).gone()
                    requireView().findViewById<TextView>(R.id.tv_title).text = "密码登录"
                    requireView().findViewById<TextView>(R.id.tv_sub_title).text = "密码"
                    requireView().findViewById<TextView>(R.id.tv_switch_type).text = "验证码登录"
                    requireView().findViewById<TextView>(R.id.tv_cannot_get_code).text = "忘记密码"
                    requireView().findViewById<EditText>(R.id.et_password).requestFocus()
                    requireView().findViewById<EditText>(R.id.et_password).postDelayed({
                        focusPasswordInput()
                    }, 200)
                } else {
                    loginMode = 0
                    requireView().findViewById<EditText>(R.id.et_code).setText("")
                    requireView().findViewById<TextView>(R.id.tv_title).text = "验证码登录"
                    requireView().findViewById<TextView>(R.id.tv_sub_title).text = "验证码"
                    requireView().findViewById<TextView>(R.id.tv_switch_type).text = "密码登录"
                    requireView().findViewById<TextView>(R.id.tv_cannot_get_code).text = ""
                    requireView().findViewById<View>(R.id.ll_password).gone()
                    requireView().findViewById<View>(R.id.ll_code).visible()
                    requireView().findViewById<EditText>(R.id.et_code).postDelayed({
                        focusCodeInput()
                    }, 200)
                }

            }

        // 获取验证码
        requireView().findViewById<TextView>(R.id.tv_get_code)
            .singleClick {
                showLoadingDialog()
                // Step one of code login: the slider data returned here reaches handleSliderInfo
                // through the sliderInfo observer.
                viewModel.loadSliderInfo()
            }

        // 添加密码忘记按钮 和 无法接收验证码按钮 点击事件
        requireView().findViewById<TextView>(R.id.tv_cannot_get_code)
            .singleClick {
                // Only password mode reacts to this link. In code mode the text is empty and a tap
                // does nothing.
                if (loginMode == 1) {
                    // 跳转到忘记密码页面
                    startFragment(ForgetPhoneFragment.newInstance(phoneNumber))
                }

            }

        // 密码可见性切换
        requireView().findViewById<ImageView>(R.id.iv_pwd_visible)
            .singleClick {
                // Each tap toggles passwordVisible and swaps the icon together with the
                // transformation method. HideReturnsTransformationMethod shows the typed
                // characters, and PasswordTransformationMethod masks them.
                if (passwordVisible) {
                    // 设置为密码输入类型
                    passwordVisible = false
                    requireView().findViewById<ImageView>(R.id.iv_pwd_visible)
                        .setImageResource(R.drawable.ic_pwd_invisible)
                    requireView().findViewById<EditText>(R.id.et_password).transformationMethod =
                        PasswordTransformationMethod.getInstance()
                } else {
                    // 设置为普通文本类型
                    passwordVisible = true
                    requireView().findViewById<ImageView>(R.id.iv_pwd_visible)
                        .setImageResource(R.drawable.ic_pwd_visible)
                    requireView().findViewById<EditText>(R.id.et_password).transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                }
                // 光标移动到末尾
                requireView().findViewById<EditText>(R.id.et_password)
                    .setSelection(requireView().findViewById<EditText>(R.id.et_password).text.length)
            }

        // 登录
        requireView().findViewById<TextView>(R.id.btn_login)
            .singleClick {

                // In both modes the input is trimmed and checked for blank first, so "  " shows
                // the empty-input toast and makes no network call. Only the trimmed value is sent.
                if (loginMode == 0) {
                    val code = requireView().findViewById<EditText>(R.id.et_code).text.toString()
                    if (code.trim().isBlank()) {
                        showStyledToast("验证码不能为空")
                        return@singleClick
                    }
                    showLoading("登录中...")
                    viewModel.verifySlider(phoneNumber!!, code.trim())
                } else {
                    val pwd = requireView().findViewById<EditText>(R.id.et_password).text.toString()
                    if (pwd.trim().isBlank()) {
                        showStyledToast("密码不能为空")
                        return@singleClick
                    }
                    showLoading("登录中...")
                    viewModel.loginWithAccount(account = phoneNumber, password = pwd.trim())
                }
            }

    }


    private fun handleSliderInfo(sliderInfo: SliderInfoBean?) {
        // The loading dialog opened by the get-code tap or by the popup refresh is closed first,
        // even when the data is null.
        dismissDialogs()

        if (sliderInfo == null) return

        // 显示弹窗
        showCaptcha(sliderInfo)
    }

    private fun handleCaptchaResult(success: Boolean) {
        // 发送验证码成功
        if (success) {
            // Runs only on success. A false value leaves the popup open so the user can try again.
            startCountDown()
            if (captchaPopup?.isShowing == true) {
                captchaPopup?.dismiss()
            }
        }
    }


    private fun onLoginSuccess(value: String) {
        dismissDialogs()

        showPlainToast("登录成功")

        // The user is marked as logged in before the push alias is set, and the alias is read from
        // UserSession. The value 1 is the sequence number passed to JPush.
        UserSession.loggedIn = true
        //设置极光推送 alias
        JPushInterface.setAlias(
            activity,
            1,
            UserSession.alias
        )
        // 上报极光统计登录事件
        val loginEvent = LoginEvent("验证码登录", true)
        // The event is built with a fixed label, then the label is overwritten from loginMode, so
        // password logins are reported as password logins.
        if (loginMode == 0) {
            loginEvent.setLoginMethod("验证码登录")
        } else {
            loginEvent.setLoginMethod("密码登录")
        }
        JAnalyticsInterface.onEvent(activity, loginEvent)

        // 发送登录成功事件
        EventBus.getDefault().post(com.welbeno.wckc.listener.LoginEvent(true))

        // 关闭当前页面
        activity?.finish()

    }

    private fun onLoginError(error: DataResult.Error) {
        dismissDialogs()
        // Used for both the code-login and password-login failures. It clears the loading dialog
        // so the user can retry.
        showStyledToast(error.errorMessage)
    }

    private fun showCaptcha(sliderInfo: SliderInfoBean) {
        // The popup is built once and then reused. Slider data that arrives later goes through
        // updateSliderInfo, also when the closed popup is shown again.
        currentSliderInfo = sliderInfo
        if (captchaPopup == null) {
            // The callback forwards the slider coordinates and timeout with the current slider id
            // and the phone number. A refresh reloads the slider data through the same
            // handleSliderInfo path, and closing does nothing.
            captchaPopup = SliderVerifyPopup(
                requireActivity(),
                sliderInfo,
                object : SliderVerifyPopup.SliderCallback {
                    override fun onSliderChanged(
                        x: String?,
                        y: String?,
                        timeout: Float?,
                    ) {
                        // 上报滑块验证结果
                        viewModel.verifySliderMove(
                            (currentSliderInfo ?: sliderInfo).id,
                            x,
                            y,
                            timeout,
                            phoneNumber
                        )
                    }

                    override fun onRefresh() {
                        showLoadingDialog()
                        viewModel.loadSliderInfo()
                    }

                    override fun onClose() {
                    }
                })
        }
        // Any exception while showing or updating the popup is swallowed, so the screen stays
        // usable even if the popup cannot appear.
        try {
            // 显示或更新弹窗
            if (captchaPopup!!.isShowing) {
                // A popup that is already open only gets the new image data. A closed one is shown
                // centred on ll_container and then updated, so reopening it never shows stale
                // slider data.
                captchaPopup!!.updateSliderInfo(sliderInfo)
            } else {
                captchaPopup!!.showAtLocation(
                    requireView().findViewById<LinearLayout>(R.id.ll_container),
                    Gravity.CENTER, 0, 0
                )
                captchaPopup!!.updateSliderInfo(sliderInfo)
            }
        } catch (e: Exception) {
            // 忽略显示弹窗时的异常
        }
    }

    /**
     * 获取验证码倒计时
     */
    private fun startCountDown() {
        // 60秒倒计时
        countDownTimer = object : CountDownTimer(60000, 1000) {
            // The displayed seconds are truncated. For example, 59,400 ms left shows 59, and the
            // last tick shows 0 or 1 before onFinish runs. The button stays disabled for the whole
            // countdown, so no second code request can start.
            override fun onTick(millisUntilFinished: Long) {
                requireView().findViewById<TextView>(R.id.tv_get_code).isEnabled = false
                requireView().findViewById<TextView>(R.id.tv_get_code).text =
                    "重新发送(${millisUntilFinished / 1000})"
            }

            override fun onFinish() {
                // After 60 seconds the button becomes enabled again and its original label comes
                // back.
                requireView().findViewById<TextView>(R.id.tv_get_code).isEnabled = true
                requireView().findViewById<TextView>(R.id.tv_get_code).text = "获取验证码"
            }
        }.start()
    }

    /**
     * Used once, from the delayed task in initView.
     */
    private fun focusPasswordAndShowKeyboard() {
        requireView().findViewById<EditText>(R.id.et_password).requestFocus()
        CommonUtils.showKeyboard(activity!!, requireView().findViewById<EditText>(R.id.et_password))
    }

    /**
     * Has the same body as focusPasswordAndShowKeyboard. The mode switch uses it after a 200 ms
     * delay, once ll_password has been made visible.
     */
    private fun focusPasswordInput() {
        requireView().findViewById<EditText>(R.id.et_password).requestFocus()
        CommonUtils.showKeyboard(activity!!, requireView().findViewById<EditText>(R.id.et_password))
    }

    /**
     * Called 200 ms after ll_code is made visible, so the code field can take focus and the
     * keyboard opens for it.
     */
    private fun focusCodeInput() {
        requireView().findViewById<EditText>(R.id.et_code).requestFocus()
        CommonUtils.showKeyboard(activity!!, requireView().findViewById<EditText>(R.id.et_code))
    }
}
