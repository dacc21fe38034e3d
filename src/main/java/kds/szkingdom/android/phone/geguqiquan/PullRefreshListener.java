/*
 * Connects the pull gesture on the T-quote list to the fragment's refresh. The pull stays open
 * until onRefreshComplete is called on the list, as GgQqReqCallback does.
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the T quote down asks for it again.
 */
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	private final GgQqTSherlockFragment fragment;

	PullRefreshListener(GgQqTSherlockFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.refresh();
	}
}
