/*
 * Hides the bar only if all three checks pass: auto-hide is allowed (no hide animation running),
 * the bar exists, and it is visible. Otherwise the run does nothing.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.view.View;

/**
 * 界面恢复后把同步自选股的提示栏收起（可自动隐藏且正在显示时）。
 */
class HideBarTask implements Runnable {
    private final KdsUserStockSherlockFragment fragment;

    HideBarTask(KdsUserStockSherlockFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public void run() {
	if (fragment.canAutoHide && fragment.synMyStockLayout != null
		&& fragment.synMyStockLayout.getVisibility() == View.VISIBLE) {
	    fragment.hideSynLayout(fragment.synMyStockLayout);
	}
    }
}
