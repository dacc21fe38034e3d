/*
 * Both completion callbacks of the user stock download are empty, so finishing a download triggers
 * nothing further here.
 */
package kds.szkingdom.android.phone.h5.javascript;

import com.fennovik.android.phone.userstock.UserStockTBServer.OnTBUpdateListener;

class UserStockUpdateListener implements OnTBUpdateListener {

	@Override
	public void onTBReqHqComplete() {
	}

	@Override
	public void onTBComplete() {
	}

}
