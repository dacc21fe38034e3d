package kds.szkingdom.android.phone.activity.zixun;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import kds.szkingdom.commons.android.webkit.KdsWebViewClient;

/**
 * Client of the diagnosis page: links stay in the page, and the action bar spinner runs while a
 * page loads.
 */
class DiagnoseWebViewClient extends KdsWebViewClient {

	private final SherlockFragmentActivity activity;

	DiagnoseWebViewClient(SherlockFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		ActionBar actionBar = activity.getSupportActionBar();
		if (actionBar != null) {
			actionBar.showNetReqProgress();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		ActionBar actionBar = activity.getSupportActionBar();
		if (actionBar != null) {
			actionBar.hideNetReqProgress();
		}
	}
}
