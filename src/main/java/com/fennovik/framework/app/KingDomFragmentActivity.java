package com.fennovik.framework.app;

import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.fennovik.common.android.phone.ISubTabView;

/**
 * Activity that shows one fragment at a time and knows which one is current.
 */
public class KingDomFragmentActivity extends SherlockFragmentActivity implements ISubTabView {

	private Fragment currentFragment;

	/** The fragment shown now (the last one switched to), or null. */
	public Fragment getCurrentFragmentClassName() {
		return currentFragment;
	}

	protected void setCurrentFragment(Fragment fragment) {
		currentFragment = fragment;
	}
}
