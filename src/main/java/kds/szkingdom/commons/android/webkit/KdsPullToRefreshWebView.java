/*
 * Pull-to-refresh wrapper whose inner refreshable view is a KdsWebView instead of a plain WebView.
 */
package kds.szkingdom.commons.android.webkit;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;

/**
 * A pull-to-refresh WebView whose page view is a KdsWebView.
 */
public class KdsPullToRefreshWebView extends PullToRefreshWebView {

	public KdsPullToRefreshWebView(Context context) {
		super(context);
	}

	public KdsPullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		// Only the context is passed on, so XML attributes reach the outer wrapper and not the
		// inner KdsWebView.
		return new KdsWebView(context);
	}
}
