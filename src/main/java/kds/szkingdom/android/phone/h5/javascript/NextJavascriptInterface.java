/*
 * Holds bridge methods that page JavaScript calls, turning them into broadcasts, account and
 * server settings, and screen changes. switchWebView does the routing: a few fixed page paths open
 * native screens, and others become a full URL through Configs.getJiaoYiUrl. A direction code then
 * picks the action: close with a broadcast to the screen below, reload in place, push a
 * LocalSherlockFragment, or open a new content activity. saveLoginAccount starts a chain in which
 * RegisterListener sends a login request and LoginListener then calls downLoadUserStock.
 */
package kds.szkingdom.android.phone.h5.javascript;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.config.GestureLockDataMgr;
import com.fennovik.android.phone.netreq.LoginReq;
import com.fennovik.android.phone.userstock.UserStockTBServer;
import com.fennovik.android.phone.zxing.CaptureActivity;
import com.fennovik.common.android.phone.ISubTabView;
import com.lanvavio.common.net.serverinfo.ServerInfo;
import com.lanvavio.common.net.serverinfo.ServerInfoMgr;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.common.util.log.Logger;

import kds.szkingdom.android.phone.h5.activity.KdsH5ContentSherlockFragmentActivity;
import kds.szkingdom.android.phone.h5.activity.KdsLoginSherlockFragmentActivity;
import kds.szkingdom.commons.android.webkit.JavascriptInterface;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;
import kds.szkingdom.modemain.android.phone.UserMainActivity;
import kds.szkingdom.wo.android.phone.GestureLockSetPwdActivity;
import kds.szkingdom.wo.android.phone.SystemSettingSherlockFragment;

public class NextJavascriptInterface extends JavascriptInterface {
	/**
	 * The fragment whose activity sends every broadcast and window switch made here.
	 */
	private WebkitSherlockFragment mBaseFragment;
	/**
	 * Holds the fragment most recently pushed by switchWebView; each push replaces it.
	 */
	private LocalSherlockFragment mLocalSherlockFragment;
	/**
	 * Set by LocalSherlockFragment.onCreateView to that fragment's activity.
	 */
	Context context;

	/**
	 * Written by LocalActionReceiver when an invitation code broadcast arrives.
	 */
	String invitationCode;

	public NextJavascriptInterface(WebkitSherlockFragment baseFragment) {
		super(baseFragment);
		this.mBaseFragment = baseFragment;
	}

	/**
	 * 下载用户自选股
	 */
	final void downLoadUserStock() {
		// Guest accounts skip the download. UserStockUpdateListener's callbacks are empty, so
		// nothing further runs when it finishes.
		if (!KdsUserAccount.isGuest()) {
			UserStockTBServer server = new UserStockTBServer(mBaseFragment.mActivity);
			server.startTBDownload(true, new UserStockUpdateListener());
		}
	}

	/**
	 * 三方登录
	 */
	@android.webkit.JavascriptInterface
	public void loginWithSocial(int p) {
		// Codes 1 to 3 only log which social login the page asked for. Any other code does
		// nothing.
		switch (p) {
		case 1:
			Logger.info(mBaseFragment.getClass().getName(), "调用QQ登录");
			break;
		case 2:
			Logger.info(mBaseFragment.getClass().getName(), "调用微信登录");
			break;
		case 3:
			Logger.info(mBaseFragment.getClass().getName(), "调用微博登录");
			break;
		default:
			break;
		}
	}

	/**
	 * H5 刷新结束
	 */
	@android.webkit.JavascriptInterface
	public void onRefreshFinish() {
		Intent intent = new Intent("action.refresh.finish");
		mBaseFragment.mActivity.sendBroadcast(intent);
	}

	/**
	 * 设置是否开启手势密码
	 */
	@android.webkit.JavascriptInterface
	public void openGestureLock(boolean b) {
		GestureLockDataMgr.getInstance().setGestureLogin(b);
	}

	/**
	 * 保存登录账号
	 */
	@android.webkit.JavascriptInterface
	public void saveLoginAccount(String loginAccount, boolean loginSuccess) {

		// 登录成功时，重新加载我的首页
		if (loginSuccess) {
			// The home reload broadcast goes out before the register request is sent, so it does
			// not wait for register or login to succeed.
			Intent intent = new Intent("action.wo.resetLoadUrl");
			intent.putExtra("resultUrl", Configs.getJiaoYiUrl(mBaseFragment.mActivity,
					"/html/views/wd/home/home.html"));
			intent.putExtra("resetLoadFlag", true);
			mBaseFragment.mActivity.sendBroadcast(intent);
		}

		/**
		 * 保存账号，并调用接口登录
		 */
		KdsUserAccount.setUsername(loginAccount);
		// The account is marked logged in locally before the network register and login requests
		// finish.
		KdsUserAccount.setIsLogin(true);

		// On success, RegisterListener uses the returned security code to send a login request,
		// and its LoginListener then starts downLoadUserStock.
		LoginReq.req_register(loginAccount, false, "register", mBaseFragment.mActivity, new RegisterListener(this,
				mBaseFragment.mActivity));

	}

