/*
 * Removes one stock from the edit list by deleting the same index from each of the seven parallel
 * lists, then redraws the list.
 */
package kds.szkingdom.android.phone.adapter;

import android.view.View;

import kds.szkingdom.android.phone.util.StockListUtil;

/** The remove button: drops the row's stock from the edited list. */
class RemoveClickListener implements View.OnClickListener {
	private final UserStockEditAdapter adapter;
	private final int position;

	RemoveClickListener(UserStockEditAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		StockListUtil data = adapter.stockData;
		data.list1.remove(position);
		data.list2.remove(position);
		data.list3.remove(position);
		data.list4.remove(position);
		data.list5.remove(position);
		data.list6.remove(position);
		data.list7.remove(position);
		// selectedList can be shorter than the other lists, so it is trimmed only when it has an
		// entry at this index.
		if (position < data.selectedList.size()) {
			data.selectedList.remove(position);
		}
		adapter.notifyDataSetChanged();
	}
}
