/*
 * Settings item built like the base item, with both its bottom and title dividers hidden.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.basephone.widget.R;

public class PreferenceItemNoneView extends PreferenceItemView {
	
	/**
	 * Field initializers run after the parent constructor has inflated the layout, so these
	 * lookups find its dividers.
	 */
	private View dividerBottom2 = findViewById(R.id.divider_bottom);
	private View dividerTitle2 = findViewById(R.id.divider_title);
	
	public PreferenceItemNoneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dividerBottom2.setVisibility(View.GONE);
		dividerTitle2.setVisibility(View.GONE);
	}

}
