/*
 * Links the T-quote request to the fragment's list. onShowStatus runs the base handling, then
 * hides the dialog and completes the pull. onSuccess passes the parsed protocol to the adapter,
 * which rebuilds its rows.
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.app.Activity;
import android.view.View;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.common.protocol.hq.HQGgQqProtocol;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.protocol.AProtocol;

import custom.szkingdom2014.android.phone.R;

/**
 * Answer of the T quote: given to the list's adapter. Any answer ends the progress and the pull.
 */
class GgQqReqCallback extends UINetReceiveListener {

	private final GgQqTSherlockFragment fragment;

	GgQqReqCallback(GgQqTSherlockFragment fragment, Activity activity) {
		super(activity);
		this.fragment = fragment;
	}

	@Override
	protected void onShowStatus(int status, NetMsg msg) {
		super.onShowStatus(status, msg);
		fragment.hideNetReqDialog();
		View root = fragment.getView();
		// When the fragment has no view, root is null and the lookup is skipped. The instanceof
		// check also covers a missing list.
		View list = root == null ? null : root.findViewById(R.id.pinned_pull_refresh_list);
		if (list instanceof PullToRefreshBase) {
			((PullToRefreshBase<?>) list).onRefreshComplete();
		}
	}

	@Override
	protected void onSuccess(NetMsg msg, AProtocol protocol) {
		fragment.adapter.setData((HQGgQqProtocol) protocol);
	}
}
