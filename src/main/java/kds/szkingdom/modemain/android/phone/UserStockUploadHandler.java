package kds.szkingdom.modemain.android.phone;

import android.os.Handler;
import android.os.Message;

import com.fennovik.android.phone.userstock.UserStockTBServer;
import com.lanvavio.common.util.log.Logger;

import java.util.List;

/**
 * 自选股上传回调 of the migration of an old client's stocks: once the server took them they are
 * also kept in the local table.
 */
class UserStockUploadHandler extends Handler {

	private final UserMainActivity mainActivity;
	private final List codes;
	private final List marketCodes;

	UserStockUploadHandler(UserMainActivity mainActivity, List codes, List marketCodes) {
		this.mainActivity = mainActivity;
		this.codes = codes;
		this.marketCodes = marketCodes;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != UserStockTBServer.MSG_UPLOAD_DONE) {
			return;
		}
		if (msg.arg1 == 1) {
			mainActivity.saveUserStocks(codes, marketCodes);
		} else {
			Logger.warn("UserMainActivity", "user stocks not uploaded");
		}
	}
}
