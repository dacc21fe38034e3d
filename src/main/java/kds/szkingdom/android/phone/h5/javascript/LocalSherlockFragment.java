/*
 * A web view fragment that NextJavascriptInterface.switchWebView pushes onto the stack, adding
 * page-specific behaviour chosen by substrings of its URL. On view creation it registers a
 * LocalActionReceiver for three actions, which onDestroy unregisters. It then installs a fresh
 * NextJavascriptInterface bound to itself and loads its URL. MenuLayoutListener binds the action
 * bar's right text and SVG buttons and routes their clicks back here. On the xxzx page, the text
 * button toggles an edit mode that swaps the left action bar item between a text label and the
 * back icon.
 */
package kds.szkingdom.android.phone.h5.javascript;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.common.android.phone.ISubTabView;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.common.util.log.Logger;
import com.fennovik.modemain.android.phone.R;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.SVGParserRenderer;

import kds.szkingdom.android.phone.h5.activity.KdsH5ContentSherlockFragmentActivity;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

public class LocalSherlockFragment extends WebkitSherlockFragment implements
		View.OnClickListener {

	/**
	 * The interface that created this fragment. onCreateView sets its context, and
	 * LocalActionReceiver stores the invitation code on it.
	 */
	final NextJavascriptInterface outer;
	private BroadcastReceiver mBroadcastReceiver = new LocalActionReceiver(this);
	/**
	 * True while edit mode is on. onClick toggles it, and onOptionsItemSelected reads it to
	 * redirect the home button to the page's selectAll.
	 */
	private boolean isShowMsgEdit = false;

	/**
	 * Both views are set by MenuLayoutListener.onCompleted, which also routes their clicks to
	 * onClick.
	 */
	SVGView svg_right;
	TextView txt_right;

	LocalSherlockFragment(NextJavascriptInterface outer) {
		this.outer = outer;
	}

	@Override
	public void backHomeCallBack() {
		// On the wdmbyz page, going home opens KdsH5ContentSherlockFragmentActivity with the wdyhk
		// page as its url and then finishes this activity. On the gmcg page it only finishes. Any
		// other page uses the inherited behaviour.
		if (getUrl().contains("wd/wdyhk/wdmbyz.html")) {
			Bundle bundle = new Bundle();
			bundle.putString("url", "wd/wdyhk/wdyhk.html");
			KActivityMgr.switchWindow((ISubTabView) mActivity,
					KdsH5ContentSherlockFragmentActivity.class, bundle, false);
			finishActivity();
		} else if (getUrl().contains("lc/gmcg/gmcg.html")){
			finishActivity();
		} else {
			super.backHomeCallBack();
		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.txt_right) {
			// Entering edit mode hides the icon, shows a left text label and calls the page's
			// startEditMsg. Leaving restores the back SVG icon and calls cancleEdit, so the page
			// and the bar stay in step.
			if (!isShowMsgEdit) {
				isShowMsgEdit = true;

				mActionBar.hideIcon();
				mActionBar.setLeftText("全选");

				txt_right.setText("取消");
				mActionBar.setLeftTextColor(Color.WHITE);
				mActionBar.setLeftTextSize(15);
				getKdsWebView().loadUrl("javascript:startEditMsg()");
			} else {
				isShowMsgEdit = false;
				txt_right.setText("编辑");

				mActionBar.showIcon();
				mActionBar.setLeftText("");
				mActionBar.setLeftSvgIcon(new SVGParserRenderer(mActivity,
						R.drawable.abs__navigation_back));
				getKdsWebView().loadUrl("javascript:cancleEdit()");
			}
		} else if (v.getId() == R.id.svg_right) {
			// The calendar call is forwarded only on the zjls page, where onCreateOptionsMenu
			// gives the SVG button its calendar icon. On other pages, clicks on it do nothing
			// here.
			if (!StringUtils.isEmpty(getUrl())
					&& getUrl().contains("wd/zjls/zjls.html")) {
				Logger.info("KdsH5ContentSherlockFragment", "显示日历");
				getKdsWebView().loadUrl("javascript:onCalendarClick()");
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		getSherlockActivity().getSupportActionBar().setMenuLayout(
				R.layout.kds_h5_content_right_actionbar,
				new MenuLayoutListener(this));

		// Visibility is only switched on here: the text button for the xxzx page, the SVG button
		// for the zjls page. Other pages leave both as the layout defines them.
		if (!StringUtils.isEmpty(getUrl())
				&& getUrl().contains("wd/xxzx/xxzx.html")) {
			txt_right.setVisibility(View.VISIBLE);
			txt_right.setText("编辑");
		} else if (!StringUtils.isEmpty(getUrl())
				&& getUrl().contains("wd/zjls/zjls.html")) {
			svg_right.setVisibility(View.VISIBLE);
			svg_right.setSVGRenderer(
					new SVGParserRenderer(mActivity, R.drawable.btn_calendar), "");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		outer.context = mActivity;
		IntentFilter mfilter = new IntentFilter();
		mfilter.addAction("action.receive.invitation.code");
		mfilter.addAction("action.resetUrl");
		mfilter.addAction("action.changeCheckBox");
		// Because a broadcast permission built from the package name is passed, only senders
		// holding that permission can deliver these three actions to the receiver.
		mActivity.registerReceiver(mBroadcastReceiver, mfilter, mActivity.getPackageName() + ".permission.LOCAL_BROADCAST", null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mActivity.unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		// In edit mode the home item asks the page to select all and returns false instead of
		// using the inherited navigation.
		if (item.getItemId() == android.R.id.home && isShowMsgEdit) {
			Logger.info("KdsH5ContentSherlockFragment", "全选");
			getKdsWebView().loadUrl("javascript:selectAll()");
			ret = false;
		} else {
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Each fragment gets its own NextJavascriptInterface, so pages shown here can push further
		// fragments on top of this one.
		setIsResumeLoad(false);
		addJavascriptInterface(new NextJavascriptInterface(this));
		getKdsWebView().loadUrl(getUrl());
	}
}
