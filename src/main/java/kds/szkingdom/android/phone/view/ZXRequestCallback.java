/*
 * Listener for a news tab's list request: on success it casts the reply to ZXListProtocol and
 * hands the reply's rows to the layout's setZXList.
 */
package kds.szkingdom.android.phone.view;

import android.app.Activity;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.common.protocol.zx.ZXListProtocol;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.protocol.AProtocol;

/**
 * Answer of the first items of a news tab: shown as the tab's rows.
 */
class ZXRequestCallback extends UINetReceiveListener {

	private final KdsFKlineZixunLayoutNew layout;

	ZXRequestCallback(KdsFKlineZixunLayoutNew layout, Activity activity) {
		super(activity);
		this.layout = layout;
	}

	@Override
	protected void onSuccess(NetMsg msg, AProtocol protocol) {
		ZXListProtocol p = (ZXListProtocol) protocol;
		// A reply without a list passes an empty array instead of null, so setZXList gets zero
		// rows rather than null.
		layout.setZXList(p.resp_list == null ? new String[0][] : p.resp_list);
	}
}
