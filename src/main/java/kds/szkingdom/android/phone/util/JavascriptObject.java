/*
 * Bridge object for web pages: a page can store and read a stock code and its current URL, set a
 * title, and call switchWebView to open another page from the bundled samplebroker asset folder in
 * HQGeGuZiXunActivity, passing the stored code and title. Only the methods marked
 * @JavascriptInterface are callable from script on API level 17 and above; the activity accessors
 * and getInterfaceName are for native code. The host activity must be set with
 * setBaseSherlockFragmentActivity before switchWebView runs, since it is the source of the window
 * switch.
 */
package kds.szkingdom.android.phone.util;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;

import kds.szkingdom.android.phone.activity.hq.HQGeGuZiXunActivity;

public class JavascriptObject {
	private BaseSherlockFragmentActivity mBaseSherlockFragmentActivity;

	String interfaceName = "KDS_Native";

	private String stockCode;
	private String currentUrl;
	private String title;

	public BaseSherlockFragmentActivity getBaseSherlockFragmentActivity() {
		return mBaseSherlockFragmentActivity;
	}

	@android.webkit.JavascriptInterface
	public String getCurrentUrl() {
		return currentUrl;
	}

	public String getInterfaceName() {
		return interfaceName;
	}

	@android.webkit.JavascriptInterface
	public String getStockCode() {
		return stockCode;
	}

	public void setBaseSherlockFragmentActivity(
			BaseSherlockFragmentActivity baseSherlockFragmentActivity) {
		this.mBaseSherlockFragmentActivity = baseSherlockFragmentActivity;
	}

	@android.webkit.JavascriptInterface
	public void setCurrentUrl(String currentUrl) {
		this.currentUrl = currentUrl;
	}

	@android.webkit.JavascriptInterface
	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	@android.webkit.JavascriptInterface
	public void setTitle(String title) {
		this.title = title;
	}

	@android.webkit.JavascriptInterface
	public void switchWebView(String fileName, int hasRefresh, int hasTitle) {
		String url = "file:///android_asset/QuanShang/ZiXun/samplebroker/"
				+ fileName;
		Bundle mBundle = new Bundle();
		mBundle.putString("url", url);
		mBundle.putString("stockCode", getStockCode());
		mBundle.putString("title", title);
		mBundle.putInt("hasRefresh", hasRefresh);
		KActivityMgr.switchWindow(mBaseSherlockFragmentActivity,
				HQGeGuZiXunActivity.class, mBundle, false);
	}
}
