/*
 * Ends the pull-to-refresh animation of its LiCaiSherlockFragment when the page's onRefreshFinish
 * bridge call broadcasts "action.receive.refresh.complete".
 */
package kds.szkingdom.licai.android.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshCompleteReceiver extends BroadcastReceiver {
    final LiCaiSherlockFragment fragment;
    RefreshCompleteReceiver(LiCaiSherlockFragment liCaiSherlockFragment) {
        fragment = liCaiSherlockFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("action.receive.refresh.complete")){
            fragment.getPullToRefreshWebView().onRefreshComplete();
        }
    }
}
