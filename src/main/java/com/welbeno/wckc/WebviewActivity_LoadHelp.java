/*
 * Hosts a full-screen WebView that loads the URL and title passed in the starting Intent, and lets
 * the page call back into the app through a JavaScript bridge registered as "android". The page
 * can close the screen, reload itself, read the account, open a link in another app, share, or
 * start an Alipay or WeChat payment for an order. Links the page follows are filtered by
 * handleUrl: non-web schemes become Intents and ".apk" links start a download. Shared state is
 * held in fields: share text and image, and the loading dialog that onCreate opens and
 * onPageFinished closes. A page title reporting failure swaps the WebView for an error layout with
 * a refresh button.
 */
package com.welbeno.wckc;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;

import com.welbeno.wckc.httputils.HttpConnecUtils;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.json.JsonParser;
import com.welbeno.wckc.pay.AlipayPayer;
import com.welbeno.wckc.service.DownloadManager;
import com.welbeno.wckc.share.uitool.ShareBoard;
import com.welbeno.wckc.share.uitool.ShareBoardlistener;
import com.welbeno.wckc.share.uitool.SnsPlatform;
import com.welbeno.wckc.tools.util.AppUtils;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;
import com.welbeno.wckc.wxapi.Wxpay;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公用布局内嵌网页
 */
public class WebviewActivity_LoadHelp extends WebviewBaseActivity implements View.OnClickListener {

    /**
     * Built in code by initView, not inflated from the layout, and placed inside the fl_web
     * container.
     */
    private WebView webView;
    // 返回布局
    private LinearLayout backLayout;
    // 网页的标题
    private TextView titleView;
    String url; // 网页链接
    String title;
    /**
     * 进度条提示框
     */
    private ProgressDialog progressDialog;

    /**
     * if true，网页标题显示无法打开时显示错误布局
     * if false，不做处理
     */
    private boolean showErrorPage;
    private final int pageType = 1;
    /**
     * Starts true and is set to false only by the older onReceivedError overload.
     */
    boolean loadSucceeded = true;
    RelativeLayout errorLayout;
    Button refreshButton;

    /**
     * Target folder for ".apk" downloads, under the external storage root.
     */
    String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/welbeno/update";

