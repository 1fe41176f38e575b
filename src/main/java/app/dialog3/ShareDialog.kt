/*
 * Shows a full-width sharing dialog themed with ActionSheetTheme, with an optional preview image
 * and four share buttons. Each button reports its platform name to the listener. The image URL
 * must be set before the first show, because onCreate, which loads it, runs only when the dialog
 * is first created. Share buttons leave the dialog open, while the close button, outside taps and
 * back dismiss it.
 */
package app.dialog3

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import cn.jiguang.share.qqmodel.QQ
import cn.jiguang.share.qqmodel.QZone
import cn.jiguang.share.wechat.Wechat
import cn.jiguang.share.wechat.WechatMoments
import com.bumptech.glide.Glide
import com.welbeno.base.extension.singleClick
import com.welbeno.base.widget.DrawableTextView
import com.welbeno.wckc.R
import com.stx.xhb.xbanner.R.style.ActionSheetTheme
import app.util.ScreenUtils

class ShareDialog(
    private val mActivity: Activity
) : Dialog(mActivity, ActionSheetTheme) {

    var listener: ShareListener? = null
    /**
     * If this is null or empty, the Glide load is skipped and the preview keeps whatever the
     * layout defines.
     */
    private var imageUrl: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share_layout)

        initViews()
    }

    fun initViews() {
        setCanceledOnTouchOutside(true)

        window?.let { window ->
            window.setBackgroundDrawableResource(android.R.color.transparent)
            val lp: WindowManager.LayoutParams? = window.attributes
            lp?.width = ScreenUtils.getScreenWidth(mActivity)
            window.attributes = lp
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(mActivity).load(imageUrl).into(findViewById<ImageView>(R.id.iv_preview))
        }

        findViewById<TextView>(R.id.tv_close)?.singleClick {
            listener?.onCancel()
            dismiss()
        }

        findViewById<DrawableTextView>(R.id.dtv_wechat).singleClick {
            // onShare receives the share SDK's Name constant for the platform that was tapped.
            listener?.onShare(Wechat.Name)
        }

        findViewById<DrawableTextView>(R.id.dtv_wx_cicle).singleClick {
            listener?.onShare(WechatMoments.Name)
        }

        findViewById<DrawableTextView>(R.id.dtv_qq).singleClick {
            listener?.onShare(QQ.Name)
        }

        findViewById<DrawableTextView>(R.id.dtv_qzone).singleClick {
            listener?.onShare(QZone.Name)
        }
    }

    override fun show() {
        super.show()
        // Re-applied after each show, so outside taps cancel the dialog every time it appears.
        setCanceledOnTouchOutside(true)
    }

    fun setImageUrl(imageUrl: String?) {
        this.imageUrl = imageUrl
    }

    interface ShareListener {
        fun onShare(string: String)
        fun onCancel()
    }
}
