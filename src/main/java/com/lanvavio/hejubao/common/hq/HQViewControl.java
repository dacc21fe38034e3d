package com.lanvavio.hejubao.common.hq;

import com.lanvavio.common.protocol.util.KFloat;
import com.lanvavio.common.protocol.util.KFloatUtils;
import com.lanvavio.hejubao.protocol.hq.HQBKProtocol;
import com.lanvavio.hejubao.protocol.hq.HQPXProtocol;

/**
 * 行情列表的显示控制: the market tables the list screens offer, and the rules that turn a quote
 * reply into the text and colour of each list cell.
 *
 * Values arrive as packed KFloats and are shown as KFloat.toString() gives them ("12.34",
 * "-0.56", "1234.56万", "---" when empty); percentages carry no "%" (the screens add it). A cell's
 * colour is the direction of the stock: Theme.getHqDPZColors()[compare(最新, 昨收) + 1], grey when
 * the stock is suspended or has no price yet. Names and codes use Theme.normalTextColor.
 *
 * Rows are written up to the shorter of the reply's count and the given array; cells beyond a
 * row's length are skipped, so callers may pass narrower colour arrays than data arrays.
 */
public class HQViewControl {

	/** Market ids: 上海 1, 深圳 2, 沪深 3, 港股/全球 32. */
	private static final int MARKET_SH = 1, MARKET_SZ = 2, MARKET_HS = 3;
	/**
	 * Security types within a market: A股 0, B股 1, 基金 2, 债券 3, 中小板 4, 创业板 5, 指数 16;
	 * in market 32: 全球指数 258, 外汇 259.
	 */
	private static final int TYPE_A = 0, TYPE_B = 1, TYPE_FUND = 2, TYPE_BOND = 3, TYPE_SME = 4, TYPE_GEM = 5,
			TYPE_INDEX = 16;

	/**
	 * The markets of the quote screens. Entry 0 (沪深A股) feeds the 沪深 rankings; the others are the
	 * "其它" grid. SHI_CHANG_DIALOG_DATAS[0][i] is the market id and [1][i] the type of title i.
	 */
	public static final String[] SHI_CHANG_DIALOG_DATA_TITLES = {
			"沪深A股", "上证A股", "上证B股", "深证A股", "深证B股", "中小板",
			"创业板", "上证基金", "深证基金", "上证债券", "深证债券", "沪深指数" };
	public static final int[][] SHI_CHANG_DIALOG_DATAS = {
			{ MARKET_HS, MARKET_SH, MARKET_SH, MARKET_SZ, MARKET_SZ, MARKET_SZ,
					MARKET_SZ, MARKET_SH, MARKET_SZ, MARKET_SH, MARKET_SZ, MARKET_HS },
			{ TYPE_A, TYPE_A, TYPE_B, TYPE_A, TYPE_B, TYPE_SME,
					TYPE_GEM, TYPE_FUND, TYPE_FUND, TYPE_BOND, TYPE_BOND, TYPE_INDEX } };

	/** Types of the Hong Kong lists (market 32), by R.array.gangguItemName: 主板, 创业板, 港股通. */
	public static final int[] GANGGU_DIALOG_DATAS = { 0, 1, 2 };

	/**
	 * Fills quote rows from a ranking reply. Columns 0 name, 1 code, 2 最新, 3 涨幅, 4 涨跌, 5 今开,
	 * 6 最高, 7 最低, 8 昨收, 9 成交量, 10 成交额, then by modeID:
	 * <ul>
	 * <li>KActivityMgr.HQ_HQZS (106, index lists): 11 换手率, 12 振幅, 13 market id, 14 type,
	 * 15 委比, 16 量比;</li>
	 * <li>otherwise (KActivityMgr.HQ_LIST2014, 706): 11 市盈率, 12 换手率, 13 振幅, 14 委比, 15 量比,
	 * 16 market id, 17 type.</li>
	 * </ul>
	 */
	public static void hqData(HQPXProtocol p, String[][] data, int[][] colors, int modeID) {
		int rows = Math.min(p.resp_wCount, data.length);
		for (int i = 0; i < rows; i++) {
			int color = directionColor(p.resp_nZjcj_s, p.resp_nZrsp_s, p.resp_bSuspended_s, i);
			fillHead(p, i, data[i], colors[i], color);
			set(data[i], colors[i], 5, kfloat(p.resp_nJrkp_s, i), color);
			set(data[i], colors[i], 6, kfloat(p.resp_nZgcj_s, i), color);
			set(data[i], colors[i], 7, kfloat(p.resp_nZdcj_s, i), color);
			set(data[i], colors[i], 8, kfloat(p.resp_nZrsp_s, i), color);
			set(data[i], colors[i], 9, kfloat(p.resp_nCjss_s, i), color);
			set(data[i], colors[i], 10, kfloat(p.resp_nCjje_s, i), color);
			String market = String.valueOf(p.resp_wMarketID_s[i]);
			String type = String.valueOf(p.resp_wType_s[i]);
			if (modeID == KActivityMgr.HQ_HQZS) {
				set(data[i], colors[i], 11, kfloat(p.resp_nHsl_s, i), color);
				set(data[i], colors[i], 12, kfloat(p.resp_nZf_s, i), color);
				set(data[i], colors[i], 13, market, Theme.normalTextColor);
				set(data[i], colors[i], 14, type, Theme.normalTextColor);
				set(data[i], colors[i], 15, kfloat(p.resp_nWb_s, i), color);
				set(data[i], colors[i], 16, kfloat(p.resp_nLb_s, i), color);
			} else {
				set(data[i], colors[i], 11, kfloat(p.resp_nSyl_s, i), color);
				set(data[i], colors[i], 12, kfloat(p.resp_nHsl_s, i), color);
				set(data[i], colors[i], 13, kfloat(p.resp_nZf_s, i), color);
				set(data[i], colors[i], 14, kfloat(p.resp_nWb_s, i), color);
				set(data[i], colors[i], 15, kfloat(p.resp_nLb_s, i), color);
				set(data[i], colors[i], 16, market, Theme.normalTextColor);
				set(data[i], colors[i], 17, type, Theme.normalTextColor);
			}
		}
	}

