// Stand-in for the Tencent X5 (TBS) web view SDK (downloads its engine at run time): a frame around a platform WebView, so pages, the clients and the JavaScript bridge really run.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

public class WebView extends FrameLayout {
    private final android.webkit.WebView web;
    private final WebSettings settings;
    private WebViewClient client;
    private WebChromeClient chromeClient;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        web = new android.webkit.WebView(context);
        addView(web, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new WebSettings(web.getSettings());
    }

    public WebSettings getSettings() { return settings; }
    /** The X5 engine's extension: absent, as there is no X5 engine. */
    public View getX5WebViewExtension() { return null; }
    public android.webkit.WebView getWebView() { return web; }
    public void loadUrl(String url) { web.loadUrl(url); }
    public void reload() { web.reload(); }
    public void stopLoading() { web.stopLoading(); }
    public boolean canGoBack() { return web.canGoBack(); }
    public void goBack() { web.goBack(); }
    public void clearHistory() { web.clearHistory(); }
    public String getUrl() { return web.getUrl(); }
    public String getTitle() { return web.getTitle(); }
    public void addJavascriptInterface(Object object, String name) { web.addJavascriptInterface(object, name); }
    public void evaluateJavascript(String script, ValueCallback<String> callback) { web.evaluateJavascript(script, callback); }

    public void destroy() {
        removeAllViews();
        web.destroy();
    }

    /** What the page shows, drawn into a picture. */
    public Picture capturePicture() {
        Picture p = new Picture();
        // Sizes are at least 1, so a view not yet laid out gives a 1 by 1 picture; only the
        // visible area is drawn, unlike the platform capturePicture, which records the whole
        // document.
        Canvas c = p.beginRecording(Math.max(1, web.getWidth()), Math.max(1, web.getHeight()));
        web.draw(c);
        p.endRecording();
        return p;
    }

    public WebViewClient getWebViewClient() { return client; }

    public void setWebViewClient(WebViewClient c) {
        client = c;
        // A null c still installs an adapter that lets every link load in this view, whereas with
        // no client at all the platform WebView hands links to another app.
        web.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView v, String url) {
                return c != null && c.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView v, String url, Bitmap favicon) {
                if (c != null) c.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView v, String url) {
                if (c != null) c.onPageFinished(WebView.this, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView v, int code, String description, String url) {
                if (c != null) c.onReceivedError(WebView.this, code, description, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView v, android.webkit.WebResourceRequest r, android.webkit.WebResourceError e) {
                if (c == null) return;
                // Main-frame errors reach both overloads, the four-argument one first, even when
                // the client overrides the request form; the platform calls the old form only from
                // the new form's default body.
                if (r.isForMainFrame()) c.onReceivedError(WebView.this, e.getErrorCode(), String.valueOf(e.getDescription()), r.getUrl().toString());
                c.onReceivedError(WebView.this, new WebResourceRequest(r), new WebResourceError(e));
            }

            @Override
            public void doUpdateVisitedHistory(android.webkit.WebView v, String url, boolean isReload) {
                if (c != null) c.doUpdateVisitedHistory(WebView.this, url, isReload);
            }
        });
    }

    public WebChromeClient getWebChromeClient() { return chromeClient; }

    public void setWebChromeClient(WebChromeClient c) {
        chromeClient = c;
        web.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView v, int progress) {
                if (c != null) c.onProgressChanged(WebView.this, progress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView v, String title) {
                if (c != null) c.onReceivedTitle(WebView.this, title);
            }

            @Override
            public boolean onJsAlert(android.webkit.WebView v, String url, String message, android.webkit.JsResult result) {
                return c != null && c.onJsAlert(WebView.this, url, message, new JsResult(result));
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                if (c != null) c.onGeolocationPermissionsShowPrompt(origin, callback::invoke);
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView v, android.webkit.ValueCallback<Uri[]> callback, FileChooserParams p) {
                return c != null && c.onShowFileChooser(WebView.this, callback::onReceiveValue, new WebChromeClient.FileChooserParams() {
                    public int getMode() { return p.getMode(); }
                    public String[] getAcceptTypes() { return p.getAcceptTypes(); }
                    public android.content.Intent createIntent() { return p.createIntent(); }
                });
            }
        });
    }
}
