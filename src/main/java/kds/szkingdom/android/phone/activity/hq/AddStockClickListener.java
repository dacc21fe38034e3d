/*
 * Holds the fragment and forwards every click, from whatever view it is attached to, to the
 * fragment's showAddUserStockDialog.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.view.View;

/** 没有自选股时点加号：打开添加自选股（搜索）。 */
class AddStockClickListener implements View.OnClickListener {
    private final KdsUserStockSherlockFragment fragment;

    AddStockClickListener(KdsUserStockSherlockFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
	fragment.showAddUserStockDialog();
    }
}
