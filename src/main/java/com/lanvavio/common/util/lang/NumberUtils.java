package com.lanvavio.common.util.lang;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class NumberUtils {
	private static final Pattern NUMBER = Pattern.compile("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)");

	private NumberUtils() {
	}

	/**
	 * The whole number in str (surrounding blanks ignored, a decimal part cut off); 0 when str is
	 * empty or not a number.
	 */
	public static int toInt(String str) {
		if (!isNumber(str)) {
			return 0;
		}
		try {
			return new BigDecimal(str.trim()).intValue();
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Same as toInt.
	 */
	public static int parseInt(String str) {
		return toInt(str);
	}

	/**
	 * Same as toInt.
	 */
	public static int parse(String str) {
		return toInt(str);
	}

	/**
	 * True when str is a decimal number: digits with an optional sign and decimal part.
	 */
	public static boolean isNumber(String str) {
		return str != null && NUMBER.matcher(str.trim()).matches();
	}
}
