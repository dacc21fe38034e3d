/*
 * Connects a stock's news-list request to its fragment. onSuccess passes the parsed rows to the
 * fragment, and onShowStatus keeps the base handling and adds a finish call for any status other
 * than SUCCESS.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.common.protocol.zx.ZXListProtocol;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.protocol.AProtocol;

import kds.szkingdom.commons.android.webkit.KdsZXListBaseSherlockFragment;

/**
 * Answer of a page of a stock's news list: given to the list; a failed answer ends its pull.
 */
class ZXListener extends UINetReceiveListener {

	private final KdsZXListBaseSherlockFragment fragment;

	ZXListener(KdsZXListBaseSherlockFragment fragment, Activity activity) {
		super(activity);
		this.fragment = fragment;
	}

	@Override
	protected void onSuccess(NetMsg msg, AProtocol protocol) {
		ZXListProtocol p = (ZXListProtocol) protocol;
		// A null resp_list is passed as an empty array, so setListData never gets null.
		fragment.setListData(p.resp_list == null ? new String[0][] : p.resp_list);
	}

	@Override
	protected void onShowStatus(int status, NetMsg msg) {
		super.onShowStatus(status, msg);
		if (status != SUCCESS) {
			fragment.onReqFinished();
		}
	}
}