	/**
	 * 设置下拉刷新模式
	 */
	@android.webkit.JavascriptInterface
	public void setPullRefreshMode(boolean isPull) {
		Intent intent = new Intent("action.change.pullrefresh");
		intent.putExtra("isPull", isPull);
		mBaseFragment.mActivity.sendBroadcast(intent);
	}

	/**
	 * 设置标题
	 */
	@android.webkit.JavascriptInterface
	public void setTitle(String title) {
		if (!StringUtils.isEmpty(title)) {
			Intent intent = new Intent("action.setTitle");
			intent.putExtra("title", title);
			mBaseFragment.mActivity.sendBroadcast(intent);
		}
	}

	/**
	 * 设置交易指令地址
	 */
	@android.webkit.JavascriptInterface
	public void setTradeUrl(String url) {

		Logger.info("NextJavascriptInterface", "setTradeUrl = " + url);

		// Uses the given url for each address field with type 201, keeping the HTTPS port of the
		// current default entry of that type, then makes the new entry the default.
		ServerInfo si = new ServerInfo(url, 201, url, url, false, ServerInfoMgr.getInstance()
				.getDefaultServerInfo(201).getHttpsPort());
		ServerInfoMgr.getInstance().setDefaultServerInfo(si);
	}

	/**
	 * @Description: 手势密码
	 * 
	 * @param setStep
	 *            设置步骤，3：修改手势密码
	 */
	@android.webkit.JavascriptInterface
	public void showGestureLock(String jumpAddress, int setStep, String title) {
		Logger.info("NextJavascriptInterface", "调用手势密码, url:" + jumpAddress + " step:" + setStep + " title:" + title);
		Bundle bundle = new Bundle();
		bundle.putString("jumpAddress", jumpAddress);
		bundle.putInt("setStep", setStep);
		bundle.putString("title", title);
		bundle.putBoolean("showBackIcon", true);
		// Opens the gesture lock screen with the page's values and then finishes the current
		// activity.
		KActivityMgr.switchWindow((ISubTabView) mBaseFragment.mActivity, GestureLockSetPwdActivity.class, bundle, false);
		if (mBaseFragment != null) {
			mBaseFragment.finishActivity();
		}
	}

