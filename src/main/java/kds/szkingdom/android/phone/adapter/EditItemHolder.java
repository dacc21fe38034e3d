/*
 * Holds the views of one edit-list row so the click listeners can change them in place. For
 * example, DeleteClickListener swaps the visibility of removeButton and dragHandle through this
 * holder.
 */
package kds.szkingdom.android.phone.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trevorpage.tpsvg.SVGView;

/** Views of a row of UserStockEditAdapter. */
class EditItemHolder {
	final UserStockEditAdapter adapter;
	LinearLayout itemLayout;
	TextView titleView;
	TextView summaryView;
	TextView stockTypeView;
	SVGView dragHandle;
	SVGView deleteSelectView;
	SVGView groupSelectView;
	SVGView setTopView;
	Button removeButton;

	EditItemHolder(UserStockEditAdapter adapter) {
		this.adapter = adapter;
	}
}
