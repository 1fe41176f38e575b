/*
 * Hosts a WebView for the URL passed in the launching Intent and gives the page a JavaScript
 * bridge named "android", through which it can close the screen, reload, read the account, open a
 * share board or start a payment. onCreate reads the extras and wires the buttons, then
 * configWebView installs the clients, settings and bridge and loads the URL; the loading dialog
 * shown at the end of onCreate is dismissed in onPageFinished. Non-web links are handed to other
 * apps and .apk links go to a download path. Payments first ask WebServiceUtils for order data and
 * then hand off to AlipayPayer or Wxpay. Sharing stores the share* fields, then a board click
 * fetches the image in the background and calls JShareInterface, whose results reach a Handler as
 * toasts.
 */
package com.welbeno.wckc;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.welbeno.wckc.pay.AlipayPayer;
import com.welbeno.wckc.httputils.HttpConnecUtils;
import com.welbeno.base.utils.DownloadUtils;
import com.welbeno.wckc.share.uitool.ShareBoard;
import com.welbeno.wckc.share.uitool.ShareBoardlistener;
import com.welbeno.wckc.share.uitool.SnsPlatform;
import com.welbeno.wckc.tools.util.Activity_Control;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;
import com.welbeno.wckc.tools.util.User_Behavior_Analysis;
import com.welbeno.wckc.webservice.JsonTool;
import com.welbeno.wckc.webservice.WebServiceUtils;
import com.welbeno.wckc.wxapi.Wxpay;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The share* fields hold whatever the bridge or the share button supplied last;
 * mShareBoardlistener reads them only when a platform is tapped, so they must be set before
 * showBroadView is called.
 */
public class WebviewActivity extends WebviewBaseActivity implements View.OnClickListener {
    /**
     * Built on the first showBroadView call and reused afterwards, so its platform list is fixed
     * from then on.
     */
    private ShareBoard mShareBoard;
    private WebView webView;
    private List<String> fileList;
    Button btn_refresh;
    private Dialog mDialog;
    private Dialog mDialog1;
    RelativeLayout rela_error_webview;
    //webview分享url
    private String shareurl;
    //webview分享标题
    private String sharetitle;
    //webview分享文本
    private String sharetext;
    //webview分享图片路径
    private String shareImagepath;

    private TextView tv_title;
    private Button btn_share;
    private LinearLayout llayout_gotoback;
    private int imageNum;
    private final int MSG_WHAT_UPLOAD_FILE = 1;
    private String photoFile;
    private boolean isOpenCamera;
    private boolean isUploadImages;
    private String callBack;
    private String takePhotoCallBack;
    private String takePhotoCallBackLocalpic;
    private String uploadUrl;
    /**
     * Set to false only in the older int-errorCode onReceivedError overload; the
     * WebResourceRequest overload just delegates.
     */
    boolean LoadSuccess = true;
    String title;
    String url;//webview的url
    /**
     * Defaults to true when the extra is absent, and gates the error-title check in
     * onReceivedTitle.
     */
    private boolean showErrorPage;//是否显示webview错误的页面
    /**
     * Shared with mAlipayListener, which shows and cancels it when a payment ends.
     */
    private ProgressDialog dialog;
    /**
     * Computed once, when the activity object is created, from the external storage root.
     */
    String apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/welbeno/update";//本地存放地址
    @SuppressLint("NewApi")

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        //取得窗口属性
        getWindowManager().
                getDefaultDisplay().getMetrics(dm);

        // Both extras are null if the caller did not set them; url goes straight to loadUrl and
        // into the behaviour report in onStop.
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        showErrorPage = getIntent().getBooleanExtra("showErrorPage", true);
        llayout_gotoback = (LinearLayout) findViewById(R.id.llayout_gotoback);

        rela_error_webview = (RelativeLayout) findViewById(R.id.rela_error_webview);

