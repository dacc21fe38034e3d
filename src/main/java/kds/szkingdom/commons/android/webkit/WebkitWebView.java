/*
 * A WebView whose two constructors each finish by switching on JavaScript and DOM storage, so any
 * page loaded in it can run scripts and use localStorage.
 */
package kds.szkingdom.commons.android.webkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView for the H5 pages: JavaScript and DOM storage on.
 */
public class WebkitWebView extends WebView {

	public WebkitWebView(Context context) {
		super(context);
		init();
	}

	public WebkitWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Runs after super, so getSettings is available.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
	}
}