	/**
	 * Global indices (market 32, type 258): columns 0 name, 1 code, 2 最新, 3 涨幅, 4 涨跌. A global
	 * index reply need not carry a previous close, so the direction is the sign of 涨跌. The other
	 * columns are left as they are.
	 */
	public static void hqQuanQiuGuZhiData(HQPXProtocol p, String[][] data, int[][] colors) {
		int rows = Math.min(p.resp_wCount, data.length);
		for (int i = 0; i < rows; i++) {
			fillHead(p, i, data[i], colors[i], signColor(p.resp_nZd_s, i));
		}
	}

	/**
	 * Forex (market 32, type 259), over rows that hqData filled in the list layout: columns 0-4 as
	 * for global indices (direction from the sign of 涨跌), and the columns a currency pair has no
	 * value for (9 成交量, 10 成交额, 12 换手率, 14 委比, 15 量比) shown empty.
	 */
	public static void whData(HQPXProtocol p, String[][] data, int[][] colors) {
		hqQuanQiuGuZhiData(p, data, colors);
		int rows = Math.min(p.resp_wCount, data.length);
		int flat = Theme.getHqDPZColors()[Theme.FLAT];
		for (int i = 0; i < rows; i++) {
			for (int col : new int[] { 9, 10, 12, 14, 15 }) {
				set(data[i], colors[i], col, new KFloat().toString(), flat);
			}
		}
	}

	/**
	 * Fills sector rows: 0 板块名称, 1 涨幅, 2 板块代码, 3 market id, 4 type. Colour 0 is the name's,
	 * colour 1 the direction of the sector (the sign of its 涨幅).
	 */
	public static void hqBanKuaiData(HQBKProtocol p, String[][] data, int[][] colors) {
		int rows = Math.min(p.resp_wCount, data.length);
		for (int i = 0; i < rows; i++) {
			set(data[i], colors[i], 0, p.resp_pszBKName_s[i], Theme.normalTextColor);
			set(data[i], colors[i], 1, kfloat(p.resp_nZdf_s, i), signColor(p.resp_nZdf_s, i));
			set(data[i], colors[i], 2, p.resp_pszBKCode_s[i], Theme.normalTextColor);
			set(data[i], colors[i], 3, String.valueOf(p.resp_wMarketID_s[i]), Theme.normalTextColor);
			set(data[i], colors[i], 4, String.valueOf(p.resp_wType_s[i]), Theme.normalTextColor);
		}
	}

	/** Columns 0 name, 1 code, 2 最新, 3 涨幅, 4 涨跌; the figures in the given colour. */
	private static void fillHead(HQPXProtocol p, int i, String[] row, int[] rowColors, int color) {
		set(row, rowColors, 0, p.resp_pszName_s[i], Theme.normalTextColor);
		set(row, rowColors, 1, p.resp_pszCode_s[i], Theme.normalTextColor);
		set(row, rowColors, 2, kfloat(p.resp_nZjcj_s, i), color);
		set(row, rowColors, 3, kfloat(p.resp_nZdf_s, i), color);
		set(row, rowColors, 4, kfloat(p.resp_nZd_s, i), color);
	}

	/** Colour of row i: 最新 against 昨收; grey when suspended or either price is missing. */
	static int directionColor(int[] prices, int[] prevCloses, byte[] suspendedFlags, int i) {
		int[] dpz = Theme.getHqDPZColors();
		int price = value(prices, i);
		int prevClose = value(prevCloses, i);
		boolean suspended = suspendedFlags != null && i < suspendedFlags.length && suspendedFlags[i] == 1;
		if (suspended || price == 0 || prevClose == 0) {
			return dpz[Theme.FLAT];
		}
		return dpz[KFloatUtils.compare(new KFloat(price), new KFloat(prevClose)) + 1];
	}

	/** Colour of the sign of a packed value: negative down, zero or missing flat, positive up. */
	private static int signColor(int[] values, int i) {
		return Theme.getHqDPZColors()[Integer.signum(new KFloat(value(values, i)).nValue) + 1];
	}

	private static String kfloat(int[] values, int i) {
		return new KFloat(value(values, i)).toString();
	}

	/** A field an older server version did not send reads as 0 (no value). */
	static int value(int[] values, int i) {
		return values != null && i < values.length ? values[i] : 0;
	}

	static void set(String[] row, int[] rowColors, int col, String text, int color) {
		if (col < row.length) {
			row[col] = text;
		}
		if (rowColors != null && col < rowColors.length) {
			rowColors[col] = color;
		}
	}
}
