package kds.szkingdom.android.phone.activity.hq;

import com.mobeta.android.dslv.DragSortListView;

/** A dropped row moves its stock (every column) from its place to the drop place. */
class EditDragListener implements DragSortListView.DragSortListener {
	private final UserStockEditFragment fragment;

	EditDragListener(UserStockEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void drag(int from, int to) {
		// The list draws the floating row and the gap; the order changes on the drop.
	}

	@Override
	public void drop(int from, int to) {
		if (from != to) {
			fragment.adapter.moveItem(from, to);
			fragment.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void remove(int which) {
		fragment.adapter.getStockData().selectedList.set(which, true);
		fragment.adapter.deleteSelected();
		fragment.adapter.notifyDataSetChanged();
	}
}
