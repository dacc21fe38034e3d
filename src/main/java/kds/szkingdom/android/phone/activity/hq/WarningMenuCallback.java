package kds.szkingdom.android.phone.activity.hq;

import android.view.View;

import com.actionbarsherlock.internal.widget.ActionBarView;

/** The action bar's finish button of the alert setting: checks the inputs and sends the alerts. */
class WarningMenuCallback implements ActionBarView.OnCompleteMenuLayoutListener {
	private final WarningSettingSherlockFragment fragment;

	WarningMenuCallback(WarningSettingSherlockFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCompleted(View menuView) {
		menuView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fragment.validateInput()) {
					fragment.submitWarning();
				}
			}
		});
	}
}
