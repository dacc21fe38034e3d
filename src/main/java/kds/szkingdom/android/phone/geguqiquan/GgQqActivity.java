/*
 * Hosts the stock-option quote screen as an action-bar tab switcher with two tabs, T-style quotes
 * and plain quotes, each naming its fragment class by string. onCreate builds the tabs and then
 * shows the T-style fragment first.
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.os.Bundle;

import com.fennovik.activity.basephone.ActionBarTabConInfo;
import com.fennovik.activity.basephone.ActionBarTabSwitchMangger;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

/**
 * 个股期权Activity
 * 
 */

public class GgQqActivity extends BaseSherlockFragmentActivity {
	private ActionBarTabSwitchMangger tabSwitchManager;

	private void initTabs() {
		// The null check makes repeated calls build and register the tabs only once.
		if (tabSwitchManager == null) {
			final ActionBarTabConInfo[] actionBarTabConInfos = new ActionBarTabConInfo[2];
			actionBarTabConInfos[0] = new ActionBarTabConInfo();
			actionBarTabConInfos[0].groupFunKey = "KDS_HangQing";
			actionBarTabConInfos[0].funKey = "KDS_TXing";
			actionBarTabConInfos[0].index = 0;
			actionBarTabConInfos[0].funName = "T型报价";
			actionBarTabConInfos[0].baseSherlockFragmentContent = "kds.szkingdom.android.phone.geguqiquan.GgQqTSherlockFragment";

			actionBarTabConInfos[1] = new ActionBarTabConInfo();
			actionBarTabConInfos[1].groupFunKey = "KDS_HangQing";
			actionBarTabConInfos[1].funKey = "KDS_PT";
			actionBarTabConInfos[1].index = 1;
			actionBarTabConInfos[1].funName = "普通报价";
			actionBarTabConInfos[1].baseSherlockFragmentContent = "kds.szkingdom.android.phone.geguqiquan.GgQqPTSherlockFragment";

			tabSwitchManager = new ActionBarTabSwitchMangger(this);
			tabSwitchManager.initData(actionBarTabConInfos);
			// The manager is registered under the first tab's group key, which both tabs share.
			initActionBarTabSwitchMangger(actionBarTabConInfos[0].groupFunKey, tabSwitchManager);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTabs();
		// Runs after initTabs, so the fragment's onResumeInit can find the registered tab manager.
		switchFragmentForStack(new GgQqTSherlockFragment());

	}
	
}
