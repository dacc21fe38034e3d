/*
 * Starts the server watch-list download on click and acts as its callback. When quotes arrive, the
 * list is rebuilt. When the download finishes, the progress dialog closes and the sync bar is
 * hidden if it is visible.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.view.View;

import com.fennovik.android.phone.userstock.UserStockTBServer;

/**
 * 点"同步自选股"：从服务端取回保存的自选股替换本地列表，完成后收起提示栏并刷新列表。
 */
class SynStockClickListener implements View.OnClickListener, UserStockTBServer.OnTBUpdateListener {
    private final KdsUserStockSherlockFragment fragment;

    SynStockClickListener(KdsUserStockSherlockFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
	fragment.showNetReqProgress();
	new UserStockTBServer(v.getContext()).startTBDownload(true, this);
    }

    @Override
    public void onTBReqHqComplete() {
	// This callback can arrive after the fragment's view is gone; in that case nothing is rebuilt.
	if (fragment.getView() == null)
	    return;
	fragment.buildStockData();
	fragment.updateUserStockState();
    }

    @Override
    public void onTBComplete() {
	fragment.hideNetReqDialog();
	// The dialog is hidden even without a view; only hiding the bar needs one.
	if (fragment.getView() != null && fragment.synMyStockLayout.getVisibility() == View.VISIBLE)
	    fragment.hideSynLayout(fragment.synMyStockLayout);
    }
}
