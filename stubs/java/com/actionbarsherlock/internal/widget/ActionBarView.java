package com.actionbarsherlock.internal.widget;

import android.view.View;

/** Stand-in for the ActionBarSherlock library (customised build): the action bar's callback types. */
public class ActionBarView {

	/** Called with the right-hand menu layout as soon as ActionBar.setMenuLayout has inflated it. */
	public interface OnCompleteMenuLayoutListener {
		void onCompleted(View view);
	}
}
