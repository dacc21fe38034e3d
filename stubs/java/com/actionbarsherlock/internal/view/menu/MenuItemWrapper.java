package com.actionbarsherlock.internal.view.menu;

import com.actionbarsherlock.view.MenuItem;

/** Stand-in for the ActionBarSherlock library: a MenuItem over a platform item, or an id alone (home). */
public class MenuItemWrapper implements MenuItem {

	private final int itemId;

	public MenuItemWrapper(android.view.MenuItem item) {
		this.itemId = item.getItemId();
	}

	public MenuItemWrapper(int itemId) {
		this.itemId = itemId;
	}

	@Override
	public int getItemId() {
		return itemId;
	}
}
