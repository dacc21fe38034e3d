/*
 * Shows the "我的" tab as a web page loaded from the trading base URL and links that page to native
 * screens and state. The page calls WoJavascriptInterface, whose methods mostly send broadcasts
 * that mBroadcastReceiver handles here: reloading with a new URL, switching pull-to-refresh on or
 * off, and ending a refresh. After each page load, onPageFinished pushes the gesture-lock state, a
 * logout notice and any scanned code into the page. The receiver is registered in onViewCreated
 * and unregistered in onDestroy. onResume asks the page to refresh unless a reset load has just
 * happened.
 */
package kds.szkingdom.wo.android.phone;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.config.GestureLockDataMgr;
import com.fennovik.android.phone.zxing.CaptureActivity;
import com.fennovik.common.android.phone.ISubTabView;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.common.util.log.Logger;

import kds.szkingdom.android.phone.h5.activity.KdsH5ContentSherlockFragmentActivity;
import kds.szkingdom.android.phone.h5.activity.KdsLoginSherlockFragmentActivity;
import kds.szkingdom.commons.android.webkit.JavascriptInterface;
import kds.szkingdom.commons.android.webkit.KdsWebViewClient;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

/** 
 * 我的Tab
 * 
 */
public class WoSherlockFragment extends WebkitSherlockFragment {
	
	/**
	 * Set when a broadcast has just reloaded the tab, so the next onResume skips its refreshWD
	 * call; onResume clears it again each time.
	 */
	boolean isReset = false;
	
