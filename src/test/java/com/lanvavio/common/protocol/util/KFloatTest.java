/*
 * Tests KFloat, which holds a value, a decimal count and a unit. The tests cover packing and
 * formatting, repacking of values too wide for the packed field, arithmetic that aligns decimals
 * and units, and comparison by value rather than by fields.
 */
package com.lanvavio.common.protocol.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KFloatTest {

	/**
	 * Builds the packed int with the value above bit 6, the unit at bit 4 and the decimal count in
	 * the low bits. For example, 1234 with 2 decimals and unit 0 packs to 1234 × 64 + 2.
	 */
	private static int pack(int value, int digit, int unit) {
		return (value << 6) | (unit << 4) | digit;
	}

	private static String fields(KFloat f) {
		return f.nValue + "," + f.nDigit + "," + f.nUnit;
	}

	@Test
	public void packingAndDisplay() {
		assertEquals("12.34", new KFloat(pack(1234, 2, 0)).toString());
		assertEquals("-0.05", new KFloat(pack(-5, 2, 0)).toString());
		// Unit 1 prints with the 万 suffix and unit 2 with the 亿 suffix.
		assertEquals("1234.56万", new KFloat(pack(123456, 2, 1)).toString());
		assertEquals("3.00亿", new KFloat(pack(300, 2, 2)).toString());
		assertEquals("1.23%", new KFloat(pack(123, 2, 0)).toString("%"));
		// No value: packed 0 and the empty constructor print "---", also with a suffix.
		assertEquals("---", new KFloat(0).toString());
		assertEquals("---", new KFloat().toString("%"));
		assertEquals("0.00", new KFloat(0, 2, 0).toString());

		assertEquals(pack(-123456, 3, 1), new KFloat(-123456, 3, 1).float2int());
		// Too wide for the 26-bit packed value: decimals go first, then the unit is raised.
		assertEquals("123456789,0,0", fields(new KFloat(123456789, 0, 0)));
		// 123456789 has no decimals to drop, so the unit is raised instead: 12345.6789万 prints as
		// 12345.68万.
		assertEquals("12345.68万", new KFloat(new KFloat(123456789, 0, 0).float2int()).toString());
		// 40000000.0 drops its one decimal and then fits as 4000000, so no unit change is needed.
		assertEquals("4000000", new KFloat(new KFloat(40000000, 1, 0).float2int()).toString());
		assertEquals("10.125", new KFloat(new KFloat().init(10.125f).float2int()).toString());
	}

	@Test
	public void arithmeticAlignsDigitsAndUnits() {
		KFloat a = new KFloat(15, 1, 0);
		KFloatUtils.add(a, new KFloat(225, 2, 0));
		// 1.5 + 2.25: 15 is scaled to 150 at two decimals, giving 375, which is 3.75.
		assertEquals("375,2,0", fields(a));

		KFloat b = new KFloat(1, 0, 1); // 1万
		KFloatUtils.sub(b, new KFloat(1, 0, 0));
		// 1万 minus 1: the unit is lowered so 1万 becomes 10000 at unit 0, and the result is 9999.
		assertEquals("9999,0,0", fields(b));

		KFloat diff = new KFloat().singleSub(new KFloat(1100, 2, 0), new KFloat(1050, 2, 0));
		assertEquals("0.50", diff.toString());

		// RSV = (close - low) * 100 / (high - low): 10.50, 10.00, 11.00 give 50.00
		KFloat rsv = new KFloat(1050, 2, 0);
		KFloatUtils.sub(rsv, new KFloat(1000, 2, 0));
		KFloatUtils.mul(rsv, 100);
		KFloat range = new KFloat();
		KFloatUtils.sub(range, new KFloat(1100, 2, 0), new KFloat(1000, 2, 0));
		KFloatUtils.div(rsv, range);
		assertEquals("50.00", rsv.toString());

		KFloat avg = new KFloat(1000, 2, 0);
		// 10.00 / 3 keeps two decimals and gives 3.33. Dividing by zero then yields 0.00 instead
		// of throwing.
		KFloatUtils.div(avg, 3);
		assertEquals("3.33", avg.toString());
		KFloatUtils.div(avg, 0);
		assertEquals("0.00", avg.toString());

		KFloat sq = new KFloat(-150, 2, 0);
		KFloatUtils.mul(sq, sq);
		// -1.50 times itself gives 2.25 at two decimals, and the sign turns positive.
		assertEquals("2.25", sq.toString());

		// A product past the int range keeps its value by raising the unit.
		KFloat big = new KFloat(2000000000, 0, 0);
		KFloatUtils.mul(big, 100);
		// 2000000000 × 100 passes the int range. Raising the unit to 万 divides by 10000 and leaves
		// 20000000 with two decimals.
		assertEquals("20000000.00万", big.toString());
	}

	@Test
	public void compareUsesTheValueNotTheFields() {
		assertEquals(0, KFloatUtils.compare(new KFloat(110, 2, 0), new KFloat(11, 1, 0)));
		// 1万 ranks above 9999 even though its stored value, 1, is smaller.
		assertEquals(1, KFloatUtils.compare(new KFloat(1, 0, 1), new KFloat(9999, 0, 0)));
		assertEquals(-1, KFloat.compare(new KFloat(-1, 3, 0), new KFloat()));
		// Packed values are compared after unpacking: 10.01 ranks above 10.00.
		assertEquals(1, KFloat.compare(new KFloat(pack(1001, 2, 0)), new KFloat(pack(1000, 2, 0))));
	}
}
