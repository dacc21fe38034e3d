package kds.szkingdom.android.phone.widget;

import com.lanvavio.hejubao.common.hq.KLineNew;

/**
 * A K-line chart of the stock detail was told the period to fetch: the view requests it, when
 * that chart is the one shown.
 */
class KlineTypeChangeListener implements KLineNew.OnKlineTypeChangeListener {

	private final KdsStockDataInfoView view;
	private final KLineNew kLineView;

	KlineTypeChangeListener(KdsStockDataInfoView view, KLineNew kLineView) {
		this.view = view;
		this.kLineView = kLineView;
	}

	@Override
	public void onKlineTypeChangeListener(short klineType) {
		if (kLineView.getParent() != null) {
			view.refreshData();
		}
	}
}