	//接收广播，重新加载我的界面或切换下拉刷新状态
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("action.wo.resetLoadUrl")) {
				String resultUrl = intent.getStringExtra("resultUrl");
				// Only URLs under the "/html/views/" base are accepted, so a broadcast carrying
				// any other URL leaves the tab unchanged.
				if (!isViewsPageUrl(resultUrl)) {
					return;
				}
				boolean flag = intent.getBooleanExtra("resetLoadFlag", false);
				Logger.debug("WoSherlockFragment", "--reLoad WoSherlockFragment--" + flag);
				// The URL is stored even when the flag is false, but the page is reloaded right
				// away only when the flag is true.
				setUrl(resultUrl);
				if (flag) {
					isReset = true;
					resetLoadUrl(getUrl());
				}
			}else if(intent.getAction().equals("action.change.pullrefresh")){
				boolean isPull = intent.getBooleanExtra("isPull", false);
				if(isPull){
					// The page asks for this through setPullRefreshMode: true allows pulling down
					// from the top, false turns the gesture off.
					getPullToRefreshWebView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}else{
					getPullToRefreshWebView().setMode(PullToRefreshBase.Mode.DISABLED);
				}
			}else if(intent.getAction().equals("action.refresh.finish")){
				// Ends the spinner started by the pull listener once the page calls
				// onRefreshFinish.
				getPullToRefreshWebView().onRefreshComplete();
			}
		}
	};
	
	/** The code 扫一扫 last returned; null while none. */
	String scannedCode;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 (扫一扫) returns the scanned code for the page.
		if (requestCode == 1 && Activity.RESULT_OK == resultCode && data != null) {
			scannedCode = data.getStringExtra("INVITATION_CODE");
			handScannedCode();
		}
	}

	/**
	 * Gives the page the scanned code, now and after each load: the main screen shows the tab anew
	 * when it comes back.
	 */
	private void handScannedCode() {
		if (!StringUtils.isEmpty(scannedCode)) {
			// 转义后作为 JS 字符串字面量传入
			String code = scannedCode.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
			getKdsWebView().loadUrl("javascript:setInvitationCode('" + code + "')");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The tab's start page is the "我的" home page under the trading base URL; onViewCreated
		// loads it.
		setUrl(Configs.getJiaoYiUrl(mActivity, "/html/views/wd/home/home.html"));
		setIsResumeLoad(false);
		setPullMode(true);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Android throws when a receiver that was never registered is unregistered, for
			// example if onViewCreated never ran, so that exception is swallowed.
			mActivity.unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// After a reset load the new page is already fresh, so it is not asked to refresh a second
		// time.
		if(!isReset){
			getKdsWebView().loadUrl("javascript:refreshWD()");
		}
		
		isReset = false;
	}
	
	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.hide();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		addJavascriptInterface(new WoJavascriptInterface(this, this));
		
		getKdsWebView().setVerticalScrollBarEnabled(false);
		// The view starts without pull-to-refresh; the page turns it on through the pull-refresh
		// broadcast.
		getPullToRefreshWebView().setMode(PullToRefreshBase.Mode.DISABLED);
		
		getKdsWebView().setWebViewClient(new KdsWebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// After every page load the page gets the gesture-lock state as the string '1' or
				// '0', is told to show the logged-out state when no user is logged in, and gets the
				// scanned code.
				isGestureLock = GestureLockDataMgr.getInstance().hasGestureLock() ? 1 : 0;
				Logger.debug("WoSherlockFragment onPageFinished", "是否设置手势密码：" + isGestureLock);
				getKdsWebView().loadUrl("javascript:setIsGestureLock('" + isGestureLock + "')");				
	
				if(!KdsUserAccount.getIsLogin()){
					Logger.debug("WoSherlockFragment", "退出登录");
					getKdsWebView().loadUrl("javascript:existLogin()"); 	
				}
				handScannedCode();
				
			}
		});
		
		getPullToRefreshWebView().setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				// Pulling only calls into the page; the spinner keeps turning until the page calls
				// onRefreshFinish.
				getKdsWebView().loadUrl("javascript:refreshWD()");
			}
		});
		
		getKdsWebView().loadUrl(getUrl());

		IntentFilter filter = new IntentFilter();
		filter.addAction("action.wo.resetLoadUrl");
		filter.addAction("action.change.pullrefresh");
		filter.addAction("action.refresh.finish");
		// Each of the three actions sent by the JavaScript bridge reaches the receiver above,
		// which Android runs on the main thread when no Handler is given.
		mActivity.registerReceiver(mBroadcastReceiver, filter);
	}
	
	/**
	 * 1 when a gesture lock is set and 0 otherwise; it is passed to the page as the string '1' or
	 * '0'.
	 */
	int isGestureLock=0;
	
	private boolean isViewsPageUrl(String url) {
		if (url == null) {
			return false;
		}
		String base = Configs.getJiaoYiUrl(mActivity, "/html/views/");
		// A null base also counts as no match, so nothing is accepted when the trading URL cannot
		// be resolved.
		return base != null && url.startsWith(base);
	}
	
	
	class WoJavascriptInterface extends JavascriptInterface {
		WebkitSherlockFragment baseFragment;

		public WoJavascriptInterface(WoSherlockFragment myActivity, WebkitSherlockFragment webview) {
			super(webview);
			this.baseFragment = webview;
		}

		/**
		 * 退出登录
		 */
		@android.webkit.JavascriptInterface
		public void logout(){
			Logger.debug("WoSherlockFragment", "退出登录");
			
			// Only the stored login flag is cleared; the next page load then calls existLogin in
			// the page.
			KdsUserAccount.setIsLogin(false);
		}
		
		/**
		 * 是否要下拉刷新
		 */
		@android.webkit.JavascriptInterface
		public void setPullRefreshMode(boolean isPull){
			Intent intent = new Intent("action.change.pullrefresh");
			intent.putExtra("isPull", isPull);
			// Instead of changing the pull view here, the request goes through a broadcast to the
			// receiver above.
			mActivity.sendBroadcast(intent);
		}
		
		/**
		 * 刷新完毕
		 */
		@android.webkit.JavascriptInterface
		public void onRefreshFinish(){
			Intent intent = new Intent("action.refresh.finish");
			mActivity.sendBroadcast(intent);
		}
		
		/**
		 * 开启或关闭手势密码
		 * 
		 */
		@android.webkit.JavascriptInterface
		public void openGestureLock(boolean openOrClose){
			GestureLockDataMgr.getInstance().setGestureLogin(openOrClose);
		}

		/**
		 * 开启手势密码
		 * 
		 * @param jumpAddress 跳转地址
		 * @param step    手势密码操作步骤
		 * @param title   手势密码Title
		 */
		@android.webkit.JavascriptInterface
		public void showGestureLock(String jumpAddress,int step,String title){
			Logger.debug(mActivity.getClass().getName(),"调用手势密码");
			Bundle b = new Bundle();
			b.putString("jumpAddress", jumpAddress);
			b.putInt("setStep", step);
			b.putString("title", title);
			
			// The jump address, step and title go into the gesture-lock setup screen as
			// "jumpAddress", "setStep" and "title".
			KActivityMgr.switchWindow((ISubTabView) mActivity, GestureLockSetPwdActivity.class, b, false);
		}
		
		@android.webkit.JavascriptInterface
		@Override
		public void switchWebView(String url, int hasRefresh, int direction) {
			// The base class handles every URL first; the four fixed paths below then also open
			// native screens.
			super.switchWebView(url, hasRefresh, direction);
			
			if("wd/sys/wd_sys.html".equals(url)){
				Bundle b = new Bundle();
				b.putString("FROM", "wd_home");
				// Request code 1 is the one onActivityResult checks before it reads the scanned
				// code.
				KActivityMgr.switchWindow((ISubTabView) baseFragment.mActivity, CaptureActivity.class, b, 1, false);
			}else if("dl/home/login.html".equals(url)){
				KActivityMgr.switchWindow((ISubTabView) baseFragment.mActivity, KdsLoginSherlockFragmentActivity.class);
			}else if("wd/xtsz/xtsz.html".equals(url)){
				KActivityMgr.switchWindow((ISubTabView) baseFragment.mActivity, SystemSettingSherlockFragmentActivity.class);
			}else if("wd/xxzx/xxzx.html".equals(url)){
				KActivityMgr.switchWindow((ISubTabView) baseFragment.mActivity, MessageCenterFragmentActivity.class,false);
			}else{
				// A relative path such as "wd/abc.html" becomes the trading base +
				// "/html/views/wd/abc.html", so it passes isViewsPageUrl.
				String newUrl = Configs.getJiaoYiUrl(baseFragment.mActivity, "/html/views/" + url);
				Logger.info("WoJavascriptInterface", "switchWebView url = " + url + ",hasRefresh=" + hasRefresh + ",direction=" + direction);
				baseFragment.hideKdsKeyboard();
			
				// Direction -1 reloads this tab in place (resetLoadFlag true also sets isReset);
				// any other direction opens the relative URL in a new H5 content screen.
				if(direction == -1){
					Intent intent = new Intent("action.wo.resetLoadUrl");
					intent.putExtra("resultUrl", newUrl);
					intent.putExtra("resetLoadFlag", true);
					baseFragment.mActivity.sendBroadcast(intent);
				}else{
					Bundle b = new Bundle();
					b.putString("url", url);
					b.putInt("hasRefresh", hasRefresh);
					KActivityMgr.switchWindow((ISubTabView) baseFragment.mActivity,kds.szkingdom.android.phone.h5.activity.KdsH5ContentSherlockFragmentActivity.class,b, 0,false);
				}
			}
		}
	}
}
