package com.lanvavio.common.util.lang;

public class ArrayUtils {

	private ArrayUtils() {
	}

	/**
	 * array[index], or def when array is null or index is outside it.
	 */
	public static <T> T getValue(T[] array, int index, T def) {
		if (array == null || index < 0 || index >= array.length) {
			return def;
		}
		return array[index];
	}

	/**
	 * array[index], or def when array is null or index is outside it.
	 */
	public static int getValue(int[] array, int index, int def) {
		if (array == null || index < 0 || index >= array.length) {
			return def;
		}
		return array[index];
	}
}
