/*
 * Asks the user whether to install a new version. Construction inflates the layout, binds the
 * views, tints the header and update button with `UpdateDownloader.themeColor`, and routes both
 * buttons to a `CheckListener`. The caller then sets a listener and calls `showVersion` to fill in
 * the version text and release notes. Clicks made before `setListener` are dropped by the safe
 * calls. The dialog never dismisses itself, so the listener has to close it.
 */
package app.upgrade.dialog

import android.app.Dialog
import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.update.download.UpdateDownloader
import com.welbeno.base.extension.singleClick
import com.welbeno.base.widget.BorderTextView
import com.welbeno.wckc.upgrader.R

class CheckDialog(context: Context) : Dialog(context, R.style.UpgraderTransDialog) {
    var cancelButton: BorderTextView? = null

    var topView: View? = null

    var tipView: TextView? = null

    var updateContent: TextView? = null

    var versionView: TextView? = null

    var newestVersionView: TextView? = null

    var updateButton: BorderTextView? = null

    var releaseNoteView: TextView? = null

    private var listener: CheckListener? = null


    interface CheckListener {
        fun onCancel()

        fun onUpdate()
    }


    /**
     * Runs after the property initializers above, so `listener` already exists (as null) when the
     * click handlers are wired.
     */
    init {
        initView(context)
    }

    fun initView(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.upgrader_dialog_check, null)
        cancelButton = view.findViewById(R.id.tv_cancel)
        updateContent = view.findViewById(R.id.tv_update_content)
        topView = view.findViewById(R.id.top_view)
        tipView = view.findViewById(R.id.tv_tip)
        versionView = view.findViewById(R.id.tv_version)
        newestVersionView = view.findViewById(R.id.tv_newest_version)
        updateButton = view.findViewById(R.id.tv_update)
        releaseNoteView = view.findViewById(R.id.tv_release_note)
        // The theme color is read once at construction. Changing it later does not recolor a
        // dialog that already exists.
        topView?.setBackgroundColor(UpdateDownloader.themeColor)
        versionView?.setTextColor(UpdateDownloader.themeColor)
        // Lets release notes longer than the view scroll inside the TextView.
        releaseNoteView?.movementMethod = ScrollingMovementMethod.getInstance()
        setContentView(view)
        // The back key and outside touches are both ignored, so the dialog can only be left
        // through a button.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Only forwards the click; whether the dialog closes is left to the listener.
        cancelButton?.singleClick {
            listener?.onCancel()
        }
        updateButton?.setFullColor(UpdateDownloader.themeColor)
        updateButton?.singleClick {
            listener?.onUpdate()
        }
    }

    fun setListener(listener: CheckListener) {
        this.listener = listener
    }

    /**
     * 显示版本信息
     *
     * @param newestVersion  最新版本
     * @param updateInfo     更新信息
     * @param isMustUpdate 是否强制更新
     */
    fun showVersion(newestVersion: String?, updateInfo: String?, isMustUpdate: Boolean) {
        newestVersionView?.text = context.getString(R.string.upgrader_newest_version, newestVersion)
        releaseNoteView?.text = updateInfo
        // A forced update hides cancel and shows the tip instead, which leaves the update button
        // as the only way out.
        cancelButton?.visibility = if (isMustUpdate) View.GONE else View.VISIBLE
        tipView?.visibility = if (isMustUpdate) View.VISIBLE else View.GONE
        // The notes section is hidden when `updateInfo` is null, empty or whitespace only; for
        // example "  " trims to empty and gives GONE.
        updateContent?.visibility = if (updateInfo != null && updateInfo.trim().isNotEmpty()) View.VISIBLE else View.GONE
    }

    override fun show() {
        super.show()
        // Set after `super.show()` so the window animation applies to the window that is now
        // showing.
        window?.setWindowAnimations(R.style.UpgraderDialogAnim)
    }
}
