package kds.szkingdom.android.phone.activity.hq;

import android.view.MotionEvent;
import android.view.View;

/**
 * The close icon of the landscape title: lifting the finger on it closes the screen.
 */
class TitleTouchListener implements View.OnTouchListener {

	private final HQStockDataInfoActivityLandscape screen;

	TitleTouchListener(HQStockDataInfoActivityLandscape screen) {
		this.screen = screen;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			screen.finish();
		}
		return true;
	}
}
