/*
 * Hosts one web page inside an SDK WebView wrapper, with a title bar, back and share buttons, a
 * progress bar and an error panel. onCreate reads the intent extras and subscribes to WebBean
 * events, so that another screen can close this one by URL. It then builds the views, which
 * configures the WebView and loads the start URL. The WebViewClient keeps currentUrl and
 * reportedUrl current, and these drive the dwell-time reports sent through EventTracker on
 * navigation and on destroy. Non-web URLs are handed to other apps as intents, and .apk links
 * start a download that asks for confirmation when not on Wi-Fi.
 */
package com.welbeno.wckc.web;

import io.reactivex.functions.Consumer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.WebviewBaseActivity;
import com.welbeno.wckc.listener.JSInterface;
import com.welbeno.wckc.po.WebBean;
import com.welbeno.wckc.service.DownloadManager;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import com.welbeno.wckc.tools.util.EventTracker;
import app.util.AppLog;
import app.permission.util.WebHistory;

import java.net.URISyntaxException;

public class WebviewActivity extends BaseActivity implements View.OnClickListener {
    boolean loadSuccess=true;
    private JSInterface jsBridge;
    private LinearLayout shareButton;
    private LinearLayout backButton;
    private WebView webView;
    private FrameLayout webContainer;
    private ProgressBar progressBar;
    private TextView titleView;
    private String title;
    private String url;
    private boolean showShare;
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_MODULE = "module";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_SHOW_SHARE = "showShare";
    private static final String EXTRA_DESC = "desc";
    private static final String EXTRA_SHOW_ERROR_PAGE = "showErrorPage";
    /**
     * Taken from the intent and defaulting to true; when false, onReceivedTitle never switches to
     * the error panel.
     */
    private boolean showErrorPage;
    /**
     * URL of the page whose load last started. It starts as an empty string, not null, so the
     * equals call in closeOnWebBean has a receiver before any page starts.
     */
    private String currentUrl = "";
    private boolean pageLoaded;
    /**
     * URL of the last page that finished loading, which is the page a dwell-time report describes.
     * It stays empty until the first onPageFinished, and while empty no report is sent.
     */
    private String reportedUrl = "";
    private android.widget.RelativeLayout errorLayout;
    private String desc = "";
    /**
     * Start of the current dwell period in milliseconds, reset on every onPageStarted, so a
     * report's duration runs from when the reported page began loading.
     */
    private long startTime = 0l;
    private String module = "";
    private android.widget.Button refreshButton;
    /**
     * Kept only so onDestroy can end the WebBean subscription.
     */
    private io.reactivex.disposables.Disposable webBeanSubscription;

