package kds.szkingdom.android.phone.activity.hq;

import kds.szkingdom.android.phone.util.StockListUtil;

/** Told the edited watch list (order and deletions) when the editor is left. */
public interface EditListener {
	void onEditFinish(StockListUtil stocks);
}
