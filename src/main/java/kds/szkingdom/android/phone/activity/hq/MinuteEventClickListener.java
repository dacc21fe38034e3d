package kds.szkingdom.android.phone.activity.hq;

import android.view.View;

import com.lanvavio.hejubao.common.hq.MinuteViewNew;

/**
 * Double tap on the landscape minute chart: back to the screen before (the portrait detail).
 */
class MinuteEventClickListener implements MinuteViewNew.OnRepeatClickListener {

	private final HQStockDataInfoActivityLandscape screen;

	MinuteEventClickListener(HQStockDataInfoActivityLandscape screen) {
		this.screen = screen;
	}

	@Override
	public void onRepeatClick(View v) {
		screen.finish();
	}
}
