package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.view.View;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.hejubao.common.hq.KLineNew;
import com.lanvavio.hejubao.common.hq.cache.KlineCacheUtil;
import com.lanvavio.hejubao.common.hq.cache.MinuteCacheUtil;
import com.lanvavio.hejubao.protocol.hq.HQFSZHProtocol;
import com.lanvavio.hejubao.protocol.hq.HQKXZHProtocol;

import kds.szkingdom.android.phone.widget.StockNetListener;

/**
 * One chart request of the landscape screen, and its cached protocol (msg null). Request type 0
 * takes a minute reply (HQFSZH), any other a K-line reply (HQKXZH) of that period; a reply of
 * another stock or period is dropped. A network reply of stocks and indices (mainType 0/1) is
 * spliced onto the minute/K-line cache the request asked from, kept under cacheKey, then drawn;
 * the task then goes back to the screen's pool.
 */
class StockDataTask extends UINetReceiveListener {

	private final HQStockDataInfoActivityLandscape screen;
	/** Key the reply is kept under (ProtocolDispatcher). */
	String cacheKey;
	private int requestType;

	StockDataTask(HQStockDataInfoActivityLandscape screen, Activity activity) {
		super(activity);
		this.screen = screen;
	}

	void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	/** 0: minute chart; else the K-line period asked for. */
	void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	@Override
	protected void onShowStatus(int status, NetMsg msg) {
		if (!screen.taskPool.contains(this)) {
			screen.taskPool.add(this);
		}
	}

	@Override
	public void onSuccess(NetMsg msg, AProtocol protocol) {
		if (!StockNetListener.isFor(protocol, requestType, screen.stockCode)) {
			return;
		}
		boolean fromNet = msg != null && protocol != null;
		if (requestType == 0) {
			HQFSZHProtocol fs = (HQFSZHProtocol) protocol;
			if (fromNet) {
				if (screen.mainType == 0 || screen.mainType == 1) {
					fs = MinuteCacheUtil.getInstance().keep(fs);
				}
				screen.dispatchProtocol(cacheKey, fs);
			}
			if (fs != null && fs.resp_wFSDataCount > 0) {
				screen.loadingLayout.setVisibility(View.GONE);
			}
			screen.applyMinuteProtocol(fs);
		} else {
			HQKXZHProtocol kx = (HQKXZHProtocol) protocol;
			if (fromNet) {
				if (screen.mainType == 0 || screen.mainType == 1) {
					kx = KlineCacheUtil.getInstance().keep(kx);
				}
				screen.dispatchProtocol(cacheKey, kx);
				if (kx.resp_wKXDataCount <= 0) {
					screen.loadingLayout.showEmpty();
				}
			}
			if (kx != null && kx.resp_wKXDataCount > 0) {
				screen.loadingLayout.setVisibility(View.GONE);
			}
			screen.applyKlineProtocol(kx, screen.klineViews[KLineNew.indexOfKlineType(requestType)]);
		}
	}
}
