package com.fennovik.activity.basephone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import com.actionbarsherlock.app.ActionBar;
import com.fennovik.android.phone.R;
import com.fennovik.android.phone.keyboardelf.KdsSearchActivityNew;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.framework.app.KingDomFragmentActivity;
import com.lanvavio.hejubao.common.hq.SysConfigs;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the screens that show fragments on a back stack. Its layout holds the fragment area,
 * the share bar (ll_share, hidden) and the bottom bar (abs__bottom_action_bar holding the
 * shortcut workspace kbbw_bottombarShortcut, shown by ActionBar.showBottomBar()). Screens with
 * quotes poll through postAutoRefresh: autoRefresh() every SysConfigs.getRefreshTime() ms while
 * the screen is in front.
 */
public class BaseSherlockFragmentActivity extends KingDomFragmentActivity {

	private final Map<String, ActionBarTabSwitchMangger> tabSwitchManagers = new HashMap<String, ActionBarTabSwitchMangger>();

	/** The screen the next screens are opened from (KActivityMgr.switchWindow). */
	protected ISubTabView currentSubTabView = this;

	private View autoRefreshView;
	private boolean canAutoRefresh = true;
	private boolean currentRefreshIsAuto;
	private int menuPriority;

	private final Runnable autoRefreshRunnable = new Runnable() {
		@Override
		public void run() {
			View view = autoRefreshView;
			if (view == null) {
				return;
			}
			if (canAutoRefresh) {
				autoRefresh();
			}
			// Refresh time 0 is 手动刷新: no next poll.
			if (SysConfigs.getRefreshTime() > 0) {
				view.postDelayed(this, SysConfigs.getRefreshTime());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_base_fragment_activity);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (autoRefreshView != null) {
			autoRefreshView.removeCallbacks(autoRefreshRunnable);
		}
	}

	/** Starts the timed refresh on view (in place of an earlier one); null stops it. */
	public void postAutoRefresh(View view) {
		if (autoRefreshView != null) {
			autoRefreshView.removeCallbacks(autoRefreshRunnable);
		}
		autoRefreshView = view;
		if (view != null && SysConfigs.getRefreshTime() > 0) {
			view.postDelayed(autoRefreshRunnable, SysConfigs.getRefreshTime());
		}
	}

	/** False skips the timed refreshes (the timer keeps running). */
	public void setCanAutoRefresh(boolean canAutoRefresh) {
		this.canAutoRefresh = canAutoRefresh;
	}

	/** True while the running request is a timed one: it shows no spinner. */
	public void setCurrentRefreshIsAuto(boolean isAuto) {
		currentRefreshIsAuto = isAuto;
	}

	/** Above 0 the options menu is the screen's own only, without its fragments' items. */
	public void setMenuPriority(int priority) {
		menuPriority = priority;
	}

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		if (menuPriority > 0 && featureId == Window.FEATURE_OPTIONS_PANEL) {
			return onCreateOptionsMenu(menu);
		}
		return super.onCreatePanelMenu(featureId, menu);
	}

	/** A tap on a view of the action bar's menu layout: refresh (sb_refresh) or search (sb_search). */
	public void onMenuItemAction(View view) {
		if (view.getId() == R.id.sb_refresh) {
			refresh();
		} else if (view.getId() == R.id.sb_search) {
			showAddUserStockDialog();
		}
	}

	/** The search screen, where a stock is found and opened (and added); it gets this screen's extras. */
	public void showAddUserStockDialog() {
		Intent intent = new Intent(this, KdsSearchActivityNew.class);
		if (getIntent() != null && getIntent().getExtras() != null) {
			intent.putExtras(getIntent().getExtras());
		}
		startActivity(intent);
	}

	/** Shows the fragment on top of the back stack (Back returns to the one before). */
	public void switchFragmentForStack(Fragment fragment) {
		showFragment(fragment, true);
	}

	/** As switchFragmentForStack, for the web page fragments. */
	public void switchWebViewForStack(Fragment fragment) {
		showFragment(fragment, true);
	}

	/** Shows the fragment in place of the current one, outside the back stack (the tabs of a screen). */
	public void switchFragmentForStackNull(Fragment fragment) {
		showFragment(fragment, false);
	}

	/** Shows the first fragment of the screen, outside the back stack. */
	public void initFragmentForStack(Fragment fragment) {
		showFragment(fragment, false);
	}

	/** Shows the first fragment of the screen after emptying the back stack. */
	public void initFragmentForStackNull(Fragment fragment) {
		popBackAllStack();
		showFragment(fragment, false);
	}

	private void showFragment(Fragment fragment, boolean addToBackStack) {
		String tag = fragment instanceof BaseSherlockFragment ? ((BaseSherlockFragment) fragment).getKdsTag() : null;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.kds_fragment_content, fragment, tag);
		if (addToBackStack) {
			transaction.addToBackStack(tag);
		}
		setCurrentFragment(fragment);
		transaction.commitAllowingStateLoss();
		getSupportFragmentManager().executePendingTransactions();
	}

	/** Empties the back stack. */
	public void popBackAllStack() {
		FragmentManager manager = getSupportFragmentManager();
		if (manager.getBackStackEntryCount() > 0) {
			manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		setCurrentFragment(manager.findFragmentById(R.id.kds_fragment_content));
	}

	/**
	 * How deep the screen's pages go: the screen's own page and one more for each back-stack
	 * entry, so a tab's page shown at the root counts 2 and a page pushed on it 3.
	 */
	public int getBackStackEntryCount() {
		return getSupportFragmentManager().getBackStackEntryCount() + 1;
	}

	/**
	 * Back (BaseSherlockActivity.backKeyCallBack) and the pages' own finish(): ends the top page: the fragment before the top one comes back; with one or no fragment on
	 * the stack the screen finishes.
	 */
	@Override
	public void finish() {
		FragmentManager manager = getSupportFragmentManager();
		if (manager.getBackStackEntryCount() > 1) {
			manager.popBackStackImmediate();
			setCurrentFragment(manager.findFragmentById(R.id.kds_fragment_content));
		} else {
			super.finish();
		}
	}

	/**
	 * Keeps the tab manager of a group (the function code of its bottom-bar entry), found also by
	 * the function code of each of its tabs (a tab's fragment asks by its own code).
	 */
	public void initActionBarTabSwitchMangger(String groupFunKey, ActionBarTabSwitchMangger manager) {
		tabSwitchManagers.put(groupFunKey, manager);
		for (ActionBarTabConInfo tab : manager.tabs) {
			if (tab.funKey != null && !tabSwitchManagers.containsKey(tab.funKey)) {
				tabSwitchManagers.put(tab.funKey, manager);
			}
		}
	}

	/** The tab manager of the group or tab, or null when it has no tabs here. */
	public ActionBarTabSwitchMangger getActionBarTabSwitchMangger(String groupFunKey) {
		return tabSwitchManagers.get(groupFunKey);
	}

	/** The spinner on the action bar while a request runs (none for a timed refresh). */
	public void showNetReqProgress() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null && !currentRefreshIsAuto) {
			actionBar.showNetReqProgress();
		}
	}

	public void hideNetReqProgress() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.hideNetReqProgress();
		}
	}

	/** Reloads the screen's data (the refresh item); screens with data override it. */
	public void refresh() {
		currentRefreshIsAuto = false;
	}

	/** A timed reload; screens with quotes override it. */
	public void autoRefresh() {
		currentRefreshIsAuto = true;
	}
}
