package com.lanvavio.common.util.lang;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	private DateUtils() {
	}

	/**
	 * The current time in milliseconds.
	 */
	public static long getTime() {
		return System.currentTimeMillis();
	}

	/**
	 * The current date and time in the given SimpleDateFormat pattern, e.g. "yyyyMMdd".
	 */
	public static String getCurrentDate(String pattern) {
		return format(new Date(), pattern);
	}

	/**
	 * e.g. "20240102".
	 */
	public static String format_YYYYMMDD(Date date) {
		return format(date, "yyyyMMdd");
	}

	/**
	 * e.g. "202401020930".
	 */
	public static String format_YYYYMMDDHHMM(Date date) {
		return format(date, "yyyyMMddHHmm");
	}

	/**
	 * e.g. "20240102093005". Used as a version stamp that is compared as text, so the width is
	 * fixed.
	 */
	public static String format_YYYYMMDDHHMMSS(Date date) {
		return format(date, "yyyyMMddHHmmss");
	}

	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}
}
