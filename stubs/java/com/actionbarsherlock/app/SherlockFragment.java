/*
 * Platform menu callbacks are final and wrap their arguments in Sherlock types before calling the
 * overridable overloads.
 */
package com.actionbarsherlock.app;

import android.support.v4.app.Fragment;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.actionbarsherlock.internal.view.menu.MenuWrapper;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

/**
 * Stand-in for the ActionBarSherlock library: a support Fragment of a SherlockFragmentActivity
 * whose menu callbacks take the Sherlock types.
 */
public class SherlockFragment extends Fragment {

	public SherlockFragmentActivity getSherlockActivity() {
		return (SherlockFragmentActivity) getActivity();
	}

	@Override
	public final void onCreateOptionsMenu(android.view.Menu menu, android.view.MenuInflater inflater) {
		onCreateOptionsMenu(new MenuWrapper(menu), new MenuInflater(inflater));
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}

	@Override
	public final boolean onOptionsItemSelected(android.view.MenuItem item) {
		return onOptionsItemSelected(new MenuItemWrapper(item));
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}
}
