package com.lanvavio.hejubao.common.hq;

/**
 * Colours of the quote lists. A price, change or ratio is drawn in the colour of its direction:
 * down green, unchanged grey, up red.
 */
public class Theme {

	/** Index of a direction in getHqDPZColors(): KFloatUtils.compare(value, reference) + 1. */
	public static final int DOWN = 0, FLAT = 1, UP = 2;

	private static final int[] hqDPZColors = {
			0xFF009933, // 跌
			0xFF808080, // 平
			0xFFE53935  // 涨
	};

	/** Text colour of names and codes, which have no direction. */
	public static final int normalTextColor = 0xFF000000;

	/**
	 * @return {down, flat, up} colours; index with a comparison result + 1
	 */
	public static int[] getHqDPZColors() {
		return hqDPZColors;
	}
}
