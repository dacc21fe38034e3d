package kds.szkingdom.android.phone.activity.hq;

import android.view.View;
import android.widget.EditText;

/** Leaving the dayRise input with a value in it turns its alert switch on. */
class DayRiseFocusListener implements View.OnFocusChangeListener {
	private final WarningSettingSherlockFragment fragment;

	DayRiseFocusListener(WarningSettingSherlockFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus && ((EditText) v).getText().toString().trim().length() > 0) {
			fragment.dayRiseSwitch.setChecked(true);
		}
	}
}
