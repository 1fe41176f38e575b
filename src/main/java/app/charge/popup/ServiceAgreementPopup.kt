/*
 * Shows a full-screen popup with a line of agreement text whose bracketed title is a link. Tapping
 * the link opens the agreement URL from ApiEndpoints through WebLauncher. The constructor sizes
 * the window to match its parent, sets the window to resize for the soft keyboard, and builds the
 * link text; the close icon dismisses the popup.
 */
package app.charge.popup

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.endpoints.ApiEndpoints
import app.permission.util.WebLauncher
import com.welbeno.base.extension.singleClick
import com.sobot.chat.R

/**
 * 服务协议弹窗（全屏样式）
 */
class ServiceAgreementPopup(private val activity: AppCompatActivity) : PopupWindow(activity) {

    private var closeButton: ImageView? = null
    private var agreementText: TextView? = null

    init {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_free_service_contract_popup, null)
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        animationStyle = R.style.ActionSheetPopupAnimation
        setBackgroundDrawable(ColorDrawable(0x55000000))
        inputMethodMode = INPUT_METHOD_NEEDED
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        isOutsideTouchable = true

        initViews(view)
    }

    /** 初始化内容视图 */
    private fun initViews(view: View) {
        closeButton = view.findViewById(R.id.iv_close)
        agreementText = view.findViewById(R.id.tv_agreement_text)
        val agreementString = SpannableString("4. 详细服务内容可查看《放心充服务协议》")
        // The prefix before the bracketed title is 12 characters, so the clickable span runs from
        // index 12 to the end of the string; if the text changes, this start index must be
        // recomputed.
        agreementString.setSpan(AgreementSpan(), 12, agreementString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        agreementText?.text = agreementString
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        agreementText?.movementMethod = LinkMovementMethod.getInstance()
        closeButton?.singleClick {
            this.dismiss()
        }
    }

    /** 关闭弹窗 */
    override fun dismiss() {
        super.dismiss()
    }

    /** 协议内容点击事件 */
    inner class AgreementSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            WebLauncher.shared.openNativeWebView(activity, "放心充服务协议", ApiEndpoints.getInstance().getServiceAgreementUrl())
        }

        /**
         * Keeps the base link styling, then overrides the color and removes the underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#16BE00")
            ds.isUnderlineText = false
        }
    }
}
