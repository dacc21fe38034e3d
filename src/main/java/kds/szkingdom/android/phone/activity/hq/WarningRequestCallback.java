/*
 * Fills the alert screen's quote header from an HQZX reply. The reply is stored on the fragment
 * even when it is empty. The market type is taken from the reply's first entry, and seven fields
 * of row 0 go into the fragment's views.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.widget.TextView;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netresp.HQEnumValue;
import com.fennovik.android.phone.netresp.HQRespClass;
import com.fennovik.android.phone.netresp.ValueClass;
import com.fennovik.common.protocol.hq.HQZXProtocol;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.ProtocolUtils;

/** The alert screen's quote of its stock: name and code, price, change, high, change %, low. */
class WarningRequestCallback extends UINetReceiveListener {

	/**
	 * This order fixes the row indexes used below: 0 name, 1 code, 2 price, 3 change, 4 high, 5
	 * change percent, 6 low.
	 */
	private static final HQEnumValue[] FIELDS = { HQEnumValue.STOCK_NAME, HQEnumValue.STOCK_CODE,
			HQEnumValue.STOCK_XIANJIA, HQEnumValue.STOCK_ZD, HQEnumValue.STOCK_ZGJ, HQEnumValue.STOCK_ZDF,
			HQEnumValue.STOCK_ZDJ };

	private final WarningSettingSherlockFragment fragment;

	WarningRequestCallback(WarningSettingSherlockFragment fragment, Activity activity) {
		super(activity);
		this.fragment = fragment;
	}

	@Override
	protected void onSuccess(NetMsg msg, AProtocol protocol) {
		HQZXProtocol p = (HQZXProtocol) protocol;
		// Stored before the checks, so the fragment keeps the latest reply even when nothing is
		// shown.
		fragment.protocol = p;
		// With no rows, or with views not yet built, the header is left as it was.
		if (p.resp_wCount <= 0 || fragment.stockNameCodeView == null) {
			return;
		}
		fragment.marketType = ProtocolUtils.getTypeAsMarketIdWType(p.resp_wMarketID_s[0], p.resp_wType_s[0]);
		ValueClass table = HQRespClass.getValueClass(p, FIELDS);
		String[] row = table.mDataValue[0];
		int[] colors = table.mDataColor[0];
		fragment.stockNameCodeView.setText(row[0] + " " + row[1]);
		show(fragment.currentPriceView, row[2], colors[2]);
		show(fragment.changeView, row[3], colors[3]);
		show(fragment.highView, row[4], colors[4]);
		show(fragment.changePercentView, row[5], colors[5]);
		show(fragment.lowView, row[6], colors[6]);
	}

	private static void show(TextView view, String text, int color) {
		view.setText(text);
		// A colour of 0 keeps the view's current text colour instead of setting a fully
		// transparent one.
		if (color != 0) {
			view.setTextColor(color);
		}
	}
}
