/*
 * Builds one detail page per cached stock, or one page from the intent extras when the cache is
 * empty. Each created page is stored in the activity's layouts array at its position and cleared
 * when destroyed. The first primary page triggers showStockPage.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lanvavio.hejubao.common.hq.StockCacheInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股详情的分页：列表界面存入 StockCacheInfo 的每只股票一页 (HQStockDataInfoLayout)。缓存为空时
 * 只有一页，股票取自 extras (HQ_STOCKNAME, HQ_STOCKCODE, HQ_MARKETID, HQ_STOCKTYPE)。
 */
class StockPagerAdapter extends PagerAdapter {
    private final HQStockDataInfoFragmentActivity activity;
    /**
     * Filled only at construction, so later cache changes do not change the page count.
     */
    private final List<StockCacheInfo> stocks = new ArrayList<StockCacheInfo>();

    StockPagerAdapter(HQStockDataInfoFragmentActivity activity) {
	this.activity = activity;
	stocks.addAll(StockCacheInfo.getCacheList());
	Bundle extras = activity.getIntent().getExtras();
	// The fallback needs HQ_STOCKCODE. With an empty cache and no code, the pager has zero pages.
	if (stocks.isEmpty() && extras != null && extras.getString("HQ_STOCKCODE") != null) {
	    stocks.add(new StockCacheInfo(extras.getString("HQ_STOCKNAME"), extras.getString("HQ_STOCKCODE"),
		    extras.getShort("HQ_MARKETID"), extras.getShort("HQ_STOCKTYPE")));
	}
    }

    @Override
    public int getCount() {
	return stocks.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
	return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
	StockCacheInfo cached = stocks.get(position);
	// 每页一份副本：页面会改写名称和代码（应答中的值）
	StockCacheInfo info = new StockCacheInfo(cached.stockName, cached.stockCode, cached.marketId, cached.stockType);
	HQStockDataInfoLayout layout = new HQStockDataInfoLayout(activity);
	layout.setCurrActivity(activity);
	layout.setStockCacheInfo(info);
	// Setup order: activity and stock first, then the info view, then the main view, then the tab
	// indexes taken from the extras.
	layout.initInfoView();
	layout.installMainView();
	layout.setKlineIndexes(activity.zixunIndex, activity.f10Index);
	container.addView(layout);
	// layouts must have at least getCount() slots.
	activity.layouts[position] = layout;
	return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
	container.removeView((View) object);
	// The slot is cleared only if it still holds this page, so a newer page at the same position
	// is kept.
	if (activity.layouts[position] == object)
	    activity.layouts[position] = null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
	// setPrimaryItem can be called many times; the null check means only the first call shows a
	// page.
	super.setPrimaryItem(container, position, object);
	// 首页：打开界面后第一次显示（之后的翻页由 StockPageChangeListener 处理）
	if (activity.currentLayout == null)
	    activity.showStockPage((HQStockDataInfoLayout) object);
    }
}
