package kds.szkingdom.android.phone.activity.hq;

import com.fennovik.android.phone.userstock.UserStockTBServer;

/** The synced watch list has been stored: the editor shows it. */
class TbDownloadCallback implements UserStockTBServer.OnTBUpdateListener {
	private final UserStockEditFragment fragment;

	TbDownloadCallback(UserStockEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTBReqHqComplete() {
		fragment.refreshStockList();
	}

	@Override
	public void onTBComplete() {
		// Nothing more to show: the list was refreshed when the stocks were stored (a failed sync
		// leaves the local list as it is).
	}
}
