package kds.szkingdom.commons.android.webkit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 网页Fragment: an H5 page in a pull-to-refresh KdsWebView. The page loads on each resume unless
 * setIsResumeLoad(false) (then the screen loads it itself).
 */
public class WebkitSherlockFragment extends BaseSherlockFragment {

	public KdsWebView mKdsWebView;
	private KdsPullToRefreshWebView pullToRefreshWebView;
	private String url;
	private String webTitle;
	private boolean resumeLoad = true;
	private boolean pullMode;
	private Intent intent;
	/** Set by setToJavascriptEnable, also before the view exists; null keeps the WebView's own setting. */
	private Boolean javascriptEnable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		pullToRefreshWebView = new KdsPullToRefreshWebView(mActivity);
		mKdsWebView = (KdsWebView) pullToRefreshWebView.getRefreshableView();
		mKdsWebView.setWebViewClient(new KdsWebViewClient());
		if (javascriptEnable != null) {
			mKdsWebView.getSettings().setJavaScriptEnabled(javascriptEnable);
		}
		pullToRefreshWebView.setMode(pullMode ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.DISABLED);
		return pullToRefreshWebView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (resumeLoad && url != null && mKdsWebView != null) {
			mKdsWebView.loadUrl(url);
		}
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setWebTitle(String webTitle) {
		this.webTitle = webTitle;
	}

	public String getWebTitle() {
		return webTitle;
	}

	/** Whether the page loads again on each resume (default true). */
	public void setIsResumeLoad(boolean resumeLoad) {
		this.resumeLoad = resumeLoad;
	}

	/** Whether the page can be pulled down to refresh. */
	public void setPullMode(boolean pullMode) {
		this.pullMode = pullMode;
		if (pullToRefreshWebView != null) {
			pullToRefreshWebView.setMode(pullMode ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.DISABLED);
		}
	}

	/** @param hasRefresh 1 when the page can be pulled to refresh (as the page that opened it said) */
	public void setHasRefresh(int hasRefresh) {
		setPullMode(hasRefresh == 1);
	}

	/** The intent the hosting screen was opened with. */
	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public KdsWebView getKdsWebView() {
		return mKdsWebView;
	}

	public KdsPullToRefreshWebView getPullToRefreshWebView() {
		return pullToRefreshWebView;
	}

	@SuppressLint("JavascriptInterface")
	public void addJavascriptInterface(JavascriptInterface javascriptInterface) {
		mKdsWebView.addJavascriptInterface(javascriptInterface, JavascriptInterface.NAME);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void setToJavascriptEnable(boolean enable) {
		javascriptEnable = enable;
		if (mKdsWebView != null) {
			mKdsWebView.getSettings().setJavaScriptEnabled(enable);
		}
	}

	public void setWebViewClient(WebViewClient client) {
		mKdsWebView.setWebViewClient(client);
	}

	/** Loads the page (and keeps it as this fragment's url). */
	public void resetLoadUrl(String url) {
		setUrl(url);
		mKdsWebView.loadUrl(url);
	}

	/** Opens another page fragment on top of this one. */
	public void switchWebViewForStack(WebkitSherlockFragment fragment) {
		((BaseSherlockFragmentActivity) mActivity).switchWebViewForStack(fragment);
	}

	/** Closes this page: the page below comes back, or the screen closes. */
	public void finishWebView() {
		backHomeCallBack();
	}

	public void finishActivity() {
		mActivity.finish();
	}

	/** Hides the stock keyboard of the action bar. */
	public void hideKdsKeyboard() {
		if (mActionBar != null) {
			mActionBar.hideKeyboard();
		}
	}
}
