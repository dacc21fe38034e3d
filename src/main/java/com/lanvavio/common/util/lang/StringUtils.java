package com.lanvavio.common.util.lang;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.regex.Pattern;

public class StringUtils {
	/**
	 * Letters, digits, '_', Chinese characters and the signs @!#$&*+=.| : what the push service
	 * accepts in an alias or a tag.
	 */
	private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

	private StringUtils() {
	}

	/**
	 * True for null and "".
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * The number in str; 0 when str is empty or not a number (e.g. the "---" placeholder). A
	 * trailing '%' is ignored.
	 */
	public static double stringToDouble(String str) {
		BigDecimal value = toDecimal(str);
		return value == null ? 0 : value.doubleValue();
	}

	public static boolean isValidTagAndAlias(String str) {
		return !isEmpty(str) && TAG_ALIAS.matcher(str).matches();
	}

	/**
	 * a / b in decimal arithmetic, so "5" / "100" gives 0.05 exactly. 0 when either is not a
	 * number or b is zero.
	 */
	public static double divide(String a, String b) {
		BigDecimal x = toDecimal(a);
		BigDecimal y = toDecimal(b);
		if (x == null || y == null || y.signum() == 0) {
			return 0;
		}
		return x.divide(y, MathContext.DECIMAL64).doubleValue();
	}

	/**
	 * a * b in decimal arithmetic, so "0.05" * "100" gives 5.0 exactly. 0 when either is not a
	 * number.
	 */
	public static double multiply(String a, String b) {
		BigDecimal x = toDecimal(a);
		BigDecimal y = toDecimal(b);
		if (x == null || y == null) {
			return 0;
		}
		return x.multiply(y, MathContext.DECIMAL64).doubleValue();
	}

	/**
	 * Scales value down by factor ("5" with "100" gives 0.05): the same division as divide.
	 */
	public static double scale(String value, String factor) {
		return divide(value, factor);
	}

	private static BigDecimal toDecimal(String str) {
		if (str == null) {
			return null;
		}
		String s = str.trim();
		if (s.endsWith("%")) {
			s = s.substring(0, s.length() - 1).trim();
		}
		if (s.length() == 0) {
			return null;
		}
		try {
			return new BigDecimal(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
