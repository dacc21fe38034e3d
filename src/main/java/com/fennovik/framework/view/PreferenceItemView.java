/*
 * Settings row made of an optional left SVG icon, a title, a summary, right-hand text and two
 * dividers, built by inflating an item layout into itself. The two-argument constructor reads the
 * title, summary and icon visibility from XML and hides the title or summary when it is absent. It
 * starts with the title divider shown and the bottom one hidden. Setters afterwards change text,
 * colors, sizes and visibility; passing null to the title or summary setter hides that line, and
 * any other text shows it again.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.basephone.widget.R;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.SVGParserRenderer;

/**
 * 设置页面item
 */
public class PreferenceItemView extends RelativeLayout {

	private SVGView leftIcon;
	private TextView titleView;
	private TextView summaryView;

	private TextView rightTextView;

	private View dividerBottom;
	private View dividerTitle;
	
	/**
	 * This constructor inflates nothing; the setters need fields that only the two-argument
	 * constructor finds.
	 */
	public PreferenceItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PreferenceItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Indexes 0, 1 and 3 of the preference styleable hold the title, the summary and the left
		// icon visibility; the array is recycled right after they are read.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SherlockPreferrence, 0, 0);
		CharSequence title = a.getText(0);
		CharSequence summary = a.getText(1);
		CharSequence visibilityLeftIcon = a.getText(3);
		a.recycle();

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.abs__preference_item_layout, this, true);

		leftIcon = (SVGView) findViewById(R.id.left_icon);

		titleView = (TextView) findViewById(R.id.title);
		summaryView = (TextView) findViewById(R.id.summary);

		rightTextView = (TextView) findViewById(R.id.right_textView);

		dividerBottom = findViewById(R.id.divider_bottom);
		dividerTitle = findViewById(R.id.divider_title);

		dividerBottom.setVisibility(View.GONE);
		dividerTitle.setVisibility(View.VISIBLE);

		if (title == null) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
		}
		if (summary == null) {
			summaryView.setVisibility(View.GONE);
		} else {
			summaryView.setText(summary);
		}

		// The icon attribute is read as text: "gone" gives GONE, "visible" gives VISIBLE, and any
		// other value such as "hidden" gives INVISIBLE. With no attribute, the layout's own
		// setting stays.
		if (visibilityLeftIcon != null) {
			String visibility = visibilityLeftIcon.toString();
			leftIcon.setVisibility(visibility.equals("gone") ? GONE : (visibility.equals("visible") ? VISIBLE : INVISIBLE));
		}
		
		this.requestDisallowInterceptTouchEvent(true);
	}
	
	/**
	 * 显示底部横线
	 */
	public void showBottomDivider() {
		// Looks the dividers up again and swaps them, showing the bottom divider and hiding the
		// title divider.
		dividerBottom = findViewById(R.id.divider_bottom);
		dividerTitle = findViewById(R.id.divider_title);
		dividerBottom.setVisibility(View.VISIBLE);
		dividerTitle.setVisibility(View.GONE);
	}

	/**
	 * 设置底部横线的背景颜色
	 * @param color
	 */
	public void setColorDividerBottom(int color) {
		dividerBottom.setBackgroundColor(color);
	}

	/**
	 * 设置左边图片
	 * @param drawable
	 */
	public void setLeftIconImageDrawable(SVGParserRenderer drawable) {
		leftIcon.setSVGRenderer(drawable, null);
	}

	/**
	 * 设置右边文字
	 * @param text
	 */
	public void setRightText(CharSequence text) {
		rightTextView.setText(text);
	}

	/**
	 * 设置右边文字颜色
	 * @param color
	 */
	public void setRightTextColor(int color) {
		rightTextView.setTextColor(color);
	}

	/**
	 * 设置右边文字 大小
	 * @param textSize
	 */
	public void setRightTextSize(int textSize) {
		// The int goes to TextView.setTextSize(float), so it is taken in scaled pixels.
		rightTextView.setTextSize(textSize);
	}

	/**
	 * 设置 摘要文字
	 * @param text
	 */
	public void setSummaryText(CharSequence text) {
		if (text == null) {
			summaryView.setVisibility(View.GONE);
		} else {
			summaryView.setVisibility(View.VISIBLE);
			summaryView.setText(text);
		}
	}

	/**
	 * 设置标题
	 * @param text
	 */
	public void setTitleText(CharSequence text) {
		if (text == null) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(text);
		}
	}
	/**
	 * 设置标题 颜色
	 * @param color
	 */
	public void setTitleTextColor(int color) {
		titleView.setTextColor(color);
	}
	/**
	 * 设置标题 字体大小
	 * @param textSize
	 */
	public void setTitleTextSize(int textSize) {
		titleView.setTextSize(textSize);
	}

	public void setVisibilityDividerBottom(int visibility) {
		dividerBottom.setVisibility(visibility);
	}

	public void setVisibilityDividerTitle(int visibility) {
		dividerTitle.setVisibility(visibility);
	}

	/**
	 * 设置左边图片 的显示状态
	 * @param visibility
	 */
	public void setVisibilityLeftIcon(int visibility) {
		leftIcon.setVisibility(visibility);
	}
}
