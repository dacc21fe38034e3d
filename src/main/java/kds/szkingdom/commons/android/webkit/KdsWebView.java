package kds.szkingdom.commons.android.webkit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The WebView of the H5 screens (JavaScript on, see WebkitWebView).
 */
public class KdsWebView extends WebkitWebView {

	public KdsWebView(Context context) {
		super(context);
	}

	public KdsWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
