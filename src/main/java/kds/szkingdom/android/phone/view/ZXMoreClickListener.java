package kds.szkingdom.android.phone.view;

import android.content.Intent;
import android.view.View;

import kds.szkingdom.android.phone.activity.hq.KdsZXListSherlockFragmentActivity;

/**
 * The "more" row of a news tab: opens the whole list of the tab last requested (its title, its
 * type and the stock code).
 */
class ZXMoreClickListener implements View.OnClickListener {

	private final KdsFKlineZixunLayoutNew layout;

	ZXMoreClickListener(KdsFKlineZixunLayoutNew layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(layout.activity, KdsZXListSherlockFragmentActivity.class);
		intent.putExtra("KDS_STOCK_ZX_TITLE", layout.title);
		intent.putExtra("KDS_STOCK_ZX_TYPE", layout.statKey);
		intent.putExtra("HQ_STOCKCODE", layout.stockInfo.stockCode);
		layout.activity.startActivity(intent);
	}
}
