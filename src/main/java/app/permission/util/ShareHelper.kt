/*
 * Shares content through JShare after the user picks a platform in a dialog. The public entry
 * points open ShareDialog with a PlatformSelectListener. Once a platform is picked, that listener
 * fills ShareParams for the share type. It then either shares a local image path directly or
 * starts an ImageLoadTask. That task fetches the image with Glide, falls back to the app logo,
 * saves it as share.jpg in a cache directory and shares it on the main thread. Results go to the
 * caller's PlatActionListener or, when none is given, to DefaultShareListener, which shows toasts.
 */
package app.permission.util

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.widget.Toast
import app.dialog3.ShareDialog
import app.util.ImageHelper
import app.util.ToastUtils2
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.PlatActionListener
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.api.ShareParams
import com.bumptech.glide.Glide
import com.welbeno.wckc.R
import java.util.HashMap

object ShareHelper {

    @JvmStatic
    fun shareImage(activity: Activity, imgUrl: String?, listener: PlatActionListener?) {
        // A null or blank path shows a failure toast and opens no dialog.
        if (imgUrl.isNullOrBlank()) {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_LONG).show()
            return
        }
        // Title, text and link are left empty. The image string is later passed unchanged as the
        // JShare image path, so it must be a local file.
        share(activity, ShareType.SHARE_TYPE_IMAGE_LOCAL, "", "", "", imgUrl, listener)
    }

    @JvmStatic
    fun shareWebpage(
        activity: Activity,
        title: String?,
        text: String?,
        url: String?,
        imgUrl: String?,
        listener: PlatActionListener?
    ) {
        share(activity, ShareType.SHARE_TYPE_WEBPAGE, title, text, url, imgUrl, listener)
    }

    private fun share(activity: Activity, type: ShareType, title: String?, text: String?, url: String?, imgUrl: String?, listener: PlatActionListener?) {
        val dialog = ShareDialog(activity)
        if (type == ShareType.SHARE_TYPE_IMAGE_LOCAL || type == ShareType.SHARE_TYPE_IMAGE_NET) {
            dialog.setImageUrl(imgUrl)
        }
        // A null listener falls back to DefaultShareListener, so results still produce a toast.
        val platListener = listener ?: DefaultShareListener(activity)
        dialog.listener = (PlatformSelectListener(type, title, text, url, imgUrl, platListener, dialog, activity))
        dialog.show()
    }

    class PlatformSelectListener(
        private val type: ShareType,
        private val title: String?,
        private val text: String?,
        private val url: String?,
        private val imgUrl: String?,
        private val listener: PlatActionListener,
        private val dialog: ShareDialog,
        private val activity: Activity
    ) : ShareDialog.ShareListener {

        override fun onShare(platform: String) {
            when (type) {
                ShareType.SHARE_TYPE_WEBPAGE -> {
                    val shareParams = ShareParams()
                    shareParams.shareType = 3
                    var shareTitle: String? = title
                    // A null or empty title becomes a single space, and anything past 30
                    // characters is cut, so a 45-character title keeps its first 30. Text is cut
                    // to 40 characters, and a null text stays null.
                    if (shareTitle.isNullOrEmpty()) {
                        shareTitle = " "
                    }
                    if (shareTitle.length > 30) {
                        shareTitle = shareTitle.substring(0, 30)
                    }
                    shareParams.setTitle(shareTitle)
                    var shareText: String? = text
                    if (shareText!=null && shareText.length > 40) {
                        shareText = shareText.substring(0, 40)
                    }
                    shareParams.text = shareText
                    shareParams.url = url
                    // Mode 0 makes ImageLoadTask compress the bitmap with 32 instead of the 10000
                    // used for the network image type.
                    shareWith(shareParams, platform, 0)
                }
                ShareType.SHARE_TYPE_IMAGE_NET -> {
                    val shareParams = ShareParams()
                    shareParams.shareType = 2
                    shareWith(shareParams, platform, 1)
                }
                ShareType.SHARE_TYPE_IMAGE_LOCAL -> {
                    val shareParams = ShareParams()
                    shareParams.shareType = 2
                    shareParams.imagePath = imgUrl
                    JShareInterface.share(
                        platform,
                        shareParams,
                        listener
                    )
                }
            }
            // The dialog is dismissed right after the share starts. For the types that load an
            // image, the actual JShare call happens later, from the task.
            dialog.dismiss()
        }

        @SuppressLint("StaticFieldLeak")
        fun shareWith(shareParams: ShareParams, platform: String, compressType: Int) {
            ImageLoadTask(activity, imgUrl, compressType, shareParams, platform, listener).execute()
        }

        override fun onCancel() {}

        internal class ImageLoadTask(
            private val activity: Activity,
            private val imageUrl: String?,
            private val mode: Int,
            private val params: ShareParams,
            private val platform: String,
            private val listener: PlatActionListener
        ) : AsyncTask<String?, Any?, String?>() {
            override fun doInBackground(vararg params: String?): String? {
                // Glide's blocking get() is why this runs in doInBackground. Any load failure
                // yields null, and a null bitmap falls back to the bundled logo.
                val bitmap: Bitmap? = try {
                    Glide.with(activity)
                    .asBitmap()
                        .load(imageUrl).submit().get()
                } catch (e: Exception) {
                    null
                }
                val b = if (bitmap == null) {
                    BitmapFactory.decodeResource(activity.resources, R.drawable.icon_logo)
                } else {
                    if (mode == 0) ImageHelper.instance.compressBitmap(bitmap, 32) else ImageHelper.instance.compressBitmap(bitmap, 10000)
                }
                // The external cache can be null when that storage is unavailable, so the internal
                // cache is used instead. The fixed file name means each share overwrites the
                // previous file.
                val filePath = activity.externalCacheDir?.absolutePath ?: activity.cacheDir.absolutePath
                return ImageHelper.instance.saveBitmap(b, filePath, "share.jpg")
            }

            override fun onPostExecute(filePath: String?) {
                super.onPostExecute(filePath)
                // Runs on the main thread after loading. The path is passed on even if saving
                // returned null.
                params.setImagePath(filePath)
                JShareInterface.share(platform, params, listener)
            }
        }
    }

    class DefaultShareListener(private val activity: Activity) :
        PlatActionListener {
        override fun onComplete(platform: Platform?, action: Int, hashMap: HashMap<String, Any>?) {
            try {
                // The toast is posted through the activity, and any exception from that call is
                // swallowed.
                activity.runOnUiThread { showSuccessToast() }
            } catch (e: Exception) {
            }
        }

        override fun onError(platform: Platform, action: Int, errorCode: Int, throwable: Throwable) {
            try {
                activity.runOnUiThread { showErrorToast(errorCode) }
            } catch (e: Exception) {
            }
        }

        override fun onCancel(platform: Platform, action: Int) {
            // 取消将不显示提示
        }

        companion object {
            private fun showSuccessToast() {
                ToastUtils2.showToast("分享成功")
            }

            private fun showErrorToast(errorCode: Int) {
                // Code 40009 gets the not-installed message, and every other code gets the generic
                // failure message.
                if (errorCode == 40009) {
                    ToastUtils2.showToast("您未安装相关应用")
                } else {
                    ToastUtils2.showToast("分享失败")
                }
            }
        }
    }

    enum class ShareType {
        /**
         * 网页类型
         */
        SHARE_TYPE_WEBPAGE,

        /**
         * 图片类型，网络图片
         */
        SHARE_TYPE_IMAGE_NET,

        /**
         * 图片类型（本地图片，不可用于分享网络图片）
         */
        SHARE_TYPE_IMAGE_LOCAL
    }
}
