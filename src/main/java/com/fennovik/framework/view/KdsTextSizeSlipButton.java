package com.fennovik.framework.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 字号选择: a row of the text sizes 小/中/大; the chosen one is highlighted and reported to the
 * listener. The two colours are the row's background and the chosen slot's.
 */
public class KdsTextSizeSlipButton extends LinearLayout {

	/** The sizes, smallest first; their index is the size level. */
	public static final String[] SIZE_NAMES = { "小", "中", "大" };

	public interface OnSizeSelectedListener {
		void onSizeSelected(int level);
	}

	private int[] bgColors = { Color.LTGRAY, Color.GRAY };
	private int selected = 1;
	private OnSizeSelectedListener listener;

	public KdsTextSizeSlipButton(Context context) {
		this(context, null);
	}

	public KdsTextSizeSlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < SIZE_NAMES.length; i++) {
			final int level = i;
			TextView slot = new TextView(context);
			slot.setText(SIZE_NAMES[i]);
			slot.setGravity(Gravity.CENTER);
			slot.setPadding(pad, pad / 2, pad, pad / 2);
			slot.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setSelectedLevel(level);
					if (listener != null) {
						listener.onSizeSelected(level);
					}
				}
			});
			addView(slot, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		paint();
	}

	/** @param colors [0] the row's background, [1] the chosen slot's */
	public void setSlipBgColors(int[] colors) {
		bgColors = colors;
		paint();
	}

	public void setSelectedLevel(int level) {
		selected = Math.max(0, Math.min(SIZE_NAMES.length - 1, level));
		paint();
	}

	public int getSelectedLevel() {
		return selected;
	}

	public void setOnSizeSelectedListener(OnSizeSelectedListener listener) {
		this.listener = listener;
	}

	private void paint() {
		setBackgroundColor(bgColors[0]);
		for (int i = 0; i < getChildCount(); i++) {
			View slot = getChildAt(i);
			slot.setBackgroundColor(i == selected ? bgColors[1] : Color.TRANSPARENT);
			((TextView) slot).setTextColor(i == selected ? Color.WHITE : Color.DKGRAY);
		}
	}

	/**
	 * Shows a size row under the anchor (the action bar's size button); choosing a size reports
	 * it and closes the row.
	 */
	public static KdsTextSizeSlipButton showUnder(View anchor, int[] colors, int level,
			final OnSizeSelectedListener listener) {
		final KdsTextSizeSlipButton button = new KdsTextSizeSlipButton(anchor.getContext());
		button.setSlipBgColors(colors);
		button.setSelectedLevel(level);
		final PopupWindow popup = new PopupWindow(button, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setOutsideTouchable(true);
		button.setOnSizeSelectedListener(new OnSizeSelectedListener() {
			@Override
			public void onSizeSelected(int chosen) {
				popup.dismiss();
				listener.onSizeSelected(chosen);
			}
		});
		popup.showAsDropDown(anchor);
		return button;
	}
}
