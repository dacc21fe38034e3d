package com.lanvavio.hejubao.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvavio.hejubao.BaseActionBarActivity;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.AuthConstant;
import com.lanvavio.hejubao.entity.AuthEntity;

/**
 * One of the web pages the auth reply lists (its web types and URLs), picked by the extra
 * url_type: 2 about, 3 feedback, 4 the stock detail's page. The toolbar shows the page title. An
 * unknown type or a failed load shows the no-network page.
 */
public class OpenWebViewActivity extends BaseActionBarActivity {

	static final String NO_NETWORK_PAGE = "file:///android_asset/no_network.html";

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
		browser = (WebView) findViewById(R.id.open_web);
		WebSettings settings = browser.getSettings();
		settings.setJavaScriptEnabled(true);
		browser.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				browser.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
				browser.loadUrl(NO_NETWORK_PAGE);
			}
		});
		browser.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				getToolbarTitle().setText(title);
			}
		});
		String url = getUrl(getIntent().getIntExtra(AuthConstant.URL_TYPE, 0));
		browser.loadUrl(url == null ? NO_NETWORK_PAGE : url);
	}

	/** @return the URL the auth reply gave for the web type, or null */
	static String getUrl(int type) {
		AuthEntity entity = AuthConstant.getEntity();
		if (entity == null || entity.getWebType() == null || entity.getWebUrl() == null) {
			return null;
		}
		String[] types = entity.getWebType();
		for (int i = 0; i < types.length && i < entity.getWebUrl().length; i++) {
			if (String.valueOf(type).equals(types[i])) {
				return entity.getWebUrl()[i];
			}
		}
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_open_webview;
	}

	@Override
	protected boolean isLoaderExitPrompt() {
		return false;
	}
}
