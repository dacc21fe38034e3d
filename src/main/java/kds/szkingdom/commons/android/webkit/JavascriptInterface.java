package kds.szkingdom.commons.android.webkit;

import com.lanvavio.common.util.log.Logger;

/**
 * The object an H5 page reaches as window.KDS_Native (WebkitSherlockFragment.addJavascriptInterface).
 * switchWebView is how a page asks for another page; the screens decide where it opens.
 */
public class JavascriptInterface {

	/** Name of the object in the page. */
	public static final String NAME = "KDS_Native";

	protected final WebkitSherlockFragment baseFragment;

	public JavascriptInterface(WebkitSherlockFragment baseFragment) {
		this.baseFragment = baseFragment;
	}

	/**
	 * @param url page path under /html/views/
	 * @param hasRefresh 1 when the page can be pulled to refresh
	 * @param direction how the page opens; the screens' overrides act on it
	 */
	@android.webkit.JavascriptInterface
	public void switchWebView(String url, int hasRefresh, int direction) {
		Logger.debug("JavascriptInterface", "switchWebView " + url + " hasRefresh=" + hasRefresh + " direction=" + direction);
	}
}
