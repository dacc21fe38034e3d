package kds.szkingdom.android.phone.view;

import android.app.Activity;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.common.protocol.zx.ZXF10GSGKProtocol;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.protocol.AProtocol;

/**
 * Answer of the 公司概况: kept in the cache under GSGK_<code>, shown from there; then asks for the 主营构成.
 */
class GaiKuangGsgkCallback extends UINetReceiveListener {

	private final KdsF10GaiKuangView view;

	GaiKuangGsgkCallback(KdsF10GaiKuangView view, Activity activity) {
		super(activity);
		this.view = view;
	}

	@Override
	protected void onSuccess(NetMsg msg, AProtocol protocol) {
		ZXF10GSGKProtocol p = (ZXF10GSGKProtocol) protocol;
		view.cache.put("GSGK_" + view.stockCode, p.resp_json);
		try {
			view.loadCachedData();
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		view.requestZygc();
	}
}
