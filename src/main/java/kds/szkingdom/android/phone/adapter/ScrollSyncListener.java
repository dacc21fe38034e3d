package kds.szkingdom.android.phone.adapter;

import com.fennovik.framework.view.ListViewHorizontalScrollView;

import kds.szkingdom.android.phone.geguqiquan.ScrollListener;

/**
 * A row's horizontal scroll view follows the adapter's scroll view: every scroll of that view
 * moves the row to the same horizontal offset.
 */
class ScrollSyncListener implements ScrollListener {
	private final NewHQStockSLVAdapter adapter;
	private final ListViewHorizontalScrollView rowScrollView;

	ScrollSyncListener(NewHQStockSLVAdapter adapter, ListViewHorizontalScrollView rowScrollView) {
		this.adapter = adapter;
		this.rowScrollView = rowScrollView;
	}

	@Override
	public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		if (rowScrollView.getScrollX() != scrollX) {
			rowScrollView.scrollTo(scrollX, 0);
		}
	}
}
