package kds.szkingdom.android.phone.activity.hq;

import android.view.View;

import com.lanvavio.hejubao.common.hq.KLineNew;

/**
 * Double tap on a landscape K-line chart: back to the screen before (the portrait detail).
 */
class KlineEventClickListener implements KLineNew.OnRepeatClickListener {

	private final HQStockDataInfoActivityLandscape screen;

	KlineEventClickListener(HQStockDataInfoActivityLandscape screen) {
		this.screen = screen;
	}

	@Override
	public void onRepeatClick(View v) {
		screen.finish();
	}
}
