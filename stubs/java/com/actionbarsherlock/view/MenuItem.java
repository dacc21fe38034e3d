package com.actionbarsherlock.view;

/** Stand-in for the ActionBarSherlock library: an options menu item (or the home button). */
public interface MenuItem {
	int getItemId();
}
