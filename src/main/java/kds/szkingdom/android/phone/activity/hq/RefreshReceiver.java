/*
 * Handles broadcasts for the watch-list fragment by action. A binding change re-reads the sync
 * view. A watch-list change rebuilds the stock data and then refreshes the list state.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * action.hq.zxg.zjzhbind：资金账号绑定变化，重新查询绑定状态；action.hq.zxg.refresh：自选股变化，重建列表并刷新。
 */
class RefreshReceiver extends BroadcastReceiver {
    private final KdsUserStockSherlockFragment fragment;

    RefreshReceiver(KdsUserStockSherlockFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
	// Without a view the fragment is not on screen, so the broadcast is dropped instead of
	// touching views that are absent.
	if (fragment.getView() == null)
	    return;
	if ("action.hq.zxg.zjzhbind".equals(intent.getAction())) {
	    fragment.updateSyncView(fragment.getView());
	} else if ("action.hq.zxg.refresh".equals(intent.getAction())) {
	    fragment.buildStockData();
	    fragment.updateUserStockState();
	}
    }
}