    // 版本升级相关
    String updateDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath()
            + "/welbeno/update";
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        // Extras must be loaded before initViews, which reads showShare, title, url and module
        // when building the views, the bridge and the first load.
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        setContentView(R.layout.web);
        loadIntentExtras();
        subscribeWebBean();
        initViews();


    }

    /**
     * Missing string extras come back as null. A null module suppresses every report, because
     * TextUtils.isEmpty treats null as empty.
     */
    private void loadIntentExtras() {
        title = getIntent().getStringExtra(EXTRA_TITLE);
        module = getIntent().getStringExtra(EXTRA_MODULE);
        url = getIntent().getStringExtra(EXTRA_URL);
        showShare = getIntent().getBooleanExtra(EXTRA_SHOW_SHARE, false);
        desc = getIntent().getStringExtra(EXTRA_DESC);
        showErrorPage = getIntent().getBooleanExtra(EXTRA_SHOW_ERROR_PAGE, true);

    }

    @SuppressLint("AutoDispose")
    private void subscribeWebBean() {
        // Each WebBean emitted for WebBean.class is passed to closeOnWebBean for as long as the
        // returned Disposable stays undisposed.
        webBeanSubscription = com.a.a.a_2.a_5.a().b(WebBean.class)
                .subscribe((Consumer<WebBean>) bean2 -> {

                    closeOnWebBean(bean2);

                });
    }
   //关闭相同的界面的webview
    private void closeOnWebBean(WebBean webBean) {
        String url2 =webBean.getUrlString();
        // Finishes this screen only when the event's URL equals the page currently shown, so only
        // the screen displaying that exact address closes.
        if (currentUrl.equals(url2)) {
            com.a.a.a_2.a_5.a().c(WebBean.class);
            AppLog.logInfoWithTag("webview", "销毁页面：" + url2);
            WebviewActivity.this.finish();
        }
    }

    //错误页面的显示函数
    private void setErrorPageVisible(boolean isMobilePhone) {
        // The flag, despite its name, selects the web view when true and the error panel when
        // false. Each visibility is checked first, so a view is only changed when it differs.
        if (isMobilePhone) {
            if (webView.getVisibility() != View.VISIBLE) {
                webView.setVisibility(View.VISIBLE);
            }
            if (errorLayout.getVisibility() != View.GONE) {
                errorLayout.setVisibility(View.GONE);
            }
        } else {
            if (webView.getVisibility() != View.GONE) {
                webView.setVisibility(View.GONE);
            }
            if (errorLayout.getVisibility() != View.VISIBLE) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    private void initViews() {
        webContainer = (FrameLayout) findViewById(R.id.fl_web);
        // enableSlowWholeDocumentDraw is static on WebView, so it runs before webView is assigned.
        // It only takes effect if called before any WebView is created, which is why it precedes
        // building the SDK view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.enableSlowWholeDocumentDraw();
        }

        com.tencent.smtt.sdk.WebView frame = new com.tencent.smtt.sdk.WebView(this);
        // The rest of the class configures the inner platform WebView, while the SDK wrapper that
        // holds it stays in the container.
        webView = frame.getWebView();
        webContainer.addView(frame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = (ProgressBar) findViewById(R.id.progressBar_webView);
        backButton = (LinearLayout) findViewById(R.id.ly_back);
        errorLayout =  (RelativeLayout)findViewById(R.id.rela_error_webview);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title_name);
        shareButton = (LinearLayout) findViewById(R.id.iv_share);
        if (showShare) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
        refreshButton =  (Button)findViewById(R.id.btn_refresh);
        shareButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        titleView.setText(title);
        AppLog.logInfoWithTag("aa","webviewURL"+url);
        // Must run after webView is assigned above, because setupWebView configures that instance
        // and reads its parent.
        setupWebView(url);
        fullScreen(this);
    }

    @Override
    protected void onDestroy() {
        // This is the final report for the last finished page. Unlike onPageStarted, it does not
        // skip the start URL.
        if (!TextUtils.isEmpty(reportedUrl) && !TextUtils.isEmpty(module)) {
            EventTracker.report(module, "web模块", "退出web页面：" + title, reportedUrl,
                    System.currentTimeMillis() - startTime);
        }
        if (jsBridge!=null){
            jsBridge.release();
        }
        WebHistory.INSTANCE.getOpenedUrls().remove(currentUrl);
        if (webBeanSubscription != null && !webBeanSubscription.isDisposed()) {
            webBeanSubscription.dispose();
        }
        // JavaScript and both clients are cleared before destroy, so no late callbacks reach the
        // finishing activity or the released bridge.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webContainer.removeView(webView);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearView();
            webView.destroy();
        }

        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(String url) {
        // The cast relies on webView's parent being the SDK wrapper created in initViews. The
        // bridge is built before the clients because onJsAlert and addJavascriptInterface use it.
        jsBridge = new JSInterface(WebviewActivity.this, (com.tencent.smtt.sdk.WebView) webView.getParent(), module);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                AppLog.logInfoWithTag("aa",url);

                // Returning true tells the WebView the URL was handled here and must not be
                // loaded. Falling through lets the WebView navigate itself.
                if (interceptUrl(view, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageLoaded = false;
                AppLog.logInfoWithTag("aa", "onPageStarted:" + url);
                super.onPageStarted(view, url, favicon);
                currentUrl = url;
                // Reports the previous finished page before the timer restarts, unless that page
                // is the intent's start URL. For example, with start URL A: opening B reports
                // nothing for A, then opening C reports B with the time since B started.
                if (!TextUtils.isEmpty(reportedUrl) && !TextUtils.isEmpty(module) && !reportedUrl.equals(WebviewActivity.this.url)) {
                    AppLog.logInfoWithTag("webview", "上报：" + reportedUrl + "," + (System.currentTimeMillis() - startTime));
                    EventTracker.report(module, "web模块", "退出web页面：" + title, reportedUrl,
                            System.currentTimeMillis() - startTime);
                }
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                reportedUrl = url;
                pageLoaded = true;
                // Passes the document's html innerHTML, wrapped in head tags, to the bridge's
                // showSource. This depends on the bridge being registered under the name android
                // below.
                view.loadUrl("javascript:window.android.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }



            @Override
            public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
                loadSuccess = false;
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        //webview滚动条消失
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, lets HTTPS pages load some HTTP subresources instead of blocking all of
            // them.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //加速渲染
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //启用JavaScript
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setLoadWithOverviewMode(true);//缩放至屏幕大小
        settings.setSupportZoom(false);//不支持缩放
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //开启js打开窗口权限
        settings.setUseWideViewPort(true);//使用宽视口
        //开启H5的local存储，并设置8M的缓存大小
        settings.setDomStorageEnabled(true);
        // 8388608 bytes is 8 × 1024 × 1024, the 8 MB named above.
        settings.setAppCacheMaxSize(8388608L);
        //在UA后追加浏览器标识
        String ua = settings.getUserAgentString();
        // Appends a fixed marker to the default user agent so pages can tell they run inside this
        // app.
        settings.setUserAgentString(ua + "/mcmcbrowser/1.0");
        //设置缓存路径
        settings.setDatabaseEnabled(true);
        // getDir returns an app-private directory, creating it if needed. The geolocation database
        // below reuses the same directory.
        settings.setDatabasePath(getDir("database", Context.MODE_PRIVATE).getPath());
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getDir("cache", Context.MODE_PRIVATE).getPath());
        //可以连接file文件
        settings.setAllowFileAccess(true);//设置可以访问文件
        // LOAD_NO_CACHE makes every load go to the network, even though the app cache is enabled
        // above.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.requestFocus();
        // Exposes the bridge to page script as window.android, the name the showSource injection
        // calls.
        webView.addJavascriptInterface(jsBridge, "android");
        //开启定位
        String geolocationPath = getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(geolocationPath);
        settings.setGeolocationEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                WebviewBaseActivity.askGeolocation(WebviewActivity.this, origin, callback);
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any value of 100 or more hides the bar. Values below 100 show it and update its
                // progress.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String textZoom) {
                super.onReceivedTitle(view, textZoom);
                TextUtils.isEmpty(textZoom);
                // The parameter named textZoom carries the page title. A title containing 网页无法打开
                // (the page cannot be opened) shows the error panel, and any other title restores
                // the web view.
                if(showErrorPage){
                    if(textZoom.contains("网页无法打开")){
                        setErrorPageVisible(false);
                    }else{
                        setErrorPageVisible(true);
                    }
                }

            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                AppLog.logInfoWithTag("webview", "拦截弹窗onJsAlert：" + message);
                // The platform JsResult is wrapped in the SDK type for the bridge. A true return
                // means the alert was handled, so the WebView shows no dialog of its own.
                return jsBridge.alertIntercept(message, new com.tencent.smtt.export.external.interfaces.JsResult(result));
            }
        });

        // Loading comes last, so the first page already sees every setting, client and the bridge.
        webView.loadUrl(url);

    }

    private boolean interceptUrl(WebView view, String url) {
        // Any URL not beginning with http or ftp is treated as an app link and parsed as an intent
        // URI.
        if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
            // 处理非网络url
            Intent intent;
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                AppLog.logInfoWithTag("aa", "URISyntaxException: " + e.getLocalizedMessage());
                // On a parse failure, false lets the WebView try the URL itself.
                return false;
            }
            // Clearing the component and selector and requiring BROWSABLE limits the target to
            // activities that accept links from browsers, so the page cannot name a specific
            // component.
            intent.setComponent(null);
            intent.setSelector(null);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            try {
                startActivity(intent);
                return true;
            } catch (ActivityNotFoundException ex) {
                AppLog.logInfoWithTag("aa", "ActivityNotFoundException: " + ex.getLocalizedMessage());
                // True even when no app handles the intent, so the WebView never tries to load the
                // unknown scheme.
                return true;
            }
        } else {
            if (url.endsWith(".apk")) {
                checkWifiAndDownload(url);
                // The download starts, but false still lets the WebView continue its own
                // navigation to the .apk URL.
                return false;
            } else {
                return false;
            }
        }
    }

    /**
     * 开启服务下载文件
     * @param downloadUrl
     * @param basePath
     * @param fileName
     * @param fileType
     */
    private void startDownload(String downloadUrl, String basePath,
                               String fileName, String fileType) {
        // A new DownloadManager is created for each request, and the arguments are passed through
        // unchanged.
        DownloadManager mDownloadManager = new DownloadManager(this);
        mDownloadManager.download(downloadUrl, basePath, fileName, fileType);

    }

    /**
     * 在非wifi网络下，执行文件下载提示
     *
     * @param downloadUrl
     */

    private void checkWifiAndDownload(final String downloadUrl) {
        // On Wi-Fi the download starts at once into updateDir on external storage. The file name
        // is the last path segment, so ".../files/app.apk" is saved as "app.apk".
        if (AppUtils.isWifiConnected(this)) {
            String url = downloadUrl;
            String[] strings = url.split("/");
            startDownload(url, updateDir, strings[strings.length - 1], "1");
            toast("文件下载中。。");
        } else {

            // Off Wi-Fi, a dialog asks first. Confirming runs onDownloadConfirmed, and declining
            // only dismisses the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("");
            builder.setMessage("当前网络不是连接到wifi网络\n\n是否下载更新？");
            builder.setPositiveButton(R.string.soft_update_updatebtn,
                    (dialog, id) -> onDownloadConfirmed(downloadUrl, dialog, id));

            builder.setNegativeButton(R.string.soft_update_later,
                    (dialog, id) -> dialog.dismiss());
            builder.create().show();
        }
    }

    private void onDownloadConfirmed(String url, DialogInterface dialog, int id) {
        // Repeats the Wi-Fi path's naming and download, then closes the dialog.
        String[] strings = url.split("/");
        startDownload(url, updateDir, strings[strings.length - 1], "1");
        toast("文件下载中。。");
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refresh:{
                webView.reload();
                break;
            }
            case R.id.iv_share: {
                String content = "来自好友的分享";
                // Share text comes from the page description reported by the bridge, then the desc
                // extra, then the default 来自好友的分享 (shared by a friend). The shared link is the
                // intent's start URL, not currentUrl.
                if (!TextUtils.isEmpty(jsBridge.getPageDescription())) {
                    content = jsBridge.getPageDescription();
                } else if (!TextUtils.isEmpty(desc)) {
                    content = desc;
                }
                jsBridge.showShareView(title, content, url, "http://img.example/img/logo.png");
                break;
            }
            case R.id.ly_back: {
                // Goes back through the page history first, and closes the screen only when there
                // is no earlier page.
                if (webView != null && webView.canGoBack())
                    webView.goBack();
                else
                    WebviewActivity.this.finish();
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same history-first rule. Returning true consumes the
        // key, so the activity is not finished.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {// 点击返回按钮的时候判断有没有上一页
            webView.goBack(); // goBack()表示返回webView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }




}
