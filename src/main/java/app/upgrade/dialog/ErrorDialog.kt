/*
 * Reports a failed download and offers a reload button and a close icon. Construction inflates the
 * layout, tints it with `UpdateDownloader.themeColor`, blocks back-key and outside-touch
 * dismissal, and forwards both clicks to an `ErrorListener`. The dialog never closes itself, so
 * the listener handles retry and dismissal. Clicks before `setListener` are ignored.
 */
package app.upgrade.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.update.download.UpdateDownloader
import com.welbeno.base.extension.singleClick
import com.welbeno.base.widget.BorderTextView
import com.welbeno.wckc.upgrader.R

class ErrorDialog(context: Context) : Dialog(context, R.style.UpgraderTransDialog) {
    var topView: RelativeLayout? = null
    var closeButton: ImageView? = null
    var reloadButton: BorderTextView? = null

    private var listener: ErrorListener? = null

    interface ErrorListener {
        fun onClick()

        fun onClose()
    }

    init {
        initView(context)
    }

    fun initView(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.upgrader_dialog_error, null)
        closeButton = view.findViewById(R.id.iv_cancel)
        reloadButton = view.findViewById(R.id.tv_reload)
        topView = view.findViewById(R.id.top_view)
        topView?.setBackgroundColor(UpdateDownloader.themeColor)
        setContentView(view)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Fills the reload button with the theme color so it matches the tinted header.
        reloadButton?.setFullColor(UpdateDownloader.themeColor)
        reloadButton?.singleClick {
            listener?.onClick()
        }
        // Only notifies the listener; the dialog stays open unless the listener dismisses it.
        closeButton?.singleClick {

            listener?.onClose()
        }
    }

    fun setCloseVisible(visible: Boolean) {
        closeButton?.visibility = if (visible) View.GONE else View.VISIBLE
    }

    fun setListener(listener: ErrorListener) {
        this.listener = listener
    }

    override fun show() {
        super.show()
        window?.setWindowAnimations(R.style.UpgraderDialogAnim)
    }
}