    /**
     * Receives the Alipay SDK's result status string and maps it to a toast; "9000" and "8000" are
     * both treated as a finished payment and close the screen.
     */
    private AlipayPayer.AlipayResultListener alipayListener = new AlipayPayer.AlipayResultListener() {
        @Override
        public void onPayResult(final String resultStatus) {
            super.onPayResult(resultStatus);
            if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(WebviewActivity_LoadHelp.this);
                }
                progressDialog.setTitle("支付完成，等待支付结果返回");
                progressDialog.setMessage("请稍候...");
                progressDialog.show();
                toast("充值完成！");
                // finish() only schedules the close, so the dialog shown just above is still
                // cancelled on the next line.
                finish();
                progressDialog.cancel();
            } else if (TextUtils.equals(resultStatus, "6001")) {
                toast("您取消了支付！请核对后重新支付!");
            } else if (TextUtils.equals(resultStatus, "5000")) {
                toast("重复请求,请核对后重新支付!");
                finish();
            } else {
                toast("支付失败，请核对后重新支付!");
            }
        }
    };

    /**
     * The base onCreate has already called initData, setContentView, initView and initListener, so
     * the views looked up here exist and webView is already created.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        // Defaults to true, so the error layout is used unless the caller passes false.
        showErrorPage = getIntent().getBooleanExtra("showErrorPage", true);

        //初始化顶部控件
        backLayout = (LinearLayout) findViewById(R.id.linear_back);
        //遇到网络错误的布局
        errorLayout = (RelativeLayout) findViewById(R.id.rela_error_webview);
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.text_title);
        shareLayout = (LinearLayout) findViewById(R.id.iv_share);
        refreshButton = (Button) findViewById(R.id.btn_refresh);
        shareLayout.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        // The share button starts hidden; sharing normally starts from the page through the
        // bridge.
        shareLayout.setVisibility(View.GONE);
        titleView.setText(title);
        AppLog.logInfoWithTag("aa", "webviewURL" + url);
        // Loads the page at once; url comes straight from the Intent with no check.
        initWebView(webView, url);
        fullScreen(this);
        // Stays up until onPageFinished calls DisMissLoadingDialog.
        ShowLoadingDialog("数据加载中...");
    }

    /**
     * 设置WebView的可见性
     */
    private void setWebViewVisible(boolean isVisible) {
        // Shows exactly one of the WebView and the error layout; each view is changed only if its
        // visibility differs from the target.
        if (isVisible) {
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

    private FrameLayout webContainer;

    @Override
    protected void initView() {
        // The WebView is added with MATCH_PARENT both ways so it fills the container.
        webContainer = (FrameLayout) findViewById(R.id.fl_web);
        webView = new WebView(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        webContainer.addView(webView, lp);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resets the app-wide "wxpaysuccess" entry on each pause, so only a "success" written
        // while this screen is in the background makes onResume close it.
        MainApplication.instance.addMap("wxpaysuccess", "unsuccsee");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the screen after returning from a payment whose success was recorded in the
        // shared map.
        if ("success".equals(MainApplication.instance.getMap("wxpaysuccess"))) {
            finish();
        }
    }

    /**
     * Sets up the WebView before loading url: link filtering, error tracking, settings, the
     * JavaScript bridge, geolocation prompts and error-page switching from the page title.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(WebView wv, String url) {
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLog.logInfoWithTag("aa", url);
                // Returning true stops the WebView from loading the link itself; false lets it
                // load normally.
                if (handleUrl(view, url)) {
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
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                AppLog.logInfoWithTag("aa", "onPageFinished");
                DisMissLoadingDialog();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only this older int-code overload records the failure; the WebResourceRequest
                // overload above just delegates.
                loadSucceeded = false;//发生错误后将标记置为false
                super.onReceivedError(view, errorCode, description, failingUrl);
            }


        });
        wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        wv.setHorizontalScrollBarEnabled(false);
        wv.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = wv.getSettings();
        // 设置支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(false);
        webSettings.setDatabaseEnabled(false);
        webSettings.setAppCacheMaxSize(8388608L);
        // Appends a marker to the default user agent so served pages can detect they run inside
        // this app.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "/mcmcbrowser/1.0");
        String appCachePath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        String appCacheDir = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCacheDir); // 设置appCache路径
        webSettings.setDatabasePath(appCachePath); // 设置数据库路径
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(false);
        // App cache is off and LOAD_NO_CACHE fetches every resource from the network on each load.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        wv.requestFocus();

        // Exposes the JsBridge methods to page script as window.android, for example
        // android.goPay(type, id).
        wv.addJavascriptInterface(new JsBridge(), "android");
        String dbPath = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        wv.getSettings().setGeolocationEnabled(true);  //启用地理定位
        // Geolocation data is stored in the same private "database" directory used for the WebView
        // database path.
        wv.getSettings().setGeolocationDatabasePath(dbPath); //设置定位的数据库路径

        wv.getSettings().setGeolocationEnabled(true); //启用地理定位

        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Every location request from a page goes to a dialog; the page gets the user's
                // choice for that origin, and it is not remembered.
                WebviewBaseActivity.askGeolocation(WebviewActivity_LoadHelp.this, origin, callback);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Error detection relies on the title text: a title containing "网页无法打开" hides the
                // WebView and shows the refresh layout; any other title shows the page again.
                if (showErrorPage) {
                    final String webviewTitle = "网页无法打开";
                    if (title.contains(webviewTitle)) {
                        setWebViewVisible(false);
                    } else {
                        setWebViewVisible(true);
                    }
                }
            }
        });
        //加载需要显示的网页
        wv.loadUrl(url);
    }

    private boolean handleUrl(WebView view, String url) {
        // Web links are left to the WebView and return false, even for ".apk", so the WebView
        // still handles the link after the download starts; "https" already matches the "http"
        // prefix.
        if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
            if (url.endsWith(".apk")) {
                downloadApk(url);
            }
        } else {
            Intent intent;
            try {
                intent = Intent.parseUri(url,
                        Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException ex) {
                AppLog.logInfoWithTag("aa", "URISyntaxException: "
                        + ex.getLocalizedMessage());
                return false;
            }
            // Clearing the explicit component and selector and adding CATEGORY_BROWSABLE means
            // only activities that accept browsable links can receive the Intent.
            intent.setComponent(null);
            intent.setSelector(null);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            try {
                startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                AppLog.logInfoWithTag("aa", "ActivityNotFoundException: " + e.getLocalizedMessage());
                // Returns true even when no app can open the link, so the WebView does not try to
                // load an unknown scheme.
                return true;
            }
        }
        return false;
    }

    private void startDownload(String url, String downloadDir, String downloadName, String pageType) {

        new DownloadManager(this).download(url, downloadDir, downloadName, pageType);
    }

    /*
     * 下载安装包
     */
    private void downloadApk(String updateUrl) {
        // On Wi-Fi the download starts at once; otherwise a dialog asks first and only the
        // positive button downloads.
        if (AppUtils.isWifiConnected(this)) {
            String[] arr = updateUrl.split("/");
            startDownload(updateUrl, downloadDir, arr[arr.length - 1], "1");
            toast("文件下载中。。");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("");
            builder.setMessage("当前网络不是连接到wifi网络\n\n是否下载更新？");
            builder.setPositiveButton(R.string.soft_update_updatebtn, (dialog, which) ->
                    confirmDownload(updateUrl, dialog, which)
            );
            builder.setNegativeButton(R.string.soft_update_later, (dialog, which) ->
                    cancelDownload(dialog, which)
            );
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    private void confirmDownload(String updateUrl, DialogInterface dialog, int which) {
        String[] arr = updateUrl.split("/");
        startDownload(updateUrl, downloadDir, arr[arr.length - 1], "1");
        toast("文件下载中。。");
        dialog.dismiss();
    }

    private static void cancelDownload(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private String shareAppLink;

    private String shareTitle;

    private String shareContent;

    private String shareImageUrl;

    /**
     * paytype is matched case-insensitively, so "AliPay" also works; any other type does nothing.
     */
    private void pay(String paytype, String orderId) {
        if ("alipay".equalsIgnoreCase(paytype)) {
            new ApiClient().payByAlipay(getAccount(), orderId, new ApiClient.ResultCallback() {
                @Override
                public void ResultCallBack(String json) {
                    // The server reply must carry result "true" and a payInfo string; otherwise
                    // its resultmsg is shown.
                    if ("true".equals(AppUtils.getJsonString(json, "result"))) {
                        String payInfo = AppUtils.getJsonString(json, "payInfo");
                        AlipayPayer alipayPayer = new AlipayPayer(WebviewActivity_LoadHelp.this);
                        alipayPayer.setResultListener(alipayListener);
                        alipayPayer.pay(payInfo);
                    } else {
                        toast(AppUtils.getJsonString(json, "resultmsg"));
                    }
                }
            });

        } else if ("wxpay".equalsIgnoreCase(paytype)) {
            payWechat(orderId);
        }
    }


    /**
     * Asks the server for WeChat order data, then hands the whole reply JSON to Wxpay; the SDK
     * reports the outcome through the three callbacks.
     */
    private void payWechat(String orderId) {
        new ApiClient().payByWechat(getAccount(), orderId, new ApiClient.ResultCallback() {
            @Override
            public void ResultCallBack(String json) {
                if (AppUtils.isSuccess(json)) {
                    Wxpay.init(MainApplication.getContext());
                    Wxpay instance = Wxpay.getInstance();
                    String error = instance.pay(json, new Wxpay.WxPayCallBack() {
                        @Override
                        public void onSuccess() {
                            toast("支付成功");
                        }

                        @Override
                        public void onError(int errCode) {
                            toast("支付失败");
                        }

                        @Override
                        public void onCancel() {
                            toast("您已取消支付！");
                        }
                    });
                    // Wxpay.pay returns an empty string when it started payment; only the two
                    // known error texts are shown, and other non-empty errors produce no message.
                    if (!"".equals(error)) {
                        if ("手机没有安装微信".equalsIgnoreCase(error)) {
                            toast("手机没有安装微信");
                        } else if ("当前微信版本不支持支付功能，请更新最新版本".equalsIgnoreCase(error)) {
                            toast("当前微信版本不支持支付功能，请更新最新版本");
                        }
                    }
                } else {
                    toast("支付未完成，请重新支付!");
                }
            }

        });
    }

    class JsBridge {
        @JavascriptInterface
        public void finishWebview() {
            finish();
        }

        @JavascriptInterface
        public void goPay(String paytype, String orderid) {
            pay(paytype, orderid);
        }

        /**
         * Stores the share text and link, then opens the share board; shareImageUrl keeps its
         * previous value.
         */
        @JavascriptInterface
        public void showShareView(String title, String content, String url) {
            WebviewActivity_LoadHelp.this.shareContent = content;
            shareTitle = title;
            shareAppLink = url;
            showShareDialog();
        }

        /**
         * JSON form of the share call, with keys shareDescription, shareTitle, shareUrl and
         * shareImageURLString and string values; invalid JSON is logged and ignored, and missing
         * keys become null.
         */
        @JavascriptInterface
        public void showShareView(String params) {
            Map<String, Object> paramsMap = null;
            try {
                paramsMap = JsonParser.parseToMap(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (paramsMap == null) {
                return;
            }
            shareContent = (String) paramsMap.get("shareDescription");
            shareTitle = (String) paramsMap.get("shareTitle");
            shareAppLink = (String) paramsMap.get("shareUrl");
            shareImageUrl = (String) paramsMap.get("shareImageURLString");
            showShareDialog();
        }

        @JavascriptInterface
        public void reLoadWebview() {
            // Posted to the WebView because the reload must run on the UI thread, not the bridge
            // thread.
            webView.post(() -> webView.reload());
        }

        @JavascriptInterface
        public String getAccount() {
            JSONObject jsonObject = new JSONObject();
            try {
                // Concatenating with "" turns the account into text, e.g. 42 gives
                // {"Account":"42"}, and null gives "null".
                jsonObject.put("Account", "" + AppUtils.getUserAccount());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        /**
         * Opens the URL in whichever app handles ACTION_VIEW for it, outside this WebView.
         */
        @JavascriptInterface
        public void openSystemWebview(String url) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        }
    }

    private ShareBoardlistener shareListener;

    /**
     * The click listener shares only while this is 9, its starting value.
     */
    private int shareType = 9;

    private PlatActionListener platListener;
    private ShareBoard shareDialog;

    private LinearLayout shareLayout;

    public void showShareDialog() {
        // The board is built once: only the Wechat, WechatMoments, QQ and QZone platforms are
        // added, and later calls reuse it. Share text is read when a platform is clicked, so each
        // call uses the newest values.
        if (null == shareDialog) { //分享窗口
            shareDialog = new ShareBoard(this);
            List<String> platformList = JShareInterface.getPlatformList();//获取平台列表
            if (platformList != null) {
                for (String platform : platformList) {
                    Log.i("aa", platform);
                    if ("Wechat".equals(platform) || "WechatMoments".equals(platform) || "QQ".equals(platform) || "QZone".equals(platform)) {
                        shareDialog.addPlatform(getPlatform(platform)); //在ShareDialog中添加支持的平台
                    }
                }
            }
            shareDialog.setShareboardclickCallback(shareListener);
        }
        shareDialog.show();
    }

    /**
     * Maps a share platform name to the resource keys for its icon, title and label; an unknown
     * name gets an empty icon and title and uses itself as the label key.
     */
    public static SnsPlatform getPlatform(String name) {
        String iconName = "";
        String title = "";
        String textKey;

        if (Wechat.Name.equals(name)) {
            iconName = "jiguang_socialize_wechat";
            title = "jiguang_socialize_wechat";
            textKey = "jiguang_socialize_text_weixin_key";
        } else if (WechatMoments.Name.equals(name)) {
            iconName = "jiguang_socialize_wxcircle";
            title = "jiguang_socialize_wxcircle";
            textKey = "jiguang_socialize_text_weixin_circle_key";
        } else if (QQ.Name.equals(name)) {
            iconName = "jiguang_socialize_qq";
            title = "jiguang_socialize_qq";
            textKey = "jiguang_socialize_text_qq_key";
        } else if (QZone.Name.equals(name)) {
            iconName = "jiguang_socialize_qzone";
            title = "jiguang_socialize_qzone";
            textKey = "jiguang_socialize_text_qq_zone_key";
        } else {
            textKey = name;
        }

        return ShareBoard.createSnsPlatform(textKey, name, iconName, title, 0);
    }

    /**
     * Turns share results into toasts on the main thread: 1 means cancelled and 2 means failed;
     * other codes, including the 3 sent on completion, show nothing.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    toast("取消分享");
                    break;
                case 2:
                    toast("分享失败");
                    break;
            }
        }
    };

    {
        // Runs at construction, after handler and shareType have been set, since field
        // initializers and this block run in textual order.
        shareListener = new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform platform, String platName) {
                if (WebviewActivity_LoadHelp.this.shareType == 9) {
                    final ShareParams shareParams = new ShareParams();
                    shareParams.setShareType(3);
                    shareParams.setTitle(shareTitle);
                    shareParams.setText(shareContent);
                    shareParams.setShareType(3);
                    shareParams.setUrl(shareAppLink);
                    // Downloads the share image in the background, then shares on the UI thread
                    // once the bitmap is ready; execute passes an empty array that is not read.
                    new AsyncTask() {

                        @Override
                        protected Object doInBackground(Object[] params) {
                            return loadShareImage((String[]) params);
                        }

                        @Override
                        protected void onPostExecute(Object obj) {
                            applyShareImage((Bitmap) obj);
                        }

                        protected Bitmap loadShareImage(String[] urls) {
                            // Uses the shareImageUrl field rather than the task parameters; the
                            // bitmap may be null if none is set or loading fails.
                            Bitmap img = HttpConnecUtils.getbitmap(WebviewActivity_LoadHelp.this, shareImageUrl);
                            return img;
                        }

                        protected void applyShareImage(Bitmap obj) {
                            super.onPostExecute(obj);
                            shareParams.setImageData(obj);
                            // The share starts only after the image step, so a slow image fetch
                            // delays the share.
                            JShareInterface.share(platName, shareParams, platListener);
                        }
                    }.execute(new String[0]);
                }
            }
        };
        // The share SDK may call back off the main thread, so results are relayed as message codes
        // to handler.
        platListener = new PlatActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
                if (handler != null) {
                    handler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onError(Platform platform, int action, int errorCode, Throwable error) {
                if (handler != null) {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history and only leaves the screen when there is no page to
        // go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share:
                // Shares fixed sample text; this button is hidden in onCreate.
                new JsBridge().showShareView("123", "1234", "https://www.baidu.com");
                break;
            case R.id.linear_back:
                finish();
                break;
            // The loading dialog is closed again by onPageFinished once the reload finishes.
            case R.id.btn_refresh:
                ShowLoadingDialog("加载中");
                webView.reload();
                break;
        }
    }

    @Override
    public void handleMessage2(Message msg) {

    }
}
