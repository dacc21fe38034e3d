package kds.szkingdom.android.phone.adapter;

import android.view.View;

/** The row's delete button: shows the confirm button in place of the drag handle. */
class GroupDeleteClickListener implements View.OnClickListener {
	private final UserStockGroupEditAdapter adapter;
	private final GroupEditHolder holder;

	GroupDeleteClickListener(UserStockGroupEditAdapter adapter, GroupEditHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		boolean confirming = holder.deleteSureButton.getVisibility() == View.VISIBLE;
		holder.deleteSureButton.setVisibility(confirming ? View.GONE : View.VISIBLE);
		holder.iconView.setVisibility(confirming ? View.VISIBLE : View.GONE);
	}
}
