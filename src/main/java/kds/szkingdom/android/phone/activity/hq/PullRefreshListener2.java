/*
 * Links the pull-to-refresh gesture of a ListView to the watch-list fragment. Each pull calls the
 * fragment's refresh, which does the actual reload.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** 下拉刷新自选股列表。 */
class PullRefreshListener2 implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final KdsUserStockSherlockFragment fragment;

    PullRefreshListener2(KdsUserStockSherlockFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
	fragment.refresh();
    }
}
