/*
 * Groups one group-pick row's name text and selection icon with the adapter that owns the row.
 */
package kds.szkingdom.android.phone.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/** Views of a row of UserStockSelectGroupAdapter. */
class SelectGroupHolder {
	final UserStockSelectGroupAdapter adapter;
	TextView nameText;
	ImageView selectedIcon;

	SelectGroupHolder(UserStockSelectGroupAdapter adapter) {
		this.adapter = adapter;
	}
}
