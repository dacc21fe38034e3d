package com.lanvavio.hejubao.common.hq;

import static com.lanvavio.hejubao.common.hq.HQViewControl.directionColor;
import static com.lanvavio.hejubao.common.hq.HQViewControl.set;
import static com.lanvavio.hejubao.common.hq.HQViewControl.value;

import com.lanvavio.common.protocol.util.KFloat;
import com.lanvavio.hejubao.protocol.hq.HQZXProtocol;

/**
 * 自选股的显示控制: turns a watch-list quote reply into the text and colour of each list cell, and
 * keeps the rows of the edit screen in the order the user drags them into.
 *
 * Values are shown as KFloat.toString() gives them; percentages carry no "%" (the screen adds
 * it). A figure's colour is the direction of the stock, Theme.getHqDPZColors()[compare(最新, 昨收)
 * + 1], grey when the stock is suspended or has no price yet; names and codes use
 * Theme.normalTextColor.
 */
public class UserStockViewControl {

	/**
	 * The edit screen's rows: [0] names, [1] codes, [2] market ids, one entry per row; null when
	 * the watch list is empty.
	 */
	private static String[][] editData;

	/**
	 * Fills watch-list rows from a quote reply, in the reply's order. Columns 0 name, 1 code,
	 * 2 最新, 3 涨幅, 4 涨跌, 5 今开, 6 最高, 7 最低, 8 昨收, 9 成交量, 10 成交额, 11 换手率,
	 * 12 市盈率, 13 委比, 14 量比, 15 market id, 16 type. Rows are written up to the shorter of the
	 * reply's count and the array; cells beyond a row's length (or its colour row's) are skipped.
	 */
	public static void userStockData(HQZXProtocol p, String[][] data, int[][] colors) {
		int rows = Math.min(p.resp_wCount, data.length);
		for (int i = 0; i < rows; i++) {
			int[] rowColors = colors != null && i < colors.length ? colors[i] : null;
			int color = directionColor(p.resp_nZjcj_s, p.resp_nZrsp_s, p.resp_bSuspended_s, i);
			int text = Theme.normalTextColor;
			set(data[i], rowColors, 0, p.resp_pszName_s[i], text);
			set(data[i], rowColors, 1, p.resp_pszCode_s[i], text);
			int[][] figures = { p.resp_nZjcj_s, p.resp_nZdf_s, p.resp_nZd_s, p.resp_nJrkp_s, p.resp_nZgcj_s,
					p.resp_nZdcj_s, p.resp_nZrsp_s, p.resp_nCjss_s, p.resp_nCjje_s, p.resp_nHsl_s,
					p.resp_nSyl_s, p.resp_nWb_s, p.resp_nLb_s };
			for (int k = 0; k < figures.length; k++) {
				set(data[i], rowColors, 2 + k, new KFloat(value(figures[k], i)).toString(), color);
			}
			set(data[i], rowColors, 15, String.valueOf(p.resp_wMarketID_s[i]), text);
			set(data[i], rowColors, 16, String.valueOf(p.resp_wType_s[i]), text);
		}
	}

	/**
	 * The sort field of each watch-list column, by header index (the order of hq_zx_titles); 0
	 * marks a column that cannot be sorted.
	 */
	public static int[] getPXTitleFields() {
		return UserStockQueryFiledsConfigs.init_zx_hq_id();
	}

	/** Takes the edit screen's rows ([0] names, [1] codes, [2] market ids), or null for none. */
	public static void setUserStockDataForEdit(String[][] data) {
		editData = data;
	}

	/** Moves the edit row at from to to; the rows between shift by one. */
	public static void moveUserStockDataForEdit(int from, int to) {
		if (editData == null) {
			return;
		}
		for (String[] column : editData) {
			if (from < 0 || to < 0 || from >= column.length || to >= column.length) {
				continue;
			}
			String moved = column[from];
			int step = from < to ? 1 : -1;
			for (int i = from; i != to; i += step) {
				column[i] = column[i + step];
			}
			column[to] = moved;
		}
	}
}
