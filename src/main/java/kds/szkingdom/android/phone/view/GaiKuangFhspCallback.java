/*
 * Last step of the company overview chain. The dividend answer is stored as raw JSON under a key
 * for each stock and then drawn by the view. No further request follows.
 */
package kds.szkingdom.android.phone.view;

import android.app.Activity;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.common.protocol.zx.ZXF10FHSPProtocol;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.protocol.AProtocol;

/**
 * Answer of the 分红送配: cached under FHSP_<code> and shown.
 */
class GaiKuangFhspCallback extends UINetReceiveListener {

	private final KdsF10GaiKuangView view;

	GaiKuangFhspCallback(KdsF10GaiKuangView view, Activity activity) {
		super(activity);
		this.view = view;
	}

	@Override
	protected void onSuccess(NetMsg msg, AProtocol protocol) {
		ZXF10FHSPProtocol p = (ZXF10FHSPProtocol) protocol;
		// The JSON is stored before showFhsp runs, in the same order as the other steps in the
		// chain.
		view.cache.put("FHSP_" + view.stockCode, p.resp_json);
		view.showFhsp(p);
	}
}
