/*
 * Handles the end of a group drag. It checks both indices, reorders groupNames with
 * sortDragForList and stores that order, then gives the list to the adapter and redraws.
 */
package kds.szkingdom.android.phone.activity.hq;

import com.lanvavio.hejubao.common.SortUtil;
import com.lanvavio.hejubao.common.hq.KdsTouchInterceptor;

import kds.szkingdom.android.phone.data.GroupStore;

/** A dropped group moves from its row to the drop row; the new order is stored. */
class GroupDropListener implements KdsTouchInterceptor.DropListener {
	private final UserStockGroupEditActivity activity;

	GroupDropListener(UserStockGroupEditActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void drop(int from, int to) {
		// A drop on the starting row, or indices outside groupNames, changes nothing and skips the
		// store.
		if (from == to || from < 0 || to < 0 || from >= activity.groupNames.size() || to >= activity.groupNames.size()) {
			return;
		}
		activity.groupNames = SortUtil.sortDragForList(activity.groupNames, from, to);
		GroupStore.saveOrder(activity, activity.groupNames);
		activity.adapter.setGroups(activity.groupNames);
		activity.adapter.notifyDataSetChanged();
	}
}
