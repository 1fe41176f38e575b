/*
 * Collects free-text feedback, shows a length counter against 300, and submits the trimmed text
 * through FeedbackViewModel. onCreate gets the view model and observes its two LiveData streams. A
 * submit click shows a loading dialog, and whichever stream emits next closes that dialog. Success
 * shows a toast and finishes the screen, while an error shows its message and keeps the screen
 * open.
 */
package com.welbeno.wckc.activity.common

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.singleClick
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.viewmodel.common.FeedbackViewModel
import kotlinx.android.synthetic.main.activity_feedback_current.*

@BindLayout(R.layout.activity_feedback_current)
class FeedbackActivity : BaseActivity() {

    // Set in onCreate. The click handler uses safe calls, so a null model means nothing is
    // submitted.
    private var viewModel: FeedbackViewModel ?=null

    override fun initData(bundle: Bundle?) {

    }

    override fun initView() {
        setTitleBar("意见反馈")
        et_feedback.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The counter uses the raw length, spaces included. For example, "ab " shows
                // "3/300".
                if (!s.isNullOrBlank()) {
                    tv_count.text = "${s.length}" + "/300"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        btn_submit.singleClick {
            // Trimming lets whitespace-only input fail the blank check below, and the server never
            // receives padding.
            val feedback = et_feedback.text.toString().trim()

            if (feedback.isBlank()){
                showSystemToast("请输入意见")
                return@singleClick
            }

            showLoadingDialog()
            viewModel?.submitFeedback(feedback)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(FeedbackViewModel::class.java)
        // The emitted Boolean is not read, so any emission counts as success: it dismisses the
        // dialog, shows a toast and closes the screen.
        viewModel?.submitResult?.observe(this, Observer<Boolean> {
            dismissDialogs()
            showSystemToast("提交成功")
            finish()
        })

        viewModel?.apply {
            // Errors dismiss the loading dialog and show the message carried by DataResult.Error.
            // The screen stays open so the user can submit again.
            chargeErrorLiveData?.observe(this@FeedbackActivity, Observer<DataResult.Error> { result ->
                dismissDialogs()
                showSystemToast(result.errorMessage)
            })
        }
    }
}
