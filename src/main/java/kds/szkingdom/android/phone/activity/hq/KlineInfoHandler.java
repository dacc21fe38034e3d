/*
 * Main-looper handler fed by the landscape K-line chart. A cursor-show message carrying an
 * HQKXZHProtocol and a bar index in arg1 fills the screen's info widget, and any other message
 * hides it. value, color and time each format one field. Every array lookup is bounds-checked, so
 * a missing or short field shows -- instead of failing.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.fennovik.android.phone.view.Theme;
import com.lanvavio.common.protocol.util.KFloat;
import com.lanvavio.common.protocol.util.KFloatUtils;
import com.lanvavio.hejubao.common.hq.KLineNew;
import com.lanvavio.hejubao.protocol.hq.HQKXZHProtocol;

import kds.szkingdom.android.phone.widget.KdsKLineLandInfoWidget;

/**
 * The landscape K-line cursor: while it is shown, the info row over the title holds the bar under
 * it (open, high, low, close and change, coloured against the bar's previous close, and its
 * time); it goes when the cursor goes.
 */
class KlineInfoHandler extends Handler {

	private final HQStockDataInfoActivityLandscape screen;

	KlineInfoHandler(HQStockDataInfoActivityLandscape screen) {
		super(Looper.getMainLooper());
		this.screen = screen;
	}

	@Override
	public void handleMessage(Message msg) {
		KdsKLineLandInfoWidget info = screen.klineInfoWidget;
		if (info == null) {
			return;
		}
		// Anything other than a cursor-show with a K-line reply hides the row; this is how the row
		// clears when the cursor goes away.
		if (msg.what != KLineNew.MSG_CURSOR_SHOW || !(msg.obj instanceof HQKXZHProtocol)) {
			info.setVisibility(View.GONE);
			return;
		}
		HQKXZHProtocol p = (HQKXZHProtocol) msg.obj;
		int i = msg.arg1;
		// With no close prices or an index out of range, the method returns and leaves the row as
		// it was.
		if (p.resp_nClose_s == null || i < 0 || i >= p.resp_nClose_s.length) {
			return;
		}
		// Previous close used for colouring: the bar's own yClose if present, otherwise the prior
		// bar's close. For the first bar it is the bar's own close, so that close compares equal.
		KFloat yClose = new KFloat(p.resp_nYClose_s != null && i < p.resp_nYClose_s.length ? p.resp_nYClose_s[i]
				: (i > 0 ? p.resp_nClose_s[i - 1] : p.resp_nClose_s[i]));
		info.setKaipanJgText(value(p.resp_nOpen_s, i));
		info.setKaipanJgTextColor(color(p.resp_nOpen_s, i, yClose));
		info.setZuiGaoText(value(p.resp_nZgcj_s, i));
		info.setZuiGaoTextColor(color(p.resp_nZgcj_s, i, yClose));
		info.setZuiDiJgText(value(p.resp_nZdcj_s, i));
		info.setZuiDiJgTextColor(color(p.resp_nZdcj_s, i, yClose));
		info.setShouPanJgText(value(p.resp_nClose_s, i));
		info.setShouPanJgTextColor(color(p.resp_nClose_s, i, yClose));
		info.setZdfText(p.resp_nZdf_s != null && i < p.resp_nZdf_s.length ? new KFloat(p.resp_nZdf_s[i]).toString("%") : "--");
		info.setZdfTextColor(color(p.resp_nClose_s, i, yClose));
		info.setTimeText(p.resp_dwTime_s != null && i < p.resp_dwTime_s.length ? time(p.resp_dwTime_s[i]) : "--");
		info.setVisibility(View.VISIBLE);
	}

	private static String value(int[] data, int i) {
		return data != null && i < data.length ? new KFloat(data[i]).toString() : "--";
	}

	private static int color(int[] data, int i, KFloat yClose) {
		if (data == null || i >= data.length) {
			return Theme.hqDPZColors[1];
		}
		// The colour index is 1 plus compare's result against yClose. Missing data takes entry 1,
		// the same entry as a value equal to yClose.
		return Theme.hqDPZColors[1 + KFloatUtils.compare(new KFloat(data[i]), yClose)];
	}

	/** A bar time: yyyyMMdd as yyyy-MM-dd, MMddHHmm as MM-dd HH:mm. */
	static String time(int t) {
		String s = String.valueOf(t);
		// Only 8-digit values above 19000000 take the yyyy-MM-dd branch. Anything else is padded
		// on the left to 8 digits and read as MMddHHmm: 12345678 becomes 12-34 56:78, and 1234567
		// is padded to 01234567, giving 01-23 45:67. Digits past the eighth are dropped.
		if (s.length() == 8 && t > 19000000) {
			return s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6);
		}
		while (s.length() < 8) {
			s = "0" + s;
		}
		return s.substring(0, 2) + "-" + s.substring(2, 4) + " " + s.substring(4, 6) + ":" + s.substring(6, 8);
	}
}
