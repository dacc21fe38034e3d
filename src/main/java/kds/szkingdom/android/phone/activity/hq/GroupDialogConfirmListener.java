/*
 * Validates the typed name, rejects taken names, then stores and lists the new group. The dialog
 * is dismissed only on success, so an invalid or repeated name leaves it open for another try.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fennovik.android.phone.widget.KdsDialog;
import com.lanvavio.hejubao.common.hq.GroupManager;

import kds.szkingdom.android.phone.data.GroupStore;

/** The add-group dialog's confirm: a valid new name becomes a group, stored and listed last. */
class GroupDialogConfirmListener implements View.OnClickListener {
	private final UserStockGroupEditActivity activity;
	private final EditText editText;
	private final KdsDialog dialog;

	GroupDialogConfirmListener(UserStockGroupEditActivity activity, EditText editText, KdsDialog dialog) {
		this.activity = activity;
		this.editText = editText;
		this.dialog = dialog;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		String name = editText.getText().toString().trim();
		// The name was trimmed first, so " A " and "A" count as the same name. An invalid name
		// returns without closing the dialog.
		if (!GroupManager.checkNameValidity(activity, name)) {
			return;
		}
		// A name already in groupNames, or one of the default group names, counts as taken.
		if (activity.groupNames.contains(name) || GroupManager.isDefaultName(name)) {
			Toast.makeText(activity, "该群组名已经存在！", Toast.LENGTH_SHORT).show();
			return;
		}
		// The group is stored first; add then appends it to groupNames, so its row appears last.
		GroupStore.saveGroup(activity, name);
		activity.groupNames.add(name);
		activity.adapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
