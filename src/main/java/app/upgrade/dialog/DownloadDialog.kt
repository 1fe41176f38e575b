/*
 * Shows download progress with a themed bar. The layout is set in `onCreate`, not in the
 * constructor. So `setProgress`, `updateCloseButtons` and `applyProgressDrawable` look views up by
 * id on each call, and their safe calls skip any view that is not found. `progress` keeps the last
 * value so the bar drawable can be rebuilt from it. The close icon and the "background" text
 * forward to a `DownloadListener`, and the dialog does not dismiss itself.
 */
package app.upgrade.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.dpToPx
import app.util.logThrowable
import app.update.download.UpdateDownloader
import com.welbeno.base.extension.singleClick
import com.welbeno.wckc.upgrader.R

class DownloadDialog(context: Context) : Dialog(context, R.style.UpgraderTransDialog) {
    /**
     * Last reported percentage, kept so `applyProgressDrawable` can use it when the drawable is
     * rebuilt.
     */
    private var progress = 0

    private var listener:DownloadListener? = null

    interface DownloadListener {
        /**
         * 关闭下载
         */
        fun onClose()

        fun onBackground()

    }

    fun updateCloseButtons(isMustUpdate: Boolean) {
        // A forced update hides both exits, so the user cannot leave the download.
        findViewById<ImageView>(R.id.iv_cancel)?.visibility = if (isMustUpdate) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_background)?.visibility = if (isMustUpdate) View.GONE else View.VISIBLE
    }

    fun setListener(listener: DownloadListener) {
        this.listener = listener
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        // Values are not clamped; for example 42 shows as "42%" and sets the bar to 42 out of the
        // max of 100 set in `onCreate`.
        findViewById<TextView>(R.id.tv_progress)?.text = "$progress%"
        findViewById<ProgressBar>(R.id.pb_progress)?.progress = progress
    }

    fun applyProgressDrawable() {
        try {
            val gradientDrawable = GradientDrawable()
            // A radius this large is capped by `GradientDrawable` to half the bar height, which
            // rounds the ends fully.
            gradientDrawable.cornerRadius = context.dpToPx(100F)
            gradientDrawable.setColor(UpdateDownloader.themeColor)
            // Horizontal clipping anchored on the left makes the theme-colored fill grow from left
            // to right as the level rises.
            val clipDrawable = ClipDrawable(gradientDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL)
            val background = GradientDrawable()
            // Light gray track drawn under the fill at the same rounding.
            background.setColor(Color.parseColor("#f5f5f5"))
            background.cornerRadius = context.dpToPx(100F)
            val layerDrawable = LayerDrawable(arrayOf<Drawable>(background, clipDrawable))
            findViewById<ProgressBar>(R.id.pb_progress)?.progressDrawable = layerDrawable
            layerDrawable.level = progress
            findViewById<ProgressBar>(R.id.pb_progress)?.progressDrawable = layerDrawable
        } catch (t: Exception) {
            t.logThrowable()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.upgrader_dialog_download)
        // With a max of 100, the values passed to `setProgress` read as percentages.
        findViewById<ProgressBar>(R.id.pb_progress)?.max = 100
        findViewById<RelativeLayout>(R.id.top_view)?.setBackgroundColor(UpdateDownloader.themeColor)
        // Runs after `setContentView`, because it needs `pb_progress` to exist.
        applyProgressDrawable()
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Each exit only forwards to the listener; the dialog does not close itself here.
        findViewById<ImageView>(R.id.iv_cancel)?.singleClick {
            listener?.onClose()
        }
        findViewById<TextView>(R.id.tv_background)?.singleClick {
            listener?.onBackground()
        }
    }

    override fun show() {
        super.show()
        window?.setWindowAnimations(R.style.UpgraderDialogAnim)
    }
}
