/*
 * Drives the SMS-code step of phone registration. The phone number comes from the arguments, and
 * tapping the countdown label asks LoginViewModel for slider-captcha data; the observed result
 * opens or refreshes a SliderVerifyPopup. Each slider move goes to the view model with the current
 * puzzle id and the phone, and a true loginSuccess closes the popup and starts a 60-second resend
 * countdown. Entering the full code starts verification; on codeResult the session is flagged as
 * logged in, push alias, analytics and an EventBus LoginEvent are sent, and the password step
 * opens. View-model errors close dialogs and show a toast.
 */
package com.welbeno.wckc.fragment.login

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.util.CommonUtils
import app.util.StatusBarUtils
import app.charge.popup.SliderVerifyPopup
import app.net.HttpHelper
import app.session.UserSession
import cn.jiguang.analytics.android.api.JAnalyticsInterface
import cn.jiguang.analytics.android.api.RegisterEvent
import cn.jpush.android.api.JPushInterface
import com.welbeno.base.BaseFragment
import com.welbeno.base.extension.singleClick
import com.welbeno.base.widget.CodeEditText
import com.welbeno.wckc.R
import com.welbeno.wckc.listener.LoginEvent
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.SliderInfoBean
import com.welbeno.wckc.viewmodel.user.LoginViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class RegisterCodeFragment : BaseFragment() {
    /**
     * Created lazily on first access and scoped to this fragment, so every observer and call
     * shares one instance.
     */
    private val viewModel: LoginViewModel by lazy {
        ViewModelProvider(this).get(
            LoginViewModel::class.java
        )
    }

    /**
     * Created on the first slider data and reused for every later refresh.
     */
    private var sliderPopup: SliderVerifyPopup? = null

    /**
     * Holds the latest slider data; the popup callback reads it so each move carries the newest
     * puzzle id.
     */
    private var sliderBean: SliderInfoBean? = null

    private var countDownTimer: CountDownTimer? = null

    /**
     * Overwritten in onCreate by the argument value, which is null if the argument is missing.
     */
    private var phoneNumber: String? = ""

    companion object {
        /**
         * 创建新的 Fragment 实例
         */
        fun newInstance(phone: String?): RegisterCodeFragment {
            return RegisterCodeFragment().apply {
                arguments = Bundle().apply {
                    // This key must match the one read in onCreate.
                    putString("key_phone_number", phone)
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 获取手机号参数
        phoneNumber = arguments?.getString("key_phone_number")
    }

    override fun getLayoutId() = R.layout.fragment_register_code


    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the countdown because its callbacks call requireView(), which throws once the
        // view is gone.
        countDownTimer?.cancel()
    }

    @SuppressLint("HardwareIds")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.sliderInfo.observe(this) { bean ->
            dismissDialogs()
            // Dialogs are dismissed before the null check, so a null result still clears the
            // loading dialog.
            bean ?: return@observe
            showSliderPopup(bean)
        }

        //滑块验证结果
        viewModel.loginSuccess.observe(viewLifecycleOwner) { success ->
            if (success) {
                // Only a true result starts the countdown and closes the popup; false leaves both
                // as they are.
                startCountdown()
                sliderPopup?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                }

            }
        }
        // The emitted token is not read; any emission is handled as a completed registration.
        viewModel.codeResult.observe(this) { token ->
            dismissDialogs()
            UserSession.isLoggedIn = true
            JPushInterface.setAlias(activity, 1, UserSession.getAlias())
            //注册事件手动统计
            val registerEvent = RegisterEvent("手机号注册", true)
            JAnalyticsInterface.onEvent(activity, registerEvent)
            EventBus.getDefault().post(LoginEvent(true))
            // GlobalScope is not tied to this fragment, so the report is not cancelled when the
            // fragment is popped below.
            GlobalScope.launch(Dispatchers.Main) {
                HttpHelper.reportEvent("注册", "手机注册")
            }
            // Opens the password step with the phone number and 0, popping this fragment.
            startWithPop(SetPwdFragment.newInstance(phoneNumber, 0))
        }
        viewModel.chargeErrorLiveData.observe(viewLifecycleOwner) { error ->
            dismissDialogs()
            showStyledToast(error.errorMessage)
        }
    }

    private fun showSliderPopup(bean: SliderInfoBean) {
        sliderBean = bean
        if (sliderPopup == null) {
            sliderPopup = SliderVerifyPopup(requireActivity(), bean,
                object : SliderVerifyPopup.SliderCallback {
                    override fun onSliderChanged(token: String?, pointJson: String?, yPos: Float?) {
                        // The callback captures the first bean, but (sliderBean ?: bean) prefers
                        // the field, which each later showSliderPopup call overwrites, so a
                        // refreshed puzzle sends its own id.
                        viewModel.verifySliderMove((sliderBean ?: bean).id, token, pointJson, yPos, phoneNumber)
                    }

                    override fun onClose() {

                    }

                    override fun onRefresh() {
                        showLoadingDialog()
                        // When the reloaded data arrives through sliderInfo, showSliderPopup finds
                        // the popup open and only updates it.
                        viewModel.loadSliderInfo()
                    }
                })
        }
        // Any exception from showing or updating the popup is caught and dropped, leaving the
        // screen unchanged.
        try {
            if (sliderPopup?.isShowing == true) {
                sliderPopup?.updateSliderInfo(bean)
            } else {
                // A hidden popup is shown centred over rl_container, then filled with the same
                // update used while it is open.
                sliderPopup!!.showAtLocation(requireView().findViewById<View>(R.id.rl_container), Gravity.CENTER, 0, 0)
                sliderPopup?.updateSliderInfo(bean)
            }
        } catch (_: Exception) {
        }
    }

    override fun initView() {
        StatusBarUtils.setStatusBarColor(activity!!, Color.WHITE)
        StatusBarUtils.adjustViewForStatusBar(activity!!, requireView().findViewById(R.id.iv_close))
        StatusBarUtils.setLightStatusBar(activity!!.window, true)
        requireView().findViewById<ImageView>(R.id.iv_close).singleClick {
            lazyInit()
        }
        requireView().findViewById<TextView>(R.id.tv_phone_tip).text = "验证码将发送至 +86 ${CommonUtils.formatWithSpaces(phoneNumber)}"
        requireView().findViewById<CodeEditText>(R.id.et_virification).setTextChangedListener(object : CodeEditText.OnCodeInputListener {
            override fun onInputChange(code: CharSequence?) {
            }

            override fun onComplete(code: CharSequence?) {
                showLoading("登录中...")
                // Fires when the code field reports the full code; it is sent with the phone to
                // verifySlider under a loading message.
                viewModel.verifySlider(phoneNumber, "$code")
            }

        })
        // Starts enabled with the send label; tapping it begins the slider check rather than
        // sending a code directly.
        requireView().findViewById<TextView>(R.id.tv_countdown_time).text = "发送验证码"
        requireView().findViewById<TextView>(R.id.tv_countdown_time).isEnabled = true
        requireView().findViewById<TextView>(R.id.tv_countdown_time).singleClick {
            showLoadingDialog()
            viewModel.loadSliderInfo()
        }
        // Focus and keyboard are requested 500 ms after initView, through the field's message
        // queue.
        requireView().findViewById<CodeEditText>(R.id.et_virification).postDelayed({
            showKeyboard()
        }, 500)
    }

    private fun showKeyboard() {
        requireView().findViewById<CodeEditText>(R.id.et_virification).requestFocus()
        CommonUtils.showKeyboard(activity!!, requireView().findViewById<CodeEditText>(R.id.et_virification))
    }

    /**
     * 验证码60秒倒计时
     */
    private fun startCountdown() {
        // 60000 ms total with 1000 ms ticks; the label shows millisUntilFinished / 1000 truncated,
        // so 59400 ms remaining reads 59, and the label stays disabled until onFinish.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                requireView().findViewById<TextView>(R.id.tv_countdown_time).isEnabled = false
                requireView().findViewById<TextView>(R.id.tv_countdown_time).text = "${millisUntilFinished / 1000}秒后重新发送验证码"
            }

            override fun onFinish() {
                requireView().findViewById<TextView>(R.id.tv_countdown_time).isEnabled = true
                requireView().findViewById<TextView>(R.id.tv_countdown_time).text = "重新发送验证码"
            }
        }
        countDownTimer?.start()
    }


}
