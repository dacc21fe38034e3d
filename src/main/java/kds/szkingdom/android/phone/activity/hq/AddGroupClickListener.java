/*
 * Each click builds a new dialog, keeps it in fragment.dialog where the fragment's own code can
 * reach it, and shows it. Only the right-hand button gets a listener here.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.view.View;

import com.fennovik.android.phone.widget.KdsDialog;

import custom.szkingdom2014.android.phone.R;

/** 新增分组: a dialog asks for the name; its confirm adds the group (SelectGroupFragment.addGroup). */
class AddGroupClickListener implements View.OnClickListener {
	private final SelectGroupFragment fragment;

	AddGroupClickListener(SelectGroupFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dialog = new KdsDialog(fragment.mActivity, "新增分组", R.layout.edit_text_view, "取消", null);
		fragment.dialog.setOnClickRightButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View button) {
				fragment.addGroup();
			}
		});
		fragment.dialog.show();
	}
}
