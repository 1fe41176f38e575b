/*
 * Shows an outcome dialog with an icon, a message, one action button and an optional reason line,
 * all supplied through the constructor. onCreate inflates the layout and sizes the window to 90%
 * of the screen width before bindViews fills the views. Tapping the button runs the caller's
 * ButtonListener and then closes the dialog.
 */
package app.dialog3

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.welbeno.base.extension.singleClick
import com.welbeno.wckc.R

class ResultDialog(
    val activity: AppCompatActivity,
    private val iconRes: Int,
    private val resultTip: String,
    private val resultBtn: String,
    val onBtnClickListener: ButtonListener,
    private val tipVisibility: Int = View.GONE,
    private val reason: String? = ""
) : Dialog(activity) {

    /**
     * Callback for the single button, invoked before the dialog dismisses itself.
     */
    interface ButtonListener {
        fun onClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_bound_result, null, false)
        setContentView(view)
        val window = window
        window?.setBackgroundDrawable(activity.resources.getDrawable(R.drawable.shape_dialog_common))
        val layoutParams = window?.attributes
        val displayMetrics = activity.resources.displayMetrics
        // For example, a 720-pixel-wide screen gives a 648-pixel dialog.
        layoutParams?.width = (displayMetrics.widthPixels * 0.9).toInt()
        window?.attributes = layoutParams
        setCanceledOnTouchOutside(false)
        bindViews()
    }

    private fun bindViews() {
        findViewById<ImageView>(R.id.iv_bound_result_icon).setImageResource(iconRes)
        findViewById<TextView>(R.id.tv_bound_result).text = resultTip
        findViewById<Button>(R.id.btn_bound_result).text = resultBtn
        // tipVisibility defaults to View.GONE, so the reason line stays hidden unless the caller
        // passes another visibility. The reason text is set either way, and a null reason shows as
        // empty text.
        findViewById<TextView>(R.id.tv_reason).visibility = tipVisibility
        findViewById<TextView>(R.id.tv_reason).text = reason

        findViewById<Button>(R.id.btn_bound_result).singleClick {
            // The listener runs first, while the dialog is still showing, and dismiss follows.
            onBtnClickListener.onClick()
            dismiss()
        }
    }

}
