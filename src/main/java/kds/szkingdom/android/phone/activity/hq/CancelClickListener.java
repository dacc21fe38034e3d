/*
 * Only asks the fragment to hide its request spinner; it neither deletes footprints nor reloads
 * the list.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 清空足迹的确认框的取消键：足迹保留（确认框自己关闭），列表不再等待。
 */
class CancelClickListener implements OnClickListener {

	private final KdsMyfootprintSherlockFragment fragment;

	CancelClickListener(KdsMyfootprintSherlockFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.hideNetReqDialog();
	}
}
