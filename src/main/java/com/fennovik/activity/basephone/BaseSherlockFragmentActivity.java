package com.fennovik.activity.basephone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.actionbarsherlock.app.ActionBar;
import com.fennovik.android.phone.R;
import com.fennovik.framework.app.KingDomFragmentActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the screens that show fragments on a back stack. Its layout holds the fragment area,
 * the share bar (ll_share, hidden) and the bottom bar (abs__bottom_action_bar holding the
 * shortcut workspace kbbw_bottombarShortcut, shown by ActionBar.showBottomBar()).
 */
public class BaseSherlockFragmentActivity extends KingDomFragmentActivity {

	private final Map<String, ActionBarTabSwitchMangger> tabSwitchManagers = new HashMap<String, ActionBarTabSwitchMangger>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_base_fragment_activity);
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

	public int getBackStackEntryCount() {
		return getSupportFragmentManager().getBackStackEntryCount();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backKeyCallBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * What Back does: the fragment before the top one comes back; with one or no fragment on
	 * the stack the screen finishes.
	 */
	public void backKeyCallBack() {
		FragmentManager manager = getSupportFragmentManager();
		if (manager.getBackStackEntryCount() > 1) {
			manager.popBackStackImmediate();
			setCurrentFragment(manager.findFragmentById(R.id.kds_fragment_content));
		} else {
			finish();
		}
	}

	/** Keeps the tab manager of a group (the function code of its bottom-bar entry). */
	public void initActionBarTabSwitchMangger(String groupFunKey, ActionBarTabSwitchMangger manager) {
		tabSwitchManagers.put(groupFunKey, manager);
	}

	/** The tab manager of the group, or null when the group has no tabs here. */
	public ActionBarTabSwitchMangger getActionBarTabSwitchMangger(String groupFunKey) {
		return tabSwitchManagers.get(groupFunKey);
	}

	/** The spinner on the action bar while a request runs. */
	public void showNetReqProgress() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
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
	}

	/** A timed reload; screens with quotes override it. */
	public void autoRefresh() {
	}
}
