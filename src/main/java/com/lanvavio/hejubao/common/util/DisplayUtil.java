package com.lanvavio.hejubao.common.util;

/**
 * 屏幕尺寸: stored by the splash screen (InitActivity) in pixels. 0 until then.
 */
public class DisplayUtil {

	private static int displayWidth;
	private static int displayHeight;

	private DisplayUtil() {
	}

	public static void setDisplayWidth(int width) {
		displayWidth = width;
	}

	public static void setDisplayHeight(int height) {
		displayHeight = height;
	}
}
