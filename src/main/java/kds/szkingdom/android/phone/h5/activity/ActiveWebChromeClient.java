package kds.szkingdom.android.phone.h5.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lanvavio.common.util.lang.StringUtils;

/**
 * Shows the page's own title on the action bar when the screen was opened without one.
 */
class ActiveWebChromeClient extends WebChromeClient {

	private final KdsActiveSherlockFragment fragment;

	ActiveWebChromeClient(KdsActiveSherlockFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if (StringUtils.isEmpty(fragment.getWebTitle()) && fragment.mActionBar != null) {
			fragment.mActionBar.setTitle(title);
		}
	}
}
