/*
 * Shows a dialog at 90% of screen width with a title, a body text whose keyword is highlighted, a
 * cancel button that closes it and a call button that opens the phone dialer. onCreate sets the
 * content view before calling bindContent, because the synthetic view references only resolve once
 * the layout is in place.
 */
package app.dialog3

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import app.permission.util.TextFormatter
import com.welbeno.base.extension.singleClick
import com.welbeno.wckc.R
import com.stx.xhb.xbanner.R.color.fault_consultation_phone
import kotlinx.android.synthetic.main.dialog_fault_consultation.*

class FaultConsultationDialog(
    val mActivity: Context,
    private val title: String,
    private val content: String,
    private val keyword: String?
) : Dialog(mActivity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_fault_consultation, null, false)
        setContentView(view)

        val dialogWindow = window
        dialogWindow?.setBackgroundDrawableResource(R.color.transparent)
        val layoutParams = dialogWindow!!.attributes
        // Truncated to an int, so a 1080 px wide display gives 972 px.
        layoutParams.width = (context.resources.displayMetrics.widthPixels * 0.9).toInt()
        dialogWindow.attributes = layoutParams

        setCanceledOnTouchOutside(false)

        bindContent()
    }

    fun bindContent() {
        // The colour resource is resolved to a colour int for this context, and
        // TextFormatter.highlight gets it together with content and keyword, which may be null.
        val spannableString = TextFormatter.highlight(ContextCompat.getColor(mActivity,
            fault_consultation_phone
        ),content,keyword)
        tv_fault_consultation_content.text = spannableString
        tv_fault_consultation_title.text = title
        tv_fault_consultation_cancel.singleClick {
            dismiss()
        }
        tv_fault_consultation_call.singleClick {
            // ACTION_DIAL only fills in the number in the dialer, so the user still has to place
            // the call.
            val intent = Intent(Intent.ACTION_DIAL)
            val data = Uri.parse("tel:400-000-0000")
            intent.data = data
            mActivity.startActivity(intent)
        }
    }
}
