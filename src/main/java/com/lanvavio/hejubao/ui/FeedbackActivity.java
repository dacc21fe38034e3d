/*
 * Loads the server's feedback page into a WebView with JavaScript on, and keeps every followed
 * link inside the same view. If a load fails, the view is blanked and shows a bundled no-network
 * page instead.
 */
package com.lanvavio.hejubao.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvavio.hejubao.BaseActionBarActivity;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.util.AuthServerInfoUtils;

/**
 * 意见反馈
 *
 */
public class FeedbackActivity extends BaseActionBarActivity {
	/** The feedback page, on the app's server: the auth server address setting. */
	private static final String feedPath = "/JP2P/managerBoss/feedBack.html";
	private WebView browser;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getToolbar().setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_m);
		getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// findViews must run first, because init uses browser.
		findViews();
		init();
	}

	private void findViews() {
		browser = (WebView)findViewById(R.id.feed_web);
	}
	
	private void init() {
		WebSettings settings = browser.getSettings();  
		settings.setJavaScriptEnabled(true);
		browser.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads the link in this same WebView; returning true marks it as handled, so no
				// external browser opens.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Clears the failed page before the offline asset is shown.
				browser.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
				browser.loadUrl("file:///android_asset/no_network.html");
			}
		});
		// The full URL is the configured server address followed by feedPath.
		browser.loadUrl(AuthServerInfoUtils.getServerAddress() + feedPath);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_feedback;
	}

	@Override
	protected boolean isLoaderExitPrompt() {
		return false;
	}

}
