/*
 * Bound to the main looper, so each message runs on the UI thread, where the fragment's views may
 * be touched.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * 自选股界面的延时消息：0 以动画显示同步自选股提示栏，1 以动画收起，2 按本地自选股数量更新界面并刷新。
 */
class DelayHandler extends Handler {
    private final KdsUserStockSherlockFragment fragment;

    DelayHandler(KdsUserStockSherlockFragment fragment) {
	super(Looper.getMainLooper());
	this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
	if (fragment.getView() == null)
	    return; // 界面已销毁
	switch (msg.what) {
	case 0:
	    // The visibility checks make repeated messages harmless: show runs only while the bar is
	    // hidden and hide only while it is visible, so neither animation restarts.
	    if (fragment.synMyStockLayout.getVisibility() != View.VISIBLE)
		fragment.showSynLayout(fragment.synMyStockLayout);
	    break;
	case 1:
	    if (fragment.synMyStockLayout.getVisibility() == View.VISIBLE)
		fragment.hideSynLayout(fragment.synMyStockLayout);
	    break;
	case 2:
	    fragment.updateUserStockState();
	    break;
	default:
	    break;
	}
    }
}
