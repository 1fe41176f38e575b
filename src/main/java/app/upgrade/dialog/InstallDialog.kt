/*
 * Prompts the user to install a downloaded package with a single themed button. Construction
 * builds the view and blocks every dismissal. `setDownloadUrl` wires the button, and a click
 * passes the stored value to `AppUtils.installApk`.
 */
package app.upgrade.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.util.AppUtils
import app.update.download.UpdateDownloader
import com.welbeno.base.extension.singleClick
import com.welbeno.base.widget.BorderTextView
import com.welbeno.wckc.upgrader.R

class InstallDialog(context: Context) : Dialog(context, R.style.UpgraderTransDialog) {
    var topView: RelativeLayout? = null
    var installButton: BorderTextView? = null

    init {
        initView(context)
    }

    fun initView(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.upgrader_dialog_install, null)
        installButton = view.findViewById(R.id.tv_install)
        topView = view.findViewById(R.id.top_view)
        topView?.setBackgroundColor(UpdateDownloader.themeColor)
        setContentView(view)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        installButton?.setFullColor(UpdateDownloader.themeColor)
    }

    /**
     * The install button does nothing until this is called, and the URL is read only when the
     * button is clicked.
     */
    fun setDownloadUrl(downloadUrl: String?) {
        installButton?.singleClick {
            AppUtils.installApk(context, downloadUrl!!)
        }
    }

    override fun show() {
        super.show()
        window?.setWindowAnimations(R.style.UpgraderDialogAnim)
    }
}
