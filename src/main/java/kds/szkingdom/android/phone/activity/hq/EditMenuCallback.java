package kds.szkingdom.android.phone.activity.hq;

import android.view.View;

import com.actionbarsherlock.internal.widget.ActionBarView;

/** The editor's action-bar finish button: leaves the editor as the home item does. */
class EditMenuCallback implements ActionBarView.OnCompleteMenuLayoutListener {
	private final UserStockEditFragment fragment;

	EditMenuCallback(UserStockEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCompleted(View menuView) {
		menuView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.backHomeCallBack();
			}
		});
	}
}
