/*
 * Shows a news item as a web page with fixed text sizing and a JavaScript bridge. onViewCreated
 * applies the shared WebSettingsManager settings, installs the web view client if one was set, and
 * registers a ZXDetailHelper under its own interface name before loading the URL. share asks that
 * helper for the link and shows a toast when it has none. The options menu installs the text-size
 * menu with ZXDetailSizeMenuListener.
 */
package kds.szkingdom.zx.android.phone;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebViewClient;

import com.actionbarsherlock.view.Menu;
import com.fennovik.android.phone.share.KdsSharePopMenu;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.common.util.log.Logger;
import com.fennovik.framework.view.KdsTextSizeSlipButton;
import com.fennovik.framework.view.KdsToast;
import com.fennovik.modemain.android.phone.R;

import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

public class ZXDetailSherlockFragment extends WebkitSherlockFragment{

	int[] slipBgColors = { SkinManager.getColor("zxSlipBgColor"),SkinManager.getColor("zxSlipBgColor") };
	
	KdsTextSizeSlipButton textSizeSlip;
	
	private WebViewClient webViewClient;
	
	private KdsSharePopMenu shareMenu;
	
	private ZXDetailHelper jsHelper;
	
	public void share(View v){
		// The share link comes from the helper that the page talks to, not from the loaded URL.
		String url = jsHelper.getShareUrl();
		Logger.debug("HQZXDetailFragment", ">>>>share to url>>>>" + url);
		if(StringUtils.isEmpty(url)){
			KdsToast.show(mActivity, "获取链接失败，请稍后再试！");
		}else{
			shareMenu = new KdsSharePopMenu(mActivity);
			shareMenu.setUrl(url);
			shareMenu.showAtLocation(v);
		}
	}
	
	
	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getSherlockActivity().getSupportActionBar().setMenuLayout(R.layout.kds_actionbar_script_size_setting, new ZXDetailSizeMenuListener(this));
	}
	
	@Override
	public void onResumeInit() {
		super.onResumeInit();
		Logger.debug(ZXDetailSherlockFragment.class.getSimpleName(), "---local url>>>" + getUrl());
		mActionBar.showBottomBar();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		WebSettingsManager.getInstance().applySettings(mKdsWebView.getSettings());
		
		// Text zoom is pinned at 100% only when the SDK level is 11 or higher.
		if (Build.VERSION.SDK_INT >= 11) {
			getKdsWebView().getSettings().setTextZoom(100);
		}
		WebSettingsManager.getInstance().refreshSettings();
		
		if(webViewClient != null){
			mKdsWebView.setWebViewClient(webViewClient);
		}
		
		//JS交互
		jsHelper = new ZXDetailHelper(this);
		jsHelper.setTitle(getWebTitle());
		// The bridge is added before the page loads, because WebView makes an added interface
		// visible only to pages loaded after the call.
		mKdsWebView.addJavascriptInterface(jsHelper, jsHelper.getInterfaceName());
		
		getKdsWebView().loadUrl(getUrl());
	}

}
