package kds.szkingdom.android.phone.view;

import android.app.Activity;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.hejubao.common.hq.HQViewControl;
import com.lanvavio.hejubao.common.hq.KActivityMgr;
import com.lanvavio.hejubao.protocol.hq.HQPXProtocol;

/**
 * Answer of one constituents tab: the ranking rows become the tab's rows (HQViewControl's list
 * columns: 0 name, 1 code, 2 最新, 3 涨幅, 12 换手率, 16 market, 17 type; the two rates with their
 * "%"), shown at once when the tab is still the selected one.
 */
class ConstituentStockRespHandler extends UINetReceiveListener {

	/** List columns 0..17 as named above. */
	private static final int COLUMN_COUNT = 18;

	private final KdsConstituentStockLayout layout;
	private final int tab;

	ConstituentStockRespHandler(KdsConstituentStockLayout layout, Activity activity, int tab) {
		super(activity);
		this.layout = layout;
		this.tab = tab;
	}

	@Override
	protected void onSuccess(NetMsg msg, AProtocol protocol) {
		HQPXProtocol p = (HQPXProtocol) protocol;
		int count = Math.max(0, p.resp_wCount);
		int width = Math.max(COLUMN_COUNT, layout.maxStockCount);
		String[][] rows = new String[count][width];
		int[][] colors = new int[count][width];
		HQViewControl.hqData(p, rows, colors, KActivityMgr.HQ_LIST2014);
		for (String[] row : rows) {
			row[3] = percent(row[3]);
			row[12] = percent(row[12]);
		}
		layout.stockRows[tab] = rows;
		layout.colorRows[tab] = colors;
		if (layout.selectedTab == tab) {
			layout.populateList();
		}
	}

	/** A rate with its "%"; anything but a number (the empty mark "---") as it is. */
	private static String percent(String value) {
		return value != null && value.matches("-?\\d+(\\.\\d+)?") ? value + "%" : value;
	}
}
