/*
 * Shows a modal consent dialog. Its body text embeds two clickable document titles, and its agree
 * and disagree buttons report the choice to an optional listener. onCreate sizes the window to 85%
 * of screen width, builds the spanned text and wires up the buttons. Each span opens its document
 * in an in-app web view. Neither button dismisses the dialog here, and neither back nor an outside
 * tap can close it, so the listener decides what happens next.
 */
package app.dialog3

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import app.endpoints.ApiEndpoints
import app.permission.util.WebLauncher
import app.util.ScreenUtils
import com.welbeno.base.extension.singleClick
import com.welbeno.wckc.R
import kotlinx.android.synthetic.main.dialog_privacy_policy.*

class PrivacyPolicyDialog(private val activity: Activity) : Dialog(activity) {
    
    // While this is null, taps on agree and disagree do nothing.
    var listener: PrivacyPolicyListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privacy_policy)
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        window?.run {
            setGravity(Gravity.CENTER)
            setBackgroundDrawableResource(android.R.color.transparent)
            
            val lp: WindowManager.LayoutParams? = attributes
            // On a 1080 px wide screen this gives 918 px.
            lp?.width = (ScreenUtils.getScreenWidth(activity)*0.85f).toInt()
            attributes = lp
        }

        val userAgreementStr = "《用户使用协议》"
        val privacyPolicyStr = "《隐私政策》"
        val fullText = "尊敬的用户，在您使用本软件时，我们可能会收集、使用您的部分个人信息，请您使用前仔细阅读" +
                userAgreementStr + privacyPolicyStr +
                "，您点击“同意”即视为您接受本隐私协议，我们将按照相关法律法规及本政策来合法使用和保护您的个人信息。"
        
        val spannableString = SpannableString(fullText)
        
        val userAgreementSpan = UserAgreementSpan()
        // indexOf finds the first occurrence, and each title occurs once in fullText, so the span
        // covers exactly that title. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
        // outside the span.
        spannableString.setSpan(userAgreementSpan, fullText.indexOf(userAgreementStr), fullText.indexOf(userAgreementStr) + userAgreementStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        
        val privacyPolicySpan = PrivacyPolicySpan()
        spannableString.setSpan(privacyPolicySpan, fullText.indexOf(privacyPolicyStr), fullText.indexOf(privacyPolicyStr) + privacyPolicyStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        
        tv_desc.text = spannableString
        // Without LinkMovementMethod, the TextView would not route taps to the onClick methods of
        // the ClickableSpans.
        tv_desc.movementMethod = LinkMovementMethod.getInstance()

        btn_agree.singleClick {
            listener?.onAgree()
        }

        btn_disagree.singleClick {
            listener?.onDisagree()
        }
    }

    inner class UserAgreementSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            WebLauncher.shared.openNativeWebView(activity, "用户使用协议",ApiEndpoints.getUserServiceAgreementUrl())
        }

        /**
         * super applies the default link colour and underline, so both are overridden afterwards
         * to draw the title in the fixed colour with no underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#ea5604")
            ds.isUnderlineText = false
        }
    }

    inner class PrivacyPolicySpan : ClickableSpan() {
        override fun onClick(widget: View) {
            WebLauncher.shared.openNativeWebView(activity,"隐私政策",ApiEndpoints.getPrivacyPolicyUrl())
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#ea5604")
            ds.isUnderlineText = false
        }
    }

    interface PrivacyPolicyListener {
        fun onAgree()
        fun onDisagree()
    }
}
