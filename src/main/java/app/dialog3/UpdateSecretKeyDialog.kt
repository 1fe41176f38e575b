/*
 * Shows a dialog at 90% of screen width where the user edits a prefilled secret key and confirms
 * it to a required listener. onCreate sets the content view before calling bindViews, because
 * bindViews looks the views up and must not run earlier. Confirming reports the current field text
 * but does not close the dialog. Only the close icon and back close it.
 */
package app.dialog3

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.welbeno.base.extension.singleClick
import com.welbeno.wckc.R

class UpdateSecretKeyDialog(
    private val mActivity: AppCompatActivity,
    val updateSecretKeyListener: UpdateSecretKeyListener,
    private val secret: String
) : Dialog(mActivity) {

    /**
     * Kept as a field so the confirm handler reads the text at tap time rather than at bind time.
     */
    private var secretInput: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_update_secret_key, null, false)
        setContentView(view)

        val dialogWindow = window
        dialogWindow?.setBackgroundDrawableResource(R.color.transparent)
        val layoutParams = dialogWindow!!.attributes
        layoutParams.width = (context.resources.displayMetrics.widthPixels * 0.9).toInt()
        dialogWindow.attributes = layoutParams

        setCanceledOnTouchOutside(false)

        bindViews()
    }

    fun bindViews() {
        secretInput = findViewById(R.id.et_input_secret_key)
        // Enabled, so the given secret can be edited before confirming.
        secretInput?.isEnabled = true
        // This is the same view as secretInput, so the given secret is prefilled.
        findViewById<EditText>(R.id.et_input_secret_key).setText(secret)

        findViewById<ImageView>(R.id.iv_close_update_secret_key).singleClick {
            dismiss()
        }
        findViewById<Button>(R.id.btn_update_confirm).singleClick {
            // Passes whatever the field holds at the moment of the tap, including any edits, as a
            // String.
            updateSecretKeyListener.onSecretKeyConfirmed(secretInput?.text.toString())
        }
    }

    interface UpdateSecretKeyListener {
        fun onSecretKeyConfirmed(secretKey: String)
    }
}
