/*
 * A bound service that holds one UpdateDownloader and passes its events to a listener chosen by
 * the client. A client binds, gets the instance through LocalBinder, and must call
 * setProgressListener before startDownload, because the listener is handed to the downloader when
 * the download starts. cancelDownload stops the transfer and the service. onDestroy cancels any
 * running download and drops both references.
 */
package com.welbeno.wckc.upgrader.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import app.upgrade.callback.UpgradeCallback
import app.update.download.UpdateDownloader

/**
 * 下载服务
 */
class DownloadService : Service() {
    private var downloader: UpdateDownloader? = null
    private var progressListener: UpgradeCallback? = null

    fun setProgressListener(progressListener: UpgradeCallback) {
        this.progressListener = progressListener
    }

    override fun onBind(intent: Intent): IBinder? {
        return LocalBinder()
    }

    fun startDownload(appUrl: String?) {
        downloader = UpdateDownloader()
        downloader?.startDownload(appUrl, progressListener)
    }

    fun cancelDownload() {
        downloader?.cancelDownload()
        stopSelf()
    }

    override fun onDestroy() {
        downloader?.cancelDownload()
        downloader = null
        progressListener = null
        super.onDestroy()
    }


    inner class LocalBinder : Binder() {
        fun getService(): DownloadService {
            return this@DownloadService
        }
    }
}
