/*
 * Shows a web page with JavaScript enabled, using the "title" and "url" extras. Both fields are
 * lateinit, so initData must run before initView reads them.
 */
package com.welbeno.wckc.activity.common

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import com.welbeno.base.BaseActivity
import com.welbeno.base.utils.BindLayout
import com.welbeno.wckc.R
import kotlinx.android.synthetic.main.activity_native_web_view.*

@BindLayout(R.layout.activity_native_web_view)
class NativeWebViewActivity : BaseActivity() {

    lateinit var pageUrl: String
    lateinit var pageTitle: String

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        Log.d("打开",pageUrl)
        setTitleBar(pageTitle)
        webview.settings.javaScriptEnabled = true
        webview.loadUrl(pageUrl)
    }

    override fun initData(bundle: Bundle?) {
        // A missing extra becomes the text "null" through toString rather than throwing.
        pageTitle = intent.getStringExtra("title").toString()
        pageUrl = intent.getStringExtra("url").toString()

    }

}
