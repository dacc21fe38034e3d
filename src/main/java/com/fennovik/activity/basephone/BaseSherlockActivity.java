package com.fennovik.activity.basephone;

import android.view.KeyEvent;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.fennovik.common.android.phone.ISubTabView;

/**
 * Base of the single screens (no fragment stack): the Back key goes to backKeyCallBack().
 */
public class BaseSherlockActivity extends SherlockFragmentActivity implements ISubTabView {

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backKeyCallBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** What Back does; finishes the screen unless overridden. */
	public void backKeyCallBack() {
		finish();
	}
}
