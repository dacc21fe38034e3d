/*
 * Holds the views of one row of the watch-list quote table, including the row's own horizontal
 * scroll view.
 */
package kds.szkingdom.android.phone.adapter;

import android.widget.TextView;

import com.fennovik.framework.view.ListViewHorizontalScrollView;

/**
 * 自选行情一行的控件：名称、代码、市场标记，行的水平滚动控件和其中 11 个可滚动列的文本。
 */
class StockRowHolder {
	private final NewHQStockSLVAdapter adapter;
	TextView nameText;
	TextView codeText;
	TextView marketText;
	ListViewHorizontalScrollView horizontalScrollView;
	/**
	 * Eleven slots are allocated here, but the views themselves are assigned later, outside this
	 * class.
	 */
	TextView[] valueViews = new TextView[11];

	StockRowHolder(NewHQStockSLVAdapter adapter) {
		this.adapter = adapter;
	}
}
