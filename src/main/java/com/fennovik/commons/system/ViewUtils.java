package com.fennovik.commons.system;

import android.view.View;

/**
 * View state helpers.
 */
public class ViewUtils {

	private ViewUtils() {
	}

	/** Whether view is on screen: attached, and it and all its parents visible. */
	public static boolean isVisible(View view) {
		return view != null && view.isShown();
	}
}
