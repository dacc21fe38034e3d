package com.fennovik.activity.basephone;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

/**
 * Base of the fragments: the host activity and its action bar, set up again by onResumeInit()
 * each time the fragment comes to the front; the home (left) item goes to backHomeCallBack().
 */
public class BaseSherlockFragment extends SherlockFragment {

	public SherlockFragmentActivity mActivity;
	public ActionBar mActionBar;
	private String kdsTag;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mActivity = (SherlockFragmentActivity) getActivity();
		mActionBar = mActivity.getSupportActionBar();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mActionBar == null) {
			mActionBar = mActivity.getSupportActionBar();
		}
		if (!isHidden()) {
			onResumeInit();
		}
	}

	/** Sets up the action bar for this fragment; the plain bar unless overridden. */
	public void onResumeInit() {
		if (mActionBar != null) {
			mActionBar.resetTitleToDefault();
		}
	}

	/** Reloads the fragment's data; nothing to reload unless overridden. */
	public void refresh() {
	}

	/** What the home (left) item does: the host's Back. */
	public void backHomeCallBack() {
		if (mActivity instanceof BaseSherlockFragmentActivity) {
			((BaseSherlockFragmentActivity) mActivity).backKeyCallBack();
		} else if (mActivity instanceof BaseSherlockActivity) {
			((BaseSherlockActivity) mActivity).backKeyCallBack();
		} else if (mActivity != null) {
			mActivity.finish();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		onCreateOptionsMenu(menu);
	}

	/** Sets up the action bar's menu (ActionBar.setMenuLayout); none unless overridden. */
	public void onCreateOptionsMenu(Menu menu) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			backHomeCallBack();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Tag of the fragment on the back stack. */
	/** Shows the fragment on top of this one, in the host screen's back stack. */
	public void switchFragmentForStack(Fragment fragment) {
		if (mActivity instanceof BaseSherlockFragmentActivity) {
			((BaseSherlockFragmentActivity) mActivity).switchFragmentForStack(fragment);
		}
	}

	public void setKdsTag(String kdsTag) {
		this.kdsTag = kdsTag;
	}

	public String getKdsTag() {
		return kdsTag;
	}
}
