/*
 * Handles clicks for both index cells of the market bar. The guzhi_view2 cell picks row 1 and any
 * other view picks row 0. The handler copies the name, code, market and type columns of every row
 * into the stock cache, then opens the detail screen at the picked row. setData replaces the rows
 * when new quotes arrive.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.hejubao.common.hq.StockCacheInfo;

import custom.szkingdom2014.android.phone.R;

/**
 * 指数栏点击：上证(第0行)或深证(第1行)指数打开个股详情，两只指数作为可左右切换的列表。
 * 行的列：0 名称，1 代码，15 市场，16 类型。
 */
class MarketBarClickListener implements View.OnClickListener {
    /** 个股详情界面（按类名打开） */
    static final String DETAIL_ACTIVITY = "kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity";
    /**
     * The positions of the name, code, market and type columns in each row, which saveListToCache
     * reads.
     */
    private static final int[] CACHE_COLUMNS = { 0, 1, 15, 16 };

    private final Context context;
    private String[][] data;

    MarketBarClickListener(KdsMarketBarView barView, Context context, String[][] data) {
	this.context = context;
	this.data = data;
    }

    void setData(String[][] data) {
	this.data = data;
    }

    @Override
    public void onClick(View v) {
	// Any view id other than guzhi_view2 falls back to row 0.
	int position = v.getId() == R.id.guzhi_view2 ? 1 : 0;
	// 行情还没返回时没有代码，不打开
	if (data == null || data.length <= position || data[position] == null || StringUtils.isEmpty(data[position][1]))
	    return;
	// Clearing first keeps rows from an earlier list out of the list the detail pages through.
	StockCacheInfo.clearCacheList();
	StockCacheInfo.saveListToCache(data, CACHE_COLUMNS);
	Bundle extras = new Bundle();
	extras.putInt("HQ_POSITION", position);
	Intent intent = new Intent();
	intent.setClassName(context, DETAIL_ACTIVITY);
	intent.putExtras(extras);
	// Starting an activity from a context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK.
	if (!(context instanceof android.app.Activity))
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	context.startActivity(intent);
    }
}
