/*
 * Middle step of the shareholder chain. The research answer is cached under its key for the stock
 * and drawn from the parsed protocol, and then the fund holdings request is sent.
 */
package kds.szkingdom.android.phone.view;

import android.app.Activity;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.common.protocol.zx.ZXF10GDYJProtocol;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.protocol.AProtocol;

/**
 * Answer of the 股东研究: cached under GDYJ_<code> and shown; then asks for the 基金持股.
 */
class GuDongGdyjCallback extends UINetReceiveListener {

	private final KdsF10GuDongView view;

	GuDongGdyjCallback(KdsF10GuDongView view, Activity activity) {
		super(activity);
		this.view = view;
	}

	@Override
	protected void onSuccess(NetMsg msg, AProtocol protocol) {
		ZXF10GDYJProtocol p = (ZXF10GDYJProtocol) protocol;
		view.cache.put("GDYJ_" + view.stockCode, p.resp_json);
		view.showGdyj(p);
		// This runs after display, so fund holdings are requested only once this answer has
		// succeeded.
		view.requestJjcg();
	}
}
