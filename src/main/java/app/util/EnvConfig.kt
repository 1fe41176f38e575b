/*
 * Keeps environment settings in a properties file, loaded once when the object is first used, read
 * by getEnvironment and the URL getters, and written back by saveProperty. The environment key
 * picks one of three fixed customer base URLs, and any unknown value falls back to the pre_prod
 * one. key_server_url, when present, replaces the members URL, and onServer can swap it into other
 * URLs. getConfigFile chooses where the file lives from the storage state and the SDK level.
 */
package app.util

import android.content.Context
import android.os.Build
import android.os.Environment
import com.welbeno.base.BaseApplication
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.Properties

object EnvConfig {
    @JvmField
    val properties = Properties()

    /**
     * A load failure is only printed, which leaves properties empty, so every getter falls back to
     * its default.
     */
    init {
        try {
            val configFile = getConfigFile()
            if (configFile?.exists() == true) {
                FileInputStream(configFile).use { input ->
                    properties.load(InputStreamReader(input, "utf-8"))
                }
                AppLog.logErrorWithTag("Debug", "properties=$properties")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 获取当前环境，默认 pre_prod
     */
    fun getEnvironment(): String {
        return properties.getProperty("key_environment", "pre_prod")
    }


    @get:JvmName("environment") val environment: String get() = getEnvironment()

    /**
     * Only the environment decides this URL; key_server_url does not override it.
     */
    fun getBaseUrl(): String {
        return when (getEnvironment()) {
            "uat" -> "http://customer.dev.app-cn.example"
            "release" -> "https://customer.app.example"
            else -> "https://customer-staging.app.example" // "pre_prod"
        }
    }

    /**
     * 本机服务地址（如 http://127.0.0.1:8080）；配置了 key_server_url 时 REST、WebSocket 与 H5 都指向它
     */
    fun getServerUrl(): String? = properties.getProperty("key_server_url")

    /** [url] with its fixed [host] (a pattern matched at its start) replaced by the key_server_url server, when one is set. */
    fun onServer(url: String?, host: String): String? = getServerUrl()?.let { url?.replaceFirst(Regex("^$host"), it) } ?: url

    fun getMembersUrl():String{
        return getServerUrl() ?: when (getEnvironment()) {
            "uat" -> "http://membersweb.dev.app-cn.example"
            "release" -> "http://membersweb.app.example"
            else -> "http://membersweb.app.example" // "pre_prod"
        }
    }

    //文件路径

    /**
     * 获取文件路径
     * android 10.0 以前的存放到外部存储根目录，以后存放到应用专属目录；外部存储不可用时存放到缓存目录
     */
    fun getConfigFile():File?{
        val context:Context=BaseApplication.instance
        val appPath: File? = if (FileHelper.isExternalStorageMounted()) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                Environment.getExternalStorageDirectory()
            } else {
                context.getExternalFilesDir(Environment.DIRECTORY_DCIM)
            }
        } else {
            context.cacheDir
        }
        // Returns null only when the chosen directory is null, which getExternalFilesDir can
        // return; the file itself need not exist yet.
        return appPath?.let { File(it,"config.properties") }
    }


    /**
     * Getters see the new value at once, because they read the same properties object that
     * saveProperty updates.
     */
    fun setEnvironment(value: String) {
        saveProperty("key_environment", value)
    }

    /**
     * The in-memory value changes only when a path exists and the file opens; store then rewrites
     * the whole file with all current keys, so keys loaded earlier are kept.
     */
    fun saveProperty(key: String, value: String) {
        try {
            val configFile = getConfigFile()
            //文件不存在，就创建
            if (configFile != null) {
                configFile.createNewFile()
                val fos = FileOutputStream(configFile)
                try {
                    //保存属性到文件
                    properties.setProperty(key, value)
                    properties.store(fos, null)
                    fos.flush()
                } finally {
                    fos.close()//关闭流
                }
            }
        }catch (e: IOException){
            e.printStackTrace()
        }
    }
}
