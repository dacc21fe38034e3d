package com.fennovik.framework.app;

import android.support.v4.app.Fragment;

import com.fennovik.activity.basephone.BaseSherlockActivity;

/**
 * Activity that shows one fragment at a time and knows which one is current; Back as BaseSherlockActivity.
 */
public class KingDomFragmentActivity extends BaseSherlockActivity {

	private Fragment currentFragment;

	/** The fragment shown now (the last one switched to), or null. */
	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	protected void setCurrentFragment(Fragment fragment) {
		currentFragment = fragment;
	}
}
