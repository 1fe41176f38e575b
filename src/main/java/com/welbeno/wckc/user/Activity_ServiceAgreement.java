/*
 * Shows one web page in this screen's WebView, picked by the "type" extra on the starting intent.
 * Types 0 to 2 load fixed pages under fixed titles, and type 3 loads the caller's "url" under the
 * caller's "title". onCreate sets the layout and registers the activity with AppManager before
 * loadContent looks up any views, so the layout must already be in place. loadContent starts the
 * load, then attaches a chrome client that drives the progress bar and a view client that keeps
 * followed links inside the same WebView.
 */
package com.welbeno.wckc.user;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.tools.util.AppManager;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;
import app.util.EnvConfig;

public class Activity_ServiceAgreement extends BaseActivity implements View.OnClickListener {
	private LinearLayout backLayout;
	private TextView titleView;
	private WebView webView;
	private WebSettings webSettings;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serviceagreement);
		AppManager.getInstance().addActivity(this);
		// A missing "type" extra defaults to 0, which loads the agreement page. "title" and "url"
		// are used only by type 3. Any other type loads nothing and leaves the title as the layout
		// set it.
		loadContent(getIntent().getIntExtra("type", 0),getIntent().getStringExtra("title"),getIntent().getStringExtra("url"));
		fullScreen(this);
	}

	/** The setting's server (key_server_url), when given, stands in for the pages' fixed address. */
	private static String server(String url) {
		return EnvConfig.INSTANCE.onServer(url, "https://www\\.charging\\.example");
	}

	@SuppressLint("NewApi")
	private void loadContent(int type,String title,String url) {
		progressBar = (ProgressBar) findViewById(R.id.progressBar_webView);
		backLayout = (LinearLayout) findViewById(R.id.llayout_back);
		backLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		webView = (WebView) findViewById(R.id.wv_content);
		webSettings = webView.getSettings();
		// Page text is drawn at 50 percent of the WebView's normal text size.
		webSettings.setTextZoom(50);
		switch (type) {
		case 0:
			titleView.setText("服务协议");
			webView.loadUrl(server("https://www.charging.example/portal/pages/system/phoneApp/appAgreement.jsp"));
			break;
		case 1:
			titleView.setText("公司介绍");
			webView.loadUrl(server("https://www.charging.example/portal/pages/system/phoneApp/appCompany.jsp"));
			break;
		case 2:
			titleView.setText("帮助中心");
			webView.loadUrl(server("https://www.charging.example/portal/pages/system/phoneApp/appHelp.jsp"));
			break;
		case 3:
			titleView.setText(title);
			// The setting's server (key_server_url), when given, stands in for the fixed address.
			url = EnvConfig.INSTANCE.onServer(url, "http://203\\.0\\.113\\.10");
			webView.loadUrl(url);
			break;
		default:
			break;
		}

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Any progress below 100 shows the bar at that value, and 100 hides it. For
				// example, 40 shows 40 percent and 100 removes the bar until a later load reports
				// lower progress.
				if (newProgress >= 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书无效时拒绝加载
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llayout_back:
			// finish runs only when ClickGuard.isFastClick returns false, so a repeated tap that
			// the guard flags is dropped.
			if(!ClickGuard.INSTANCE.isFastClick())finish();
			break;
		default:
			break;
		}
	}
}
