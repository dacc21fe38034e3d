/*
 * Network listener for the stock detail screen. It hides the activity's progress indicator
 * whenever the request reports any status, success or failure alike.
 */
package kds.szkingdom.android.phone.activity.hq;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.lanvavio.common.android.service.NetMsg;

/** 个股详情的请求应答：请求结束（成功或失败）时收起加载图标。 */
class StockDataListener extends UINetReceiveListener {
    /**
     * Kept to reach hideNetReqProgress; the superclass also receives the same activity.
     */
    private final HQStockDataInfoFragmentActivity activity;

    StockDataListener(HQStockDataInfoFragmentActivity activity) {
	super(activity);
	this.activity = activity;
    }

    @Override
    protected void onShowStatus(int status, NetMsg msg) {
	activity.hideNetReqProgress();
    }
}
