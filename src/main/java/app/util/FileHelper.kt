/*
 * File utilities for installing downloaded APKs, naming downloads, checking external storage and
 * keeping a log file under a size limit. appendText creates the file on demand. When the file is
 * over maxFileSize, it first calls trimHalf, so the newest half of the old content stays and the
 * new data goes after it.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.content.FileProvider
import java.io.File
import java.io.RandomAccessFile

object FileHelper {
    fun getInstallIntent(context: Context, path: String?): Intent? {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        val uri: Uri
        // Below N a plain file URI is used and NEW_TASK is set instead of grant flags; the
        // authority must match the FileProvider that the app declares.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            //如果是7.0及以上版本，需要用Provider，注意authorities
            uri = FileProvider.getUriForFile(
                context,
                context.applicationContext.packageName.toString() + ".fileProvider",
                File(path!!)
            )
        } else {
            uri = Uri.fromFile(File(path!!))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        return intent
    }

    /**
     * 获取文件名称
     */
    fun getFileName(url: String?): String {
        // Takes the text after the last slash; with no slash, lastIndexOf gives -1 and the whole
        // string is kept. For null or a blank result such as "a/b/", the current time in ms is
        // used instead.
        val name = url?.substring(url.lastIndexOf("/") + 1)
        return if (name.isNullOrBlank()) {
            System.currentTimeMillis().toString()
        } else name
    }

    /**
     * 判断SD卡是否可用
     */
    fun isExternalStorageMounted(): Boolean {
        val state = Environment.getExternalStorageState()
        return state == Environment.MEDIA_MOUNTED
    }

    /**
     * 将文件内容保留一半
     */
    fun trimHalf(file: File) {
        val randomAccessFile = RandomAccessFile(file, "rw")
        try {
            // Copies the second half down to the start in 1 KB chunks: it reads at length, writes
            // at pos, and moves both forward. Example: a 5000-byte file is read from 2500; the
            // loop ends with pos 2500, and setLength cuts the file to those 2500 bytes, which were
            // the last 2500.
            var pos: Long = randomAccessFile.filePointer
            var length = file.length() / 2
            var count: Int
            randomAccessFile.seek(length)
            val buffer = ByteArray(1024)
            while (-1 != randomAccessFile.read(buffer).also { count = it }) {
                randomAccessFile.seek(pos)
                randomAccessFile.write(buffer, 0, count)
                length += count
                pos += count
                randomAccessFile.seek(length)
            }
            randomAccessFile.setLength(pos)
        } finally {
            randomAccessFile.close()
        }
    }

    //创建文件内容

    /**
     * @param path     文件路径
     * @param data     文件内容
     * @param fileName 文件名称
     */
    fun appendText(path: String, data: String, fileName: String, maxFileSize: Long) {

        val file = File(path, fileName)
        if (!file.exists()) {
            file.parentFile?.mkdirs()
            file.createNewFile()
        }
        // The check runs before the write, so the file can go over maxFileSize by up to one
        // append.
        if (file.length() > maxFileSize) {
            trimHalf(file)
        }
        // "rwd" writes content to the device synchronously; seeking to the current length makes
        // the write an append.
        val rad = RandomAccessFile(file, "rwd")
        try {
            rad.seek(file.length())
            rad.write(data.toByteArray())
        } finally {
            rad.close()
        }
    }
}
