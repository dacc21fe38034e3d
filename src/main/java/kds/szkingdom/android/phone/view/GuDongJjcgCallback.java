/*
 * Last step of the shareholder chain. The fund holdings answer is stored as raw JSON under its
 * prefix and the stock code, then drawn by the view. No further request follows.
 */
package kds.szkingdom.android.phone.view;

import android.app.Activity;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.common.protocol.zx.ZXF10JJCGProtocol;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.protocol.AProtocol;

/**
 * Answer of the 基金持股: cached under JJCG_<code> and shown.
 */
class GuDongJjcgCallback extends UINetReceiveListener {

	private final KdsF10GuDongView view;

	GuDongJjcgCallback(KdsF10GuDongView view, Activity activity) {
		super(activity);
		this.view = view;
	}

	@Override
	protected void onSuccess(NetMsg msg, AProtocol protocol) {
		ZXF10JJCGProtocol p = (ZXF10JJCGProtocol) protocol;
		view.cache.put("JJCG_" + view.stockCode, p.resp_json);
		view.showJjcg(p);
	}
}
