/*
 * Deletes a group once confirmed, in three steps: from storage through GroupStore, then from the
 * adapter's in-memory list, then by redrawing the list.
 */
package kds.szkingdom.android.phone.adapter;

import android.view.View;

import kds.szkingdom.android.phone.data.GroupStore;

/** The confirm button: deletes the group at the row's position, stored and listed. */
class GroupDeleteSureListener implements View.OnClickListener {
	private final UserStockGroupEditAdapter adapter;
	private final GroupEditHolder holder;
	private final int position;

	GroupDeleteSureListener(UserStockGroupEditAdapter adapter, GroupEditHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The name is read before the entry is removed, because deleteGroup finds the group by
		// name. The position is the one captured when the row was bound.
		String name = (String) adapter.groups.get(position);
		GroupStore.deleteGroup(adapter.context, name);
		adapter.groups.remove(position);
		adapter.notifyDataSetChanged();
	}
}
