/*
 * Shows a full-screen, dimmed popup that asks the user to choose between a one-off and a
 * continuous charge mode, and to accept two agreements. The constructor inflates the layout and
 * calls bindViews, which connects the views to ChargeModeCallback and to config flags in KvStore.
 * The charge-mode checkbox drives continuousCharge: tapping the row toggles the checkbox, and the
 * checkbox's listener updates the field, the confirm button and the hint text. Tapping the hint
 * saves that choice and reports cancel, while the confirm button reports confirm, and neither of
 * them dismisses the popup.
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
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.endpoints.ApiEndpoints
import app.permission.util.WebLauncher
import app.util.KvStore
import com.welbeno.base.extension.singleClick
import com.welbeno.wckc.R

class ChargeModePopup2(
    private val activity: AppCompatActivity,
    private val listener: ChargeModeCallback
) :
    PopupWindow(activity) {
    interface ChargeModeCallback {
        fun onConfirm()
        fun onCancel()
    }

    private var chargeModeRow: LinearLayout? = null
    private var chargeModeCheckBox: CheckBox? = null
    private var doNotRemindCheckBox: CheckBox? = null
    private var continuousButton: TextView? = null
    private var chargeHintText: TextView? = null
    private var closeIcon: ImageView? = null
    private var agreementText: TextView? = null

    /**
     * Mirrors the charge-mode checkbox and is written only by its change listener. The row toggle
     * and the saved SELECT_FX_CHARGE value both read the checkbox state through this field.
     */
    private var continuousCharge = false

    init {
        contentView = LayoutInflater.from(activity)
            .inflate(R.layout.popup_start_charge, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        animationStyle = R.style.BottomPopAnim
        setBackgroundDrawable(ColorDrawable(0x55000000))
        inputMethodMode = INPUT_METHOD_NEEDED
        softInputMode = SOFT_INPUT_ADJUST_RESIZE
        isOutsideTouchable = true
        // Runs before bindViews, which reads this same key to set the checkbox's starting state.
        KvStore.putConfigFlag("SELECT_FX_CHARGE", false)
        bindViews(contentView)
    }

    override fun dismiss() {
        super.dismiss()
    }

    private fun bindViews(view: View) {
        chargeModeRow = view.findViewById(R.id.chargeModeLayout2)
        chargeModeCheckBox = view.findViewById(R.id.chargeModeCheckBox)
        doNotRemindCheckBox = view.findViewById(R.id.doNotRemindCheckBox)
        closeIcon = view.findViewById(R.id.close_icon)
        continuousButton = view.findViewById(R.id.btn_continuous_charge)
        chargeHintText = view.findViewById(R.id.charge_hint)
        agreementText = view.findViewById(R.id.service_agreement2)

        // This assignment happens before the change listener is attached further down. So
        // continuousCharge, the button background and the hint text are not updated from this
        // starting value.
        chargeModeCheckBox?.isChecked =
            KvStore.getConfigFlag("SELECT_FX_CHARGE")

        val spannableString =
            SpannableString("使用放心充电代表您已知晓并同意《放心充服务协议》、《放心充持续服务使用协议》")
        val spSpan1 = PrivacyAgreementSpan()
        val spSpan2 = ContinuousAgreementSpan()

        // The offsets must match the literal text. Offsets 15 until 24 cover the first 《…》 title
        // and leave the 、 at 24 plain, and 25 to the end covers the second title. Editing the
        // sentence means recomputing both ranges.
        spannableString.setSpan(spSpan1, 15, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(
            spSpan2,
            25,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        agreementText?.text = spannableString
        // Without LinkMovementMethod the ClickableSpans are drawn but receive no taps.
        agreementText?.movementMethod = LinkMovementMethod.getInstance()
        continuousButton?.singleClick { listener.onConfirm() }
        // Saves the current checkbox state as the chosen mode, then reports cancel. The confirm
        // button saves nothing.
        chargeHintText?.singleClick {
            KvStore
                .putConfigFlag("SELECT_FX_CHARGE", continuousCharge)
            listener.onCancel()
        }

        closeIcon?.singleClick { dismiss() }
        // Writes the inverse of continuousCharge to the checkbox, which fires the listener below
        // and keeps the field and the views in step.
        chargeModeRow?.singleClick {
            chargeModeCheckBox?.isChecked = !continuousCharge
        }

        chargeModeCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            continuousCharge = isChecked
            // When checked, the confirm button gets the other background and is made
            // non-clickable, and the hint shows the continuous wording. Unchecking restores the
            // background, clickability and hint.
            if (isChecked) {
                continuousButton?.setBackgroundResource(R.drawable.bg_increase_btn)
                continuousButton?.isClickable = false
                chargeHintText?.text = "持续放心充电"
            } else {
                continuousButton?.setBackgroundResource(R.drawable.bg_blue_white)
                continuousButton?.isClickable = true
                chargeHintText?.text = "本次放心充电"
            }
        }

        doNotRemindCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Checking stores the current time under do_not_remind_time, and unchecking
                // removes that key. The DO_NOT_REMIND_AGAIN flag is written in both cases.
                KvStore.putUserLong("do_not_remind_time", System.currentTimeMillis())
            } else {
                KvStore.removeConfig("do_not_remind_time")
            }
            KvStore.putConfigFlag("DO_NOT_REMIND_AGAIN", isChecked)
        }
    }

    /**
     * Opens the service agreement in an in-app web view. Both spans draw in the same fixed color
     * with no underline, so the two titles look alike.
     */
    inner class PrivacyAgreementSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            WebLauncher
                .openNativeWebView(activity, "放心充服务协议", ApiEndpoints.AgreementUrls.getServiceAgreementUrl())
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#16BE00")
            ds.isUnderlineText = false
        }
    }

    /**
     * Works like PrivacyAgreementSpan but opens the continuous-use agreement page.
     */
    inner class ContinuousAgreementSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            WebLauncher
                .openNativeWebView(activity, "放心充持续服务使用协议", ApiEndpoints.AgreementUrls.getServiceUseAgreementUrl())
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#16BE00")
            ds.isUnderlineText = false
        }
    }
}
