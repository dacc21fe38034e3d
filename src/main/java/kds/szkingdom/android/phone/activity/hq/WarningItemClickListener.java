package kds.szkingdom.android.phone.activity.hq;

import android.view.View;
import android.widget.AdapterView;

/** A tap on an alert opens its edit row below it; a tap on the open one closes it. */
class WarningItemClickListener implements AdapterView.OnItemClickListener {
	private final WarningShowSherlockFragment fragment;

	WarningItemClickListener(WarningShowSherlockFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.adapter.setEditPosition(fragment.adapter.getEditPosition() == position ? -1 : position);
		fragment.adapter.notifyDataSetChanged();
	}
}
