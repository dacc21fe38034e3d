package kds.szkingdom.android.phone.activity.hq;

import com.lanvavio.hejubao.common.hq.KdsTouchInterceptor;

/**
 * While a group is dragged the list itself draws the row and the gap under the finger; the order
 * changes (and is stored) only on the drop (GroupDropListener), so a drag step changes nothing.
 */
class GroupDragListener implements KdsTouchInterceptor.DragListener {
	private final UserStockGroupEditActivity activity;

	GroupDragListener(UserStockGroupEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void drag(int from, int to) {
		// Nothing to change before the drop.
	}
}
