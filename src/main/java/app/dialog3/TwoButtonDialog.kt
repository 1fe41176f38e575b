/*
 * Shows a title, a tip and two buttons whose actions depend on the type code. For types 1, 2 and
 * 3, taps are forwarded to the optional ClickListener. For any other type, cancel only dismisses
 * and confirm calls closePlugAndPlay on a BlueToothViewModel scoped to the host activity. onCreate
 * must run bindViews before setupClicks, because setupClicks reads the lateinit button fields.
 * closeOnBack decides whether the back key also finishes the activity.
 */
package app.dialog3

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.welbeno.base.extension.singleClick
import com.welbeno.wckc.R
import com.welbeno.wckc.viewmodel.bluetooth.BlueToothViewModel

class TwoButtonDialog(
    var mActivity: FragmentActivity,
    val title: String,
    val tip: String,
    val leftBtnText: String,
    val rightBtnText: String,
    private val closeOnBack: Boolean,
    val type: Int,
    val listener: ClickListener?
) : Dialog(mActivity) {

    /**
     * Created lazily on first use, which happens only when confirm is tapped with a type outside 1
     * to 3. It is scoped to mActivity, so it is the activity's shared instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(mActivity)[BlueToothViewModel::class.java]
    }

    interface ClickListener {
        fun onConfirm()

        fun onCancel()
    }

    /**
     * These fields are assigned in bindViews; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var btnCancel: Button
    lateinit var btnConfirm: Button
    lateinit var tvDialogTitle: TextView
    lateinit var tvDialogTip: TextView


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        Log.i("103020", "onKeyDown: FunctionSwitchDialog = $closeOnBack")

        // When closeOnBack is false, normal dialog key handling applies. When it is true, key code
        // 4 (KEYCODE_BACK) dismisses the dialog and finishes the host activity. Every key is then
        // reported as handled, so other keys are swallowed.
        if (!closeOnBack) {
            return super.onKeyDown(keyCode, event)
        } else {
            if (keyCode == 4) {

                dismiss()
                mActivity.finish()

            }
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_close_plugandplay, null)

        setContentView(contentView)
        val window = window
        window?.setBackgroundDrawable(mActivity.resources.getDrawable(R.drawable.shape_dialog_common))
        val layoutParams = window!!.attributes
        val displayMetrics = mActivity.resources.displayMetrics
        layoutParams.width = (displayMetrics.widthPixels * 0.9).toInt()
        window.attributes = layoutParams
        setCanceledOnTouchOutside(false)
        bindViews(contentView)
        setupClicks()
    }

    private fun setupClicks() {

        btnCancel.singleClick {
            //取消
            dismiss()
            // Both buttons dismiss the dialog first and then act, so a callback runs after the
            // dialog is gone. For types outside 1 to 3, cancel only dismisses.
            if (type == 1 || type == 2 || type == 3) {
                listener?.onCancel()
            }
        }

        btnConfirm.singleClick {
            //确定
            dismiss()
            if (type == 1 || type == 2 || type == 3) {
                listener?.onConfirm()
            } else {
                // For example, type 0 reaches this branch and the listener is never called.
                viewModel.closePlugAndPlay()
            }
        }
    }


    /**
     * The views are looked up in the given inflated view rather than through the dialog, and the
     * constructor texts are applied to them.
     */
    fun bindViews(view: View) {
        btnCancel = view.findViewById(R.id.cancel)
        btnConfirm = view.findViewById(R.id.confirm)
        tvDialogTitle = view.findViewById(R.id.tv_dialog_title)
        tvDialogTip = view.findViewById(R.id.tv_dialog_tip)

        btnCancel.text = leftBtnText
        btnConfirm.text = rightBtnText
        tvDialogTitle.text = title
        tvDialogTip.text = tip
    }

}
