package com.fennovik.framework.view;

import android.view.View;

/**
 * The main screen as its bottom bar sees it.
 */
public interface IMainActvity {

	/** The shortcut at index was tapped (view is null when chosen from code). */
	void onTabSelected(View view, int index);

	/** Brings the screen in line with the given state (the main screen: the selected tab index). */
	void onUpdateActivityUi(Object tag);
}
