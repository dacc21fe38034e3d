/*
 * Opens the alert screen for one stock. It copies the stock's name, code and market from the
 * adapter's parallel lists into the shared ViewParams bundle, then starts the activity by class
 * name with that bundle as extras.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Intent;
import android.view.View;

import com.lanvavio.common.util.lang.NumberUtils;
import com.lanvavio.hejubao.common.hq.ViewParams;

/** The row's alert icon: the alert screen (GPYJActivity, started by name) for the row's stock. */
class WarningClickListener implements View.OnClickListener {
	static final String ALERT_ACTIVITY = "kds.szkingdom.android.phone.activity.hq.GPYJActivity";

	private final UserStockEditAdapter adapter;
	private final int position;

	WarningClickListener(UserStockEditAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ViewParams.bundle.putString("HQ_STOCKNAME", adapter.stockData.list1.get(position));
		ViewParams.bundle.putString("HQ_STOCKCODE", adapter.stockData.list2.get(position));
		// list3 holds the market id as text, so it is converted to an int and then narrowed to
		// short for HQ_MARKETID.
		ViewParams.bundle.putShort("HQ_MARKETID", (short) NumberUtils.toInt(adapter.stockData.list3.get(position)));
		Intent intent = new Intent();
		intent.setClassName(adapter.context, ALERT_ACTIVITY);
		intent.putExtras(ViewParams.bundle);
		adapter.context.startActivity(intent);
	}
}
