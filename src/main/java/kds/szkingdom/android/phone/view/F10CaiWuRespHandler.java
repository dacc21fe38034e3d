/*
 * Receives the answer with the financial figures, stores its raw JSON under a key built from the
 * stock code, and then gives the parsed protocol to the view to draw.
 */
package kds.szkingdom.android.phone.view;

import android.app.Activity;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.common.protocol.zx.ZXF10CWXXProtocol;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.protocol.AProtocol;

/**
 * Answer of the 财务 figures: kept in the cache under CWXX_<code> and shown.
 */
class F10CaiWuRespHandler extends UINetReceiveListener {

	private final KdsF10CaiWuView view;

	F10CaiWuRespHandler(KdsF10CaiWuView view, Activity activity) {
		super(activity);
		this.view = view;
	}

	@Override
	protected void onSuccess(NetMsg msg, AProtocol protocol) {
		ZXF10CWXXProtocol p = (ZXF10CWXXProtocol) protocol;
		// The key uses the view's stockCode when the answer arrives, not when the request was
		// sent.
		view.cache.put("CWXX_" + view.stockCode, p.resp_json);
		view.setData(p);
	}
}
