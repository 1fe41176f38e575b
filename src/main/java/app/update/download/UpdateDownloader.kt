/*
 * Downloads an update package over HTTP with OkHttp into the external cache directory and reports
 * progress, success, cancellation or errors to an `UpgradeCallback`. `startDownload` launches an
 * IO coroutine that builds the request and enqueues it. OkHttp then calls `FileDownloadCallback`
 * on its own thread, which streams the body into a fixed file name. `cancelDownload` cancels both
 * the coroutine and the call. A canceled call, or an exception whose message contains "closed", is
 * reported as `onCancel`.
 */
package app.update.download

import android.content.Context
import android.content.Intent
import android.graphics.Color
import app.upgrade.callback.UpgradeCallback
import com.welbeno.base.BaseApplication
import com.welbeno.wckc.upgrader.bean.AppVersionInfo
import com.welbeno.wckc.upgrader.ui.UpdateActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * 更新下载工具类
 */
class UpdateDownloader {

    /**
     * Assigned inside the IO coroutine and cleared by `cancelDownload`. If a cancel arrives before
     * it is set, the `isActive` check in `startDownload` stops the request instead.
     */
    private var call: Call? = null
    private var job: Job? = null

    companion object {

        /**
         * 安装包存储目录
         */
        val cacheDir: String = BaseApplication.instance.externalCacheDir!!.absolutePath

        /**
         * 主题色
         */
        var themeColor = Color.parseColor("#6480f9")
            private set

        /**
         * apk文件名
         */
        var apkFileName: String = "welbeno.apk"
            private set

        /**
         * 打开更新页面
         */
        fun openUpdateActivity(context: Context?, info: AppVersionInfo) {
            val intent = Intent(context, UpdateActivity::class.java)
            // `NEW_TASK` lets the activity start from a context that is not an activity, such as
            // the application context. A null context starts nothing.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("key_update_info", info)
            context?.startActivity(intent)
        }
    }

    /**
     * 取消下载
     */
    fun cancelDownload() {
        // Both handles are cancelled and then cleared, so a later `startDownload` starts without
        // stale references.
        call?.cancel()
        job?.cancel()
        call = null
        job = null
    }

    /**
     * 开始下载
     */
    fun startDownload(url: String?, callback: UpgradeCallback?) {
        job = GlobalScope.launch(Dispatchers.IO) {
            // A blank URL ends the coroutine without calling any listener method.
            if (url.isNullOrBlank()) return@launch
            val request = Request.Builder().url(url).build()
            val newCall = OkHttpClient().newCall(request)
            call = newCall
            // Catches a `cancelDownload` that ran after the launch but before `call` was set, so
            // the request is never enqueued.
            if (!isActive) {
                newCall.cancel()
                return@launch
            }
            // `enqueue` returns at once; every listener method is then called on an OkHttp thread,
            // not the main thread.
            newCall.enqueue(FileDownloadCallback(callback))
        }
    }

    internal class FileDownloadCallback(private val listener: UpgradeCallback?) : Callback {

        override fun onFailure(call: Call, e: IOException) {
            // Any failure with a "closed" message is treated as a cancel rather than an error.
            if (call.isCanceled() || (!e.message.isNullOrBlank() && e.message!!.contains("closed"))) {
                listener?.onCancel()
            } else {
                listener?.onError(e)
            }
        }

        override fun onResponse(call: Call, response: Response) {
            // 取消，不继续执行
            if (call.isCanceled()) {
                response.close()
                listener?.onCancel()
                return
            }

            val buf = ByteArray(2048)
            var len: Int
            var fos: FileOutputStream? = null
            val dir = File(cacheDir)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val file = File(dir, apkFileName)
            var inputStream: InputStream? = null
            try {
                inputStream = response.body!!.byteStream()
                // A non-2xx status throws "HTTP <code>", which the catch below reports through
                // `onError`.
                if (!response.isSuccessful) {
                    throw IOException("HTTP " + response.code)
                }
                // `contentLength` is -1 when the size is unknown, and then no progress is
                // reported.
                val total = response.body!!.contentLength()
                // Opening the stream truncates any existing file of the same name, so each
                // download replaces the previous package.
                fos = FileOutputStream(file)
                var sum: Long = 0
                while (inputStream.read(buf).also { len = it } != -1) {
                    fos.write(buf, 0, len)
                    sum += len.toLong()
                    if (total > 0) {
                        // Reported after every chunk of up to 2048 bytes, so the same percentage
                        // can repeat. For example, 512000 of 1024000 bytes gives 50.
                        val progress = (sum * 1.0f / total * 100).toInt()
                        listener?.onProgress(progress)
                    }
                }
                fos.flush()
                // Reached only after the read loop hits end of stream; an exception during reading
                // skips it.
                listener?.onSuccess(file.absolutePath)
            } catch (e: Exception) {
                if (!e.message.isNullOrBlank() && e.message!!.contains("closed")) {
                    listener?.onCancel()
                } else {
                    listener?.onError(e)
                }
            } finally {
                // Failures while closing are ignored, and the listener has already been told the
                // outcome by this point.
                try {
                    inputStream?.close()
                    fos?.close()
                } catch (e: IOException) {
                }
            }
        }
    }
}
