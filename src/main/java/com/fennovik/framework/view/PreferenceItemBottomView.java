/*
 * Settings item built like the base item, but showing the bottom divider instead of the title
 * divider.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 设置页面item
 */
public class PreferenceItemBottomView extends PreferenceItemView {

	public PreferenceItemBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		showBottomDivider();
	}
}
