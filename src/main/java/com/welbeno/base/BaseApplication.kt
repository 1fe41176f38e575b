/*
 * Application base that publishes itself through a companion instance set in onCreate. In
 * attachBaseContext it gives WebView a per-process data directory on API 28+ and installs
 * MultiDex.
 */
package com.welbeno.base

import android.app.Application
import android.content.Context
import android.os.Build
import android.webkit.WebView
import androidx.multidex.MultiDex
import app.util.AppUtils

open class BaseApplication : Application() {

    companion object {
        /**
         * Reading these before onCreate throws UninitializedPropertyAccessException.
         */
        lateinit var instance: BaseApplication
        val app: BaseApplication get() = instance
        val context: Context get() = instance
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = AppUtils.getProcessName(this)
            // Secondary processes get their own WebView directory suffix, while the main process
            // keeps the default.
            if (packageName != processName && processName != null) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }
}
