/*
 * Shows a notice dialog at 90% of screen width whose only control, the confirm button, closes it.
 * bindConfirmButton uses a synthetic view reference, so it works only after onCreate has set the
 * content view.
 */
package app.dialog3

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.welbeno.base.extension.singleClick
import com.welbeno.wckc.R
import kotlinx.android.synthetic.main.dialog_renewal.*

class RenewalDialog(private val mActivity: Context) : Dialog(mActivity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_renewal, null, false)
        setContentView(view)

        val dialogWindow = window
        dialogWindow?.setBackgroundDrawableResource(R.color.transparent)
        val layoutParams = dialogWindow!!.attributes
        layoutParams.width = (context.resources.displayMetrics.widthPixels * 0.9).toInt()
        dialogWindow.attributes = layoutParams

        // Only outside-touch cancelling is turned off, so the back key still cancels the dialog.
        setCanceledOnTouchOutside(false)

        bindConfirmButton()
    }

    fun bindConfirmButton() {
        tv_renewal_confirm.singleClick {
            dismiss()
        }
    }
}
