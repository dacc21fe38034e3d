package kds.szkingdom.android.phone.activity.hq;

import android.view.View;
import android.widget.EditText;

/** Leaving the downShares input with a value in it turns its alert switch on. */
class DownSharesFocusListener implements View.OnFocusChangeListener {
	private final WarningSettingSherlockFragment fragment;

	DownSharesFocusListener(WarningSettingSherlockFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus && ((EditText) v).getText().toString().trim().length() > 0) {
			fragment.downSharesSwitch.setChecked(true);
		}
	}
}
