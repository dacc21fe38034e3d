package com.lanvavio.hejubao.common.hq;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavio.hejubao.R;

/**
 * 顶部切换栏: a row of equally wide tab buttons, one per title. The selected button is marked
 * (selected state and background); a tap on another button selects it and reports its index.
 */
public class TopTabBar extends LinearLayout implements View.OnClickListener {

	/**
	 * Told which tab is to be shown: once by setInitItems for the initial tab, then on every tap
	 * that changes the selection.
	 */
	public interface OnClickItemSwitchListener {
		void onClickItemSwitch(int currentShowItem);
	}

	private OnClickItemSwitchListener mListener;
	private TextView[] mItems = new TextView[0];
	private int mSelectedItem = -1;
	/** Colours set by the caller; null keeps the look of the resources. */
	private Integer mTextColor, mSelectedTextColor, mLineColor, mIndicatorColor;
	private final Paint mPaint = new Paint();

	public TopTabBar(Context context) {
		this(context, null);
	}

	public TopTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * Builds the buttons and shows the initial tab.
	 *
	 * @param listener told of the initial tab and of every later switch
	 * @param itemCount number of buttons; titles must hold at least that many entries
	 * @param titles button texts
	 * @param selectedItem initially selected index (0 .. itemCount - 1)
	 */
	public void setInitItems(OnClickItemSwitchListener listener, int itemCount, String[] titles, int selectedItem) {
		mListener = listener;
		removeAllViews();
		mItems = new TextView[itemCount];
		for (int i = 0; i < itemCount; i++) {
			TextView item = new TextView(getContext());
			item.setText(titles[i]);
			item.setGravity(Gravity.CENTER);
			item.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_normal));
			item.setTextColor(getResources().getColor(R.color.text_primary));
			item.setTag(i);
			item.setClickable(true);
			item.setOnClickListener(this);
			addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			mItems[i] = item;
		}
		mSelectedItem = -1;
		selectItem(selectedItem);
		if (mListener != null) {
			mListener.onClickItemSwitch(selectedItem);
		}
	}

	/** As setInitItems. */
	public void initTabs(OnClickItemSwitchListener listener, int itemCount, String[] titles, int selectedItem) {
		setInitItems(listener, itemCount, titles, selectedItem);
	}

	/** Marks a button as selected without telling the listener. */
	public void selectTab(int index) {
		selectItem(index);
	}

	/** Text colour of the buttons that are not selected. */
	public void setTextColor(int color) {
		mTextColor = color;
		selectItem(mSelectedItem);
	}

	/** Text colour of the selected button. */
	public void setTabTextSelectedColor(int color) {
		mSelectedTextColor = color;
		selectItem(mSelectedItem);
	}

	/** Colour of the thin line along the bottom of the bar. */
	public void setLineColor(int color) {
		mLineColor = color;
		invalidate();
	}

	/**
	 * Colour of the bar under the selected button; once set, it marks the selection instead of the
	 * background.
	 */
	public void setIndicatorColor(int color) {
		mIndicatorColor = color;
		selectItem(mSelectedItem);
	}

	/** Marks a button as selected without telling the listener. */
	private void selectItem(int index) {
		for (int i = 0; i < mItems.length; i++) {
			boolean selected = i == index;
			mItems[i].setSelected(selected);
			if (selected && mIndicatorColor == null) {
				mItems[i].setBackgroundResource(R.color.tab_selected_background);
			} else {
				mItems[i].setBackgroundColor(0);
			}
			Integer color = selected && mSelectedTextColor != null ? mSelectedTextColor : mTextColor;
			if (color != null) {
				mItems[i].setTextColor(color);
			}
		}
		mSelectedItem = index;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		if (mLineColor != null) {
			mPaint.setColor(mLineColor);
			canvas.drawRect(0, getHeight() - density, getWidth(), getHeight(), mPaint);
		}
		if (mIndicatorColor != null && mSelectedItem >= 0 && mSelectedItem < mItems.length) {
			View item = mItems[mSelectedItem];
			mPaint.setColor(mIndicatorColor);
			canvas.drawRect(item.getLeft(), getHeight() - 2 * density, item.getRight(), getHeight(), mPaint);
		}
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		if (index == mSelectedItem) {
			return;
		}
		selectItem(index);
		if (mListener != null) {
			mListener.onClickItemSwitch(index);
		}
	}
}
