/*
 * Links the stock editor back to the watch-list fragment: the list handed over when editing ends
 * goes straight to saveStockList.
 */
package kds.szkingdom.android.phone.activity.hq;

import kds.szkingdom.android.phone.util.StockListUtil;

/** 自选管理完成：保存编辑后的列表。 */
class EditFinishedCallback implements EditListener {
    private final KdsUserStockSherlockFragment fragment;

    EditFinishedCallback(KdsUserStockSherlockFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public void onEditFinish(StockListUtil stocks) {
	fragment.saveStockList(stocks);
    }
}
