/*
 * Runs the app-update download screen. It reads an AppVersionInfo from the launching intent, binds
 * DownloadService, and starts the download once the service connects. The service's callbacks post
 * messages to a main-thread Handler: 101 for an error, 103 for progress, 104 when done and 105
 * when cancelled. The handler updates a progress dialog and a single notification with id 2020.
 * The mandatory flag decides which close buttons the dialogs show, and whether success opens an
 * install dialog or just finishes the activity. Back presses are ignored, so the user leaves
 * through the dialogs.
 */
package com.welbeno.wckc.upgrader.ui

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.PersistableBundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import app.util.AppLog
import app.util.FileHelper
import app.dialog.TipsDialog
import app.upgrade.callback.UpgradeCallback
import app.upgrade.dialog.DownloadDialog
import app.upgrade.dialog.ErrorDialog
import app.upgrade.dialog.InstallDialog
import com.welbeno.wckc.upgrader.bean.AppVersionInfo
import com.welbeno.wckc.upgrader.service.DownloadService
import java.io.File

class UpdateActivity : AppCompatActivity() {
    private var context: Context? = null
    private var progressDialog: DownloadDialog? = null
    private var apkPath: String? = null
    private var downloadUrl: String? = null

    /**
     * True only when isMandatoryUpdate is exactly true, so a null flag or missing info counts as
     * optional.
     */
    private var mandatory = false
    /**
     * Set when the user sends the progress dialog to the background and never reset, so later
     * progress messages don't bring the dialog back while the download goes on.
     */
    private var cancelled = false
    /**
     * Checked before the progress dialog is shown; the retry button in showForceDialog clears it.
     */
    private var suppressDialog = false

    private var extras: Bundle? = null
    private var notificationManager: NotificationManager? = null
    private var notificationBuilder: NotificationCompat.Builder? = null
    /**
     * Holds the result of bindService, so onDestroy and onSaveInstanceState unbind only after a
     * successful bind, and only once.
     */
    private var bound = false
    /**
     * Null until onServiceConnected, so dialog buttons that call it through ?. do nothing before
     * the connection.
     */
    var downloadService: DownloadService? = null

    /**
     * The field is created while the activity is constructed on the main thread, so the no-arg
     * Handler uses the main looper and service callbacks are handled on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private val uiHandler = UiHandler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The channel id must match the "upgrader_id" used by the builder in updateNotification;
        // sound, vibration and lights are off so repeated progress updates stay silent despite the
        // high importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("upgrader_id", "upgrader", NotificationManager.IMPORTANCE_HIGH)
            channel.enableVibration(false)
            channel.enableLights(false)
            channel.setSound(null, null)
            notificationManager?.createNotificationChannel(channel)
        }
        readVersionInfo()
    }

    private fun exitActivity() {
        finish()
    }


    override fun onDestroy() {
        if (bound && this.serviceConnection != null) {
            unbindService(serviceConnection)
            bound = false
        }
        // Removing every pending message and runnable keeps late service events and the delayed
        // finish in showCancelConfirm from touching dialogs after destruction.
        uiHandler.removeCallbacksAndMessages(null)
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        // Releases the binding here and clears bound, so onDestroy does not unbind a second time.
        if (bound && this.serviceConnection != null) {
            unbindService(serviceConnection)
            bound = false
        }
    }

    /**
     * Swallowing back keeps the user from leaving in the middle of a download.
     */
    override fun onBackPressed() {
        // do nothing
    }


