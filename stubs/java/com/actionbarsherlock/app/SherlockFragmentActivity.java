/*
 * The action bar, decor, content views and menu inflater come from appcompat-v7's
 * AppCompatDelegate, and each lifecycle call is forwarded to it. The library's
 * SherlockFragmentActivity uses its own ActionBarSherlock implementation instead.
 */
package com.actionbarsherlock.app;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatCallback;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.actionbarsherlock.internal.view.menu.MenuWrapper;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ActionBarSherlock library: SherlockFragmentActivity on appcompat-v7. The
 * appcompat action bar and decor come from an AppCompatDelegate (so the activity's theme is an
 * AppCompat theme with an action bar); menus reach the Sherlock-typed callbacks of the activity
 * and its SherlockFragments.
 */
public class SherlockFragmentActivity extends FragmentActivity implements AppCompatCallback {

	private AppCompatDelegate delegate;
	private ActionBar actionBar;

	private AppCompatDelegate getDelegate() {
		if (delegate == null) {
			delegate = AppCompatDelegate.create(this, this);
		}
		return delegate;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getDelegate().installViewFactory();
		getDelegate().onCreate(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		getDelegate().onPostCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		getDelegate().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		getDelegate().onPostResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		getDelegate().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getDelegate().onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		getDelegate().onSaveInstanceState(outState);
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		getDelegate().setTitle(title);
	}

	@Override
	public void setContentView(int layoutResID) {
		getDelegate().setContentView(layoutResID);
	}

	@Override
	public void setContentView(View view) {
		getDelegate().setContentView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		getDelegate().setContentView(view, params);
	}

	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		getDelegate().addContentView(view, params);
	}

	@Override
	public android.view.MenuInflater getMenuInflater() {
		return getDelegate().getMenuInflater();
	}

	@Override
	public void invalidateOptionsMenu() {
		getDelegate().invalidateOptionsMenu();
	}

	@Override
	public void supportInvalidateOptionsMenu() {
		getDelegate().invalidateOptionsMenu();
	}

	/** The action bar, or null when the theme has none. */
	public ActionBar getSupportActionBar() {
		// The wrapper is built only once, on the first call after the delegate has an appcompat
		// bar. The library instead returns the bar of its own implementation.
		if (actionBar == null && getDelegate().getSupportActionBar() != null) {
			actionBar = new ActionBar(this, getDelegate().getSupportActionBar());
		}
		return actionBar;
	}

	public MenuInflater getSupportMenuInflater() {
		return new MenuInflater(getMenuInflater());
	}

	@Override
	public final boolean onCreateOptionsMenu(android.view.Menu menu) {
		return onCreateOptionsMenu(new MenuWrapper(menu));
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(android.view.MenuItem item) {
		return onOptionsItemSelected(new MenuItemWrapper(item));
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	/**
	 * An item chosen on the custom bar: the activity first, then its shown SherlockFragments (those
	 * of the moment it was chosen: a fragment may show another one as it handles the item).
	 */
	void dispatchSherlockOptionsItemSelected(MenuItem item) {
		if (onOptionsItemSelected(item)) {
			return;
		}
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (fragments == null) {
			return;
		}
		for (Fragment fragment : new ArrayList<Fragment>(fragments)) {
			if (fragment instanceof SherlockFragment && fragment.isAdded() && !fragment.isHidden()
					&& fragment.isMenuVisible() && ((SherlockFragment) fragment).onOptionsItemSelected(item)) {
				return;
			}
		}
	}

	@Override
	public void onSupportActionModeStarted(ActionMode mode) {
	}

	@Override
	public void onSupportActionModeFinished(ActionMode mode) {
	}

	@Override
	public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
		return null;
	}
}
