/*
 * Reply listener for the footprint quote request. The spinner is hidden on success and on any
 * status other than SUCCESS.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.common.protocol.hq.HQZXProtocol;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.protocol.AProtocol;

/**
 * 我的足迹行情应答：HQZX 的行（列同自选股：0 名称，1 代码，2 最新 … 15 市场，16 类型）成为足迹列表的
 * 行，也是点行时交给详情页的列表。
 */
class FootprintReqCallback extends UINetReceiveListener {

	private final KdsMyfootprintSherlockFragment fragment;

	FootprintReqCallback(KdsMyfootprintSherlockFragment fragment, Activity activity) {
		super(activity);
		this.fragment = fragment;
	}

	@Override
	protected void onSuccess(NetMsg msg, AProtocol protocol) {
		fragment.hideNetReqDialog();
		// A reply of another protocol type, or one arriving after the fragment's view is gone, is
		// dropped once the spinner is hidden.
		if (!(protocol instanceof HQZXProtocol) || fragment.getView() == null) {
			return;
		}
		// rows splits the reply into text cells (table[0]) and codes that toColors turns into
		// colours. Both are kept on the fragment before updateData redraws at the current index.
		String[][][] table = UserStockCallback2.rows((HQZXProtocol) protocol, fragment.colCount, false);
		fragment.rows = table[0];
		fragment.rowCodes = UserStockCallback2.toColors(table[1]);
		fragment.updateData(fragment.rows, fragment.rowCodes, fragment.currentIndex);
	}

	@Override
	protected void onShowStatus(int status, NetMsg msg) {
		if (status != SUCCESS) {
			fragment.hideNetReqDialog();
		}
	}
}
