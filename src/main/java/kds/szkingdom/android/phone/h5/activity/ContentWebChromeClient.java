package kds.szkingdom.android.phone.h5.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lanvavio.common.util.lang.StringUtils;

/**
 * Shows the page's own title on the action bar when the screen was given none.
 */
class ContentWebChromeClient extends WebChromeClient {

	private final KdsH5ContentSherlockFragment fragment;

	ContentWebChromeClient(KdsH5ContentSherlockFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if (StringUtils.isEmpty(fragment.title) && fragment.mActionBar != null) {
			fragment.mActionBar.setTitle(title);
		}
	}
}
