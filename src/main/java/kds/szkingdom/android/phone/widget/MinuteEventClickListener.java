package kds.szkingdom.android.phone.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvavio.hejubao.common.hq.MinuteViewNew;

import kds.szkingdom.android.phone.activity.hq.HQStockDataInfoActivityLandscape;

/**
 * Double tap on the minute chart of the stock detail: the stock's charts open full screen
 * (HQStockDataInfoActivityLandscape) on the minute chart.
 */
class MinuteEventClickListener implements MinuteViewNew.OnRepeatClickListener {

	private final KdsStockDataInfoView view;

	MinuteEventClickListener(KdsStockDataInfoView view) {
		this.view = view;
	}

	@Override
	public void onRepeatClick(View v) {
		openLandscape(view, "minuteView");
	}

	/** Opens the landscape charts of the view's stock on dispView ("minuteView" or "kLineView"). */
	static void openLandscape(KdsStockDataInfoView view, String dispView) {
		if (view.stockInfo == null) {
			return;
		}
		Bundle extras = new Bundle();
		extras.putString("DISPVIEW", dispView);
		extras.putString("HQ_STOCKCODE", view.stockInfo.stockCode);
		extras.putString("HQ_STOCKNAME", view.stockInfo.stockName);
		extras.putShort("HQ_MARKETID", view.stockInfo.marketId);
		extras.putShort("HQ_STOCKTYPE", view.stockInfo.stockType);
		Intent intent = new Intent(view.activity, HQStockDataInfoActivityLandscape.class);
		intent.putExtras(extras);
		view.activity.startActivity(intent);
	}
}
