package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

import kds.szkingdom.commons.android.webkit.KdsWebViewClient;

/**
 * Client of a stock news page: links stay in the page, and the action bar spinner runs while a
 * page loads.
 */
class webViewClient extends KdsWebViewClient {

	private final Activity activity;

	webViewClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (activity instanceof BaseSherlockFragmentActivity) {
			((BaseSherlockFragmentActivity) activity).showNetReqProgress();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (activity instanceof BaseSherlockFragmentActivity) {
			((BaseSherlockFragmentActivity) activity).hideNetReqProgress();
		}
	}
}