    private fun bindDownloadService() {
        // If bindService returns false, onServiceConnected never runs and no download starts.
        bound = bindService(Intent(context!!, DownloadService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    private fun readVersionInfo() {
        extras = intent.extras
        // Missing extras make the !! throw and a wrong type makes the cast throw; both end in the
        // catch and close the activity. A missing key gives null info, which leaves mandatory
        // false and downloadUrl null, and the bind still goes ahead.
        try {
            val updateInfo = extras!!.getSerializable("key_update_info") as AppVersionInfo?
            mandatory = updateInfo?.isMandatoryUpdate == true
            downloadUrl = updateInfo?.appUrl
            bindDownloadService()
        } catch (e: Exception) {
            exitActivity()
        }
    }

    /**
     * On confirm, the service cancels the download and stops itself. After 800 ms on uiHandler,
     * all notifications are cleared, the progress dialog closes and the activity finishes. If the
     * activity is destroyed first, onDestroy drops that runnable.
     */
    private fun showCancelConfirm(context: Context) {
        val builder = TipsDialog.Builder(context).apply {
            setTitle("温馨提示")
            setContent("是否取消下载？")
            setConfirmButton("是") {
                downloadService?.cancelDownload()
                uiHandler.postDelayed(
                    {
                        notificationManager?.cancelAll()
                        progressDialog?.dismiss()
                        finish()
                    }, 800
                )
            }
            setCancelButton("否", null)
        }

        if (!isFinishing) builder.build().show()
    }

    /**
     * Builds the dialog lazily on the first progress message and wires its background and close
     * actions; updateCloseButtons takes mandatory, so the buttons follow the update's flag. Later
     * calls only re-show a hidden dialog and move its bar.
     */
    private fun showProgressDialog(context: Context, progress: Int) {
        if (progressDialog == null) {
            AppLog.logInfo("下载中：$mandatory")
            progressDialog = DownloadDialog(context)
            progressDialog?.setListener(object : DownloadDialog.DownloadListener {
                override fun onBackground() {
                    // Only the dialog goes away; the download keeps running in the service.
                    cancelled = true
                    progressDialog?.dismiss()
                }

                override fun onClose() {
                    showCancelConfirm(this@UpdateActivity)
                }
            })
            progressDialog?.updateCloseButtons(mandatory)
        }
        // A dialog hidden by onBackground stays hidden, because the caller already skips progress
        // once cancelled is set.
        if (!isFinishing && !progressDialog!!.isShowing && !suppressDialog) {
            progressDialog?.show()
        }

        progressDialog?.setProgress(progress)
    }

    /**
     * Shown after a download error; the caller passes mandatory as force. Its main button restarts
     * the download with the stored URL, so startDownload builds a new UpdateDownloader with the
     * same listener.
     */
    private fun showForceDialog(context: Context, force: Boolean) {
        val forceDialog = ErrorDialog(context)
        forceDialog.setCloseVisible(force)
        forceDialog.setListener(object : ErrorDialog.ErrorListener {
            override fun onClick() {
                forceDialog.dismiss()
                suppressDialog = false
                downloadService?.startDownload(downloadUrl)
            }

            override fun onClose() {
                showCancelConfirm(this@UpdateActivity.context!!)
            }
        })
        if (!isFinishing) forceDialog.show()
    }

    private fun showInstallDialog(context: Context) {
        // If a non-blank path is known but the file is gone, there is nothing to install and the
        // activity closes; a null or blank path skips this check and the dialog still opens.
        if (apkPath != null && !apkPath?.isBlank()!!) {
            if (!File(apkPath).exists()) {
                exitActivity()
                return
            }
        }
        InstallDialog(context).apply {
            this.setDownloadUrl(apkPath)
            // Cancelling or dismissing the install dialog both end the activity.
            this.setOnCancelListener { exitActivity() }
            this.setOnDismissListener { exitActivity() }
            if (!this@UpdateActivity.isFinishing) show()
        }
    }

    override fun finish() {
        super.finish()
        // Passing 0 for both animations makes the activity close with no transition.
        overridePendingTransition(0, 0)
    }

    // state: -1 failed, 0 downloading, 1 finished
    @SuppressLint("MissingPermission", "WrongConstant")
    fun updateNotification(progress: Int, state: Int, path: String?) {
        // The builder is made once and reused, so each call rewrites the one notification under id
        // 2020 instead of adding new ones. On O and later it must use the channel created in
        // onCreate. Any exception is logged in the catch, so a notification failure never breaks
        // the dialog flow.
        try {
            if (notificationBuilder == null) {
                notificationBuilder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationCompat.Builder(this, "upgrader_id")
                } else {
                    NotificationCompat.Builder(this)
                }

                notificationBuilder?.apply {
                    this.setSound(null)
                    // getIdentifier looks the icon up by name at runtime and returns 0 when no
                    // mipmap with that name exists.
                    this.setSmallIcon(resources.getIdentifier("ic_launcher", "mipmap", packageName))
                    this.setPriority(NotificationCompat.PRIORITY_HIGH)
                    this.setVisibility(Notification.VISIBILITY_PUBLIC)
                    this.setShowWhen(true)
                    // Progress updates repost the same notification, so this keeps them from
                    // alerting again after the first.
                    this.setOnlyAlertOnce(true)
                }
            }
            when (state) {
                -1 -> {
                    // Tapping the failure notification reopens this activity. Each state uses its
                    // own request code (100, 101, 102), so its PendingIntent stays distinct from
                    // the others.
                    val pIntent = Intent(this@UpdateActivity, UpdateActivity::class.java).let {
                        PendingIntent.getActivity(this@UpdateActivity, 102, it, pendingIntentFlags())
                    }

                    notificationBuilder?.apply {
                        setContentTitle("下载失败")
                        setAutoCancel(true)
                        setOngoing(true)
                        setContentIntent(pIntent)
                    }
                }
                1 -> {
                    // Tapping the completed notification launches FileHelper's install intent for
                    // the given path.
                    val pIntent = PendingIntent.getActivity(
                        this, 101, FileHelper.getInstallIntent(this, path), pendingIntentFlags()
                    )
                    notificationBuilder?.apply {
                        setContentTitle("下载完成，点击安装")
                        setAutoCancel(true)
                        setOngoing(true)
                        setProgress(100, 100, false)
                        setContentIntent(pIntent)
                    }

                    // The same intent is also the full-screen intent, and private visibility hides
                    // the notification's content on a secure lock screen.
                    notificationBuilder?.setFullScreenIntent(pIntent, true)
                    notificationBuilder?.setVisibility(Notification.VISIBILITY_PRIVATE)
                }
                0 -> {
                    // Progress is out of 100: a progress of 42 gives the title "下载中... 42%" and a
                    // bar filled to 42 of 100.
                    val pIntent = Intent(this@UpdateActivity, UpdateActivity::class.java).let {
                        PendingIntent.getActivity(this@UpdateActivity, 100, it, pendingIntentFlags())
                    }

                    notificationBuilder?.apply {
                        this.setContentTitle("下载中... $progress%")
                        this.setAutoCancel(true)
                        this.setOngoing(true)
                        this.setProgress(100, progress, false)
                        this.setContentIntent(pIntent)
                    }
                }
            }

            // A state other than -1, 0 or 1 leaves the builder as it was last set and reposts it
            // unchanged.
            notificationManager?.notify(2020, notificationBuilder?.build())
        } catch (e: Exception) {
            AppLog.logInfo("notification update failed: ${e.message}")
        }
    }

    /**
     * FLAG_IMMUTABLE exists only from API 23, so it is added only there; FLAG_UPDATE_CURRENT makes
     * a matching PendingIntent that already exists take the new intent's extras.
     */
    private fun pendingIntentFlags(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

    @SuppressLint("HandlerLeak")
    internal inner class UiHandler : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // The exception in msg.obj is not read. The progress dialog closes, the
                // notification shows failure, and the retry dialog opens.
                101 -> {
                    progressDialog?.dismiss()
                    updateNotification(100, -1, "")
                    showForceDialog(context!!, mandatory)
                }

                103 -> {
                    // msg.obj is the boxed Int from onProgress.
                    val value = msg.obj as Int
                    if (!cancelled) {
                        showProgressDialog(this@UpdateActivity, value)
                    }
                }

                // Records the APK path and switches the notification to tap-to-install. A
                // mandatory update keeps the user in an install dialog; an optional one finishes
                // and leaves the notification as the way to install.
                104 -> {
                    progressDialog?.dismiss()
                    apkPath = msg.obj as String?
                    updateNotification(100, 1, apkPath)
                    if (mandatory) {
                        showInstallDialog(context!!)
                    } else {
                        exitActivity()
                    }
                }

                // The activity stays open here; showCancelConfirm's delayed runnable is what
                // finishes it after a confirmed cancel.
                105 -> {
                    progressDialog?.dismiss()
                    notificationManager?.cancelAll()
                }
            }
        }
    }

    /**
     * Registers the callback before starting the download, because DownloadService hands its
     * listener to the downloader only when the download starts.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            downloadService = (service as DownloadService.LocalBinder).getService()
            downloadService?.setProgressListener(DownloadCallback(this@UpdateActivity))
            downloadService?.startDownload(downloadUrl)
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            // do nothing
        }

        // Turns each download event into a uiHandler message so the UI work runs in handleMessage
        // on the main looper: 101 carries the exception, 103 the progress, 104 the APK path, and
        // 105 has no payload.
        private inner class DownloadCallback internal constructor(private val activity: UpdateActivity) : UpgradeCallback {

            override fun onError(e: Exception) {
                activity.uiHandler.obtainMessage(101, e).sendToTarget()
            }

            override fun onProgress(progress: Int) {
                activity.uiHandler.obtainMessage(103, progress).sendToTarget()
            }

            override fun onSuccess(apkPath: String?) {
                activity.uiHandler.obtainMessage(104, apkPath).sendToTarget()
            }

            override fun onCancel() = activity.uiHandler.obtainMessage(105, null).sendToTarget()
        }
    }
}
