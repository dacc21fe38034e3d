package kds.szkingdom.android.phone.activity.hq;

import android.view.View;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.actionbarsherlock.internal.widget.ActionBarView;

/** The editor's action-bar finish button: the editor's home item (hands on the edited list, ends the page). */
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
				fragment.onOptionsItemSelected(new MenuItemWrapper(android.R.id.home));
			}
		});
	}
}
