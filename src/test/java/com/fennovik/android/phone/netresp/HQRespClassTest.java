package com.fennovik.android.phone.netresp;

import static org.junit.Assert.assertArrayEquals;

import com.fennovik.android.phone.view.Theme;
import com.fennovik.common.protocol.hq.HQZXProtocol;

import org.junit.Test;

/**
 * Quote rows become display cells: prices and change with "%" in the up/down/flat colour against
 * the previous close; a suspended row shows "--" in the flat colour; a zero turnover of a fund-like
 * type shows "---".
 */
public class HQRespClassTest {

	@Test
	public void rowsBecomeTextAndColours() {
		HQZXProtocol p = new HQZXProtocol("hqzx", 0);
		p.resp_wCount = 2;
		p.resp_pszName_s = new String[] { "浦发银行", "中国石化" };
		p.resp_nZjcj_s = new int[] { pack(1050, 2), pack(600, 2) };
		p.resp_nZrsp_s = new int[] { pack(1000, 2), pack(620, 2) };
		p.resp_nZdf_s = new int[] { pack(500, 2), pack(-323, 2) };
		p.resp_nZd_s = new int[] { pack(50, 2), pack(-20, 2) };
		p.resp_nHsl_s = new int[] { pack(123, 2), 0 };
		p.resp_bSuspended_s = new byte[] { 0, 1 };
		p.resp_wType_s = new short[] { 1, 4 };

		ValueClass v = HQRespClass.getValueClass(p, new HQEnumValue[] { HQEnumValue.STOCK_NAME,
				HQEnumValue.STOCK_XIANJIA, HQEnumValue.STOCK_ZDF, HQEnumValue.STOCK_ZD, HQEnumValue.STOCK_HSL });

		int down = Theme.hqDPZColors[0], flat = Theme.hqDPZColors[1], up = Theme.hqDPZColors[2];
		assertArrayEquals(new String[] { "浦发银行", "10.50", "5.00%", "0.50", "1.23%" }, v.mDataValue[0]);
		assertArrayEquals(new int[] { up, up, up, up, flat }, v.mDataColor[0]);
		assertArrayEquals(new String[] { "中国石化", "6.00", "--", "--", "---" }, v.mDataValue[1]);
		assertArrayEquals(new int[] { down, flat, flat, flat, flat }, v.mDataColor[1]);
	}

	/** The wire form of value / 10^digit. */
	private static int pack(int value, int digit) {
		return (value << 6) | digit;
	}
}
