/*
 * Reads the starting chart page and the two tab indexes from the launch extras into the activity's
 * fields once. On each page selection it shows the layout held for that position.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

/**
 * 左右滑动切换股票：选中的页成为当前页（标题、底部菜单、请求数据）。搜索界面打开时带来的
 * HQ_STOCKINFO_FSKLINE_TYPE（0 分时，513/769/1025 日/周/月K）、HQ_STOCKINFO_ZX_INDEX、
 * HQ_STOCKINFO_F10_INDEX 决定各页起始的图表和资讯、F10 页签。
 */
class StockPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * The position in this array becomes pageIndex: 0→0, 513→1, 769→2, 1025→3.
     */
    private static final int[] KLINE_TYPES = { 0, 513, 769, 1025 };
    private final HQStockDataInfoFragmentActivity activity;

    StockPageChangeListener(HQStockDataInfoFragmentActivity activity, Bundle extras) {
	this.activity = activity;
	if (extras != null) {
	    activity.zixunIndex = extras.getInt("HQ_STOCKINFO_ZX_INDEX");
	    activity.f10Index = extras.getInt("HQ_STOCKINFO_F10_INDEX");
	    // getInt returns 0 for a missing key, which selects index 0. A value not in KLINE_TYPES
	    // leaves pageIndex as it was.
	    int klineType = extras.getInt("HQ_STOCKINFO_FSKLINE_TYPE");
	    for (int i = 0; i < KLINE_TYPES.length; i++) {
		if (KLINE_TYPES[i] == klineType)
		    activity.pageIndex = i;
	    }
	}
    }

    @Override
    public void onPageSelected(int position) {
	// layouts[position] is filled by the pager adapter's instantiateItem and cleared by its
	// destroyItem.
	activity.showStockPage(activity.layouts[position]);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
