package kds.szkingdom.modemain.android.phone;

import com.fennovik.android.phone.userstock.UserStockTBServer.OnTBUpdateListener;
import com.lanvavio.common.util.log.Logger;

/**
 * 自选股下载回调 of the main screen: the server's stocks are already in the local table
 * (UserStockTBServer stores them), which the user-stock tab reads when it shows; this logs the
 * outcome.
 */
class UserStockDownloadHandler implements OnTBUpdateListener {

	UserStockDownloadHandler(UserMainActivity mainActivity) {
	}

	@Override
	public void onTBReqHqComplete() {
		Logger.debug("zxgtb", "自选股下载完成");
	}

	@Override
	public void onTBComplete() {
		Logger.debug("zxgtb", "自选股同步结束");
	}
}
