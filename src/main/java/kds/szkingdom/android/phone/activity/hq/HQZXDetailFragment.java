/*
 * Shows a detail page in the fragment's web view and lets the user share whatever page the web
 * view is on. onViewCreated applies the shared text-size settings and installs any client passed
 * in earlier through setWebViewClient. It then registers a JavascriptObjectDetail for page scripts
 * and loads getUrl(). shareUrl reads the current URL back from that same object, so it relies on
 * onViewCreated having run first.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebViewClient;

import com.actionbarsherlock.view.Menu;
import com.fennovik.android.phone.share.KdsSharePopMenu;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.common.util.log.Logger;
import com.fennovik.framework.view.MessageToast;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.util.JavascriptObjectDetail;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

public class HQZXDetailFragment extends WebkitSherlockFragment{

	private WebViewClient webViewClient;

	/*
	 * 分享弹窗
	 */
	private KdsSharePopMenu sharePopMenu;
	private JavascriptObjectDetail javascriptObject;

	/**
	 * 各滑动区域的背景颜色
	 */
	int[] slipBgColors = new int[] { SkinManager.getColor("zxSlipBgColor"),SkinManager.getColor("zxSlipBgColor") };

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		//修改字体大小
		WebSettingsHelper.getInstance().setWebSettings(mKdsWebView.getSettings());
		// setTextZoom only exists from API 14 on, so older devices skip it; zoom is reset to 100
		// before the helper applies its own text size.
		if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			getKdsWebView().getSettings().setTextZoom(100);
		WebSettingsHelper.getInstance().applyTextSize();

		// Only a client stored before the view is created gets installed; a later setWebViewClient
		// call is kept in the field but never applied.
		if(webViewClient != null)
			mKdsWebView.setWebViewClient(webViewClient);

		// The interface is registered before loadUrl so the page's scripts can reach it from the
		// first load.
		javascriptObject = new JavascriptObjectDetail(this);
		javascriptObject.setTitle(getWebTitle());
		mKdsWebView.addJavascriptInterface(javascriptObject,
				javascriptObject.getInterfaceName());
		getKdsWebView().loadUrl(getUrl());
	}

	/**
	 * 点击分享时弹出分享菜单，分享当前链接
	 */
	public void shareUrl(final View v){
		final String url = javascriptObject.getCurrentUrl();
		Logger.debug("HQZXDetailFragment", ">>>>share to url>>>>" + url);
		// A null or empty URL shows a retry toast instead of a menu; otherwise a new popup is
		// built on each tap and anchored at the tapped view.
		if(StringUtils.isEmpty(url))
			MessageToast.show(mActivity, "获取链接失败，请稍后再试！");
		else {
			sharePopMenu = new KdsSharePopMenu(mActivity);
			sharePopMenu.setUrl(url);
			sharePopMenu.showAtLocation(v);
		}
	}

	public void setWebViewClient(WebViewClient webViewClient) {
		this.webViewClient = webViewClient;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getSherlockActivity().getSupportActionBar().setMenuLayout(R.layout.kds_actionbar_script_size_setting, new ScriptSizeMenuListener(this));
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		Logger.debug("HQZXDetailFragment", "---local url>>>"+getUrl());
		// The bottom bar is hidden for an empty URL and for any URL containing geguGonggao,
		// geguNews or geguYanBao, e.g. a URL with .../geguNews/... hides it.
		if(!StringUtils.isEmpty(getUrl())&&!getUrl().contains("geguGonggao")&&!getUrl().contains("geguNews")&&!getUrl().contains("geguYanBao")){
			mActionBar.showBottomBar();
		}else{
			mActionBar.hideBottomBar();
		}


	}
}
