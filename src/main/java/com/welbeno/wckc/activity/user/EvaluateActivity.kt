/*
 * Collects three star ratings, a trimmed text review and a checkbox flag for one order, and sends
 * them through EvaluateViewModel. onCreate binds observers to the view model's submitResult and
 * chargeErrorLiveData. initData2 takes the order number from the "order_no" extra. A tap on the
 * publish button shows a loading dialog, and whichever observer fires closes it. Success sets
 * RESULT_OK, posts a RefreshOrderEvent on the default EventBus and finishes; failure only shows
 * the message, so the user can try again.
 */
package com.welbeno.wckc.activity.user

import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.welbeno.base.BaseActivity
import com.welbeno.base.extension.singleClick
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import com.welbeno.wckc.listener.RefreshOrderEvent
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.viewmodel.user.EvaluateViewModel
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import org.greenrobot.eventbus.EventBus

@BindLayout(id = R.layout.activity_evaluate)
class EvaluateActivity : BaseActivity() {
    var orderNo: String? = null
    var viewModel: EvaluateViewModel? = null

    /**
     * Runs for every value submitResult emits, and the Boolean is ignored, so any emission counts
     * as success. Any subscriber to RefreshOrderEvent can reload its order list.
     */
    private fun onPublishSuccess(b: Boolean?) {
        dismissDialogs()
        showToast("评价成功")
        setResult(RESULT_OK)
        // 使用 EventBus 通知刷新订单列表
        EventBus.getDefault().post(RefreshOrderEvent())
        finish()
    }

    /**
     * Assumes the emitted error is non-null and leaves the screen open with its inputs intact.
     */
    private fun onPublishError(e: DataResult.Error?) {
        dismissDialogs()
        showStyledToast(e!!.errorMessage)
    }

    override fun initView() {
        setTitleText("评价")
        // Every input is read when the button is tapped, so the values sent are the ones on screen
        // at that moment.
        findViewById<Button>(R.id.btn_publish).singleClick {
            val ratingBarPlace =
                findViewById<MaterialRatingBar>(R.id.rating_bar_environment).rating
            val ratingBarStatation = findViewById<MaterialRatingBar>(R.id.rating_bar_service).rating
            val ratingBarOperation = findViewById<MaterialRatingBar>(R.id.rating_bar_park).rating
            val content = findViewById<EditText>(R.id.et_evaluate_content).text.toString()
            // Surrounding whitespace is dropped, so a review of only spaces is sent as an empty
            // string.
            val trimContent = content.trim()
            showLoadingDialog() // 显示加载框
            // Arguments are positional: environment, service and park ratings, then the text, then
            // the cb_name checkbox state.
            viewModel?.submitEvaluation(
                orderNo!!,
                ratingBarPlace,
                ratingBarStatation,
                ratingBarOperation,
                trimContent,
                findViewById<CheckBox>(R.id.cb_name).isChecked
            )
        }
    }

    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(EvaluateViewModel::class.java)
        viewModel?.submitResult?.observe(
            this
        ) { aBoolean: Boolean? -> onPublishSuccess(aBoolean) }
        viewModel?.chargeErrorLiveData?.observe(
            this
        ) { error: DataResult.Error? -> onPublishError(error) }

    }



    override fun initData2(bundle: Bundle?) {
        // 获取订单号
        orderNo = intent.getStringExtra("order_no")
        // Both a missing extra and a whitespace-only value such as " " close the screen with an
        // error toast.
        if (orderNo.isNullOrBlank()) {
            showStyledToast("参数错误")
            finish()
        }
    }
}
