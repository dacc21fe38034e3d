package com.fennovik.framework.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of switch items (two in the action bar title: 预警设置 / 我的预警). The chosen item is
 * filled with the frame colour and shows the first text colour; the others show the second.
 */
public class KdsSwitchTowView extends LinearLayout {

	private SwitchViewListener listener;
	private int selectedColor, normalColor, frameColor;
	private int selectedItem = -1;

	public KdsSwitchTowView(Context context) {
		super(context);
	}

	public KdsSwitchTowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param textColors text colour of the chosen item, then of the others
	 * @param frameColor frame of the row and fill of the chosen item
	 */
	public void initTabs(SwitchViewListener listener, String[] titles, int[] textColors, int frameColor) {
		this.listener = listener;
		this.selectedColor = textColors[0];
		this.normalColor = textColors.length > 1 ? textColors[1] : textColors[0];
		this.frameColor = frameColor;
		removeAllViews();
		setOrientation(HORIZONTAL);
		GradientDrawable frame = new GradientDrawable();
		frame.setStroke(2, frameColor);
		frame.setCornerRadius(8);
		setBackgroundDrawable(frame);
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < titles.length; i++) {
			final int idx = i;
			TextView item = new TextView(getContext());
			item.setText(titles[i]);
			item.setGravity(Gravity.CENTER);
			item.setPadding((int) (12 * density), (int) (4 * density), (int) (12 * density), (int) (4 * density));
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setSelectedItem(idx, true);
				}
			});
			addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		selectedItem = -1;
		paintItems();
	}

	/** Marks the item as chosen; with notify the listener hears of it. */
	public void setSelectedItem(int idx, boolean notify) {
		selectedItem = idx;
		paintItems();
		if (notify && listener != null) {
			listener.onClickItem(idx);
		}
	}

	public int getSelectedItem() {
		return selectedItem;
	}

	private void paintItems() {
		for (int i = 0; i < getChildCount(); i++) {
			TextView item = (TextView) getChildAt(i);
			boolean chosen = i == selectedItem;
			item.setTextColor(chosen ? selectedColor : normalColor);
			item.setBackgroundColor(chosen ? frameColor : 0);
		}
	}
}
