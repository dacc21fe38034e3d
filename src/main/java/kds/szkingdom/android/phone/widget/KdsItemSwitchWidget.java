/*
 * Row of TextView tabs in which one child at a time is painted in the selected text and background
 * colors and the rest in the unselected ones. onFinishInflate tags each child with its index and
 * gives all of them one click listener built with this widget. selectItem and setItemSelected
 * repaint the previous and new child, record previousIndex and selectedIndex, and pass the choice
 * to the OnSwitchStockListener. The colors start as red text for the selected child and white for
 * the others, both on black.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class KdsItemSwitchWidget extends LinearLayout {
	private int oldItem = 0;
	private OnSwitchStockListener switchStockListener;
	private View anchorView;

	private OnClickListener clickListener = new ItemClickListener(this);
	private int previousIndex = -1;
	private int selectedIndex = -1;

	private int selectedColor;
	private int selectedBgColor;
	private int unselectedColor;
	private int unselectedBgColor;

	public KdsItemSwitchWidget(Context context) {
		this(context, null);
	}

	public KdsItemSwitchWidget(Context context, AttributeSet attrs) {
		super(context, attrs);

		selectedColor = Color.RED;
		unselectedColor = Color.WHITE;
		selectedBgColor = Color.BLACK;
		unselectedBgColor = Color.BLACK;
	}

	public void setItemColors(int selectedColor, int unselectedColor,
			int selectedBgColor, int unselectedBgColor) {
		this.selectedColor = selectedColor;
		this.unselectedColor = unselectedColor;

		this.selectedBgColor = selectedBgColor;
		this.unselectedBgColor = unselectedBgColor;

		int childCount = getChildCount();
		for (int i = 0; i < childCount; ++i) {
			// Every child must be a TextView here. All are repainted as unselected, so the current
			// highlight is dropped while previousIndex keeps its value.
			TextView childView = (TextView) getChildAt(i);
			childView.setTextColor(unselectedColor);
			childView.setBackgroundColor(unselectedBgColor);
		}
	}

	public void selectItem(TextView itemView, int position, boolean isDivide) {
		selectedIndex = position;
		// Repainting happens only for in-range indexes, yet previousIndex is updated and the
		// listener is called for any position. Position 7 in a three-tab row unpaints the old tab
		// and highlights nothing.
		if (previousIndex >= 0 && previousIndex < getChildCount()) {
			((TextView) getChildAt(previousIndex)).setTextColor(unselectedColor);
			((TextView) getChildAt(previousIndex)).setBackgroundColor(unselectedBgColor);
		}
		if (selectedIndex >= 0 && selectedIndex < getChildCount()) {
			itemView.setTextColor(selectedColor);
			itemView.setBackgroundColor(selectedBgColor);
		}
		previousIndex = selectedIndex;

		if (switchStockListener != null) {
			switchStockListener.onSwitchStock(position, anchorView, itemView, isDivide);
		}
	}

	public int getOldItem() {
		return oldItem;
	}

	/**
	 * 返回所选的 Index;
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// The tag holds the child's index.
			getChildAt(i).setTag(i);
			getChildAt(i).setOnClickListener(clickListener);
		}
	}

	public void setItemBackgroundColor(int bgId) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).setBackgroundColor(bgId);
		}
	}

	public void setItemSelcted(boolean isSelcted) {
		getChildAt(getOldItem()).setSelected(isSelcted);
	}

	public void setItemSelected(int position) {
		// An out-of-range position such as -1 only unpaints the previous child and resets
		// previousIndex to -1. selectedIndex and the listener are left alone.
		if (position >= 0 && position < getChildCount()) {
			View childView = getChildAt(position);
			if (childView instanceof TextView) {
				selectItem((TextView) childView, position, false);
			}
		} else {
			if (previousIndex >= 0 && previousIndex < getChildCount()) {
				((TextView) getChildAt(previousIndex)).setTextColor(unselectedColor);
				((TextView) getChildAt(previousIndex)).setBackgroundColor(unselectedBgColor);
			}
			previousIndex = -1;
		}
	}

	public void setItemTextColor(int colorId) {
		int count = getChildCount();
		for (int i = count - 1; i >= 0; i--) {
			View view = getChildAt(i);
			if (view instanceof TextView) {
				((TextView) view).setTextColor(colorId);
			}
		}
	}

	public void setOnSwitchStockListener(OnSwitchStockListener switchListener) {
		switchStockListener = switchListener;
	}

	/**
	 * The color setters only store the value, and it shows from the next selection on.
	 */
	public void setSelectedBgColor(int selectedBgColor) {
		this.selectedBgColor = selectedBgColor;
	}

	public void setSelectedColor(int selectedColor) {
		this.selectedColor = selectedColor;
	}

	public void setUnSelectedBgColor(int unselectedBgColor) {
		this.unselectedBgColor = unselectedBgColor;
	}

	public void setUnSelectedColor(int unselectedColor) {
		this.unselectedColor = unselectedColor;
	}

}
