package kds.szkingdom.android.phone.adapter;

import android.view.View;

/** A tapped group becomes the one chosen group (its check mark shows, the others' go). */
class GroupItemClickListener implements View.OnClickListener {
	private final UserStockSelectGroupAdapter adapter;
	private final int position;

	GroupItemClickListener(UserStockSelectGroupAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		adapter.checkedPositions.clear();
		adapter.checkedPositions.put(position, true);
		adapter.selectedPosition = position;
		adapter.notifyDataSetChanged();
	}
}
