package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** Stand-in for the Android-PullToRefresh library: a pullable WebView. */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

	public PullToRefreshWebView(Context context) {
		super(context);
	}

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		// Ignores attrs, unlike the library.
		return new WebView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		WebView view = getRefreshableView();
		// Density, not the library's zoom scale, converts height.
		float contentHeight = view.getContentHeight() * view.getResources().getDisplayMetrics().density;
		return view.getScrollY() >= Math.floor(contentHeight) - view.getHeight();
	}
}
