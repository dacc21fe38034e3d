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
public class StockNetListener extends UINetReceiveListener {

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
		if (!isFor(protocol, klineType, view.stockInfo == null ? null : view.stockInfo.stockCode)) {
			return;
		}
		boolean fromNet = msg != null && protocol != null;
		if (klineType == 0) {
			HQFSZHProtocol fs = (HQFSZHProtocol) protocol;
			if (fromNet) {
				if (view.mainType == 0 || view.mainType == 1) {
					fs = MinuteCacheUtil.getInstance().keep(fs);
				}
				KdsStockDataInfoView.callLaunchProtocol(view, cacheKey, fs);
				view.fsLoading = false;
			}
			if (fs != null && fs.resp_wFSDataCount > 0) {
				view.loadingLayout.setVisibility(View.GONE);
			}
			KdsStockDataInfoView.callUpdateFenShi(view, fs);
		} else {
			HQKXZHProtocol kx = (HQKXZHProtocol) protocol;
			if (fromNet) {
				if (view.mainType == 0 || view.mainType == 1) {
					kx = KlineCacheUtil.getInstance().keep(kx);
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

	/**
	 * True for no reply (nothing cached), or for a reply of the chart asked for (klineType 0: the
	 * minutes, else that K-line period) of the stock code (any stock when code is null).
	 */
	public static boolean isFor(AProtocol protocol, int klineType, String code) {
		if (protocol == null) {
			return true;
		}
		if (klineType == 0) {
			return protocol instanceof HQFSZHProtocol
					&& (code == null || code.equals(((HQFSZHProtocol) protocol).req_sPszCode));
		}
		if (!(protocol instanceof HQKXZHProtocol)) {
			return false;
		}
		HQKXZHProtocol kx = (HQKXZHProtocol) protocol;
		return (code == null || code.equals(kx.req_sPszCode)) && kx.req_wKXType == (short) klineType;
	}
}
