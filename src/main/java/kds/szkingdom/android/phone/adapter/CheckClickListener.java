/*
 * Flips one row's selected flag in the adapter's shared stock data, then redraws the list so the
 * check box shows the new state.
 */
package kds.szkingdom.android.phone.adapter;

import android.view.View;

/** The row's check box: toggles whether the stock is selected for deletion. */
class CheckClickListener implements View.OnClickListener {
	private final UserStockEditAdapter adapter;
	private final EditItemHolder holder;
	private final int position;

	CheckClickListener(UserStockEditAdapter adapter, EditItemHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The position is fixed when the listener is built, so selectedList must still have an
		// entry at that index when the box is tapped.
		boolean selected = adapter.stockData.selectedList.get(position);
		adapter.stockData.selectedList.set(position, !selected);
		adapter.notifyDataSetChanged();
	}
}
