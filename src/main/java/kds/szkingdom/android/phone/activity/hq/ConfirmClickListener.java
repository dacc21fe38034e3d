/*
 * Deletes every footprint record through KdsMyfootprintSQLMgr, then calls the fragment's refresh
 * so the list is read again.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.view.View;
import android.view.View.OnClickListener;

import com.fennovik.android.phone.sql.KdsMyfootprintSQLMgr;

/**
 * 清空足迹的确认框的确定键：删去全部足迹，再读一次（空表：列表清空）。
 */
class ConfirmClickListener implements OnClickListener {

	private final KdsMyfootprintSherlockFragment fragment;

	ConfirmClickListener(KdsMyfootprintSherlockFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// A detached fragment has no Context for the database, so the click does nothing.
		if (fragment.mActivity == null) {
			return;
		}
		KdsMyfootprintSQLMgr.deleteAll(fragment.mActivity);
		fragment.refresh();
	}
}
