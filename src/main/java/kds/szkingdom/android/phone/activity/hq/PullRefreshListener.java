/*
 * refreshAllViews is called and the pull indicator is closed right after, without waiting for the
 * requests it starts to answer.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** 下拉刷新个股详情的一页：图表、资讯/F10、成份股重新请求，随即收起下拉。 */
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    private final HQStockDataInfoLayout layout;

    PullRefreshListener(HQStockDataInfoLayout layout) {
	this.layout = layout;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
	layout.refreshAllViews();
	refreshView.onRefreshComplete();
    }
}
