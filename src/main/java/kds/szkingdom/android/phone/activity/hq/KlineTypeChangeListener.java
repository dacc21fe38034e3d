package kds.szkingdom.android.phone.activity.hq;

import com.lanvavio.hejubao.common.hq.KLineNew;

/**
 * A landscape K-line chart was told the period to fetch: the screen requests it.
 */
class KlineTypeChangeListener implements KLineNew.OnKlineTypeChangeListener {

	private final HQStockDataInfoActivityLandscape screen;

	KlineTypeChangeListener(HQStockDataInfoActivityLandscape screen) {
		this.screen = screen;
	}

	@Override
	public void onKlineTypeChangeListener(short klineType) {
		screen.refresh();
	}
}