        llayout_gotoback.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_share = (Button) findViewById(R.id.btn_share);
        btn_refresh = (Button) findViewById(R.id.btn_refresh);
        btn_share.setOnClickListener(this);
        btn_refresh.setOnClickListener(this);
        btn_share.setVisibility(View.GONE);
        tv_title.setText(title);
        // 支付宝回调中使用的等待对话框
        dialog = new ProgressDialog(this);
        // webView is assigned only in initView, so configWebView and showWebview rely on initView
        // having already run.
        configWebView(webView, url);
        fullScreen(this);
        // Stays on screen until onPageFinished dismisses it; the refresh button shows it again
        // before reloading.
        ShowLoadingDialog("数据加载中...");
    }

    @Override
    protected void initData() {

    }

    /**
     * Keeps the WebView and the error panel mutually exclusive, so exactly one is visible; each
     * visibility check skips a setVisibility call that would change nothing.
     */
    private void showWebview(boolean show) {

        if (show) {
            if (webView.getVisibility() != View.VISIBLE)
                webView.setVisibility(View.VISIBLE);
            if (rela_error_webview.getVisibility() != View.GONE)
                rela_error_webview.setVisibility(View.GONE);

        } else {
            if (webView.getVisibility() != View.GONE)
                webView.setVisibility(View.GONE);
            if (rela_error_webview.getVisibility() != View.VISIBLE)
                rela_error_webview.setVisibility(View.VISIBLE);
        }
    }

    protected int getFeatureTitle() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain every id looked up in onCreate and initView, including web,
        // tv_title, btn_share, btn_refresh, llayout_gotoback and rela_error_webview.
        return R.layout.web;
    }

    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.web);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void handleMessage2(Message msg) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume finishes only on "success", so writing another value on every pause means the
        // screen closes only when "success" is stored between this pause and the next resume.
        MainApplication.instance.addMap("wxpaysuccess", "unsuccsee");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Comparing with the literal first means a missing entry simply keeps the screen open.
        if ("success".equals(MainApplication.instance.getMap("wxpaysuccess"))) {
            finish();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports a browsing event for this URL together with pageShowTime, which is inherited
        // from the base class.
        User_Behavior_Analysis.UploadUser_Behavior("首页", "浏览网页", "浏览网页", url, pageShowTime);
    }

    //js调用Android
    class JSInterface {

        @JavascriptInterface
        public void finishWebview() {
            WebviewActivity.this.finish();
        }

        //调用支付
        @JavascriptInterface
        public void goPay(String type, String money) {
            // pay matches paytype case-insensitively; any value other than alipay or wxpay does
            // nothing.
            pay(type, money);


        }

        /**
         * @param title
         * @param text
         * @param url
         */
        @JavascriptInterface
        public void showShareView(String title, String text, String url) {
            // This overload leaves shareImagepath untouched, so the share uses whatever image path
            // an earlier data call stored, or null.
            WebviewActivity.this.sharetext = text;
            WebviewActivity.this.sharetitle = title;
            WebviewActivity.this.shareurl = url;
            showBroadView();
        }

        @JavascriptInterface
        public void showShareView(String data) {
            // Expects a JSON object with shareDescription, shareTitle, shareUrl and
            // shareImageURLString; a parse error leaves map null and the call returns without
            // showing the board.
            Map<String, Object> map = null;
            try {
                map = JsonTool.Json2Map(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (map == null) {
                return;
            }
            // The casts assume string values; a missing key yields null, and a non-string value
            // fails with ClassCastException.
            WebviewActivity.this.sharetext = (String) map.get("shareDescription");
            WebviewActivity.this.sharetitle = (String) map.get("shareTitle");
            WebviewActivity.this.shareurl = (String) map.get("shareUrl");
            WebviewActivity.this.shareImagepath = (String) map.get("shareImageURLString");
            showBroadView();
        }

        @JavascriptInterface
        public void reLoadWebview() {
            // Posted to the view because bridge calls arrive off the UI thread, and WebView
            // methods must run on the thread that owns the view.
            webView.post(() -> webView.reload());
        }

        @JavascriptInterface
        public String getAccount() {
            // Returns text such as {"Account":"12345"}; appending "" makes a null account into the
            // text "null".
            JSONObject json = new JSONObject();
            try {
                json.put("Account", Activity_Control.getAccount() + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configWebView(WebView webView, String url) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the app took the URL; otherwise the default
                // handling loads it in place.
                AppLog.logInfoWithTag("aa", url);
                return shouldOverrideUrlLoadingByApp(view, url) ? true : super
                        .shouldOverrideUrlLoading(view, url);// 打开其他app
            }

            @SuppressWarnings("deprecation")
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
                // Dismisses the dialog from onCreate or from the refresh button once a page
                // finishes, whether or not it loaded.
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

                LoadSuccess = false;

                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });
        // Scrollbars are drawn inside the content and both directions are hidden.
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        WebSettings setting = webView.getSettings();
        // JavaScript must be on for the bridge below and for page scripts.
        setting.setJavaScriptEnabled(true);
        setting.setDefaultTextEncodingName("UTF-8");
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        setting.setLoadWithOverviewMode(true);
        setting.setSupportZoom(false);

        setting.setPluginState(WebSettings.PluginState.ON);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);

        // Wide viewport together with overview mode fits pages designed for a wider screen to the
        // device width.
        setting.setUseWideViewPort(true);

        //启用HTML5 DOM localStorage API
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);


        //启用HTML5应用程序缓存的应用程序
        setting.setAppCacheMaxSize(8 * 1024 * 1024);


        String useragent = setting.getUserAgentString();
        // The appended suffix lets pages recognise they are running inside this app.
        useragent += "/mcmcbrowser/1.0";
        setting.setUserAgentString(useragent);
        // App-private directories are created if needed; the "database" one serves both the web
        // database and the geolocation database.
        String dbPath = getApplicationContext().getDir("database", 0).getPath();
        String dir = getApplicationContext().getDir("cache", 0).getPath();

        setting.setAppCachePath(dir);
        setting.setDatabasePath(dbPath);
        setting.setAllowFileAccess(true);
        setting.setAppCacheEnabled(true);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.requestFocus();
        // Exposes JSInterface as window.android, giving every page loaded here access to its
        // methods.
        webView.addJavascriptInterface(new JSInterface(), "android");
        String locadir = getApplicationContext().getDir("database", 0).getPath();
        setting.setGeolocationEnabled(true);
        setting.setGeolocationDatabasePath(locadir);
        setting.setGeolocationEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // Geolocation permission requests from pages are delegated to the base class
                // helper, which receives the origin and the callback.
                WebviewBaseActivity.askGeolocation(WebviewActivity.this, origin, callback);
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!"".equals(title) && title != null) {
                }
                // With showErrorPage on, a page title containing "网页无法打开" hides the WebView and
                // shows the error panel with its refresh button; any other title shows the WebView
                // again.
                if (showErrorPage) {
                    if (title.contains("网页无法打开")) {
                        showWebview(false);

                    } else {
                        showWebview(true);

                    }
                }
            }
        });
        // Loading starts only after all clients and settings are in place, so the first page
        // already sees the bridge.
        webView.loadUrl(url);
    }

    private boolean shouldOverrideUrlLoadingByApp(WebView view, String url) {

        boolean result = false;

        if (url.startsWith("http") || url.startsWith("https")
                || url.startsWith("ftp")) {
            if (url.endsWith(".apk")) {
                showDownload(url);
            }

        } else {
            Intent intent;
            try {
                // URI_INTENT_SCHEME also accepts "intent:" links and turns their extras into a
                // real Intent; a syntax error returns false, leaving the URL to the WebView.
                intent = Intent.parseUri(url,
                        Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException ex) {
                AppLog.logInfoWithTag("aa", "URISyntaxException: "
                        + ex.getLocalizedMessage());
                return result;
            }
            // Clearing the component and selector and adding BROWSABLE means the intent resolves
            // only to activities that accept browser links, never to an explicitly named one.
            intent.setComponent(null);
            intent.setSelector(null);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // setFlags replaces any flags parsed from the URI with SINGLE_TOP alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            try {

                startActivity(intent);
                result = true;
            } catch (ActivityNotFoundException ex) {
                AppLog.logInfoWithTag("aa", "ActivityNotFoundException: "
                        + ex.getLocalizedMessage());
                // Still returns true so the WebView does not try to load a scheme it cannot open.
                result = true;

            }
        }
        return result;
    }

    private void downloadFile(String apkurl, String apkpath,
                              String apkname, String apkPathversion) {
        // Only apkname and the version string reach DownloadUtils; the last argument is null.
        DownloadUtils downloadUtils = new DownloadUtils(this);
        downloadUtils.startInstallDownload(apkurl, apkname, apkPathversion, null);
    }

    private void showDownload(String url) {

        // On wifi the download starts at once; otherwise a dialog asks first, and only its
        // positive button downloads.
        if (Activity_Control.isWifiConnected(this)) {// 判断是否是wifi链接


            String[] array = url.split("/");
            downloadFile(url, apkPath, array[array.length - 1], "1");
            toast("文件下载中。。");// 进行下载
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("");
            builder.setMessage("当前网络不是连接到wifi网络\n\n是否下载更新？");
            builder.setPositiveButton(R.string.soft_update_updatebtn, (dialog, which) -> {
                String[] array = url.split("/");
                downloadFile(url, apkPath, array[array.length - 1], "1");
                toast("文件下载中。。");
                dialog.dismiss();
            });
            builder.setNegativeButton(R.string.soft_update_later, (dialog, which) -> {
                dialog.dismiss();
            });
            Dialog checknetDialog = builder.create();
            checknetDialog.show();
        }
    }

    /**
     * 调用支付接口
     *
     * @param paytype
     * @param amount
     */
    private void pay(String paytype, String amount) {

        // The account comes from the activity's getAccount, not from the bridge method of the same
        // name.
        if ("alipay".equalsIgnoreCase(paytype)) {
            WebServiceUtils webServiceUtils = new WebServiceUtils();
            webServiceUtils.GetAlipayOrderNo(getAccount(), amount, new WebServiceUtils.WebServiceCallBack() {

                @Override
                public void ResultCallBack(String result) {
                    // The server reply is read as JSON; only a "result" value of "true" continues
                    // to the payInfo field, and anything else shows the server's resultmsg.
                    String res = Activity_Control.analysisJSON(result, "result");
                    if ("true".equals(res)) {
                        String payInfo = Activity_Control.analysisJSON(result, "payInfo");
                        AlipayPayer alipay = new AlipayPayer(WebviewActivity.this);
                        alipay.setResultListener(mAlipayListener);
                        alipay.pay(payInfo);
                    } else {
                        toast(Activity_Control.analysisJSON(result, "resultmsg"));

                    }
                }
            });
        } else if ("wxpay".equalsIgnoreCase(paytype)) {
            weixinpay(amount);

        }
    }


    /**
     * Result codes 9000 and 8000 count as complete and close the screen, 6001 shows a cancel
     * message, 5000 shows a repeat-request message and closes, and any other code shows a failure
     * message.
     */
    private AlipayPayer.AlipayResultListener mAlipayListener = new AlipayPayer.AlipayResultListener() {

        @Override
        public void onPayResult(String resultcode) {
            super.onPayResult(resultcode);
            if (TextUtils.equals(resultcode, "9000")
                    || TextUtils.equals(resultcode, "8000")) {
                // The progress dialog is shown and then cancelled in the same call, right after
                // finish.
                dialog.setTitle("支付完成，等待支付结果返回");
                dialog.setMessage("请稍候...");
                dialog.show();

                toast("充值完成！");
                WebviewActivity.this.finish();
                dialog.cancel();

            } else if (TextUtils.equals(resultcode, "6001")) {
                toast("您取消了支付！请核对后重新支付!");

            } else if (TextUtils.equals(resultcode, "5000")) {
                toast("重复请求,请核对后重新支付!");
                WebviewActivity.this.finish();
            } else {
                toast("支付失败，请核对后重新支付!");
            }

        }
    };


    /**
     * 调用微信支付接口
     */
    private void weixinpay(String amount) {
        // Mirrors the alipay branch: the server reply is checked by the single-argument
        // analysisJSON and then passed whole to Wxpay.
        WebServiceUtils wsu = new WebServiceUtils();
        wsu.GetWeiXinPrepayidByRecharger(getAccount(), amount, new WebServiceUtils.WebServiceCallBack() {

            @Override
            public void ResultCallBack(String result) {
                boolean res = Activity_Control.analysisJSON(result);
                if (res) {
                    // init must come before getInstance, because pay is called on the shared
                    // instance.
                    Wxpay.init(WebviewActivity.this);
                    // An empty return means payment started and the outcome arrives through the
                    // callbacks; a non-empty one is an error message.
                    String msg = Wxpay.getInstance().pay(result, new Wxpay.WxPayCallBack() {
                        @Override
                        public void onSuccess() {

                            toast("支付成功");
                        }

                        @Override
                        public void onError(int error_code) {
                            toast("支付失败");
                        }

                        @Override
                        public void onCancel() {
                            toast("您已取消支付！");
                        }
                    });
                    // Only two known messages are shown to the user; any other non-empty message
                    // is ignored.
                    if (!"".equals(msg)) {
                        if ("手机没有安装微信".equalsIgnoreCase(msg)) {
                            toast("手机没有安装微信");

                        } else if ("当前微信版本不支持支付功能，请更新最新版本".equalsIgnoreCase(msg)) {
                            toast("当前微信版本不支持支付功能，请更新最新版本");

                        }
                    }
                } else {
                    toast("支付未完成，请重新支付!");

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llayout_gotoback:
                finish();
                break;
            case R.id.btn_share:
                // Goes through the three-argument bridge method with fixed sample values, so
                // shareImagepath keeps its earlier value.
                new JSInterface().showShareView("123", "1234", "https://www.baidu.com");

                break;
            case R.id.btn_refresh:
                // The dialog is dismissed by onPageFinished once the reload ends.
                ShowLoadingDialog("加载中");
                webView.reload();
                break;
        }
    }

    private void dismissDialog() {
    }

    /**
     * Always 9, the only case mShareBoardlistener handles, so every board click shares a link.
     */
    private int mAction = 9;
    /**
     * Built on the main thread with the no-argument constructor, so it uses the main looper and
     * its toasts run on the UI thread whatever thread the share callbacks come from. Message what
     * 1 means cancel, 2 failure and 3 success.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    toast("取消分享");
                    break;
                case 2:
                    toast("分享失败");
                    break;
                case 3:
                    toast("分享成功");
                    break;
                default:
                    break;
            }
        }

        ;
    };

    private ShareBoardlistener mShareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, String platform) {

            switch (mAction) {
                case 9:
                    // A new ShareParams is built on every click from the current share* fields, so
                    // values changed after the board opened still apply.
                    final ShareParams shareParams = new ShareParams();
                    shareParams.setShareType(3);
                    shareParams.setTitle(sharetitle);
                    shareParams.setText(sharetext);
                    shareParams.setShareType(3);
                    shareParams.setUrl(shareurl);
                    // The image is fetched in the background; onPostExecute runs on the main
                    // thread, attaches the bitmap and only then starts the share, so a share
                    // always waits for the download.
                    new AsyncTask<String, Object, Bitmap>() {

                        @Override
                        protected Bitmap doInBackground(String... params) {
                            return HttpConnecUtils.getbitmap(WebviewActivity.this, shareImagepath);
                        }

                        @Override
                        protected void onPostExecute(Bitmap result) {
                            super.onPostExecute(result);
                            shareParams.setImageData(result);
                            JShareInterface.share(platform, shareParams,
                                    mShareListener);
                        }

                        ;
                    }.execute();
                    break;
            }
        }
    };
    /**
     * Translates share outcomes into the Handler codes: error 2, complete 3, cancel 1.
     */
    private PlatActionListener mShareListener = new PlatActionListener() {

        public void onError(Platform platform, int action, int errorCode, Throwable error) {

            if (handler != null)
                handler.sendEmptyMessage(2);
        }

        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> data) {
            if (handler != null)
                handler.sendEmptyMessage(3);

        }

        public void onCancel(Platform platform, int action) {

            if (handler != null)
                handler.sendEmptyMessage(1);

        }
    };

    /**
     * Only the four platform names checked here that JShare also reports as available are added,
     * in the order JShare lists them; the click callback is attached once.
     */
    public void showBroadView() {
        if (mShareBoard == null) {
            mShareBoard = new ShareBoard(WebviewActivity.this);
            SnsPlatform snsPlatform = null;
            List<String> PlatformList = JShareInterface.getPlatformList();
            if (PlatformList != null) {
                for (String temp : PlatformList) {
                    Log.i("aa", temp);
                    if ("Wechat".equals(temp)
                            || "WechatMoments".equals(temp)
                            || "QQ".equals(temp)
                            || "QZone".equals(temp)) {
                        snsPlatform = WebviewActivity.createSnsPlatform(temp);
                        mShareBoard.addPlatform(snsPlatform);
                    }
                }
            }
            mShareBoard.setShareboardclickCallback(mShareBoardlistener);
        }
        mShareBoard.show();
    }


    /**
     * Maps a platform name to icon and label resource names; the keyword is always the name
     * itself, and an unknown name keeps the raw name as its label with empty icon names.
     */
    public static SnsPlatform createSnsPlatform(String platformName) {
        String mShowWord = platformName;
        String mIcon = "", mGrayIcon = "", mKeyword;
        mKeyword = platformName;
        if (Wechat.Name.equals(platformName)) {
            mIcon = "jiguang_socialize_wechat";
            mGrayIcon = "jiguang_socialize_wechat";
            mShowWord = "jiguang_socialize_text_weixin_key";
        } else if (WechatMoments.Name.equals(platformName)) {
            mIcon = "jiguang_socialize_wxcircle";
            mGrayIcon = "jiguang_socialize_wxcircle";
            mShowWord = "jiguang_socialize_text_weixin_circle_key";
        } else if (QQ.Name.equals(platformName)) {
            mIcon = "jiguang_socialize_qq";
            mGrayIcon = "jiguang_socialize_qq";
            mShowWord = "jiguang_socialize_text_qq_key";
        } else if (QZone.Name.equals(platformName)) {
            mIcon = "jiguang_socialize_qzone";
            mGrayIcon = "jiguang_socialize_qzone";
            mShowWord = "jiguang_socialize_text_qq_zone_key";
        }

        return ShareBoard.createSnsPlatform(mShowWord, mKeyword, mIcon,
                mGrayIcon, 0);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; once there is nothing to go back to, the default
        // handling closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
