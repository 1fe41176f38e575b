/*
 * Runs the phone check step of password recovery: the entered number is checked by the view model,
 * and when that succeeds a slider captcha is fetched and shown before the code entry screen opens.
 * Control runs from the next button to checkPhone, then smsSent, loadSliderInfo and the sliderInfo
 * observer, which shows the popup. The popup reports the user's drag through verifySliderMove, and
 * a true loginSuccess opens ForgetCodeFragment with the phone and mode 1. The popup and the latest
 * slider data are kept in fields, so refreshed puzzles reuse the same popup.
 */
package com.welbeno.wckc.fragment.login

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.util.CommonUtils
import app.util.StatusBarUtils
import app.charge.popup.SliderVerifyPopup
import com.welbeno.base.BaseFragment
import com.welbeno.base.extension.singleClick
import com.welbeno.base.widget.PhoneNumEditText
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.SliderInfoBean
import com.welbeno.wckc.viewmodel.user.LoginViewModel

/**
 * 手机号验证页面（修改密码）
 */
class ForgetPhoneFragment : BaseFragment() {
    private val viewModel by lazy { ViewModelProvider(this)[LoginViewModel::class.java] }
    /**
     * Starts as the argument value and is replaced by the trimmed field text on each next click;
     * slider verification and the next screen both read it.
     */
    private var phone: String? = ""
    private var sliderPopup: SliderVerifyPopup? = null
    /**
     * Latest slider data, read by the popup callback so that after a refresh the new puzzle's id
     * is sent rather than the one captured when the popup was built.
     */
    private var currentSliderInfo: SliderInfoBean? = null

    companion object {
        /**
         * The phone is stored under "key_phone_number", the same key initView reads back.
         */
        fun newInstance(phone:String?): ForgetPhoneFragment {
            val fragment = ForgetPhoneFragment()
            val args = Bundle()
            args.putString("key_phone_number", phone)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Slider data comes both after a successful check and after a refresh, so the loading
        // dialog from either path is closed here; null data only closes the dialog.
        viewModel.sliderInfo.observe(this, { sliderData ->
            //获取到滑块验证数据后，弹出滑块验证码
            dismissDialogs()
            if (sliderData != null) {
                showSliderVerify(sliderData)
            }
        })
        viewModel.smsSent.observe(viewLifecycleOwner, { result ->
            //手机号验证成功
            if (result) {
                showLoadingDialog()
                // The loading dialog opened here is closed by the sliderInfo observer or by the
                // error observer.
                viewModel.loadSliderInfo()
            } else {
                showStyledToast("该手机号未注册")
            }
        })
        viewModel.loginSuccess.observe(viewLifecycleOwner, { result ->
            if (result) {
                // A false result does nothing; on true the popup is dismissed after navigating, if
                // it is still showing.
                startFragment(ForgetCodeFragment.newInstance(phone,1))
                if (sliderPopup?.isShowing ==true) {
                    sliderPopup?.dismiss()
                }
            }
        })
        viewModel.chargeErrorLiveData.observe(viewLifecycleOwner) {
            showToast(it.errorMessage)
            dismissDialogs()
        }
    }

    // 显示滑块验证码
    fun showSliderVerify(sliderInfo: SliderInfoBean) {
        // The popup is built once and kept. Later slider data goes through updateSliderInfo, also
        // when the closed popup is shown again, and does not create a new popup.
        currentSliderInfo = sliderInfo
        if (sliderPopup == null) {
            sliderPopup = SliderVerifyPopup(requireActivity(), sliderInfo, object : SliderVerifyPopup.SliderCallback {
                override fun onSliderChanged(imgUrl: String?, targetY: String?, moveDistanceX: Float?) {
                    // Falls back to the data the popup was first built with when no newer data is
                    // stored.
                    viewModel.verifySliderMove((currentSliderInfo ?: sliderInfo).id, imgUrl,targetY,moveDistanceX,phone)
                }

                override fun onRefresh() {
                    // The new data returns through the sliderInfo observer, which passes it to the
                    // existing popup through updateSliderInfo.
                    showLoadingDialog()
                    viewModel.loadSliderInfo()
                }

                override fun onClose() {

                }
            })
        }
        // Any exception while showing or updating the popup is caught and dropped, leaving the
        // screen unchanged.
        try {
            if (sliderPopup?.isShowing ==true) {
                sliderPopup?.updateSliderInfo(sliderInfo)
            } else {
                // The popup is centred over ll_container, and the current data is pushed to it
                // right after it is shown.
                sliderPopup!!.showAtLocation(view?.findViewById<View>(R.id.ll_container), Gravity.CENTER, 0, 0)
                sliderPopup?.updateSliderInfo(sliderInfo)
            }
        } catch (e: Exception) {

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_forget_phone;
    }

    override fun initView() {
        //沉浸式状态栏
        StatusBarUtils.setStatusBarColor(activity!!, Color.WHITE)
        StatusBarUtils.adjustViewForStatusBar(activity!!, requireView().findViewById(R.id.iv_close))
        val window = activity!!.window
        StatusBarUtils.setLightStatusBar(window,true)
        // The argument overrides the empty default and fills the phone field.
        phone = arguments?.getString("key_phone_number")
        requireView().findViewById<PhoneNumEditText>(R.id.et_phone).setText(phone)

        //关闭按钮点击
        requireView().findViewById<ImageView>(R.id.iv_close).singleClick {
            lazyInit()
        }

        //键盘弹出
        requireView().findViewById<PhoneNumEditText>(R.id.et_phone).postDelayed({
            requireView().findViewById<PhoneNumEditText>(R.id.et_phone).requestFocus()
            CommonUtils.instance.showKeyboard(activity!!, requireView().findViewById<PhoneNumEditText>(R.id.et_phone))
        }, 300)

        //下一步
        requireView().findViewById<TextView>(R.id.tv_next).singleClick {
            phone = requireView().findViewById<PhoneNumEditText>(R.id.et_phone).getTrimStr()
            // Only a number accepted by isPhoneNumber reaches checkPhone; anything else shows a
            // toast.
            if (CommonUtils.instance.isPhoneNumber(phone)) {
                //校验手机号是否存在
                viewModel.checkPhone(phone)
            } else {
                showSystemToast("请输入正确手机号")
            }
        }
    }
}
