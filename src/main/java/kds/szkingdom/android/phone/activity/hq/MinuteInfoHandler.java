/*
 * Main-looper handler fed by the landscape minute chart. A cursor-show message with an
 * HQFSZHProtocol and a minute index in arg1 fills the fenshi info widget, and anything else hides
 * it. Only the price array is required; every other field shows -- when its array is missing or
 * too short.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.fennovik.android.phone.view.Theme;
import com.lanvavio.common.protocol.util.KFloat;
import com.lanvavio.common.protocol.util.KFloatUtils;
import com.lanvavio.hejubao.common.hq.DrawUtils;
import com.lanvavio.hejubao.common.hq.MinuteViewNew;
import com.lanvavio.hejubao.protocol.hq.HQFSZHProtocol;

import kds.szkingdom.android.phone.widget.KdsFenshiLandInfoWidget;

/**
 * The landscape minute chart's cursor: while it is shown, the info row over the title holds the
 * minute under it (price and change coloured against the previous close, volume, average price,
 * time); it goes when the cursor goes.
 */
class MinuteInfoHandler extends Handler {

	private final HQStockDataInfoActivityLandscape screen;

	MinuteInfoHandler(HQStockDataInfoActivityLandscape screen) {
		super(Looper.getMainLooper());
		this.screen = screen;
	}

	@Override
	public void handleMessage(Message msg) {
		KdsFenshiLandInfoWidget info = screen.fenshiInfoWidget;
		if (info == null) {
			return;
		}
		if (msg.what != MinuteViewNew.MSG_CURSOR_SHOW || !(msg.obj instanceof HQFSZHProtocol)) {
			info.setVisibility(View.GONE);
			return;
		}
		HQFSZHProtocol p = (HQFSZHProtocol) msg.obj;
		int i = msg.arg1;
		if (p.resp_nZjcj_s == null || i < 0 || i >= p.resp_nZjcj_s.length) {
			return;
		}
		// Price and change share one colour: entry 1 plus compare's result of the minute's price
		// against the reply's resp_nZrsp. The K-line row, by contrast, compares each field on its
		// own.
		KFloat zrsp = new KFloat(p.resp_nZrsp);
		KFloat price = new KFloat(p.resp_nZjcj_s[i]);
		int color = Theme.hqDPZColors[1 + KFloatUtils.compare(price, zrsp)];
		info.setZuiJinChengjiaoJText(price.toString());
		info.setZuiJinChengjiaoJTextColor(color);
		info.setZdfText(p.resp_nZdf_s != null && i < p.resp_nZdf_s.length ? new KFloat(p.resp_nZdf_s[i]).toString("%") : "--");
		info.setZdfTextColor(color);
		info.setCjlText(p.resp_nCjss_s != null && i < p.resp_nCjss_s.length ? new KFloat(p.resp_nCjss_s[i]).toString("手") : "--");
		info.setJunJiaText(p.resp_nCjjj_s != null && i < p.resp_nCjjj_s.length ? new KFloat(p.resp_nCjjj_s[i]).toString() : "--");
		// Only the last four digits of the time reach setFloatTime, e.g. 1234567 % 10000 = 4567;
		// the higher digits are dropped.
		info.setTimeText(p.resp_dwTime_s != null && i < p.resp_dwTime_s.length
				? DrawUtils.setFloatTime(String.valueOf(p.resp_dwTime_s[i] % 10000)) : "--");
		info.setVisibility(View.VISIBLE);
	}
}
