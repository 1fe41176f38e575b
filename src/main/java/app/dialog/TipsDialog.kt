package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat

import app.util.ScreenUtils

import com.welbeno.base.R
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible

/**
 * Centered alert with an optional title, content, checkbox and cancel button. A click on the
 * confirm button always closes it. All settings are read from the Builder once, here.
 */
class TipsDialog(builder: Builder) : Dialog(builder.context, R.style.AlertDialog) {
    private val context: Context = builder.context
    private val title: String? = builder.getTitle()
    private val titleColor: Int = builder.getTitleColor()
    private val titleBackgroundColor: Int = builder.getTitleBackgroundColor()
    private val cancelText: String? = builder.getCancelText()
    private val cancelTextColor: Int = builder.getCancelTextColor()
    private val content: String? = builder.getContent()
    private val confirmText: String? = builder.getConfirmText()
    private val confirmTextColor: Int = builder.getConfirmTextColor()
    private val checkboxText: String? = builder.getCheckboxText()
    private val confirmListener: View.OnClickListener? = builder.getConfirmListener()
    private val cancelListener: View.OnClickListener? = builder.getCancelListener()
    private val checkedChangeListener: CompoundButton.OnCheckedChangeListener? = builder.getCheckedChangeListener()

    class Builder(val context: Context) {
        private var title: String? = null
        // The color fields hold color resource IDs, not ARGB values; onCreate resolves them with
        // ContextCompat.getColor.
        private var titleColor: Int = R.color.black
        private var titleBackgroundColor: Int = R.color.white
        // The empty default hides the cancel button until setCancelButton supplies non-empty text.
        private var cancelText: String? = ""
        private var cancelTextColor: Int = R.color.gray_99
        private var content: String? = null
        // Non-empty by default, so the confirm button shows unless it is replaced with an empty
        // string.
        private var confirmText: String = "确定"
        private var confirmTextColor: Int = R.color.color_orange
        private var checkboxText: String? = null
        private var confirmListener: View.OnClickListener? = null
        private var cancelListener: View.OnClickListener? = null
        private var checkedChangeListener: CompoundButton.OnCheckedChangeListener? = null

        fun setTitle(b: String?): Builder {
            title = b
            return this
        }

        fun setCancelButton(cancel: String, l: View.OnClickListener? = null): Builder {
            cancelText = cancel
            cancelListener = l
            return this
        }

        fun setContent(g: String?): Builder {
            content = g
            return this
        }

        fun setConfirmButton(confirm: String, k: View.OnClickListener? = null): Builder {
            confirmText = confirm
            confirmListener = k
            return this
        }

        fun setDialogTitle(b: String?) = setTitle(b)
        fun setDialogContent(g: String?) = setContent(g)
        fun setPositiveButton(confirm: String, k: View.OnClickListener? = null) = setConfirmButton(confirm, k)
        fun setNegativeButton(cancel: String, l: View.OnClickListener? = null) = setCancelButton(cancel, l)
        fun create() = build()

        fun build(): TipsDialog {
            return TipsDialog(this)
        }

        fun getCancelText(): String? {
            return cancelText
        }

        fun getCancelTextColor(): Int {
            return cancelTextColor
        }

        fun getCheckboxText(): String? {
            return checkboxText
        }

        fun getConfirmText(): String {
            return confirmText
        }

        fun getConfirmTextColor(): Int {
            return confirmTextColor
        }

        fun getContent(): String? {
            return content
        }

        fun getCancelListener(): View.OnClickListener? {
            return cancelListener
        }

        fun getCheckedChangeListener(): CompoundButton.OnCheckedChangeListener? {
            return checkedChangeListener
        }

        fun getConfirmListener(): View.OnClickListener? {
            return confirmListener
        }

        fun getTitle(): String? {
            return title
        }

        fun getTitleBackgroundColor(): Int {
            return titleBackgroundColor
        }

        fun getTitleColor(): Int {
            return titleColor
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_dialog_tips)
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val p = window?.attributes
        // The dialog is 85% of screen width; a 1080 px wide screen gives a 918 px dialog.
        p?.width = (ScreenUtils.getScreenWidth(context) * 0.85).toInt()
        window?.attributes = p

        // Title colors are resolved only when a title is shown.
        if (!TextUtils.isEmpty(title)) {
            findViewById<TextView>(R.id.tv_title).text = title
            findViewById<TextView>(R.id.tv_title).setBackgroundColor(ContextCompat.getColor(context, titleBackgroundColor))
            findViewById<TextView>(R.id.tv_title).setTextColor(ContextCompat.getColor(context, titleColor))
            findViewById<TextView>(R.id.tv_title).visible()
        }

        // The cancel listener, if any, receives the cancel view before the dialog is dismissed.
        if (!TextUtils.isEmpty(cancelText)) {
            findViewById<TextView>(R.id.tv_cancel).text = cancelText
            findViewById<TextView>(R.id.tv_cancel).visible()
            findViewById<TextView>(R.id.tv_cancel).singleClick {
                cancelListener?.onClick(findViewById<TextView>(R.id.tv_cancel))
                dismiss()
            }
            findViewById<TextView>(R.id.tv_cancel).setTextColor(ContextCompat.getColor(context, cancelTextColor))
        }

        if (!TextUtils.isEmpty(content)) {
            findViewById<TextView>(R.id.tv_content).text = content
            findViewById<TextView>(R.id.tv_content).visible()
        }

        // The checkbox row appears only when both its text and its listener are set.
        if (!TextUtils.isEmpty(checkboxText) && checkedChangeListener != null) {
            findViewById<FrameLayout>(R.id.checkbox_layout).visible()
            findViewById<AppCompatCheckBox>(R.id.checkbox).text = checkboxText
            findViewById<AppCompatCheckBox>(R.id.checkbox).setOnCheckedChangeListener { compoundButton, b ->
                checkedChangeListener?.onCheckedChanged(compoundButton, b)
            }
        }

        // Empty confirm text skips only the label, visibility and color; the click handler below
        // is still attached.
        if (!TextUtils.isEmpty(confirmText)) {
            findViewById<TextView>(R.id.tv_ok).text = confirmText
            findViewById<TextView>(R.id.tv_ok).visible()
            findViewById<TextView>(R.id.tv_ok).setTextColor(ContextCompat.getColor(context, confirmTextColor))
        }

        // The confirm listener runs first, then the dialog always dismisses.
        findViewById<TextView>(R.id.tv_ok).singleClick {
            confirmListener?.onClick(findViewById<TextView>(R.id.tv_ok))
            dismiss()
        }
    }

    /**
     * Reapplied on each show, so taps outside never close the dialog; back key cancel stays at the
     * Dialog default.
     */
    override fun show() {
        super.show()
        setCanceledOnTouchOutside(false)
    }
}
