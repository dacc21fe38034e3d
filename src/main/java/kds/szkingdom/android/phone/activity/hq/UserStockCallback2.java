/*
 * Turns an HQZX quote reply into the watch-list fragment's tables. rows builds the text and colour
 * tables as strings, toColors converts the colours to ints, and the fragment stores both and
 * refreshes its list at scrollStartIndex.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;

import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netresp.HQEnumValue;
import com.fennovik.android.phone.netresp.HQRespClass;
import com.fennovik.android.phone.netresp.ValueClass;
import com.fennovik.common.protocol.hq.HQZXProtocol;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.protocol.AProtocol;

/**
 * 自选股行情应答：把 HQZX 的行填入列表（最后加一空行）。列：0 名称，1 代码，2 最新，3 涨幅，4 涨跌，
 * 5 换手率，6 昨收，7 总量，8 成交额，9 今开，10 最高，11 最低，12 市盈率，15 市场，16 类型，
 * 17 停牌标志，18 市场标记；没有的列为"--"。
 */
class UserStockCallback2 extends UINetReceiveListener {
    /** 应答取值的字段，与 COLUMNS 一一对应 */
    static final HQEnumValue[] FIELDS = { HQEnumValue.STOCK_NAME, HQEnumValue.STOCK_CODE, HQEnumValue.STOCK_XIANJIA,
	    HQEnumValue.STOCK_ZDF, HQEnumValue.STOCK_ZD, HQEnumValue.STOCK_HSL, HQEnumValue.STOCK_ZSJ, HQEnumValue.STOCK_ZL,
	    HQEnumValue.STOCK_CJJE, HQEnumValue.STOCK_JKJ, HQEnumValue.STOCK_ZGJ, HQEnumValue.STOCK_ZDJ, HQEnumValue.STOCK_SYL,
	    HQEnumValue.STOCK_MARKET_ID, HQEnumValue.STOCK_CODE_TYPE, HQEnumValue.STOCK_BPUSPENDED_S, HQEnumValue.STOCK_PSZMARK_S };
    /**
     * COLUMNS[k] is the table column for FIELDS[k]. Columns 13 and 14 get no field and keep "--".
     */
    static final int[] COLUMNS = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 15, 16, 17, 18 };

    private final KdsUserStockSherlockFragment fragment;

    UserStockCallback2(KdsUserStockSherlockFragment fragment, Activity activity) {
	super(activity);
	this.fragment = fragment;
    }

    @Override
    protected void onSuccess(NetMsg msg, AProtocol protocol) {
	// The dialog is hidden first, even when the reply is ignored below.
	fragment.hideNetReqDialog();
	if (!(protocol instanceof HQZXProtocol) || fragment.getView() == null)
	    return;
	// columnCount comes from the fragment; fields whose column is at or past it are not filled.
	String[][][] table = rows((HQZXProtocol) protocol, fragment.columnCount, true);
	fragment.stockData = table[0];
	fragment.stockColors = toColors(table[1]);
	fragment.refreshStockAdapter(fragment.stockData, fragment.stockColors, fragment.scrollStartIndex);
    }

    @Override
    protected void onShowStatus(int status, NetMsg msg) {
	if (status != SUCCESS)
	    fragment.hideNetReqDialog();
    }

    /**
     * 应答的行：[0] 文本，[1] 颜色（以字符串保存，见 toColors）。blankRow 为真时末尾加一空行。
     */
    static String[][][] rows(HQZXProtocol reply, int columnCount, boolean blankRow) {
	ValueClass values = HQRespClass.getValueClass(reply, FIELDS);
	// A reply without a value table yields only the blank row, and only when blankRow is set.
	int n = values.mDataValue == null ? 0 : values.mDataValue.length;
	String[][] data = new String[n + (blankRow ? 1 : 0)][columnCount];
	String[][] colors = new String[data.length][columnCount];
	for (int i = 0; i < data.length; i++) {
	    for (int j = 0; j < columnCount; j++) {
		// Reply rows start with "--" and colour "0". The blank row starts with "" so that it shows
		// nothing.
		data[i][j] = i < n ? "--" : "";
		colors[i][j] = "0";
	    }
	}
	for (int i = 0; i < n; i++) {
	    // Stops at the first column not below columnCount. Because COLUMNS is ascending,
	    // columnCount 13 keeps fields 0–12 and drops market, type and the two flags.
	    for (int k = 0; k < COLUMNS.length && COLUMNS[k] < columnCount; k++) {
		String v = values.mDataValue[i][k];
		// A null value becomes "" instead of "--".
		data[i][COLUMNS[k]] = v == null ? "" : v;
		// Colours are kept as strings so both tables fit in one String[][][]; toColors turns them
		// back into ints.
		colors[i][COLUMNS[k]] = String.valueOf(values.mDataColor[i][k]);
	    }
	}
	return new String[][][] { data, colors };
    }

    static int[][] toColors(String[][] colors) {
	int[][] c = new int[colors.length][];
	for (int i = 0; i < colors.length; i++) {
	    c[i] = new int[colors[i].length];
	    for (int j = 0; j < colors[i].length; j++)
		c[i][j] = Integer.parseInt(colors[i][j]);
	}
	return c;
    }
}
