/*
 * Middle step of the overview chain. The business composition answer is cached and drawn, and then
 * the dividend request goes out, so the overview parts load one after another and not all at once.
 */
package kds.szkingdom.android.phone.view;

import android.app.Activity;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.common.protocol.zx.ZXF10ZYGCProtocol;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.protocol.AProtocol;

/**
 * Answer of the 主营构成: cached under ZYGC_<code> and shown; then asks for the 分红送配.
 */
class GaiKuangZygcCallback extends UINetReceiveListener {

	private final KdsF10GaiKuangView view;

	GaiKuangZygcCallback(KdsF10GaiKuangView view, Activity activity) {
		super(activity);
		this.view = view;
	}

	@Override
	protected void onSuccess(NetMsg msg, AProtocol protocol) {
		ZXF10ZYGCProtocol p = (ZXF10ZYGCProtocol) protocol;
		view.cache.put("ZYGC_" + view.stockCode, p.resp_json);
		view.showZygc(p);
		// The dividend part is requested here only after this answer succeeds. If this answer
		// fails, this handler does not request the dividend part.
		view.requestFhsp();
	}
}
