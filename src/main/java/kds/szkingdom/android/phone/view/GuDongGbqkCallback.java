/*
 * First step of the shareholder chain. The share capital answer is cached as raw JSON, the view
 * redraws from its cache, and then the shareholder research request is sent.
 */
package kds.szkingdom.android.phone.view;

import android.app.Activity;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.common.protocol.zx.ZXF10GBQKProtocol;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.protocol.AProtocol;

/**
 * Answer of the 股本情况: cached under GBQK_<code>, shown from there; then asks for the 股东研究.
 */
class GuDongGbqkCallback extends UINetReceiveListener {

	private final KdsF10GuDongView view;

	GuDongGbqkCallback(KdsF10GuDongView view, Activity activity) {
		super(activity);
		this.view = view;
	}

	@Override
	protected void onSuccess(NetMsg msg, AProtocol protocol) {
		ZXF10GBQKProtocol p = (ZXF10GBQKProtocol) protocol;
		view.cache.put("GBQK_" + view.stockCode, p.resp_json);
		// The cache put comes first because loadCachedData draws from the cache. A JSON parse
		// error is only printed, and the next request still goes out.
		try {
			view.loadCachedData();
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		view.requestGdyj();
	}
}
