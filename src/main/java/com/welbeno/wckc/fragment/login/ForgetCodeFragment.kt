/*
 * Verifies an SMS code for a phone number and moves on to SetPwdFragment once the code is
 * accepted. The phone number and type are passed through newInstance arguments and read in
 * onCreate, which runs before the view exists. initView sends every edit of the code input to
 * LoginViewModel.verifySlider and wires the resend label to sendSmsCode. onViewCreated routes
 * codeResult, chargeErrorLiveData and loginSuccess to the handlers below. A 60-second
 * CountDownTimer keeps the resend label disabled until it finishes, and onDestroyView cancels it.
 */
package com.welbeno.wckc.fragment.login

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.util.CommonUtils
import app.util.StatusBarUtils
import com.welbeno.base.BaseFragment
import com.welbeno.base.extension.singleClick
import com.welbeno.base.widget.CodeEditText
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.viewmodel.user.LoginViewModel

class ForgetCodeFragment : BaseFragment() {

    private var phoneNumber: String? = ""
    /**
     * Defaults to 1 and is passed unchanged to sendSmsCode and SetPwdFragment.
     */
    private var type=1
    private val loginViewModel: LoginViewModel by lazy {
        ViewModelProvider(this).get(LoginViewModel::class.java)
    }

    companion object {
        fun newInstance(phoneNumber: String?,type: Int): ForgetCodeFragment {
            val fragment = ForgetCodeFragment()
            fragment.arguments = Bundle().apply {
                putString("key_phone_number", phoneNumber)
                putInt("key_type", type)
            }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        phoneNumber = arguments?.getString("key_phone_number")
        // getInt returns 1 when the key is absent, and the elvis operator covers arguments being
        // null.
        type=arguments?.getInt("key_type",1)?:1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loginViewModel.codeResult.observe(viewLifecycleOwner) {
            onCodeVerified(it)
        }
        loginViewModel.chargeErrorLiveData.observe(viewLifecycleOwner) {
            onVerifyError(it)
        }
        loginViewModel.loginSuccess.observe(viewLifecycleOwner) {
            onSendStateChanged(it)
        }
    }

    override fun initView() {


        StatusBarUtils.setStatusBarColor(requireActivity(), Color.WHITE)

        StatusBarUtils.adjustViewForStatusBar(requireActivity(), requireView().findViewById(R.id.iv_close))
        StatusBarUtils.setLightStatusBar(requireActivity().window, true)

        requireView().findViewById<ImageView>(R.id.iv_close).singleClick {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        // The tip shows the phone number after a +86 prefix, formatted with spaces by
        // CommonUtils.formatWithSpaces.
        requireView().findViewById<TextView>(R.id.tv_phone_tip).text =
            "验证码已发送至 +86 ${CommonUtils.formatWithSpaces(phoneNumber)}"

        val codeEditText = requireView().findViewById<CodeEditText>(R.id.et_virification)

        codeEditText.setTextChangedListener(object :CodeEditText.TextChangedListener{
            override fun onTextChanged(content: CharSequence?) {
                // Each change sends the whole current content with false as the third argument.
                // The non-null assertion throws if no phone number argument was given.
                loginViewModel.verifySlider(phoneNumber!!,content.toString(),false)
            }

            override fun beforeTextChanged(content: CharSequence?) {

            }

        })

        requireView().findViewById<TextView>(R.id.tv_countdown_time).singleClick {
            loginViewModel.sendSmsCode(phoneNumber,type)
        }

        // The view posts the call, so focusVerificationInput runs on the UI thread 500 ms later.
        requireView().findViewById<CodeEditText>(R.id.et_virification)
            .postDelayed({ focusVerificationInput() }, 500)

        // The countdown starts as soon as the screen opens, before any resend tap.
        startCountdown()


    }

    private fun focusVerificationInput() {
        // Returns quietly if the view was destroyed during the 500 ms delay.
        val input = view?.findViewById<CodeEditText>(R.id.et_virification) ?: return
        input.requestFocus()
        activity?.let {
            CommonUtils.showKeyboard(it, input)
        }
    }

    private fun onCodeVerified(bean: String?) {
        dismissDialogs()
        // The verified value is not used; only the phone number and type are forwarded.
        startWithPop(SetPwdFragment.newInstance(phoneNumber,type))
    }

    private fun onVerifyError(it: DataResult.Error) {
        dismissDialogs()
        showStyledToast(it.errorMessage)
    }

    private fun onSendStateChanged(bean: Boolean) {
        // Only true restarts the countdown, and false leaves the label as it is.
        if (bean) {
            startCountdown()
        }
    }

    /**
     * Holds the latest timer so onDestroyView can cancel it.
     */
    private var countDownTimer: CountDownTimer? = null

    private fun startCountdown() {
        // The timer runs 60000 ms with a tick every 1000 ms. The label shows whole seconds by
        // integer division, so 42300 ms left shows 42.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Disabling the label on every tick keeps resend unavailable for the whole
                // countdown.
                requireView().findViewById<TextView>(R.id.tv_countdown_time).isEnabled = false
                requireView().findViewById<TextView>(R.id.tv_countdown_time).text =
                    "${millisUntilFinished / 1000}秒后重新发送验证码"
            }

            override fun onFinish() {
                // The label becomes clickable again only when the countdown ends.
                requireView().findViewById<TextView>(R.id.tv_countdown_time).isEnabled = true
                requireView().findViewById<TextView>(R.id.tv_countdown_time).text = "重新发送验证码"
            }
        }.start()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops later ticks, which would otherwise call requireView after the view is
        // gone and throw IllegalStateException.
        countDownTimer?.cancel()
        countDownTimer = null
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_forget_code
    }

}
