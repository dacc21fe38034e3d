/*
 * Category header for settings screens that inflates a title layout into itself. It fills the
 * title from XML attribute index 0 of the preference styleable and shows empty text when that
 * attribute is absent. The setters then recolor or replace that text.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.basephone.widget.R;

public class PreferenceCategoryView extends FrameLayout {
	private Context context;
	/**
	 * Found only in the two-argument constructor, after inflation; the setters rely on it.
	 */
	private TextView titleView;

	public PreferenceCategoryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PreferenceCategoryView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SherlockPreferrence, 0, 0);
		CharSequence title = a.getText(0);
		a.recycle();

		this.context = context;

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.abs__preference_title_layout, this, true);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(title == null ? "" : title);
	}
	/**
	 * 设置标题的文字颜色
	 * @param color
	 */
	public void setTitleColor(int color) {
		titleView.setTextColor(color);
	}
	/**
	 * 设置标题的文字
	 * @param text
	 */
	public void setTitleText(String text) {
		titleView.setText(text);
	}
	
}
