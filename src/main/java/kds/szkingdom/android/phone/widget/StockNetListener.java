package kds.szkingdom.android.phone.widget;

import android.app.Activity;
import android.view.View;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.hejubao.common.hq.KLineNew;
import com.lanvavio.hejubao.common.hq.cache.KlineCacheUtil;
import com.lanvavio.hejubao.common.hq.cache.MinuteCacheUtil;
import com.lanvavio.hejubao.protocol.hq.HQFSZHProtocol;
import com.lanvavio.hejubao.protocol.hq.HQKXZHProtocol;

/**
 * Chart replies of a KdsStockDataInfoView, and its cached protocol (msg null). klineType 0 takes a
 * minute reply (HQFSZH), any other a K-line reply (HQKXZH) of that period. A network reply of
 * stocks and indices (mainType 0/1) is spliced onto the minute/K-line cache the request asked
 * from, kept under cacheKey, then drawn; a reply of another stock or period is dropped.
 */
class StockNetListener extends UINetReceiveListener {

	private final KdsStockDataInfoView view;
	/** Whether a reply ends the request progress the view showed. */
	private final boolean hideProgress;
	/** Key the reply is kept under (ProtocolDispatcher). */
	String cacheKey;
	private int klineType;

	StockNetListener(KdsStockDataInfoView view, Activity activity, boolean hideProgress) {
		super(activity);
		this.view = view;
		this.hideProgress = hideProgress;
	}

	static void setCacheKey(StockNetListener listener, String cacheKey) {
		listener.cacheKey = cacheKey;
	}

	/** 0: minute chart; else the K-line period asked for. */
	void setKlineType(int klineType) {
		this.klineType = klineType;
	}

	@Override
	protected void onShowStatus(int status, NetMsg msg) {
		if (hideProgress) {
			view.getActionBar().hideNetReqProgress();
			if (activity instanceof BaseSherlockFragmentActivity) {
				((BaseSherlockFragmentActivity) activity).hideNetReqProgress();
			}
		}
	}

	@Override
	public void onSuccess(NetMsg msg, AProtocol protocol) {
		boolean fromNet = msg != null;
		String code = view.stockInfo == null ? null : view.stockInfo.stockCode;
		if (klineType == 0) {
			if (protocol != null && !(protocol instanceof HQFSZHProtocol)) {
				return;
			}
			HQFSZHProtocol fs = (HQFSZHProtocol) protocol;
			if (fs != null && code != null && !code.equals(fs.req_sPszCode)) {
				return;
			}
			if (fromNet && fs != null) {
				if (fs.resp_wFSDataCount > 0 && (view.mainType == 0 || view.mainType == 1)) {
					MinuteCacheUtil cache = MinuteCacheUtil.getInstance();
					fs = cache.splicingData(fs.req_sPszCode, fs.req_wMarketID, fs);
					cache.delStockData(fs.req_sPszCode, fs.req_wMarketID);
					cache.add(fs, fs.req_sPszCode, fs.resp_pszName, fs.req_wMarketID, fs.resp_wType);
				}
				KdsStockDataInfoView.callLaunchProtocol(view, cacheKey, fs);
				view.fsLoading = false;
			}
			if (fs != null && fs.resp_wFSDataCount > 0) {
				view.loadingLayout.setVisibility(View.GONE);
			}
			KdsStockDataInfoView.callUpdateFenShi(view, fs);
		} else {
			if (protocol != null && !(protocol instanceof HQKXZHProtocol)) {
				return;
			}
			HQKXZHProtocol kx = (HQKXZHProtocol) protocol;
			if (kx != null && ((code != null && !code.equals(kx.req_sPszCode)) || kx.req_wKXType != (short) klineType)) {
				return;
			}
			if (fromNet && kx != null) {
				if (kx.resp_wKXDataCount > 0 && (view.mainType == 0 || view.mainType == 1)) {
					KlineCacheUtil cache = KlineCacheUtil.getInstance();
					kx = cache.splicingData(kx.req_sPszCode, kx.req_wMarketID, kx.req_wKXType, kx);
					cache.delStockData(kx.req_sPszCode, kx.req_wMarketID, kx.req_wKXType);
					cache.add(kx, kx.req_sPszCode, kx.resp_pszName, kx.req_wMarketID, kx.resp_wType, kx.req_wKXType);
				}
				KdsStockDataInfoView.callLaunchProtocol(view, cacheKey, kx);
				view.klineLoading = false;
			}
			if (kx != null && kx.resp_wKXDataCount > 0) {
				view.loadingLayout.setVisibility(View.GONE);
			}
			KdsStockDataInfoView.callUpdateKLine(view, kx, view.klineViews[KLineNew.indexOfKlineType(klineType)]);
		}
	}
}
