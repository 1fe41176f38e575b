/*
 * Uploads local files to an OSS bucket with the temporary STS credentials from the given config,
 * and reports progress, the resulting URLs or a failure to an UploadListener. The constructor
 * builds the client once. Each uploadFiles call resets the shared URL list and counter, then
 * starts one asynchronous put per file and waits for it before starting the next, so files go up
 * in order and the calling thread blocks until all have finished. The completion callbacks count
 * finished uploads and call the listener once, when the last file completes.
 */
package app.net

import android.content.Context

import app.util.AppLog
import app.util.FileHelper

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.welbeno.wckc.model.bean.OssConfigBean

/**
 * OSS上传工具类
 * 使用sts方式上传文件到OSS
 * @param context 上下文
 * @param ossConfigData oss配置信息
 */
class OssUploader(private val context: Context, val ossConfigData: OssConfigBean.Data) {
    /**
     * This stays null if the constructor's try block threw. uploadFiles then starts no upload and
     * reports a failure to the listener.
     */
    private var ossClient: OSSClient? = null
    private var uploadedCount = 0
    /**
     * Holds the URLs of the current call. It is cleared at the start of each uploadFiles call, and
     * the listener receives this same list object.
     */
    private var urls = ArrayList<String>()

    /**
     * 初始化oss
     */
    init {
        try {
            // The client signs requests with the access key, secret and security token from the
            // config's Credentials.
            val credentialProvider: OSSCredentialProvider =
                OSSStsTokenCredentialProvider(
                    ossConfigData.Credentials.AccessKeyId,
                    ossConfigData.Credentials.AccessKeySecret,
                    ossConfigData.Credentials.SecurityToken
                )
            val conf = ClientConfiguration()
            conf.connectionTimeout = 15 * 1000 // 连接超时15秒
            conf.socketTimeout = 15 * 1000 // socket超时15秒
            conf.maxConcurrentRequest = 9 // 最大并发请求数
            conf.maxErrorRetry = 2 // 失败后最大重试次数
            ossClient = OSSClient(context, ossConfigData.endpoint, credentialProvider, conf)
        } catch (e: java.lang.Exception) {
            AppLog.logThrowable(e)
        }
    }

    /**
     * 上传文件到OSS
     *
     * @param listener 上传结果监听
     * @param filePath 文件路径
     */
    fun uploadFile(filePath: String, listener: UploadListener?) {
        // Wrapping the single path in a list also turns on the progress callbacks, which
        // uploadFiles forwards only for one-file calls.
        val list = ArrayList<String>()
        list.add(filePath)
        return uploadFiles(list, listener)
    }

    /**
     * 上传文件到OSS
     *
     * @param listener 上传结果监听
     * @param files    文件路径
     */
    fun uploadFiles(files: List<String>, listener: UploadListener?) {
        try {
            urls.clear()
            // The count starts at 1 and is compared before it is incremented, so the n-th finished
            // upload sees n. With 3 files, they see 1, 2 and 3, and the third one reports all URLs.
            uploadedCount = 1
            // An empty list starts no upload and calls no listener method.
            for (i in files.indices) {
                val fileName: String = FileHelper.getFileName(files[i])
                // The object key is the config's filePrefix followed by the file name. For
                // example, prefix img/ and name a.jpg give the key img/a.jpg and the URL
                // host/img/a.jpg.
                val ossResKey: String = ossConfigData.filePrefix + fileName
                // 构造上传请求
                val put = PutObjectRequest(ossConfigData.bucket, ossResKey, files[i])
                val meta = ObjectMetadata()
                meta.contentType = "application/octet-stream"
                put.setMetadata(meta)
                // 异步上传时可以设置进度回调
                put.progressCallback =
                    OSSProgressCallback { request, currentSize, totalSize ->
                        if (files.size == 1) {
                            // With several files the listener gets no progress at all.
                            listener?.onProgress(currentSize, totalSize)
                        }
                    }

                // 异步上传
                val task: OSSAsyncTask<*>? = (ossClient ?: throw IllegalStateException("OSS client not initialized")).asyncPutObject(
                    put,
                    object : OSSCompletedCallback<PutObjectRequest?, PutObjectResult?> {
                        override fun onSuccess(`object`: PutObjectRequest?, result: PutObjectResult?) {
                            // 文件上传成功回调
                            val fileUrl = ossConfigData.host + "/" + ossResKey
                            AppLog.logInfo("图片地址：$fileUrl")
                            urls.add(fileUrl)
                            // Only the completion that sees the count equal to the file count,
                            // which is the last one, reports, and it passes the URLs of every
                            // upload that has succeeded so far.
                            if (uploadedCount == files.size) {
                                listener?.onSuccess(urls)
                            }
                            uploadedCount++
                        }

                        override fun onFailure(
                            `object`: PutObjectRequest?,
                            clientExcepion: ClientException?,
                            serviceException: ServiceException?
                        ) {
                            //如果已经有上传成功的文件，则返回已经上传成功的文件
                            if (uploadedCount == files.size) {
                                // For example, with 3 files where the first succeeds and the other
                                // two fail, the last failure reports onSuccess with one URL. If no
                                // upload succeeded, onFailure gets the service error, else the
                                // client error, else a generic exception.
                                if (urls.isNotEmpty()) {
                                    listener?.onSuccess(urls)
                                } else {
                                    listener?.onFailure(serviceException ?: clientExcepion ?: Exception("upload failed"))
                                }
                            }
                            uploadedCount++
                            serviceException?.let { AppLog.logThrowable(it) }
                            clientExcepion?.let { AppLog.logThrowable(it) }
                        }
                    })
                // 可以等待任务完成
                task?.waitUntilFinished()
            }
        } catch (exception: java.lang.Exception) {
            // An error thrown while building or starting a put ends the loop here, so no later
            // file is attempted, and the listener gets onFailure.
            AppLog.logThrowable(exception)
            listener?.onFailure(exception)
        }
    }

    interface UploadListener {
        fun onProgress(currentSize: Long, totalSize: Long)
        fun onFailure(exception: Exception)
        fun onSuccess(fileUrl: List<String>)
    }
}
