/*
 * Holds one group-edit row's views. GroupDeleteClickListener swaps the visibility of
 * deleteSureButton and iconView through this holder.
 */
package kds.szkingdom.android.phone.adapter;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/** Views of a row of UserStockGroupEditAdapter. */
class GroupEditHolder {
	final UserStockGroupEditAdapter adapter;
	TextView nameText;
	ImageView iconView;
	ImageButton deleteButton;
	Button deleteSureButton;

	GroupEditHolder(UserStockGroupEditAdapter adapter) {
		this.adapter = adapter;
	}
}
