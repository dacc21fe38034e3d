package com.actionbarsherlock.internal.view.menu;

import com.actionbarsherlock.view.Menu;

/** Stand-in for the ActionBarSherlock library: a Menu over the platform menu. */
public class MenuWrapper implements Menu {

	private final android.view.Menu menu;

	public MenuWrapper(android.view.Menu menu) {
		this.menu = menu;
	}

	public android.view.Menu unwrap() {
		return menu;
	}
}
