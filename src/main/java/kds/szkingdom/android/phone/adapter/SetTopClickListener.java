package kds.szkingdom.android.phone.adapter;

import android.view.View;

/** The row's set-top icon: the stock moves to the top of the list. */
class SetTopClickListener implements View.OnClickListener {
	private final UserStockEditAdapter adapter;
	private final int position;

	SetTopClickListener(UserStockEditAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.moveItem(position, 0);
		adapter.notifyDataSetChanged();
	}
}
