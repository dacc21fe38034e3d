package kds.szkingdom.android.phone.adapter;

import android.view.View;

/** The row's delete icon: the remove button takes the drag handle's place (tap again to cancel). */
class DeleteClickListener implements View.OnClickListener {
	private final UserStockEditAdapter adapter;
	private final EditItemHolder holder;

	DeleteClickListener(UserStockEditAdapter adapter, EditItemHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		boolean showing = holder.removeButton.getVisibility() == View.VISIBLE;
		holder.removeButton.setVisibility(showing ? View.GONE : View.VISIBLE);
		holder.dragHandle.setVisibility(showing ? View.VISIBLE : View.GONE);
	}
}
