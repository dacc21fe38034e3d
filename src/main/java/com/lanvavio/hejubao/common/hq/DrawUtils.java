package com.lanvavio.hejubao.common.hq;

import android.graphics.Rect;

/**
 * Helpers for the chart views and their time labels.
 */
public class DrawUtils {

	/** Length of one dash and of one gap of a dotted line (px). */
	static final int DASH = 4;

	private DrawUtils() {
	}

	/**
	 * A quote time HHmmss (leading zero may be missing: 93000) as "HH:mm:ss"; HHmm as "HH:mm".
	 * Anything else comes back unchanged.
	 */
	public static String setFloatTime(String time) {
		if (!isDigits(time) || time.length() > 6) {
			return time;
		}
		if (time.length() <= 4) {
			String t = pad(time, 4);
			return t.substring(0, 2) + ":" + t.substring(2);
		}
		String t = pad(time, 6);
		return t.substring(0, 2) + ":" + t.substring(2, 4) + ":" + t.substring(4);
	}

	/** A date-time MMddHHmmss (leading zero may be missing) as "MM-dd HH:mm"; else unchanged. */
	public static String substringDateAndTime(String dateTime) {
		if (!isDigits(dateTime) || dateTime.length() < 9 || dateTime.length() > 10) {
			return dateTime;
		}
		String t = pad(dateTime, 10);
		return t.substring(0, 2) + "-" + t.substring(2, 4) + " " + t.substring(4, 6) + ":" + t.substring(6, 8);
	}

	/** The time of a date-time MMddHHmmss as "HH:mm"; else unchanged. */
	public static String substringTime(String dateTime) {
		if (!isDigits(dateTime) || dateTime.length() < 9 || dateTime.length() > 10) {
			return dateTime;
		}
		String t = pad(dateTime, 10);
		return t.substring(4, 6) + ":" + t.substring(6, 8);
	}

	private static boolean isDigits(String s) {
		if (s == null || s.length() == 0) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			if (!Character.isDigit(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	private static String pad(String s, int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = s.length(); i < length; i++) {
			sb.append('0');
		}
		return sb.append(s).toString();
	}

	/**
	 * Points of a dotted line for Canvas.drawLines (four floats per dash). Horizontal: at height y
	 * from x to rect.right. Vertical: at x from y to rect.bottom.
	 */
	public static float[] getDottedLine(int x, int y, Rect rect, boolean horizontal) {
		int from = horizontal ? x : y;
		int to = horizontal ? rect.right : rect.bottom;
		int n = to > from ? (to - from + 2 * DASH - 1) / (2 * DASH) : 0;
		float[] pts = new float[n * 4];
		for (int i = 0; i < n; i++) {
			int a = from + i * 2 * DASH;
			int b = Math.min(a + DASH, to);
			if (horizontal) {
				pts[i * 4] = a;
				pts[i * 4 + 1] = y;
				pts[i * 4 + 2] = b;
				pts[i * 4 + 3] = y;
			} else {
				pts[i * 4] = x;
				pts[i * 4 + 1] = a;
				pts[i * 4 + 2] = x;
				pts[i * 4 + 3] = b;
			}
		}
		return pts;
	}
}
