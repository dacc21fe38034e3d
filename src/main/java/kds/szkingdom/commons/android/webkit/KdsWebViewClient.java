package kds.szkingdom.commons.android.webkit;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of an H5 page inside its WebView.
 */
public class KdsWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
