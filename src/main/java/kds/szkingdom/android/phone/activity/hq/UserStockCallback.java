/*
 * Listener for syncing an add or remove from the stock detail screen. Any status hides the host's
 * progress indicator, and any status other than SUCCESS shows a toast. The local list is not
 * touched here.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.framework.view.KdsToast;
import com.lanvavio.common.android.service.NetMsg;

/**
 * 个股详情加入/删除自选后同步到服务端的应答。本机自选股已改好，同步失败只提示。
 */
class UserStockCallback extends UINetReceiveListener {
    private final HQStockDataInfoFragmentActivity host;

    UserStockCallback(HQStockDataInfoFragmentActivity host, Activity activity) {
	super(activity);
	this.host = host;
    }

    @Override
    protected void onShowStatus(int status, NetMsg msg) {
	host.hideNetReqProgress();
	if (status != SUCCESS)
	    KdsToast.show(activity, "自选股同步失败");
    }
}
