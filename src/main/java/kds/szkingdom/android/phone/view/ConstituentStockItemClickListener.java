package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvavio.hejubao.common.hq.StockCacheInfo;

/**
 * A constituent row: opens the stock's detail, with the rows of the shown tab as the list the
 * detail pages through (columns 0 name, 1 code, 16 market, 17 type).
 */
class ConstituentStockItemClickListener implements View.OnClickListener {

	/** The stock detail screen (opened by class name, as the other kds lists do). */
	static final String DETAIL_ACTIVITY = "kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity";
	private static final int[] CACHE_COLUMNS = { 0, 1, 16, 17 };

	private final KdsConstituentStockLayout layout;
	private final int row;

	ConstituentStockItemClickListener(KdsConstituentStockLayout layout, int row) {
		this.layout = layout;
		this.row = row;
	}

	@Override
	public void onClick(View v) {
		String[][] rows = layout.stockRows[layout.selectedTab];
		if (rows == null || row >= rows.length) {
			return;
		}
		StockCacheInfo.clearCacheList();
		StockCacheInfo.saveListToCache(rows, CACHE_COLUMNS);
		Bundle extras = new Bundle();
		extras.putInt("HQ_POSITION", row);
		Context context = layout.activity != null ? layout.activity : v.getContext();
		Intent intent = new Intent();
		intent.setClassName(context, DETAIL_ACTIVITY);
		intent.putExtras(extras);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
