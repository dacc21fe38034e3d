package com.fennovik.activity.basephone;

import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.fennovik.android.phone.R;
import com.lanvavio.common.util.log.Logger;

/**
 * 标题栏页签切换: shows a group's tabs in place of the action bar title; a tap on another tab shows
 * that tab's fragment (created from its class name) at the root of the activity's back stack.
 */
public class ActionBarTabSwitchMangger {

	private final BaseSherlockFragmentActivity activity;
	ActionBarTabConInfo[] tabs = new ActionBarTabConInfo[0];
	private int current;

	public ActionBarTabSwitchMangger(BaseSherlockFragmentActivity activity) {
		this.activity = activity;
	}

	public void initData(ActionBarTabConInfo[] tabs) {
		this.tabs = tabs == null ? new ActionBarTabConInfo[0] : tabs;
		current = 0;
	}

	public ActionBarTabConInfo getCurrentActionBarTabConInfo() {
		return tabs.length == 0 ? null : tabs[current];
	}

	/** Shows the strip with the tab of that function code selected (the current one if unknown). */
	public void initTab(String funKey) {
		for (ActionBarTabConInfo tab : tabs) {
			if (tab.funKey != null && tab.funKey.equals(funKey)) {
				initTab(tab.index);
				return;
			}
		}
		initTab(current);
	}

	/** Shows the strip on the action bar with the tab at index selected. */
	public void initTab(int index) {
		if (index < 0 || index >= tabs.length) {
			return;
		}
		current = index;
		ActionBar actionBar = activity.getSupportActionBar();
		if (actionBar == null) {
			return;
		}
		LinearLayout strip = (LinearLayout) actionBar.resetTitle(R.layout.kds_actionbar_tab_strip)
				.findViewById(R.id.kds_actionbar_tab_strip);
		for (final ActionBarTabConInfo tab : tabs) {
			TextView tabView = new TextView(activity);
			tabView.setText(tab.funName);
			tabView.setGravity(Gravity.CENTER);
			tabView.setSelected(tab.index == current);
			tabView.setTextColor(tab.index == current ? 0xFFFFFFFF : 0xAAFFFFFF);
			tabView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switchTab(tab);
				}
			});
			strip.addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
		}
	}

	private void switchTab(ActionBarTabConInfo tab) {
		if (tab.index == current) {
			return;
		}
		try {
			Fragment fragment = (Fragment) Class.forName(tab.baseSherlockFragmentContent).getConstructor().newInstance();
			current = tab.index;
			activity.popBackAllStack();
			activity.switchFragmentForStack(fragment);
		} catch (Exception e) {
			Logger.error("ActionBarTabSwitchMangger", "tab " + tab.funKey + " has no fragment " + tab.baseSherlockFragmentContent, e);
		}
	}
}