	/**
	 * H5 页面跳转
	 */
	@android.webkit.JavascriptInterface
	@Override
	public void switchWebView(String url, int hasRefresh, int direction) {

		Logger.debug("NextJavascriptInterface", "switchWebView url = " + url + ",hasRefresh=" + hasRefresh + ",direction=" + direction);
		/**
		 * 手势密码修改密码
		 */
		if ("wd/xtsz/xgssmm.html".equals(url)) {
			Bundle bundle = new Bundle();
			bundle.putString("jumpAddress", "wd/xtsz/xtsz.html");
			bundle.putInt("setStep", 3);
			bundle.putString("title", "修改手势密码");
			bundle.putBoolean("showBackIcon", true);
			KActivityMgr.switchWindow((ISubTabView) mBaseFragment.mActivity, GestureLockSetPwdActivity.class, bundle, false);

		}
		/**
		 * 跳转登录界面
		 */
		else if ("dl/home/login.html".equals(url)) {
			// The current activity is finished before the login screen opens.
			mBaseFragment.finishActivity();
			KActivityMgr.switchWindow((ISubTabView) mBaseFragment.mActivity, KdsLoginSherlockFragmentActivity.class);
		}
		/***
		 * 扫一扫
		 */
		else if ("wd/sys/wd_sys.html".equals(url)) {

			// Opens CaptureActivity and does not close the current screen.
			KActivityMgr.switchWindow((ISubTabView) mBaseFragment.mActivity, CaptureActivity.class, null, 1, false);

		} else {
			/**
			 * 手势密码设置后的跳转地址
			 */
			if (!StringUtils.isEmpty(GestureLockDataMgr.getInstance().getGestureJump())) {
				String jumpUrl = GestureLockDataMgr.getInstance().getGestureJump();
				GestureLockDataMgr.getInstance().setGestureJump("");
				if ("sy/home/home.html".equals(jumpUrl)) {
					KActivityMgr.switchWindow((ISubTabView) mBaseFragment.mActivity, UserMainActivity.class, null, true);
					return;
				}
			}
			/**
			 * 跳转系统设置或理财首页时，直接关闭掉当前界面
			 */
			else if ("wd/xtsz/xtsz.html".equals(url) || "lc/home/lczq.html".equals(url)) {
				mBaseFragment.finishActivity();
				return;
			}
			/**
			 * 刷新我的首页，并关闭系统设置界面
			 */
			else if ("wd/home/home.html".equals(url)) {
				mBaseFragment.finishActivity();
				Intent intent = new Intent("action.wo.resetLoadUrl");
				intent.putExtra("resultUrl", Configs.getJiaoYiUrl(mBaseFragment.mActivity,
						"/html/views/wd/home/home.html"));
				intent.putExtra("resetLoadFlag", true);
				mBaseFragment.mActivity.sendBroadcast(intent);
				if (SystemSettingSherlockFragment.systemSettingSherlockFragment != null) {
					try {
						SystemSettingSherlockFragment.systemSettingSherlockFragment.mActivity.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return;
			}

			// Example: url a/b.html becomes getJiaoYiUrl(activity, "/html/views/a/b.html").
			String targetUrl = Configs.getJiaoYiUrl(mBaseFragment.mActivity, "/html/views/" + url);
			mBaseFragment.hideKdsKeyboard();
			// Direction -1 broadcasts to the screen below and closes this web view. wd/home and
			// lczq reach this branch only when a gesture jump was pending, since otherwise they
			// return earlier.
			if (direction == -1) {
				if ("wd/home/home.html".equals(url) || "sy/home/home.html".equals(url) || "lc/home/lczq.html".equals(url)) {// 刷新页面
					Intent intent = new Intent("action.login.success.finish");
					mBaseFragment.mActivity.sendBroadcast(intent);
					mBaseFragment.finishWebView();
				} else if ("lc/lcjy/lcjy.html".equals(url)) {// 理财标签
					// LocalActionReceiver handles this action by storing resultUrl and, since
					// resetLoadFlag is true, reloading it.
					Intent intent = new Intent("action.resetUrl");
					intent.putExtra("resultUrl", targetUrl);
					intent.putExtra("resetLoadFlag", true);
					mBaseFragment.mActivity.sendBroadcast(intent);
					mBaseFragment.finishWebView();
				} else if ("wd/wdyhk/wdckr.html".equals(url)) {// 我的银行卡
					// LocalActionReceiver reads no extras for this action; it only calls the
					// page's changeCheckBox.
					Intent intent = new Intent("action.changeCheckBox");
					intent.putExtra("resultUrl", targetUrl);
					intent.putExtra("resetLoadFlag", true);
					mBaseFragment.mActivity.sendBroadcast(intent);
					mBaseFragment.finishWebView();
				} else {
					/**
					 * 返回后刷新界面
					 */
					Intent intent = new Intent("action.login.success.resetUrl");
					intent.putExtra("resultUrl", targetUrl);
					intent.putExtra("resetLoadFlag", true);
					mBaseFragment.mActivity.sendBroadcast(intent);
					mBaseFragment.finishWebView();
				}
			} else if (direction == 0) {
				// Direction 0 reloads the current fragment in place with the new URL.
				mBaseFragment.setUrl(targetUrl);
				mBaseFragment.resetLoadUrl(mBaseFragment.getUrl());
			} else if (direction == 2) {
				// Directions 2 and the default both push a new fragment that shares this
				// interface. Direction 2 tags it with the relative url; the default tags it with
				// the full targetUrl.
				mLocalSherlockFragment = new LocalSherlockFragment(this);
				mLocalSherlockFragment.setUrl(targetUrl);
				mLocalSherlockFragment.setHasRefresh(hasRefresh);
				mLocalSherlockFragment.setKdsTag(url);
				mBaseFragment.switchWebViewForStack(mLocalSherlockFragment);
			} else if (direction == 3) {
				// Direction 3 finishes the current activity, then opens a content activity with
				// the relative url and hasRefresh in its bundle.
				mBaseFragment.finishActivity();
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putInt("hasRefresh", hasRefresh);
				KActivityMgr.switchWindow((ISubTabView) mBaseFragment.mActivity, KdsH5ContentSherlockFragmentActivity.class,
						bundle, false);
			} else {
				mLocalSherlockFragment = new LocalSherlockFragment(this);
				mLocalSherlockFragment.setUrl(targetUrl);
				mLocalSherlockFragment.setHasRefresh(hasRefresh);
				mLocalSherlockFragment.setKdsTag(targetUrl);
				mBaseFragment.switchWebViewForStack(mLocalSherlockFragment);
			}
		}
	}
}
