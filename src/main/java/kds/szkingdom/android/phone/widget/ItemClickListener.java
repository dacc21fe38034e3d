package kds.szkingdom.android.phone.widget;

import android.view.View;
import android.widget.TextView;

/**
 * Click on a child of a KdsItemSwitchWidget: selects it at the index its tag holds.
 */
class ItemClickListener implements View.OnClickListener {

	private final KdsItemSwitchWidget widget;

	ItemClickListener(KdsItemSwitchWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onClick(View v) {
		widget.selectItem((TextView) v, (Integer) v.getTag(), false);
	}
}
