/*
 * Embeds an H5 page in a web fragment and fits the action bar to the page the URL names. The
 * message-centre page gets an edit toggle that calls the page's edit, select-all and cancel
 * JavaScript functions. The fund-flow page gets a calendar button, one page hides the action bar,
 * and only the product page allows pull-to-refresh. A ContentReceiver is registered in
 * onCreateView for login, title, invitation-code and refresh actions, and is unregistered in
 * onDestroy. Invitation codes returned by another activity are rebroadcast on an action that this
 * receiver listens for.
 */
package kds.szkingdom.android.phone.h5.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.lanvavio.common.util.log.Logger;
import com.lanvavio.common.util.lang.StringUtils;
import com.fennovik.modemain.android.phone.R;
import com.trevorpage.tpsvg.SVGParserRenderer;
import com.trevorpage.tpsvg.SVGView;

import kds.szkingdom.android.phone.h5.javascript.NextJavascriptInterface;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

public class KdsH5ContentSherlockFragment extends WebkitSherlockFragment implements View.OnClickListener {

	private BroadcastReceiver receiver = new ContentReceiver(this);
	/**
	 * True while the message list is in edit mode. The right-hand text button toggles it, and the
	 * home button reads it to choose between select-all and normal back handling.
	 */
	private boolean editing = false;
	
	/**
	 * These views are not assigned by this class's own methods. onCreateOptionsMenu dereferences
	 * them right after setMenuLayout, so they must be set by then.
	 */
	TextView editText;
	SVGView calendarView;
	
	/**
	 * Used by onResumeInit as the action bar title only when it is non-empty.
	 */
	String title;
	String invitationCode;

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the invitation-code request. A RESULT_OK result with a non-empty
		// INVITATION_CODE extra is rebroadcast, and this fragment's own receiver is among the
		// listeners. Other codes, results or empty values do nothing.
		switch (requestCode) {
		case 1://邀请码
			if (Activity.RESULT_OK == resultCode) {
				Bundle bundle = data.getExtras();
				if(bundle!=null){
					String invitationCode = bundle.getString("INVITATION_CODE");
					if(!StringUtils.isEmpty(invitationCode)) {
						//广播邀请码
						Intent localIntent = new Intent("action.receive.invitation.code");
						localIntent.putExtra("INVITATION_CODE", invitationCode);
						mActivity.sendBroadcast(localIntent);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.login.success.finish");
		filter.addAction("action.login.success.resetUrl");
		filter.addAction("action.setTitle");
		filter.addAction("action.receive.invitation.code");
		filter.addAction("action.change.pullrefresh");
		filter.addAction("action.refresh.finish");
		// Registering with a broadcast permission means only senders holding
		// <package>.permission.LOCAL_BROADCAST can reach this receiver.
		mActivity.registerReceiver(receiver, filter, mActivity.getPackageName() + ".permission.LOCAL_BROADCAST", null);
		setIsResumeLoad(false);
		setPullMode(true);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException if the receiver is not registered,
		// for example when the view was never created, so the error is swallowed.
		try {
			mActivity.unregisterReceiver(receiver);
		} catch (Exception e) {
			//java.lang.IllegalArgumentException: Receiver not registered
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.txt_right) {
			// The first tap enters edit mode: the home icon becomes a select-all label, this
			// button reads cancel, and startEditMsg runs in the page. The next tap restores the
			// back icon and calls cancleEdit.
			if (!editing) {
				editing = true;
				//显示全选
				mActionBar.hideIcon();
				mActionBar.setLeftText("全选");
				editText.setText("取消");
				mActionBar.setLeftTextColor(Color.WHITE);
				mActionBar.setLeftTextSize(15);
				getKdsWebView().loadUrl("javascript:startEditMsg()");
			} else {
				editing = false;
				//隐藏全选
				editText.setText("编辑");
				mActionBar.showIcon();//显示返回按钮
				mActionBar.setLeftText("");
				mActionBar.setLeftSvgIcon(new SVGParserRenderer(mActivity, R.drawable.abs__navigation_back));
				getKdsWebView().loadUrl("javascript:cancleEdit()");
			}
		} else if (v.getId() == R.id.svg_right) {
			// The calendar action runs only on the fund-flow page, matching onCreateOptionsMenu,
			// which shows the button only there.
			if(!StringUtils.isEmpty(getUrl()) && getUrl().contains("wd/zjls/zjls.html")){//资金流水
				Logger.debug("KdsH5ContentSherlockFragment", "显示日历");
				//显示日历
				getKdsWebView().loadUrl("javascript:onCalendarClick()");
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		getSherlockActivity().getSupportActionBar().setMenuLayout(R.layout.kds_h5_content_right_actionbar, new ContentMenuLayoutListener(this));
		// Only the message-centre and fund-flow URLs make a right-hand control visible; other URLs
		// leave both controls untouched.
		if (!StringUtils.isEmpty(getUrl()) && getUrl().contains("wd/xxzx/xxzx.html")) {//消息中心
			//显示编辑		
			editText.setVisibility(View.VISIBLE);
			editText.setText("编辑");
		} else if(!StringUtils.isEmpty(getUrl()) && getUrl().contains("wd/zjls/zjls.html")){//资金流水
			//显示日历
			calendarView.setVisibility(View.VISIBLE);
			calendarView.setSVGRenderer(new SVGParserRenderer(mActivity, R.drawable.btn_calendar), "");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// While editing, home means select all and the method returns false. Otherwise the base
		// class handles the item.
		if (item.getItemId() == android.R.id.home) {
			if(editing){
				Logger.debug("KdsH5ContentSherlockFragment", "全选");
				getKdsWebView().loadUrl("javascript:selectAll()");
			} else {
				return super.onOptionsItemSelected(item);
			}
		} else {
			return super.onOptionsItemSelected(item);
		}
		return false;
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.hideRefreshButton();
		//隐藏标题栏
		if(!StringUtils.isEmpty(getUrl()) && getUrl().contains("wd/wdfx/wdfx.html")) {
			mActionBar.hide();
		}
		if(!StringUtils.isEmpty(title)) mActionBar.setTitle(title);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		addJavascriptInterface(new NextJavascriptInterface(this));
		//理财产品开启上下拉
		if(getUrl().contains("wd/lccp/lccp.html")) {
			getPullToRefreshWebView().setMode(Mode.BOTH);
		} else {//其它全部不下拉刷新
			getPullToRefreshWebView().setMode(Mode.DISABLED);
		}
		getKdsWebView().loadUrl(getUrl());
		getKdsWebView().setWebViewClient(new ContentWebViewClient(this));
		getKdsWebView().setWebChromeClient(new ContentWebChromeClient(this));
		getPullToRefreshWebView().setOnRefreshListener(new ContentRefreshListener(this));
	}
}
