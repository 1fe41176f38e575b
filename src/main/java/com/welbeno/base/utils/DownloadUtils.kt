/*
 * Wraps Android's DownloadManager for two flows. One downloads an APK into the app's external
 * Downloads folder and installs it when done. The other is a plain download that reports
 * completion to a listener. Each start call deletes any existing file, enqueues the request,
 * stores its id and registers a receiver for ACTION_DOWNLOAD_COMPLETE. That receiver queries the
 * stored id and unregisters itself on success or failure. A later start overwrites downloadId,
 * listener and the path fields, so only the most recent download is tracked.
 */
package com.welbeno.base.utils

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import app.util.AppLog
import app.util.CommonUtils
import java.io.File

class DownloadUtils constructor(mContext: Context) {
    private var downloadManager: DownloadManager? = null
    /**
     * Directory and name used by the install flow; installApk rebuilds the file path from them.
     */
    private var downloadDir: String? = null
    private var fileName: String? = null
    /**
     * Directory and name that the plain flow reports to the listener on completion.
     */
    private var altDownloadDir: String? = null
    private var altFileName: String? = null
    /**
     * Id returned by enqueue; both status checks filter their query on it.
     */
    private var downloadId: Long = 0
    private val context = mContext
    private var listener: DownloadListener? = null

    /**
     * Receives every completion broadcast. The check queries downloadId rather than the intent's
     * id, so if another download finishes while this one is still running, the event falls into
     * the ignored branch.
     */
    private var installReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            checkInstallDownloadStatus()
        }
    }
    private var plainReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            checkPlainDownloadStatus()
        }
    }

    /**
     * 开启下载安装
     *
     * @param url  下载链接
     * @param name 文件名（注意，这里要带上文件后缀）
     */
    fun startInstallDownload(url: String?, name: String?, description: String?, listener: DownloadListener?) {
        this.listener = listener
        downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath
        fileName = name
        val downloadDirFile = File(downloadDir)
        if (!downloadDirFile.exists()) {
            downloadDirFile.mkdirs()
        }
        val destFile = File(downloadDir, name)
        //记得删除文件
        if (destFile.exists()) {
            destFile.delete()
        }
        AppLog.logInfo("下载路径：" + destFile.absolutePath)
        val request = DownloadManager.Request(Uri.parse(url))
            .setAllowedOverRoaming(false)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setTitle(name)
            .setDescription(description)
            .setVisibleInDownloadsUi(true)
            .apply {
                allowScanningByMediaScanner()
                setVisibleInDownloadsUi(true)
                // Saves the file to the same folder and name as downloadDir and fileName, which is
                // where installApk looks for it.
                setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name)
            }
        downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        //执行下载,并返回下载的唯一标识
        downloadId = downloadManager!!.enqueue(request)
        // Registered after enqueue. It is unregistered only when the status check sees success or
        // failure.
        context.registerReceiver(installReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    /**
     * 开启下载
     *
     * @param url  下载链接
     * @param dir  旧文件所在目录
     * @param name 文件名（注意，这里要带上文件后缀）
     */
    fun startPlainDownload(url: String?, dir: String?, name: String?, description: String?, listener: DownloadListener?) {
        this.listener = listener
        val destFile = File(dir, name)
        //记得删除文件
        if (destFile.exists()) {
            destFile.delete()
        }
        app.util.AppLog.logInfoWithTag("aa","下载路径：" + destFile.absolutePath)
        val request = DownloadManager.Request(Uri.parse(url))
            .setAllowedOverRoaming(false)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            .setTitle(name)
            .setDescription(description)
            .setVisibleInDownloadsUi(true)
        // Records the folder that the request below actually writes to, for reporting in
        // finishDownload.
        altDownloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath
        altFileName = name
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name)
        downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        //执行下载,并返回下载的唯一标识
        downloadId = downloadManager!!.enqueue(request)
        context.registerReceiver(plainReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    /**
     * 检测下载安装状态
     */
    private fun checkInstallDownloadStatus() {
        //查询下载状态
        val query = DownloadManager.Query()
        query.setFilterById(downloadId)
        val cursor = downloadManager!!.query(query)
        if (cursor.moveToFirst()) {
            // Pending, running and paused statuses fall into the empty branch, which leaves the
            // receiver registered for the next broadcast.
            when (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                DownloadManager.STATUS_SUCCESSFUL -> {
                    // Unregisters first so that later completion broadcasts no longer reach this
                    // check.
                    context.unregisterReceiver(installReceiver)
                    // Installs before the listener is notified.
                    installApk(downloadDir, fileName)
                    listener?.onDownloadComplete(downloadDir, fileName)
                }
                DownloadManager.STATUS_FAILED -> {
                    context.unregisterReceiver(installReceiver)
                    Toast.makeText(
                        context,
                        "下载失败",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                else -> {
                }
            }
        }
        cursor.close()
    }

    /**
     * 检测下载状态
     */
    private fun checkPlainDownloadStatus() {
        //查询下载状态
        val query = DownloadManager.Query()
        query.setFilterById(downloadId)
        val cursor = downloadManager!!.query(query)
        if (cursor.moveToFirst()) {
            when (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                DownloadManager.STATUS_SUCCESSFUL -> {
                    finishDownload()
                }
                DownloadManager.STATUS_FAILED -> {
                    // On failure the receiver is removed and a toast is shown; the listener is not
                    // called.
                    plainReceiver?.let { context.unregisterReceiver(it) }
                    Toast.makeText(
                        context,
                        "下载失败",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                else -> {
                }
            }
        }
        cursor.close()
    }

    /**
     * 通知下载完成
     */
    internal fun finishDownload() {
        // Notifies the listener, then unregisters the receiver. Call this at most once per
        // registration, because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        listener?.onDownloadComplete(altDownloadDir, altFileName)
        plainReceiver?.let { context.unregisterReceiver(it) }
    }

    /**
     * 安装apk
     */
    private fun installApk(downloadDir: String?, fileName: String?) {
        val file = File(downloadDir, fileName)
        AppLog.logInfo("安装路径：" + file.absolutePath)
        // Returns without installing if the file is missing.
        if (!file.exists()) return
        val filePath = file.absolutePath
        CommonUtils.installApk(context, filePath)
    }

    /**
     * The overload without dir starts the install flow, and the overload with dir starts the plain
     * flow.
     */
    fun download(url: String?, name: String?, description: String?, listener: DownloadListener?) =
        startInstallDownload(url, name, description, listener)

    fun download(url: String?, dir: String?, name: String?, description: String?, listener: DownloadListener?) =
        startPlainDownload(url, dir, name, description, listener)

    interface DownloadListener {
        // By default this forwards to onComplete, which does nothing, so implementers can override
        // either method.
        fun onDownloadComplete(downloadDir: String?, fileName: String?) = onComplete(downloadDir, fileName)
        fun onComplete(directory: String?, fileName: String?) {}
    }

    /**
     * Declares no members of its own, so any DownloadCallback can be passed where a
     * DownloadListener is expected.
     */
    interface DownloadCallback : DownloadListener
}
