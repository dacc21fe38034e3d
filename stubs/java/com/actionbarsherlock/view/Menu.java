package com.actionbarsherlock.view;

/** Stand-in for the ActionBarSherlock library: the options menu, an appcompat menu underneath. */
public interface Menu {
}
