/*
 * Keeps two app-wide theme values in static fields: the action-bar background colour, read from
 * resources once at class load, and three colours (red, white, green per its comment); the setters
 * replace them for every later reader.
 */
package kds.szkingdom.android.phone.util;

import com.lanvavio.common.android.base.Res;

import custom.szkingdom2014.android.phone.R;

public class ThemeHqMgr {
	private static int actionBarBgColor = Res.getColor(R.color.abs__action_bar_background_color);
	private static int[] zdColor = new int[] { 0xffff3434, 0xffffffff, 0xff009900 };// 红 白 绿

	/**
	 * 获取头颜色。
	 */
	public static int getThemeActionBarBgColor() {
		return actionBarBgColor;
	}

	public static int[] getZdColor() {
		// Returns the shared array itself, so a caller writing into it changes the colours every
		// reader sees.
		return zdColor;
	}

	public static void setThemeActionBarBgColor(int color) {
		actionBarBgColor = color;
	}

	/*
	 *  涨跌颜色
	 */
	public static void setZdColor(int[] zdColor) {
		ThemeHqMgr.zdColor = zdColor;
	}
}
