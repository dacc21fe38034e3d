package kds.szkingdom.modeinit.android.phone;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvavio.common.util.log.Logger;

/**
 * Keeps the hidden init page (sy/nav/invisibleView.html) and the pages it opens inside the hidden
 * WebView, and logs how it loaded.
 */
class InitWebViewClient extends WebViewClient {

	private final KdsInitActivity activity;

	InitWebViewClient(KdsInitActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Logger.debug("KdsInitActivity", "init page loaded: " + url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Logger.warn("KdsInitActivity", "init page " + failingUrl + " failed: " + description
				+ (activity.isFinishing() ? " (splash closed)" : ""));
	}
}
