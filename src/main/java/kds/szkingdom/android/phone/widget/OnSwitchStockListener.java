package kds.szkingdom.android.phone.widget;

import android.view.View;

/**
 * Told by KdsItemSwitchWidget which item was chosen: its index, the anchor view, the item view
 * and whether the switch was a divided (step) one.
 */
public interface OnSwitchStockListener {

	void onSwitchStock(int index, View anchorView, View itemView, boolean isStepScroll);
}
