package kds.szkingdom.android.phone.view;

import android.webkit.WebView;

import kds.szkingdom.commons.android.webkit.KdsWebViewClient;

/**
 * The news tab's pages: links stay in the tab's web view, the page shown is told to the page's
 * bridge (KDS_Native.getCurrentUrl), and a page that fails to load gives way to the no-network
 * page.
 */
class ZixunWebViewClient extends KdsWebViewClient {

	static final String NO_NETWORK_PAGE = "file:///android_asset/no_network.html";

	private final KdsFKlineZixunLayout layout;
	private final WebView webView;

	ZixunWebViewClient(KdsFKlineZixunLayout layout, WebView webView) {
		this.layout = layout;
		this.webView = webView;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (layout.jsObject != null && !NO_NETWORK_PAGE.equals(url)) {
			layout.jsObject.setCurrentUrl(url);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		webView.stopLoading();
		webView.loadUrl(NO_NETWORK_PAGE);
	}
}
