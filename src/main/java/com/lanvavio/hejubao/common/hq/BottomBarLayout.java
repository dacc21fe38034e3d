package com.lanvavio.hejubao.common.hq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The detail screen's bottom bar: a horizontal strip whose item views the screen adds, each
 * stretched to the bar's height.
 */
public class BottomBarLayout extends LinearLayout {

	public BottomBarLayout(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public BottomBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	@Override
	public void addView(View child) {
		super.addView(child, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
	}
}
