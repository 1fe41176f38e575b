/*
 * Shows a web page in a WebView with a progress bar and a back button. The page path comes from
 * the "url" extra or a default path and is prefixed with a fixed server base. EnvConfig may then
 * replace that base before initWebView loads the page. Links open inside the same WebView, and the
 * back key walks the WebView history before leaving the screen.
 */
package com.welbeno.wckc;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.util.ClickGuard;
import app.util.EnvConfig;

public class Activity_Guide extends Activity {
    private LinearLayout backButton;
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Server-relative path used when the intent has no "url" extra. The extra has to be a path as
     * well, because a base is prepended to it.
     */
    String url = "/pages/system/phoneApp/appCompany.jsp";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra("url") != null) {
            url = getIntent().getStringExtra("url");
        }
        url="http://203.0.113.10:8801/appapi" + url;
        // The setting's server (key_server_url), when given, stands in for the fixed address.
        url = EnvConfig.INSTANCE.onServer(url, "http://203\\.0\\.113\\.10(:8801)?");
        setContentView(R.layout.activity_guide);
        initViews();
        initWebView();
    }

	private void initWebView() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is hidden once progress reaches 100; below that it is shown with the
				// current value.
				if (newProgress >=100 ) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
			}
		});

		webView.loadUrl(url);
	}

	private void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar_webView);
		backButton = (LinearLayout) findViewById(R.id.lin_back);
		webView = (WebView) findViewById(R.id.wb_guide);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                if (!ClickGuard.INSTANCE.isFastClick()) {
					finish();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history first. The default handling closes the activity
		// only when there is no earlier page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
