package com.lanvavio.common.protocol.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 定点数: nValue / 10^nDigit, in units of nUnit (0 none, 1 万 = 10^4, 2 亿 = 10^8).
 * Example: nValue 123456, nDigit 2, nUnit 1 is 1234.56万.
 *
 * Servers send a KFloat packed in one int:
 * <pre>
 * bits 0-3   nDigit (0-15)
 * bits 4-5   nUnit  (0-3)
 * bits 6-31  nValue, signed (-2^25 .. 2^25-1)
 * </pre>
 * Packed 0 (value 0, no digits, no unit) means "no value" and prints "---"; a zero sent with
 * digits, e.g. (0, 2, 0), prints "0.00".
 */
public class KFloat {

	/** What toString gives for a KFloat that holds no value. */
	private static final String EMPTY = "---";

	private static final String[] UNIT_NAMES = { "", "万", "亿", "万亿" };
	/** Highest unit arithmetic results and packing move to when a value does not fit. */
	static final int MAX_UNIT = 2;
	/** Digits kept when a unit has to be raised to make a value fit. */
	private static final int RAISED_UNIT_DIGIT = 2;
	/** Digits kept by init(float). */
	private static final int FLOAT_DIGIT = 3;
	private static final int PACKED_MAX = (1 << 25) - 1;

	public int nValue;
	public int nDigit;
	public int nUnit;

	public KFloat() {
	}

	/** @param packed value in the packed wire form */
	public KFloat(int packed) {
		init(packed);
	}

	public KFloat(int value, int digit, int unit) {
		init(value, digit, unit);
	}

	/** Unpacks the wire form. */
	public KFloat init(int packed) {
		nValue = packed >> 6;
		nUnit = (packed >> 4) & 0x3;
		nDigit = packed & 0xF;
		return this;
	}

	public KFloat init(int value, int digit, int unit) {
		nValue = value;
		nDigit = digit;
		nUnit = unit;
		return this;
	}

	/** Takes a float with three decimals, raising the unit for values beyond the int range. */
	public KFloat init(float value) {
		if (Float.isNaN(value) || Float.isInfinite(value)) {
			return init(0, 0, 0);
		}
		return set(new BigDecimal(Float.toString(value)), FLOAT_DIGIT, 0, Integer.MAX_VALUE);
	}

	/** @return the value packed in the wire form, with digits or unit changed if it must be */
	public int float2int() {
		KFloat packed = new KFloat().set(toBigDecimal(), nDigit, Math.min(nUnit, MAX_UNIT), PACKED_MAX);
		return (packed.nValue << 6) | (packed.nUnit << 4) | packed.nDigit;
	}

	public float toFloat() {
		return toBigDecimal().floatValue();
	}

	/** Sets this to a - b and returns this. */
	public KFloat singleSub(KFloat a, KFloat b) {
		KFloatUtils.sub(this, a, b);
		return this;
	}

	/** @return -1, 0 or 1 as a is less than, equal to or greater than b */
	public static int compare(KFloat a, KFloat b) {
		return KFloatUtils.compare(a, b);
	}

	boolean isEmpty() {
		return nValue == 0 && nDigit == 0 && nUnit == 0;
	}

	/** Exact value. */
	BigDecimal toBigDecimal() {
		return BigDecimal.valueOf(nValue, nDigit - 4 * nUnit);
	}

	/**
	 * Sets this to x, rounded to digit decimals in the given unit. When that does not fit within
	 * +-max, fewer decimals are kept, then the unit is raised (two decimals in the raised unit);
	 * beyond 亿 with no decimals the value is clamped.
	 */
	KFloat set(BigDecimal x, int digit, int unit, long max) {
		BigDecimal limit = BigDecimal.valueOf(max);
		for (int u = unit; u <= Math.max(unit, MAX_UNIT); u++) {
			for (int d = (u == unit ? digit : RAISED_UNIT_DIGIT); d >= 0; d--) {
				BigDecimal scaled = x.movePointRight(d - 4 * u).setScale(0, RoundingMode.HALF_UP);
				if (scaled.abs().compareTo(limit) <= 0) {
					return init(scaled.intValue(), d, u);
				}
			}
		}
		return init((int) (x.signum() < 0 ? -max : max), 0, Math.max(unit, MAX_UNIT));
	}

	/** e.g. "12.34", "-0.05", "1234.56万"; "---" when empty. */
	@Override
	public String toString() {
		if (isEmpty()) {
			return EMPTY;
		}
		String unitName = nUnit >= 0 && nUnit < UNIT_NAMES.length ? UNIT_NAMES[nUnit] : "";
		return BigDecimal.valueOf(nValue, nDigit).toPlainString() + unitName;
	}

	/** toString() followed by suffix (e.g. "%"); "---" alone when empty. */
	public String toString(String suffix) {
		return isEmpty() ? EMPTY : toString() + suffix;
	}
}
