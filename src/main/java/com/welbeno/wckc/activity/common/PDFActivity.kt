/*
 * Shows a PDF named by the "key_url" extra. An http: or https: URL is downloaded into the app's
 * external Downloads folder, and any other value is treated as a local path. Both routes first
 * check WRITE_EXTERNAL_STORAGE. If it is missing, a dialog offers the app settings, and request
 * 110 in onActivityResult checks again and resumes. Opening tries the QbSdk reader first and falls
 * back to an ACTION_VIEW intent for application/pdf. Most end states finish the activity.
 */
package com.welbeno.wckc.activity.common

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import androidx.core.content.FileProvider
import androidx.core.content.PermissionChecker
import app.dialog.TipsDialog
import app.util.AppLog
import com.welbeno.base.BaseActivity
import com.welbeno.base.utils.BindLayout
import com.welbeno.base.utils.DownloadUtils
import com.welbeno.wckc.R
import com.tencent.smtt.sdk.QbSdk
import java.io.File

/**
 * PDF 阅读器
 */
@BindLayout(R.layout.activity_pdf_current)
class PDFActivity : BaseActivity() {

    /**
     * URL or local path from "key_url". Its prefix chooses between download and local open, both
     * in initView and in onActivityResult.
     */
    private var fileUrl : String ?= null
    private var title : String ?= null
    /**
     * Passed to DownloadUtils as the download's description.
     */
    private var description : String ?= null

    private fun downloadFile(url: String?){
        try {
            // A null or blank URL returns without downloading or showing a message.
            if (null == url || url.isBlank()){
                return
            }

            // If the directory is unavailable, !! throws. The catch below turns that into a toast
            // and finishes the screen.
            val downloads = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
            val path = downloads.absolutePath
            val file = File(path)

            if (!file.exists()){
                file.mkdirs()
            }
            // The name comes from the current millisecond time, so each download writes a new file
            // instead of reusing an earlier one.
            val fileName = System.currentTimeMillis().toString() + ".pdf"

            DownloadUtils(this).startPlainDownload(url,path,fileName,description, object :
                DownloadUtils.DownloadListener {
                // The callback's file argument is ignored and the file is rebuilt from path and
                // fileName. The dismiss closes the loading dialog that initView shows for remote
                // URLs.
                override fun onDownloadComplete(url: String?, file: String?) {
                    dismissDialogs()
                    File(path , fileName).let {
                        openWithReader(it)
                    }
                }
            })
        }catch (ex : Exception){
            AppLog.logThrowable(ex)
            showSystemToast("显示出错,请重试")
            finish()
        }
    }

    /**
     * Tries the QbSdk reader first; an Exception or Error from it falls back to the system PDF
     * viewer.
     */
    private fun openWithReader(file : File){
        if (!file.exists()){
            showSystemToast("文件不存在")
            finish()
            return
        }

        try {
            // The reader reports its status as a string, and every status is logged before the
            // match below.
            QbSdk.openFileReader(this,file.absolutePath,null){
                AppLog.logInfo(it)
                // "filepath error" shows a toast and closes the screen. The three close or browser
                // statuses just close it, and any other status leaves the screen open.
                when(it){
                    "filepath error"->{
                        showStyledToast("文件不存在")
                        finish()
                    }
                    "fileReaderClosed","TbsReaderDialogClosed","default browser" ->{
                        finish()
                    }
                }
            }
        }catch (ex : Exception){
            // 默认系统APP打开pdf文件
            openWithSystemApp(file)
        }catch (err : Error){
            err.printStackTrace()
            openWithSystemApp(file)
        }
    }

    private fun openWithSystemApp(file : File){
        val browserIntent =  Intent(Intent.ACTION_VIEW)
        browserIntent.addCategory(Intent.CATEGORY_DEFAULT);
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // From Android N on, the file is shared as a content URI through FileProvider with read
        // and write grants. Assigning flags here replaces the NEW_TASK flag added above. Older
        // versions use a plain file URI with NEW_TASK.
        val uri : Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            browserIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            // The authority is the package name plus ".fileProvider" and has to match a
            // FileProvider registered for this app.
            FileProvider.getUriForFile(this, applicationContext.packageName.toString() + ".fileProvider",file)
        }else{
            Uri.fromFile(file).also {
                browserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }

        browserIntent.setDataAndType(uri, "application/pdf")
        startActivity(browserIntent)
        // The activity finishes once the viewer is launched, so Back does not return to an empty
        // reader screen.
        finish()
    }

    private fun checkPermissionAndOpen(url: String?, isLocal : Boolean){
        // The storage permission is required for local files and downloads alike.
        if (PermissionChecker.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            != PermissionChecker.PERMISSION_GRANTED
        ) {
            TipsDialog.Builder(this).apply {
                setTitle("提示")
                setContent("当前读写存储权限未开启，是否开启")
                setCancelButton("拒绝"){
                }
                setConfirmButton("去设置"){
                    try {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + this@PDFActivity.packageName))
                        // Request code 110 is matched in onActivityResult to resume after the user
                        // returns from settings.
                        this@PDFActivity.startActivityForResult(intent,110)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }.build().apply {
                setCancelable(false)
                show()
            }
        }else{
            if (isLocal)
                // The local branch opens fileUrl rather than url. initView passes the same value
                // in both.
                openWithReader(File(fileUrl!!))
            else
                downloadFile(url)
        }
    }

    override fun initView() {
        setTitleBar(title)

        fileUrl.let {
            // A blank fileUrl leaves initView here, matching the guard in initData.
            if (it.isNullOrBlank())
                return

            when {
                it.startsWith("http:") or it.startsWith("https:") ->{
                    // The loading dialog is shown only for remote files. The download callback, or
                    // a failure toast, replaces it.
                    showLoadingWithMessage("正在加载，请稍候……")
                    checkPermissionAndOpen(it,false)
                }
                else ->{
                    checkPermissionAndOpen(it,true)
                }
            }
        }


    }

    override fun initData(bundle: Bundle?) {
        fileUrl = intent.getStringExtra("key_url")
        title = intent.getStringExtra("key_title")
        description = intent.getStringExtra("key_desc")

        // A missing or blank path shows a toast and finishes the screen. initView also skips
        // loading in that case.
        fileUrl.let {
            if (it.isNullOrBlank()){
                showStyledToast("参数错误")
                finish()
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            // Back from app settings: permission is checked again, and only a granted permission
            // downloads a remote file or opens a local one.
            110->{
                if (PermissionChecker.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    == PermissionChecker.PERMISSION_GRANTED) {
                    val url = fileUrl!!
                    if (url.startsWith("http:") or url.startsWith("https:"))
                        downloadFile(url)
                    else
                        openWithReader(File(url))
                }else{
                    // Without the permission the activity stays open with only a toast, and
                    // nothing is downloaded or opened.
                    showToast("下载失败，请开启存储权限")
                }
            }
        }

    }
}
