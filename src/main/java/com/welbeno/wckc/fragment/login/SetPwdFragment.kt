/*
 * Collects a new password for a phone number passed in through the arguments, checks its length
 * and characters locally, then hands it to LoginViewModel.checkPassword. onCreate reads the phone
 * number and a type flag from the argument bundle, before initView or any click handler uses them.
 * The view model's message LiveData drives handleResult: for type 0 it replaces this screen with
 * FillInfoFragment, and otherwise it shows the message and opens CodeLoginFragment for the same
 * number. The type flag also decides whether back and close finish the whole activity.
 */
package com.welbeno.wckc.fragment.login

import android.graphics.Color
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.util.CommonUtils
import app.util.StatusBarUtils
import com.welbeno.base.BaseFragment
import com.welbeno.base.extension.singleClick
import com.welbeno.wckc.R
import com.welbeno.wckc.viewmodel.user.LoginViewModel

class SetPwdFragment: BaseFragment(){

    /**
     * Nullable because onCreate overwrites it with Bundle.getString, which returns null when the
     * key is absent.
     */
    private var phoneNumber: String? = ""
    /**
     * Records which transformation the password field uses; it starts false, matching a masked
     * field.
     */
    private var passwordVisible = false
    /**
     * The class only tests for 0 and 1: 0 finishes the activity on back and goes to
     * FillInfoFragment on success, and 1 defers back to the base class.
     */
    private var type: Int = 0

    private val viewModel: LoginViewModel by lazy {
        ViewModelProvider(this)[LoginViewModel::class.java]
    }

    companion object {
        /**
         * These keys must match the ones read back in onCreate, or the fragment falls back to a
         * null number and type 0.
         */
        fun newInstance(phoneNumber: String?,type:Int): SetPwdFragment {
            val fragment = SetPwdFragment()
            val args = Bundle()
            args.putString("key_phone_number", phoneNumber)
            args.putInt("key_type", type)
            fragment.arguments = args
            return fragment
        }
    }

    // layout resource id
    override fun getLayoutId(): Int = 2131493018

    /**
     * Returning true after finish consumes the press, so the base class never handles it for type
     * 0.
     */
    override fun onBackPressed(): Boolean {
        if (type == 1){
            return super.onBackPressed();
        }else{
            activity?.finish()
            return true
        }
    }

    override fun initView() {
        StatusBarUtils.setStatusBarColor(requireActivity(), Color.WHITE)
        StatusBarUtils.adjustViewForStatusBar(requireActivity(), requireView().findViewById<View>(R.id.iv_close))
        StatusBarUtils.setLightStatusBar(requireActivity().window, true)

        requireView().findViewById<TextView>(R.id.tv_phone_tip).setText("您输入的手机号是 +86 ${CommonUtils.formatWithSpaces(phoneNumber)}")

        // The delay lets the field be attached and laid out before focus and the soft keyboard are
        // requested.
        requireView().findViewById<EditText>(R.id.et_password).postDelayed({showKeyboard()}, 300)

        requireView().findViewById<ImageView>(R.id.iv_close).singleClick {
            if (type == 1){
                lazyInit()
            }else{
                activity?.finish();
            }
        }

        requireView().findViewById<TextView>(R.id.tv_next).singleClick {
            // Trimming means leading or trailing spaces never count toward the 6–32 length rule.
            val password = requireView().findViewById<EditText>(R.id.et_password).text.toString().trim()
            // Length is checked before characters, so a short password with illegal characters
            // gets the length message.
            if (!CommonUtils.isValidPassword(password)) {
                showToast("密码必须是6~32位")
                return@singleClick
            }
            if (CommonUtils.hasIllegalChars(password)) {
                showToast("密码不能含有特殊字符或中文")
                return@singleClick
            }
            CommonUtils.hideKeyboard(requireActivity(), requireView().findViewById<EditText>(R.id.et_password))
            // No navigation happens here; it follows only when message emits and handleResult
            // runs.
            viewModel.checkPassword(password)
        }

        requireView().findViewById<ImageView>(R.id.iv_password_visilbe).singleClick {
            togglePasswordVisibility()
        }
    }



    private fun showKeyboard() {
        requireView().findViewById<EditText>(R.id.et_password).requestFocus();
        CommonUtils.showKeyboard(requireActivity(), requireView().findViewById<EditText>(R.id.et_password))
    }

    private fun handleResult(result: String?){
        if (type == 0){
            startWithPop(FillInfoFragment())
        }else{
            showPlainToast(result)
            startFragment(CodeLoginFragment.newInstance(phoneNumber))
        }
    }

    /**
     * Flag, icon and transformation are switched together so the three never disagree.
     */
    private fun togglePasswordVisibility() {
        if (passwordVisible) {
            passwordVisible = false
            // icon for hidden password
            requireView().findViewById<ImageView>(R.id.iv_password_visilbe).setImageResource(2131231250)
            requireView().findViewById<EditText>(R.id.et_password).transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
            passwordVisible = true
            // icon for visible password
            requireView().findViewById<ImageView>(R.id.iv_password_visilbe).setImageResource(2131231251)
            requireView().findViewById<EditText>(R.id.et_password).transformationMethod = HideReturnsTransformationMethod.getInstance()
        }
        // Puts the cursor after the last character, so typing after a toggle keeps appending.
        requireView().findViewById<EditText>(R.id.et_password).setSelection(requireView().findViewById<EditText>(R.id.et_password).text.length)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        phoneNumber = arguments?.getString("key_phone_number")
        // Falls back to 0 when no arguments were set.
        type = arguments?.getInt("key_type", 0) ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered once the view exists, so a message emitted after a tap on next reaches
        // handleResult.
        viewModel.message.observe(this) {
            handleResult(it)
        }
    }

}
