package kds.szkingdom.android.phone.widget;

import android.view.View;

import com.lanvavio.hejubao.common.hq.KLineNew;

/**
 * Double tap on a K-line chart of the stock detail: the stock's charts open full screen on the
 * K-line (of the period KlineUtils holds).
 */
class KlineEventClickListener implements KLineNew.OnRepeatClickListener {

	private final KdsStockDataInfoView view;

	KlineEventClickListener(KdsStockDataInfoView view) {
		this.view = view;
	}

	@Override
	public void onRepeatClick(View v) {
		MinuteEventClickListener.openLandscape(view, "kLineView");
	}
}
