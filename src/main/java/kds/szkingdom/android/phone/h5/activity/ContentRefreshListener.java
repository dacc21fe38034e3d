package kds.szkingdom.android.phone.h5.activity;

import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

/**
 * Pulls of the product list page (wd/lccp/lccp.html, the one content page that can be pulled):
 * down refreshes it, up loads more. The page calls onRefreshFinish when done, which ends the pull.
 */
class ContentRefreshListener implements OnRefreshListener2<WebView> {

	private final KdsH5ContentSherlockFragment fragment;

	ContentRefreshListener(KdsH5ContentSherlockFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
		fragment.getKdsWebView().loadUrl("javascript:refreshLCCP()");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
		fragment.getKdsWebView().loadUrl("javascript:loadMoreLCCP()");
	}
}
