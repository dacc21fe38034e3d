/*
 * Checks how HQViewControl fills the text and colour grids of the quote lists, once from a ranking
 * reply and once from a sector reply. Each test builds a reply by hand and passes it in with grids
 * sized for the layout. It then reads back fixed columns. The three colour constants come from the
 * theme's change colours, in down, flat, up order.
 */
package com.lanvavio.hejubao.common.hq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lanvavio.hejubao.protocol.hq.HQBKProtocol;
import com.lanvavio.hejubao.protocol.hq.HQPXProtocol;

import java.util.Arrays;

import org.junit.Test;

/** The cell text and colour rules of the quote lists. */
public class HQViewControlTest {

	/**
	 * Indexes 0, 1 and 2 of the theme's change colours serve as falling, unchanged and rising, and
	 * the asserts compare cells against them.
	 */
	private static final int DOWN = Theme.getHqDPZColors()[0], FLAT = Theme.getHqDPZColors()[1],
			UP = Theme.getHqDPZColors()[2];

	/**
	 * Packs a value given in hundredths the way these reply fields are filled: the value is
	 * shifted above six low bits that hold 2, so price(34) stands for 0.34.
	 */
	private static int price(int hundredths) {
		return (hundredths << 6) | 2;
	}

	/** Rows: up 12.34 from 12.00, down 12.34 from 12.50, suspended (no price, 10.00 before). */
	private static HQPXProtocol ranking() {
		HQPXProtocol p = new HQPXProtocol(5);
		p.resp_wCount = 3;
		p.resp_pszName_s = new String[] { "浦发银行", "平安银行", "万科A" };
		p.resp_pszCode_s = new String[] { "600000", "000001", "000002" };
		p.resp_wMarketID_s = new short[] { 1, 2, 2 };
		p.resp_wType_s = new short[] { 0, 0, 5 };
		// The third row has no last price (0) and is flagged suspended at 37, so its price cell
		// shows "---" and takes the flat colour.
		p.resp_nZjcj_s = new int[] { price(1234), price(1234), 0 };
		p.resp_nZrsp_s = new int[] { price(1200), price(1250), price(1000) };
		p.resp_nZd_s = new int[] { price(34), price(-16), 0 };
		// Percentages agree with the prices: 0.34 / 12.00 = 2.83% and -0.16 / 12.50 = -1.28%.
		p.resp_nZdf_s = new int[] { price(283), price(-128), 0 };
		p.resp_nHsl_s = new int[] { price(150), price(75), 0 };
		p.resp_bSuspended_s = new byte[] { 0, 0, 1 };
		return p;
	}

	@Test
	public void rankingRowsInListAndIndexLayouts() {
		String[][] data = new String[3][18];
		int[][] colors = new int[3][18];
		HQViewControl.hqData(ranking(), data, colors, KActivityMgr.HQ_LIST2014);

		// In the list layout, columns 0 to 4 hold name, code, price, percent and change. Column 12
		// holds 1.50 from the turnover field, and columns 16 and 17 hold the market id and type.
		assertArrayEquals(new String[] { "浦发银行", "600000", "12.34", "2.83", "0.34" }, Arrays.copyOf(data[0], 5));
		assertArrayEquals(new String[] { "-0.16", "-1.28" }, new String[] { data[1][4], data[1][3] });
		assertEquals("1.50", data[0][12]);
		assertArrayEquals(new String[] { "2", "5" }, Arrays.copyOfRange(data[2], 16, 18));
		assertEquals("---", data[2][2]);
		assertArrayEquals(new int[] { UP, DOWN, FLAT }, new int[] { colors[0][2], colors[1][3], colors[2][2] });
		// The name column keeps the theme's normal text colour, not a change colour.
		assertEquals(Theme.normalTextColor, colors[0][0]);

		// Index layout: market id and type at 13 and 14; a narrower colour array is allowed.
		String[][] index = new String[3][17];
		// The colour grid is 13 wide here against 17 text columns, and the call must still
		// succeed.
		HQViewControl.hqData(ranking(), index, new int[3][13], KActivityMgr.HQ_HQZS);
		assertArrayEquals(new String[] { "1", "0" }, Arrays.copyOfRange(index[0], 13, 15));
	}

	@Test
	public void sectorRowsTakeTheSignOfTheirChange() {
		HQBKProtocol p = new HQBKProtocol(0);
		p.resp_wCount = 2;
		p.resp_pszBKName_s = new String[] { "银行", "地产" };
		p.resp_pszBKCode_s = new String[] { "BK01", "BK02" };
		p.resp_wMarketID_s = new short[] { 3, 3 };
		p.resp_wType_s = new short[] { 0, 0 };
		p.resp_nZdf_s = new int[] { price(120), price(-45) };
		String[][] data = new String[2][5];
		int[][] colors = new int[2][2];
		// Sector rows fill name, percent, code, market id and type. Only column 1 is coloured, by
		// the sign of the percent.
		HQViewControl.hqBanKuaiData(p, data, colors);

		assertArrayEquals(new String[] { "银行", "1.20", "BK01", "3", "0" }, data[0]);
		assertArrayEquals(new int[] { UP, DOWN }, new int[] { colors[0][1], colors[1][1] });
	}
}
