package com.fennovik.framework.view;

/**
 * Told when the user switches a ToggleButton; on is its new state.
 */
public interface OnToggleChangedListener {

	void onToggle(boolean on);
}
