/*
 * Header strip of tab buttons for a quote screen. The constructor inflates kline_switch_layout
 * into this frame, registers itself as click listener on five buttons and keeps a FrameLayout
 * (stockdatainfo_content) that callers fill through the addViewForStock methods. A click parses
 * the button's String tag as a tab index. Tag 4 is only forwarded to the OnSwitchStockListener;
 * any other tag moves the selected state, updates mCurrentItem and mDisplayedChildType (0 for the
 * first tab, 1 otherwise) and then notifies the listener. reqJumpToItemView drives the same path
 * from code.
 */
package com.lanvavio.hejubao.common.hq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lanvavio.hejubao.R;

/*
 * K线界面Head布局文件
 * */
public class KlineSwitchLayout extends FrameLayout implements
		View.OnClickListener {
	/**
	 * Index into buttonIdArray of the selected button. It is set from tags and then used as an
	 * array index, so tags must be 0 to 4.
	 */
	private int mCurrentItem = 0;
	private int mDisplayedChildType = 0;
	private int buttonIdArray[] = new int[] { R.id.FenShiBt, R.id.RiKLineBt,
			R.id.ZhouKLineBt, R.id.YueKLineBt, R.id.Fen30KLineBt };

	public static final int INDEX_FS = 0;
	public static final int INDEX_KLINE = 1;
	public static final int INDEX_JIALIANG = 2;
	public static final int INDEX_F10 = 3;
	public static final int INDEX_GGZX = 4;
	/**
	 * Shares the value 2 with INDEX_JIALIANG.
	 */
	public static final int INDEX_MINGXI = 2;

	private Context mContext;
	private LinearLayout mContent;
	private FrameLayout stockdatainfoContent;
	private LayoutInflater inflator;

	private OnSwitchStockListener mOnSwitchStockListener;
	private ImageButton mAddToZiXuanBt;

	public KlineSwitchLayout(Context context) {
		this(context, null);
	}

	public KlineSwitchLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KlineSwitchLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without attaching and then added by hand. The findViewById
		// lookups below only find the buttons because they run after addView.
		mContent = (LinearLayout) inflator.inflate(R.layout.kline_switch_layout,
				this, false);
		addView(mContent);
		stockdatainfoContent = (FrameLayout) this
				.findViewById(R.id.stockdatainfo_content);
		for (int i = 0; i < buttonIdArray.length; i++) {
			findViewById(buttonIdArray[i]).setOnClickListener(this);
		}
		mAddToZiXuanBt = (ImageButton) findViewById(R.id.AddToZiXuanBt);
	}

	public void setOnSwitchStockListener(
			OnSwitchStockListener onSwitchStockListener) {
		this.mOnSwitchStockListener = onSwitchStockListener;
	}

	public void setOnClickZiXuanAddedListener(OnClickListener onClickListener) {
		mAddToZiXuanBt.setOnClickListener(onClickListener);
	}

	public void setZiXuanStatus(boolean isAdded) {
		mAddToZiXuanBt.setSelected(isAdded);
	}

	public boolean getZiXuanStatus() {
		return mAddToZiXuanBt.isSelected();
	}

	/**
	 * Clamps to the array range before simulating a click, so 7 becomes 4 and -1 becomes 0. Index
	 * 4 therefore only reaches the listener.
	 */
	public void reqJumpToItemView(int item) {
		if (item < 0) {
			item = 0;
		} else if (item >= buttonIdArray.length) {
			item = buttonIdArray.length - 1;
		}
		onClick(findViewById(buttonIdArray[item]));

	}

	public void initItem(int oldItem, int newItem) {
		if (newItem < 0) {
			newItem = 0;
		} else if (newItem >= buttonIdArray.length) {
			newItem = buttonIdArray.length - 1;
		}
		// Only newItem is clamped; oldItem is used directly as an index and must be 0 to 4. The
		// button at oldItem ends up selected while mCurrentItem takes newItem, and the listener is
		// not called.
		findViewById(buttonIdArray[mCurrentItem]).setSelected(false);
		findViewById(buttonIdArray[oldItem]).setSelected(true);
		mCurrentItem = newItem;
		if (mCurrentItem == INDEX_FS) {
			this.mDisplayedChildType = 0;
		} else { // K线
			this.mDisplayedChildType = 1;
		}
	}

	public void onClick(View v) {
		// Each button's tag must be a String holding an integer, otherwise this throws.
		int item = Integer.parseInt((String) v.getTag());
		if (item == 4) {
			if (mOnSwitchStockListener != null) {
				mOnSwitchStockListener.onClickSwitchStock(item, v);
			}
		} else {
			updataStatus(item, v);
		}
	}

	public void updataStatus(int item, View v) {
		findViewById(buttonIdArray[mCurrentItem]).setSelected(false);
		v.setSelected(true);
		mCurrentItem = item;
		if (mCurrentItem == INDEX_FS) {
			this.mDisplayedChildType = 0;
		} else { // K线
			this.mDisplayedChildType = 1;
		}

		if (mOnSwitchStockListener != null) {
			mOnSwitchStockListener.onClickSwitchStock(item, v);
		}
	}

	public void switchTitleIndicator() {

	}

	public interface OnSwitchStockListener {
		void onClickSwitchStock(int item, View view);
	}

	public View findViewByItem(int item) {
		return findViewById(buttonIdArray[item]);
	}

	public void addViewForStock(View child, int index) {
		stockdatainfoContent.addView(child, index);

	}

	public void addViewForStock(View child) {
		stockdatainfoContent.addView(child);

	}

	public void removeAllViewsForStock() {
		stockdatainfoContent.removeAllViews();

	}

	public void addViewToStockArea(View child) {
		stockdatainfoContent.addView(child);
	}

	public void setDisplayedChildType(int type) {
		mDisplayedChildType = type;
	}

	public int getDisplayedChildType() {
		return mDisplayedChildType;
	}

	public int getCurrentItemIndex() {
		return mCurrentItem;
	}

}
