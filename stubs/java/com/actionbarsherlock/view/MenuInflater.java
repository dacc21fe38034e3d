package com.actionbarsherlock.view;

import com.actionbarsherlock.internal.view.menu.MenuWrapper;

/** Stand-in for the ActionBarSherlock library: inflates menu resources with the platform inflater. */
public class MenuInflater {

	private final android.view.MenuInflater inflater;

	public MenuInflater(android.view.MenuInflater inflater) {
		this.inflater = inflater;
	}

	public void inflate(int menuRes, Menu menu) {
		inflater.inflate(menuRes, ((MenuWrapper) menu).unwrap());
	}
}
